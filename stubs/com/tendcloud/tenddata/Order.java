// Stand-in for TalkingData's order record (outside analytics SDK): the order as JSON.
package com.tendcloud.tenddata;

import org.json.JSONObject;

public class Order extends JSONObject {
}
