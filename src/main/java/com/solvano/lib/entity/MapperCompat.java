/*
 * Converts each item of a list through its own map() call and keeps the order; null or empty input
 * returns Collections.emptyList() instead of a new list.
 */
package com.solvano.lib.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapperCompat {

    public static <Dest, Src extends Mapper<Dest>> List<Dest> map(List<Src> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        final List<Dest> result = new ArrayList<>(list.size());
        for (Src src : list) {
            result.add(src.map());
        }
        return result;
    }
}
