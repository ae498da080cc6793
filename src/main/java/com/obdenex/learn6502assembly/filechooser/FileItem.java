package com.obdenex.learn6502assembly.filechooser;

/**
 * One row of the file chooser; rows sort by name, ignoring case, and show the name.
 */
public class FileItem implements Comparable<FileItem> {
    private final String name;
    private final long length;
    private final String path;

    public FileItem(String name, long length, String path) {
        this.name = name;
        this.length = length;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(FileItem other) {
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public String toString() {
        return name + " (" + length + " bytes)";
    }
}
