// Stand-in for the Glide image library's byte array pool: keeps released arrays for reuse.
package com.bumptech.glide.load.engine.bitmap_recycle;

import java.util.ArrayDeque;

public final class ArrayPool {
    private final ArrayDeque<byte[]> free = new ArrayDeque<>();

    public synchronized byte[] get(int size) {
        for (byte[] array : free) {
            if (array.length >= size) {
                free.remove(array);
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        free.push(array);
    }
}
