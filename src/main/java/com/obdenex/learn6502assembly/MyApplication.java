package com.obdenex.learn6502assembly;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class MyApplication extends Application {
    /**
     * The path is built once, when the application object is created.
     */
    private final String rootDirectory = Environment.getExternalStorageDirectory() + File.separator + "Learn6502Assembly";

    public String getRootDirectory() {
        return rootDirectory;
    }
}
