package com.solvano.lib.utils;

import android.content.Context;

import java.io.File;

public class ImageFileUtils {

    /**
     * The app's private image file of that name, e.g. "head" for the user's head photo.
     */
    public static File getImageFile(Context context, String name) {
        return new File(context.getFilesDir(), name + ".jpg");
    }
}
