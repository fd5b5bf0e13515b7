package common;

import android.view.View;

import viewbind.Binding;

// A binding over a root and the views a screen looked up in it.
public final class SimpleBinding implements Binding {
    public final View root;
    public final View[] views;

    public SimpleBinding(View root, View first, View second, View third, int count) {
        this.root = root;
        this.views = java.util.Arrays.copyOf(new View[] {first, second, third}, count);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
