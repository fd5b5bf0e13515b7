package com.tornerix.android.tv.db;

import model.Keep;

public final class AppDatabase {
    private static final AppDatabase instance = new AppDatabase();

    public static AppDatabase get() {
        return instance;
    }

    public KeepDao getKeepDao() {
        return new KeepDao();
    }

    public static final class KeepDao {
        public Keep find(int configId, String key) {
            return null;
        }

        public void insert(Keep keep) {
        }

        public void delete(int configId, String key) {
        }
    }
}
