package com.obdenex.learn6502assembly;

import android.app.Application;

public class MyApplication extends Application {
    /**
     * The app's external files folder, read once the application is created; the editor saves
     * into the same folder, so Open lists what Save wrote.
     */
    private String rootDirectory;

    @Override
    public void onCreate() {
        super.onCreate();
        rootDirectory = getExternalFilesDir(null).getPath();
    }

    public String getRootDirectory() {
        return rootDirectory;
    }
}
