package com.solvano.lib.utils;

import java.io.File;

public class FileUtils {

    /**
     * Total size in bytes of the files under the folder; 0 for a missing folder.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files == null) return file != null && file.isFile() ? file.length() : 0;
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Deletes everything under the path; deleteThisPath also deletes the folder (or file) itself.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) return;
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
