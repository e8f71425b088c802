package com.altevia.gfb.entities;

import java.util.Arrays;
import java.util.List;

/**
 * Event asking the screens named (fully qualified class names) to refresh.
 */
public class ActivityRefresh {

    private List<String> names;

    public List<String> getNames() {
        return names;
    }

    public ActivityRefresh(String... names) {
        this.names = Arrays.asList(names);
    }
}
