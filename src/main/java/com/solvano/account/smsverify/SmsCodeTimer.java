/*
 * Tracks, for each phone number and SMS type, when a verification code was last sent, and enforces
 * a 60 second resend countdown. Each send time is kept in an in-memory map and also in PrefsHelper
 * under the same key. The readers reload from PrefsHelper whenever the in-memory value is 0, so a
 * countdown survives the loss of its in-memory entry. saveSendTime starts a countdown,
 * getRemainingMillis and canSendCode read it, and clearSendTime ends it early.
 */
package com.solvano.account.smsverify;

import android.support.v4.util.ArrayMap;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.prefs.PrefsHelper;

import java.util.Map;

/**
 * 全局单例的短信验证码倒计时管理者
 */
public class SmsCodeTimer {

    /**
     * lastSendTime is in milliseconds; 0 means no known send, which makes the readers consult
     * PrefsHelper.
     */
    private static class CountdownEntry {
        long lastSendTime;
    }

    private static SmsCodeTimer instance;

    /**
     * Created on the first call and shared afterwards, so every caller sees the same countdowns.
     */
    public static SmsCodeTimer getInstance() {
        if (instance == null) {
            instance = new SmsCodeTimer();
        }
        return instance;
    }

    /**
     * Keyed by buildKey; every method except clearSendTime adds an empty entry for a key it has
     * not seen.
     */
    private Map<String, CountdownEntry> timers = new ArrayMap<>();

    /**
     * 记录发送验证码的时间
     *
     * @param stype 短信验证码类型
     * @param currentTime  发送验证码时间
     */
    public void saveSendTime(final String mobile, final String stype, final long currentTime) {
        final String key = buildKey(mobile, stype);
        CountdownEntry entry = timers.get(key);
        if (entry == null) {
            entry = new CountdownEntry();
            timers.put(key, entry);
        }

        entry.lastSendTime = currentTime;
        // Stored as a decimal string because the readers parse it back with Long.parseLong.
        PrefsHelper.getInstance().putString(key, String.valueOf(currentTime));
    }

    /**
     * 获取倒计时的剩余毫秒数
     *
     * @return 剩余毫秒数, 倒计时已结束时返回完整的倒计时时长
     */
    public long getRemainingMillis(String mobile, String stype) {
        String key = buildKey(mobile, stype);
        CountdownEntry entry = timers.get(key);
        if (entry == null) {
            entry = new CountdownEntry();
            timers.put(key, entry);
        }

        long resetTime = 60 * 1000;
        if (entry.lastSendTime == 0) {
            entry.lastSendTime = Long.parseLong(PrefsHelper.getInstance().getString(key, "0"));
        }
        // Example: a code sent 15000 ms ago gives remainTime 60000 - 15000 = 45000. With nothing
        // stored, lastSendTime stays 0, the elapsed time equals the current epoch time, and the
        // countdown counts as finished.
        long beForTime = System.currentTimeMillis() - entry.lastSendTime;
        CommonUtils.logCaller(SmsCodeTimer.class, String.format("已经过去 %s s", beForTime / 1000));
        long remainTime = resetTime - beForTime;
        CommonUtils.logCaller(SmsCodeTimer.class, String.format("当前倒计时 %s s", remainTime / 1000));

        // An expired countdown is deleted from both stores and the full 60000 is returned instead
        // of a negative value.
        if (remainTime <= 0) {
            PrefsHelper.getInstance().remove(key);
            entry.lastSendTime = 0;
            return resetTime;
        }

        return remainTime;
    }

    /**
     * 是否可以发送验证码
     *
     * @param stype 验证码类型
     * @return true, 可以重新发送
     */
    public boolean canSendCode(String mobile, String stype) {
        String key = buildKey(mobile, stype);
        CountdownEntry entry = timers.get(key);
        if (entry == null) {
            entry = new CountdownEntry();
            timers.put(key, entry);
        }

        if (entry.lastSendTime == 0) {
            entry.lastSendTime = Long.parseLong(PrefsHelper.getInstance().getString(key, "0"));
        }

        long resetTime = 60 * 1000;

        // True once 60 seconds or more have passed, or when no send time is stored; unlike
        // getRemainingMillis, it leaves expired records in place.
        return resetTime - (System.currentTimeMillis() - entry.lastSendTime) <= 0;
    }

    /**
     * 清除发送验证码的时间
     */
    public void clearSendTime(String mobile, String stype) {
        String key = buildKey(mobile, stype);
        CountdownEntry entry = timers.get(key);
        if (entry != null) {
            entry.lastSendTime = 0;
        }

        // Removed from PrefsHelper even when no in-memory entry exists.
        PrefsHelper.getInstance().remove(key);
    }

    private static String buildKey(String mobile, String stype) {
        // E.g. mobile "123" and stype "resetDevice" give "123-resetDevice"; the same string is
        // also the PrefsHelper key.
        return mobile + "-" + stype;
    }
}
