package com.obdenex.learn6502assembly.filechooser;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the chooser's files, one text row each.
 */
public class FileAdapter extends ArrayAdapter<FileItem> {
    public FileAdapter(Context context, int layout, List<FileItem> items) {
        super(context, layout, items);
    }
}
