package com.altevia.gfb.main.more;

import com.solvano.lib.view.recyclerview.compat.Item;

import java.util.List;

/**
 * Model of assets/settings.json: the header row and the setting rows. The resource ids (layuot,
 * icon, dividerColor) are resolved from the names by SettingsManager.
 */
public class Settings {
    public HeaderBean header;
    public List<ItemsBean> items;

    public static class HeaderBean implements Item {
        public String versionName;
        public String layoutName;
        public int layuot;
    }

    public static class ItemsBean implements Item {
        public String title;
        public String subTitle;
        /**
         * Name of the no-arg SettingsFragment method that a tap on the row calls.
         */
        public String action;
        public String iconName;
        public String dividerColorName;
        public int icon;
        public int dividerColor;
        public int dividerHeight;
    }
}
