package com.gallelor;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * Keeps the application context for classes that outlive any screen, such as SQLiteManager, and
 * initialises Realm before any screen reaches RealmManager.
 */
public class App extends Application {

    /**
     * Null until onCreate has run, so anything called before the Application is created gets null
     * from getAppContext.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Realm.init, so nothing Realm starts can see a null context.
        appContext = getApplicationContext();
        Realm.init(this);
    }
}
