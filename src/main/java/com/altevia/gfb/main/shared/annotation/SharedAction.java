package com.altevia.gfb.main.shared.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a share method with the scene and channel it handles.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SharedAction {

    // Compared against the scene passed to dispatch with TextUtils.equals. Runtime retention lets
    // the router find it by reflection.
    String scene();

    // Exact channel text, matched the same way as scene.
    String channel();
}
