/*
 * Part of the replacement of the app's backend server (see GfbServer): its in-memory state.
 */
package gfbserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** A registered customer. customerId is the server's number for him, userId his uid. */
    public static class User {
        public String mobile;
        public String password;
        public String customerId;
        public String userId;
        public String realName;
        public String identityNo;
        /** Cash product state: 0 not applied, 1 applying, 2 granted, 3 refused. */
        public int applyStatus;
        public boolean creditExpire;
        /** The credit limit granted (applyStatus 2). */
        public double creditLimit;
        /** The device the account last signed in on (none once unbound), and its gesture password. */
        public String deviceId;
        public String gesturePassword;
    }

    /** One popup (ad) as configured: shown by the app for its type, e.g. OPEN_SCREEN. */
    public static class Popup {
        public String popupName;
        public String pictureUrl;
        public String contentLink;
        public String productId;
    }

    /** A product the app links to (a notification's): applyStatus "1" open to apply, vipProduct for members only. */
    public static class Product {
        public String applyStatus;
        public boolean vipProduct;
    }

    /** The app version on offer: its apk is a stored file. */
    public static class Release {
        public int versionCode;
        public String text;
        public boolean forced;
        public String file;
    }

    /** One published version of a Weex line: its files, in order, make its bundle file. */
    public static class WeexBundle {
        public String lineId;
        public int bsdiffVer;
        public boolean compel;
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** A message to one customer (customerId) or to all (null): an account message or a notice (push). */
    public static class Message {
        public String mailId;
        public String customerId;
        public boolean push;
        public String mailTitle;
        public String mailContent;
        public String pushDate;
    }

    /** An SMS code sent to a mobile for one purpose (smsType); validated once the user typed it. */
    public static class SmsCode {
        public String smsType;
        public String code;
        public long sentAt;
        public boolean validated;
    }

    /**
     * A loan (a cash withdrawal) of a customer, paid out to his card: transStatus 0 in approval,
     * 1 repaying, 3 overdue, 4 settled; operateFlag 2 once he asked to pay it off (on payoffDate).
     * Paying off takes the capital and the interest owed so far.
     */
    public static class Loan {
        public String sltAccountId;
        public String customerId;
        public double loanAmount;
        public double interest;
        public int periods;
        public String loanDate;
        public int transStatus = 1;
        public int operateFlag;
        public int isExemption;
        public String bankCode;
        public String cardNo;
        public String payoffDate;
    }

    private long nextCustomerId = 10001;
    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** How far /admin/clock moved this server's clock ahead of the machine's. */
    long clockOffset;
    /** The last SMS code of each "mobile-smsType". */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, String> privacyAgreements = new HashMap<>();
    final Map<String, List<Popup>> popupsByType = new HashMap<>();
    /** The products by productId, as /admin/product set them. */
    final Map<String, Product> products = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    Release release;
    /** Messages, oldest first, and each customer's status of one ("customerId:mailId"): "2" read, "3" deleted, else unread. */
    final List<Message> messages = new ArrayList<>();
    final Map<String, String> messageStatus = new HashMap<>();
    long nextMailId = 1;
    /** Product events reported by the web pages: {id, userId, type, time}. */
    final List<Map<String, Object>> productEvents = new ArrayList<>();
    /** The published versions of each Weex line, oldest first. */
    final Map<String, List<WeexBundle>> weexLines = new HashMap<>();
    /** Loans, oldest first. */
    final List<Loan> loans = new ArrayList<>();
    long nextLoanId = 1;
    /** Service contacts the app shows (hotline, work time, audit phone), sent with the version. */
    String hotline = "400-000-0000";
    String workTime = "9:00-18:00";
    String auditPhone = "000-00000000";

    public synchronized User addUser(String mobile, String password, String realName, String identityNo) {
        User user = new User();
        user.mobile = mobile;
        user.password = password;
        user.realName = realName;
        user.identityNo = identityNo;
        user.customerId = String.valueOf(nextCustomerId++);
        user.userId = "U" + user.customerId;
        usersByMobile.put(mobile, user);
        return user;
    }

    /** This server's time: the machine's, moved ahead by /admin/clock. */
    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized User findUser(String mobile) {
        return mobile == null ? null : usersByMobile.get(mobile);
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.mobile);
        return token;
    }

    /** Ends every session of the mobile. */
    public synchronized void closeSessions(String mobile) {
        sessions.values().removeIf(mobile::equals);
    }

    /** The user a token belongs to, or null when the token is unknown. */
    public synchronized User sessionUser(String token) {
        return token == null ? null : findUser(sessions.get(token));
    }

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public synchronized byte[] getFile(String name) {
        return files.get(name);
    }

    public synchronized void setPopups(String type, List<Popup> popups) {
        popupsByType.put(type, new ArrayList<>(popups));
    }

    public synchronized List<Popup> getPopups(String type) {
        List<Popup> popups = popupsByType.get(type);
        return popups == null ? new ArrayList<Popup>() : new ArrayList<>(popups);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
