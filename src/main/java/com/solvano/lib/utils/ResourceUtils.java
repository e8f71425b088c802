/*
 * Resolves a resource id from its name and type in the context's own package through
 * Resources.getIdentifier, which returns 0 when no such resource exists. getMipmapId fixes the
 * type to "mipmap".
 */
package com.solvano.lib.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getResourceId(Context context,String id,String defType){
        return context.getResources().getIdentifier(id,defType,context.getPackageName());
    }

    public static int getMipmapId(Context context,String id){
        return getResourceId(context,id,"mipmap");
    }
}
