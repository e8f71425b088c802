/*
 * Part of the replacement of the app's backend server (see GfbServer): the product events the web
 * page reports (web AjqhApi.productStatistics) and the home screen's ad clicks (MainApi
 * saveReverseEvent), kept in order.
 */
package gfbserver;

import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class ProductEventEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint(REST_V2 + "reverse/saveEvent", request -> saveEvent(store, request));
    }

    /**
     * {id, userId, type} (web) or {productId, customerId, source} (home): stores the event; answers
     * how many events of that type the product has.
     */
    static Object saveEvent(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String id = request.required(request.param("id") != null ? "id" : "productId", "产品编号不能为空");
        String type = request.required(request.param("type") != null ? "type" : "source", "事件类型不能为空");
        String userId = request.param("userId") != null ? request.param("userId") : request.param("customerId");
        int count = 0;
        synchronized (store) {
            store.productEvents.add(obj("id", id, "userId", userId, "type", type, "time", System.currentTimeMillis()));
            for (Map<String, Object> event : store.productEvents) {
                if (id.equals(event.get("id")) && type.equals(event.get("type"))) {
                    count++;
                }
            }
        }
        return obj("count", count);
    }
}
