/*
 * Static checks on input strings, each returning a boolean except getMobileCarrier, which returns
 * a code. Most apply a full-match regular expression, while isLuhnValid computes a checksum and
 * isIdCardValid hands the string to IdCardValidator.
 */
package com.solvano.lib.utils;

import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {


    public Validator() {
    }

    public static boolean isValidPassword(String pass) {
        // Lookaheads require at least one digit and one ASCII letter, and any characters may fill
        // the rest of the 6 to 20: "abc123" passes and "abcdef" fails.
        return Pattern.matches("^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$", pass);
    }

    // 判断是否仅包含英文、数字、-、— 或 /（或以上几项的组合）
    public static boolean isAlphanumeric(String content) {
        return Pattern.matches("^[A-Za-z0-9-—/]+$", content);
    }

    public static boolean isMobileNumber(@NonNull String phoneNumber) {
        // Eleven digits, starting with 1 and then 3 to 9, as in "13812345678".
        String regularExpression = "^1[3-9]\\d{9}$";
        return Pattern.matches(regularExpression, phoneNumber);
    }


    public static boolean isElevenDigits(@NonNull String ele) {
        return ele.length() == 11;
    }

    public static boolean isLengthBetween6And12(@NonNull String value) {
        int length = value.length();
        return length >= 6 && length <= 12;
    }

    public static boolean isAlphanumericMixed(@NonNull String value) {
        // Lookaheads reject all-digit and all-letter values: "abc123" passes and "123456" fails.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public static boolean isLuhnValid(String str) {
        // Reversed so index 0 is the rightmost check digit; odd indices are doubled, with 9
        // subtracted from two-digit results. "79927398713" sums to 42 + 28 = 70 and passes.
        StringBuffer b = new StringBuffer(str).reverse();
        int even = 0;
        int odd = 0;

        for (int i = 0; i < b.length(); i++)
            if (i % 2 == 0)
                even += Character.digit(b.charAt(i), 10);
            else {
                int n = Character.digit(b.charAt(i), 10) * 2;
                if (n >= 10)
                    n -= 9;
                odd += n;
            }

        return (even + odd) % 10 == 0;
    }

    public static boolean isChineseText(CharSequence sequence) {
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
        Matcher matcher = pattern.matcher(sequence);
        return matcher.matches();
    }

    public static boolean isIdCardValid(String identityNo){
        return IdCardValidator.isValid(identityNo);
    }

    public static boolean isUrl(String url) {
        if (url == null) return false;
        String regEx = "^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(url);
        boolean rs = m.matches();
        return rs;
    }

    public static int getMobileCarrier(String mobileNumbers) {
        // String.matches tests the whole input, so the missing $ in the second pattern changes
        // nothing. Returns 0, 1 or 2 for the three prefix groups and -1 for anything else.
        if (mobileNumbers.matches ("^134[0-8]\\d{7}$|^(?:13[5-9]|147|15[0-27-9]|178|18[2-478])\\d{8}$")) {
            // 中国移动
            return 0;
        } else if (mobileNumbers.matches ("^(?:13[0-2]|145|15[56]|17[56]|18[56])\\d{8}")) {
            // 中国联通
            return 1;
        } else if (mobileNumbers.matches ("^(?:133|153|17[37]|18[019])\\d{8}$")) {
            //中国电信
            return 2;
        } else {
            //未知
            return -1;
        }



    }

    public static boolean isMoneyAmount(String value) {
        // The integer part is 0 or up to ten digits without a leading zero, followed by at most
        // two decimals: "0.5" passes, while "01" and "12.345" fail.
        Pattern pattern = Pattern.compile("^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$");
        return pattern.matcher(value).matches();
    }



}
