package com.ys.resemble.entity;

/** The server's name of an uploaded file, sent back with the form that uses it. */
public class UploadFileEntry {
    private String file_name;

    public String getFile_name() {
        return file_name;
    }
}
