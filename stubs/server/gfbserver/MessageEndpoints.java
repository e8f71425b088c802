/*
 * Part of the replacement of the app's backend server (see GfbServer): the message center (message
 * MessageService). A customer sees the messages sent to him or to all, newest first, each with his
 * status of it: "1" unread, "2" read, "3" deleted (no longer listed). /admin/message sends one.
 */
package gfbserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class MessageEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint(REST_V2 + "mail/queryAccountMsg",
                request -> list(store, SessionEndpoints.sessionUser(store, request).customerId, false, null));
        server.endpoint(REST_V2 + "stationarray/query",
                request -> list(store, request.required("customerId", "客户号不能为空"), true, request.param("pushDate")));
        server.endpoint(REST_V2 + "stationarray/insertpushrel", request -> setStatus(store, request));
        server.endpoint(REST_V2 + "stationarray/queryunread", request -> unread(store, request));
        server.endpoint("/admin/message", request -> send(store, request));
    }

    /** The customer's account messages or notices not deleted, newest first; notices after pushDate when one is given. */
    static Object list(Store store, String customerId, boolean push, String since) {
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (Store.Message message : visible(store, customerId)) {
                if (message.push == push && (since == null || since.isEmpty() || message.pushDate.compareTo(since) > 0)) {
                    list.add(0, obj("mailId", message.mailId,
                            "pushStatus", status(store, customerId, message),
                            "pushDate", message.pushDate,
                            "mailTitle", message.mailTitle,
                            "mailContent", message.mailContent));
                }
            }
        }
        return list;
    }

    /** {x-auth-token, mailId, pushStatus "1"/"2"/"3"}: the signed-in customer's status of one of his messages. */
    static Object setStatus(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String mailId = request.required("mailId", "消息编号不能为空");
        String pushStatus = request.required("pushStatus", "消息状态不能为空");
        if (!Arrays.asList("1", "2", "3").contains(pushStatus)) {
            throw new GfbServer.ApiException("消息状态不正确");
        }
        synchronized (store) {
            for (Store.Message message : visible(store, user.customerId)) {
                if (message.mailId.equals(mailId)) {
                    store.messageStatus.put(user.customerId + ":" + mailId, pushStatus);
                    return pushStatus;
                }
            }
        }
        throw new GfbServer.ApiException("消息不存在");
    }

    /** {x-auth-token}: how many of the signed-in customer's messages, of both kinds, are unread. */
    static Object unread(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        int unread = 0;
        synchronized (store) {
            for (Store.Message message : visible(store, user.customerId)) {
                if ("1".equals(status(store, user.customerId, message))) {
                    unread++;
                }
            }
        }
        return obj("unread", unread);
    }

    /** {mobile?, push, mailTitle, mailContent}: a message to that customer, or to all without a mobile. */
    static Object send(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.param("mobile");
        Store.User user = store.findUser(mobile);
        if (mobile != null && user == null) {
            throw new GfbServer.ApiException("用户不存在");
        }
        Store.Message message = new Store.Message();
        message.customerId = user == null ? null : user.customerId;
        message.push = "true".equals(request.param("push"));
        message.mailTitle = request.required("mailTitle", "消息标题不能为空");
        message.mailContent = request.param("mailContent");
        message.pushDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (store) {
            message.mailId = String.valueOf(store.nextMailId++);
            store.messages.add(message);
        }
        return obj("mailId", message.mailId);
    }

    /** Messages sent to the customer or to all, which he has not deleted; the caller holds the store. */
    private static List<Store.Message> visible(Store store, String customerId) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message message : store.messages) {
            if ((message.customerId == null || message.customerId.equals(customerId))
                    && !"3".equals(status(store, customerId, message))) {
                list.add(message);
            }
        }
        return list;
    }

    private static String status(Store store, String customerId, Store.Message message) {
        String status = store.messageStatus.get(customerId + ":" + message.mailId);
        return status == null ? "1" : status;
    }
}
