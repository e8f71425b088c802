package com.solvano.lib.network.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a method's GFBResponse is read. Mode 0 (written @ResponseMode(0) or @ResponseMode(mode = 0))
 * keeps a "data" that is not a T as text for GFBResponse.ofDataString() instead of failing the
 * call; the default (1) reads the envelope as declared.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResponseMode {
    int value() default 1;

    int mode() default 1;
}
