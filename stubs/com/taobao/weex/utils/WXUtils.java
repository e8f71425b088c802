// Stand-in for the Weex SDK's WXUtils (Weex is not served by any registry): reads an attribute's
// value as an int ("6", "6px" or a number); anything else is 0.
package com.taobao.weex.utils;

public class WXUtils {
    public static int getInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return (int) Double.parseDouble(String.valueOf(value).trim().replace("px", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
