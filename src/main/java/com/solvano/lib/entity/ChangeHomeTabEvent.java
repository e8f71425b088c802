package com.solvano.lib.entity;

/**
 * Asks the home screen to switch to the tab with this view id, and optionally the shop tab to a
 * category page after that.
 */
public class ChangeHomeTabEvent {
    private int tabId;
    private ChangeShoppingCategoryIndexEvent categoryIndexEvent;

    public ChangeHomeTabEvent() {
    }

    public ChangeHomeTabEvent(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public ChangeShoppingCategoryIndexEvent getCategoryIndexEvent() {
        return categoryIndexEvent;
    }

    public void setCategoryIndexEvent(ChangeShoppingCategoryIndexEvent categoryIndexEvent) {
        this.categoryIndexEvent = categoryIndexEvent;
    }

    /**
     * Page of the shop's category pager to show; 0 is the recommend page.
     */
    public static class ChangeShoppingCategoryIndexEvent {
        private int shopCategoryIndex;

        public ChangeShoppingCategoryIndexEvent(int shopCategoryIndex) {
            this.shopCategoryIndex = shopCategoryIndex;
        }

        public int getShopCategoryIndex() {
            return shopCategoryIndex;
        }
    }
}
