// Stand-in for TalkingData's shopping-cart record (outside analytics SDK): the items as JSON.
package com.tendcloud.tenddata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCart extends JSONArray {
    public static ShoppingCart createShoppingCart() {
        return new ShoppingCart();
    }

    public ShoppingCart addItem(String itemId, String category, String name, int unitPrice, int amount) {
        try {
            put(new JSONObject().put("itemId", itemId).put("category", category).put("name", name)
                    .put("unitPrice", unitPrice).put("amount", amount));
        } catch (JSONException ignored) {
        }
        return this;
    }
}
