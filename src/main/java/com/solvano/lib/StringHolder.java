/*
 * Keeps one string, given to the constructor, in a private field.
 */
package com.solvano.lib;

/**
 * 字符串持有对象。
 */
public class StringHolder {

    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

}
