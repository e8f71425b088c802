/*
 * Dispatches a share request to the method of a target object whose SharedAction scene and channel
 * equal the requested pair, and invokes it by reflection. dispatch first checks a per-class cache
 * keyed by "scene+channel". On a miss it scans the class's public methods, caches the first match
 * and invokes it. The matched method's return value is unboxed to the boolean result, and any
 * access or invocation failure is printed and reported as false. The constructor is private, so
 * one router instance, and so one cache, serves all callers.
 */
package com.altevia.gfb.main.shared;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.altevia.gfb.main.shared.annotation.SharedAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Invokes the {@link SharedAction} method of a share target that matches a scene and channel,
 * caching the lookup per target class.
 */
class AnnotatedMethodRouter {

    /**
     * Per target class, maps a buildKey string to the method that handles it; only matches are
     * stored, so an unmatched pair is rescanned on every dispatch.
     */
    private Map<Class<? extends ShareTarget>, Map<String, Method>> methodCache = new ArrayMap<>();

    private AnnotatedMethodRouter() {

    }

    static AnnotatedMethodRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * params are passed unchanged to Method.invoke, so their count and types must fit the
     * annotated method's parameters, which for the WeChat targets are a Context and a
     * SharedParams.
     */
    boolean dispatch(String scene, String channel, ShareTarget obj, Object... params) {
        boolean ok = false;
        Class<? extends ShareTarget> clazz = obj.getClass();
        Method cachedMethod = findCachedMethod(scene, channel, clazz);
        if (cachedMethod == null) {
            // getMethods returns only public methods, inherited ones included, so a non-public
            // annotated method is never found.
            Method[] methods = clazz.getMethods();
            ok = invokeAnnotated(methods, scene, channel, obj, params);
        } else {
            try {
                ok = (boolean) cachedMethod.invoke(obj, params);
                return ok;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    @Nullable
    private Method findCachedMethod(String scene, String channel, Class<? extends ShareTarget> clazz) {
        Map<String, Method> stringMethodMap = methodCache.get(clazz);
        if (stringMethodMap == null) {
            return null;
        }
        String key = buildKey(scene, channel);
        return stringMethodMap.get(key);
    }

    private boolean invokeAnnotated(Method[] methods, String scene, String channel,
                                    ShareTarget obj, Object... params) {
        boolean ok = false;
        for (Method method : methods) {
            if (method.isAnnotationPresent(SharedAction.class)) {
                SharedAction annotation = method.getAnnotation(SharedAction.class);
                String annontationScene = annotation.scene();
                String annontationChannel = annotation.channel();
                if (TextUtils.equals(annontationScene, scene) && TextUtils.equals(annontationChannel, channel)) {
                    try {
                        // The method is cached before the call, so it stays cached even if this
                        // invocation fails.
                        cacheMethod(scene, channel, obj, method);
                        ok = (boolean) method.invoke(obj, params);
                        return ok;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return false;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private void cacheMethod(String scene, String channel, ShareTarget obj, Method method) {
        Map<String, Method> stringMapMap = methodCache.get(obj.getClass());
        if (stringMapMap == null) {
            stringMapMap = new ArrayMap<>();
        }
        stringMapMap.put(buildKey(scene, channel), method);
        methodCache.put(obj.getClass(), stringMapMap);
    }

    private String buildKey(String scene, String channel) {
        // For example, scene "sharedWeb" and channel "x" give the key "sharedWeb+x".
        return String.format("%s+%s", scene, channel);
    }



    private static class InstanceHolder {
        private final static AnnotatedMethodRouter INSTANCE = new AnnotatedMethodRouter();
    }

}
