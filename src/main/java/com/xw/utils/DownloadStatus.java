package com.xw.utils;

public class DownloadStatus {
    public int status;
    public int progress;
}
