package com.ys.resemble.entity;

/** An uploaded file: the address the server keeps it at. */
public class UploadFileEntry {
    private String file_name;

    public String getFile_name() {
        return file_name;
    }
}
