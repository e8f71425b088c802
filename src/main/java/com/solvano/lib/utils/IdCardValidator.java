package com.solvano.lib.utils;

/**
 * Checks a resident identity card number, as Validator.isIdCardValid's caller (the identity check
 * before a trade-password reset) uses it: 17 digits and a check character (0-9 or X) that
 * matches the weighted sum of the digits.
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String identityNo) {
        if (identityNo == null || !identityNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (identityNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(identityNo.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
