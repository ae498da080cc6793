/*
 * Lets the user pick a file from the app's root folder, taken from MyApplication, and returns its
 * absolute path to the caller under the "fileSelected" extra with RESULT_OK. loadFiles rebuilds
 * the list from that one folder each time the filter is toggled. While the filter is on it shows
 * only names ending in .asm, and while it is off it shows every non-hidden regular file.
 * Subfolders are never entered.
 */
package com.obdenex.learn6502assembly.filechooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdenex.learn6502assembly.MyApplication;
import com.obdenex.learn6502assembly.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends AppCompatActivity {
    private File rootDir;
    private File selectedFile;
    /**
     * Set true in onCreate and flipped by the filter menu item.
     */
    private Boolean asmFilterOn;
    private FileAdapter fileAdapter;
    private ListView fileList;

    private void loadFiles(File directory) {
        File[] files;
        // With the filter on only the name is tested; with it off, isFile drops directories.
        if (asmFilterOn) {
            files = directory.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (name.endsWith(".asm")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            files = directory.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    if (pathname.isFile()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        List<FileItem> directories = new ArrayList<FileItem>();
        List<FileItem> fileItems = new ArrayList<FileItem>();

        // listFiles gives null when the folder cannot be listed, which leaves an empty list; an
        // exception inside the loop keeps the items added before it.
        if (files != null) {
            try {
                for (File file : files) {
                    if (!file.isHidden()) {
                        FileItem fileItem = new FileItem(file.getName(), file.length(), file.getAbsolutePath());
                        fileItems.add(fileItem);
                    }
                }
            } catch (Exception e) {
            }
        }

        // Order comes from FileItem's own comparison; nothing is added to directories, so the
        // adapter receives the sorted files alone.
        Collections.sort(directories);
        Collections.sort(fileItems);

        directories.addAll(fileItems);

        // Each call replaces the adapter, and the click listener reads fileAdapter at click time,
        // so positions match the list on screen.
        fileAdapter = new FileAdapter(this, R.layout.file_view, directories);
        fileList.setAdapter(fileAdapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filechooser);

        // fileList must be found before loadFiles, which sets its adapter.
        fileList = findViewById(R.id.lvfiles);

        rootDir = new File(((MyApplication) getApplicationContext()).getRootDirectory());
        asmFilterOn = true;
        loadFiles(rootDir);

        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem fileItem = fileAdapter.getItem(position);
                selectedFile = new File(fileItem.getPath());
                Intent intent = new Intent();
                intent.putExtra("fileSelected", selectedFile.getAbsolutePath());
                FileChooser.this.setResult(RESULT_OK, intent);
                FileChooser.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filechooser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filter) {
            // The item's checked state flips together with asmFilterOn, then the list reloads from
            // rootDir.
            if (item.isChecked()) {
                asmFilterOn = false;
                item.setChecked(false);
            } else {
                asmFilterOn = true;
                item.setChecked(true);
            }
            loadFiles(rootDir);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
