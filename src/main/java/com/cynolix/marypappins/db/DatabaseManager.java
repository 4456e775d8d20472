/*
 * Hands every caller the same DatabaseDataSource, built from the application context so no
 * activity is retained, and reopens it whenever it has been closed.
 */
package com.cynolix.marypappins.db;

import android.content.Context;

// Singleton that opens the shared data source on demand
public class DatabaseManager {
    private static DatabaseDataSource instance;

    public static DatabaseDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseDataSource(context.getApplicationContext());
        }

        if (!instance.isOpen()) {
            instance.open();
        }

        return instance;
    }
}
