/*
 * Robolectric shadow for ARouter's ClassUtils.getFileNameByPackageName. It lists classes on the
 * class path, not in the app's dex files, and takes in every root the class loader returns for the
 * package's directory. Directory roots and jar roots are both read, and only classes directly in
 * the package are kept, not those in subpackages. The result is a set, so a class found in two
 * roots counts once; the context argument is not used.
 */
package com.altevia.gfb.testsupport;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stands in for the Android runtime's dex listing that ARouter.init scans: the route tables are
 * found on the class path instead.
 */
@Implements(com.alibaba.android.arouter.utils.ClassUtils.class)
public class ShadowARouterClassUtils {
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // For example "x.y.routes" becomes "x/y/routes", the form getResources and jar entry names
        // use.
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.getPath()).listFiles();
                // listFiles returns null when the path is not a readable directory, and that root
                // is skipped.
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    String n = f.getName();
                    if (n.endsWith(".class")) {
                        // Drops the six characters of ".class": "A.class" gives packageName +
                        // ".A". Nested classes such as "A$1.class" are listed too, while
                        // subdirectories never end in ".class" and are passed over.
                        classNames.add(packageName + "." + n.substring(0, n.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // Keeps "x/y/routes/A.class" but not "x/y/routes/sub/B.class": no further
                    // slash may follow the prefix.
                    if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                        classNames.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return classNames;
    }
}
