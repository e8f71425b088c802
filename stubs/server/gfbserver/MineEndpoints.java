/*
 * Part of the replacement of the app's backend server (see GfbServer): the personal tab's calls
 * (MainApi myCenter/init/data and vip/index, AwardService's VIP coupons, BadgeService's order
 * counts), the avatar upload and download (IdentityService customer/upload, appwebv2/fileView),
 * the feedback (FeedbackService; /admin/feedback lists what was sent) and /admin/account, which
 * sets a customer's loan-side data.
 */
package gfbserver;

import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;

import static gfbserver.GfbServer.GSON;
import static gfbserver.GfbServer.REST;
import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class MineEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        server.endpoint(REST_V2 + "myCenter/init/data", request -> mineInfo(store, loans, request));
        server.endpoint(REST_V2 + "vip/index", request -> vipIndex(store, loans, request));
        server.endpoint(REST + "noauth/coupon/vipCouponAmt", request -> vipCouponAmt(loans));
        server.endpoint(REST + "order/getWaitedOrderNum", request -> waitedOrderNum(store, server.shop, request));
        server.endpoint(REST_V2 + "customer/upload", request -> upload(store, loans, request));
        server.rawEndpoint("/appwebv2/fileView/query", (request, exchange) -> {
            byte[] image = image(store, loans, request.query.get("customerId"), request.query.get("imgType"));
            GfbServer.send(exchange, image == null ? 404 : 200, image == null ? "text/plain" : "image/jpeg",
                    image == null ? new byte[0] : image);
        });
        server.endpoint(REST + "v1/feedback/saveShop", request -> saveFeedback(store, loans, request));
        server.endpoint("/admin/account", request -> setAccount(store, loans, request));
        server.endpoint("/admin/feedback", request -> {
            synchronized (loans) {
                return new java.util.ArrayList<>(loans.feedbacks);
            }
        });
    }

    /**
     * {token, mobile}: the customer's center: his (masked) identity and mobile, bound card, whether
     * his identity is authorised, his loans, limit and membership, and the banner on offer.
     */
    static Object mineInfo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            int repaying = 0;
            double schedule = 0;
            for (LoanStore.Loan loan : account.loans) {
                if (loan.transStatus == 1 || loan.transStatus == 3) {
                    repaying++;
                    for (LoanStore.Installment installment : loan.installments) {
                        if (installment.repayStatus != 3) {
                            schedule += installment.scheduleAmount();
                        }
                    }
                }
            }
            boolean member = account.vipExpireAt != null && account.vipExpireAt > System.currentTimeMillis();
            return obj("realName", user.realName,
                    "identityNo", user.identityNo,
                    "identityNoStr", user.identityNo == null ? null : user.identityNo.substring(0, 4) + "**********" + LoanStore.last4(user.identityNo),
                    "mobile", user.mobile,
                    "mobileStr", LoanStore.maskMobile(user.mobile),
                    "cardNo", account.cardNo,
                    "cardNoStr", LoanStore.last4(account.cardNo),
                    "bankCode", account.bankCode,
                    "bindCardFlag", account.cardNo == null ? null : "1",
                    "isIdentityCert", account.identityCert ? "1" : "0",
                    "isChangeBankCard", repaying == 0 ? "1" : "0",
                    "sltAccountInfoNumber", account.loans.size(),
                    "sltAccountInfoRepaymentNumber", repaying,
                    "scheduleAmount", LoanStore.round2(schedule),
                    "availableAmount", WalletEndpoints.availableAmount(user, account),
                    "member", member,
                    "memberExpireDate", member ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(account.vipExpireAt) : null,
                    "bannerInfoMap", account.banner);
        }
    }

    /**
     * {token, mobile}: the membership (none for one who never was a member; status "1" while it
     * lasts, "0" once it ended, expireDate in ms) and the reward a membership is expected to earn.
     */
    static Object vipIndex(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            Object vipInfo = account.vipExpireAt == null ? null
                    : obj("status", account.vipExpireAt > System.currentTimeMillis() ? "1" : "0",
                    "expireDate", String.valueOf(account.vipExpireAt));
            return obj("vipInfo", vipInfo, "totalRewardAmount", loans.vipRewardAmount);
        }
    }

    /** The sum of the coupons a new member gets. */
    static Object vipCouponAmt(LoanStore loans) {
        synchronized (loans) {
            double total = 0;
            for (double coupon : loans.vipCoupons) {
                total += coupon;
            }
            return obj("totalCouponAmt", LoanStore.round2(total));
        }
    }

    /**
     * {userId}: the customer's shop orders waiting on him or on the shop: to pay (D00), to ship
     * (D02), to receive (D03), their total, and the coupons he claimed.
     */
    static Object waitedOrderNum(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String userId = request.required("userId", "用户不能为空");
        synchronized (store) {
            boolean known = false;
            for (Store.User user : store.usersByMobile.values()) {
                known |= userId.equals(user.userId);
            }
            if (!known) {
                throw GfbServer.ApiException.sessionExpired();
            }
        }
        synchronized (shop) {
            int toPay = 0;
            int toSend = 0;
            int toSign = 0;
            for (ShopStore.Order order : shop.orders.values()) {
                if (userId.equals(order.userId)) {
                    toPay += "D00".equals(order.status) ? 1 : 0;
                    toSend += "D02".equals(order.status) ? 1 : 0;
                    toSign += "D03".equals(order.status) ? 1 : 0;
                }
            }
            int coupons = shop.claimedCoupons.containsKey(userId) ? shop.claimedCoupons.get(userId).size() : 0;
            return obj("obligationCount", String.valueOf(toPay),
                    "toSendGoodsCount", String.valueOf(toSend),
                    "toSignIt", String.valueOf(toSign),
                    "totalCount", String.valueOf(toPay + toSend + toSign),
                    "couponCount", String.valueOf(coupons));
        }
    }

    /** {token, mobile, customerId, imgType, imgFile (base64)}: stores the customer's image of that type. */
    static Object upload(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String type = request.required("imgType", "图片类型不能为空");
        byte[] image = decodeImage(request.required("imgFile", "请选择图片"));
        synchronized (loans) {
            loans.account(user).images.put(type, image);
        }
        return new GfbServer.Reply("上传成功", "");
    }

    static byte[] decodeImage(String base64) throws GfbServer.ApiException {
        try {
            byte[] image = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            if (image.length == 0) {
                throw new GfbServer.ApiException("图片不能为空");
            }
            return image;
        } catch (IllegalArgumentException e) {
            throw new GfbServer.ApiException("图片格式错误");
        }
    }

    static byte[] image(Store store, LoanStore loans, String customerId, String type) {
        synchronized (loans) {
            LoanStore.Account account = loans.accounts.get(customerId);
            return account == null || type == null ? null : account.images.get(type);
        }
    }

    /**
     * {feedbackType, module, comments, mobile, picture1-3}: records the feedback; type and text are
     * required, pictures must be images.
     */
    static Object saveFeedback(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        String type = request.required("feedbackType", "请选择问题类型");
        String comments = request.required("comments", "请填写反馈内容");
        if (comments.length() > 200) {
            throw new GfbServer.ApiException("反馈内容不能超过200字");
        }
        Map<String, String> feedback = new java.util.LinkedHashMap<>();
        feedback.put("feedbackType", type);
        feedback.put("module", request.param("module"));
        feedback.put("comments", comments);
        feedback.put("mobile", request.param("mobile"));
        for (int i = 1; i <= 3; i++) {
            String picture = request.param("picture" + i);
            if (picture != null) {
                decodeImage(picture);
                feedback.put("picture" + i, picture);
            }
        }
        synchronized (loans) {
            loans.feedbacks.add(feedback);
        }
        return new GfbServer.Reply("感谢您的反馈", null);
    }

    /** {mobile, ...Account fields}: sets those fields of the customer's loan-side account. */
    static Object setAccount(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = store.findUser(request.required("mobile", "手机号不能为空"));
        if (user == null) {
            throw new GfbServer.ApiException("用户不存在");
        }
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            for (Map.Entry<String, JsonElement> entry : request.json().entrySet()) {
                if (entry.getKey().equals("mobile")) {
                    continue;
                }
                try {
                    Field field = LoanStore.Account.class.getField(entry.getKey());
                    field.set(account, GSON.fromJson(entry.getValue(), field.getGenericType()));
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    throw new GfbServer.ApiException("没有字段 " + entry.getKey());
                }
            }
        }
        return obj("customerId", user.customerId);
    }
}
