/*
 * Keeps a single shared instance that parses the settings.json asset into a Settings object the
 * first time it is asked and turns its resource names into resource ids. It also calls no-argument
 * methods by name through reflection and caches each Method it finds. SettingsFragment uses
 * loadSettings to build its list and invokeNoArgMethod to handle row clicks.
 */
package com.altevia.gfb.main.more;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;

import com.solvano.lib.utils.ExtraParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 设置入口管理
 */

public class SettingsManager {

    /**
     * The holder class is first initialised when getInstance is called, and the JVM does that only
     * once under class-initialisation locking.
     */
    private static class SingletonHolder{
        private static final SettingsManager instance = new SettingsManager();
    }

    public static SettingsManager getInstance(){
        return SingletonHolder.instance;
    }

    private Settings settings;

    private final Map<String,Method> methodCache = new ArrayMap<>();

    private SettingsManager(){}

    public Settings loadSettings(Context context){
        InputStream is = null;
        // Later calls return the cached object whatever context they pass in. If the read throws
        // IOException, settings stays null, null is returned, and the next call tries again.
        if (settings == null) {
            try {
                is = context.getAssets().open("settings.json");

                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as one token.
                java.util.Scanner s = new Scanner(is).useDelimiter("\\A");
                String text = s.next();

                settings = ExtraParser.getGson().fromJson(text, Settings.class);

                // getIdentifier returns 0 when no resource has that name and type.
                settings.header.layuot = context.getResources().getIdentifier(settings.header.layoutName, "layout", context.getPackageName());

                List<Settings.ItemsBean> items = settings.items;
                for (Settings.ItemsBean item : items) {
                    if (!TextUtils.isEmpty(item.iconName)) {
                        item.icon = context.getResources().getIdentifier(item.iconName, "mipmap", context.getPackageName());
                    }
                    item.dividerColor = context.getResources().getIdentifier(item.dividerColorName, "color", context.getPackageName());
                    // dividerHeight is read from JSON in dp and replaced in place with pixels, so
                    // 10 at density 3.0 becomes 30. This conversion runs only on the first load.
                    item.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.dividerHeight, context.getResources().getDisplayMetrics());
                }

            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return settings;
    }


    /**
     * 通过反射调用target上名为methodName的无参方法
     */
    @Nullable
    public Object invokeNoArgMethod(final Object target, final String methodName){

        // Looked up by method name alone. On the first miss, the method is searched among those
        // declared on the target's own class, not its superclasses, and made accessible so private
        // methods can be called.
        Method method = methodCache.get(methodName);

        if (method == null){
            try {
                method = target.getClass().getDeclaredMethod(methodName);
                method.setAccessible(true);
                methodCache.put(methodName,method);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // A missing method, an access failure, or an exception thrown inside the called method is
        // printed and gives null.
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;

    }
}
