package com.solvano.shopping.entites;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted to close the activities named in it.
 */
public class ActivityFinish {
    private final List<String> activityNames = new ArrayList<>();

    public void addActivityNames(String name) {
        activityNames.add(name);
    }

    public List<String> getActivityNames() {
        return activityNames;
    }
}
