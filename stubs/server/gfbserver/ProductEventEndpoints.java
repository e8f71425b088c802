/*
 * Part of the replacement of the app's backend server (see GfbServer): the product events the web
 * page reports (web AjqhApi.productStatistics) and the home screen's ad clicks (MainApi
 * saveReverseEvent), kept in order; the status of a product a notification links to (MainApi
 * queryProductStatus), from the products /admin/product sets.
 */
package gfbserver;

import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class ProductEventEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint(REST_V2 + "reverse/saveEvent", request -> saveEvent(store, request));
        server.endpoint(REST_V2 + "stationarray/queryprdStatus", request -> productStatus(store, server.loans, request));
        server.endpoint("/admin/product", request -> {
            Store.Product product = GfbServer.GSON.fromJson(request.json(), Store.Product.class);
            synchronized (store) {
                store.products.put(request.required("productId", "产品编号不能为空"), product);
            }
            return null;
        });
    }

    /**
     * {productId, mobile, x-auth-token}: the product's apply status and whether it is for members
     * only (IsVipProduct), and whether the customer is a member now (isVip, as vip/index has it).
     */
    static Object productStatus(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        Store.Product product;
        synchronized (store) {
            product = store.products.get(request.required("productId", "产品编号不能为空"));
        }
        if (product == null) {
            throw new GfbServer.ApiException("产品不存在");
        }
        synchronized (loans) {
            Long vipExpireAt = loans.account(user).vipExpireAt;
            boolean member = vipExpireAt != null && vipExpireAt > System.currentTimeMillis();
            return obj("applyStatus", product.applyStatus, "IsVipProduct", product.vipProduct ? "1" : "0", "isVip", member ? "1" : "0");
        }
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
