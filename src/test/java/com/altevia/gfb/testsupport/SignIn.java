package com.altevia.gfb.testsupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvano.lib.UserInfoManager;

import java.io.IOException;

/**
 * A customer set up as a person would have him: registered on the replacement server (/admin/user),
 * then signed in there (operation/login), with the session kept where the app's password login
 * keeps it (PasswordLoginPresenter: token, customer id, phone, uid in UserInfoManager).
 */
public final class SignIn {
    private SignIn() {
    }

    /** UserInfoManager and the preferences it reads outlive one test: every test starts as a guest. */
    public static void asGuest() {
        UserInfoManager.getInstance().clearUserData();
    }

    /** Registers the mobile (extra admin fields as JSON members, e.g. "\"realName\":\"...\"") and signs it in. */
    public static JsonObject registerAndLogin(ServerTestBase test, String mobile, String extraJson) throws IOException {
        test.admin("/admin/user", "{\"mobile\":\"" + mobile + "\",\"password\":\"pw123456\"" + (extraJson.isEmpty() ? "" : "," + extraJson) + "}");
        JsonObject login = new JsonParser().parse(test.admin("appwebv2/data/ws/rest/operation/login",
                "{\"username\":\"" + mobile + "\",\"password\":\"pw123456\"}")).getAsJsonObject().getAsJsonObject("data");
        UserInfoManager.getInstance().setToken(login.get("token").getAsString());
        UserInfoManager.getInstance().setUserId(login.get("customerId").getAsString());
        UserInfoManager.getInstance().setPhone(mobile);
        UserInfoManager.getInstance().setUid(login.get("userId").getAsString());
        return login;
    }
}
