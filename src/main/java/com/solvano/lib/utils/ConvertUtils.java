/*
 * Helpers that turn raw values into display text. They parse numbers from strings with fallbacks,
 * round values, format money amounts and file sizes, and mask phone, ID, name and card numbers.
 * One method resolves a gallery URI to a file path. Amount formatting goes through shared static
 * DecimalFormat instances. toGroupedAmount and toFixedAmount set their format's rounding mode to
 * DOWN, and that setting stays on the shared object for later users such as parseCurrency and
 * formatFileSize. Formatted text travels in Amount, which keeps both the string and the original
 * double.
 */
package com.solvano.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;

public class ConvertUtils {

    /**
     * Pattern "0.##": at least one integer digit and up to two optional decimals, so 2.5 becomes
     * "2.5" and 3.0 becomes "3".
     */
    private static final DecimalFormat optionalTwoDecimalFormat = new DecimalFormat("0.##");
    private static final DecimalFormat fixedTwoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Thousands grouping with up to two optional decimals; the same object also parses input in
     * parseCurrency.
     */
    private static final DecimalFormat groupedDecimalFormat = new DecimalFormat("###,##0.##");
    private static final DecimalFormat integerFormat = new DecimalFormat("#");
    /**
     * Always two decimals with grouping, so 1234.5 becomes "1,234.50".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");

    /**
     * Class.cast returns null for null input and throws ClassCastException when obj is not an
     * instance of clz.
     */
    public static <T, R> R cast(T obj, Class<R> clz) throws ClassCastException {
        return clz.cast(obj);
    }

    /**
     * 从uri中获取图片的物理路径
     */
    public static String getPathFromUri(Uri imageUri, Context context) {
        // This raw URI path is the fallback result when the lookups below find no row or the
        // resolver returns a null cursor.
        String imagePath = imageUri.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)) {
            String wholeID = DocumentsContract.getDocumentId(imageUri);

            // Document IDs have the form "type:id"; the part after the colon, such as "42" from
            // "image:42", is the row ID looked up in the external images table.
            String id = wholeID.split(":")[1];

            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor =
                    context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] {id}, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(column[0]);

                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Other URIs are queried directly for their DATA column; getColumnIndexOrThrow throws
            // if the provider has no such column.
            Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(column_index);
                }
                cursor.close();
            }
        }
        return imagePath;
    }

    /**
     * Never throws for bad text: null or empty input gives 0.0, and unparsable text also gives 0.0
     * because the exception is swallowed. ("3.14159", 2) gives 3.14.
     */
    public static Double parseRounded(String src, int i) {
        Double d = 0.0;
        try{
            if(TextUtils.isEmpty(src)){
                return roundTo(d,i);
            }
            double v = Double.parseDouble(src);
            return roundTo(v,i);
        }catch (Exception e){

        }
        return d;
    }

    /**
     * Scales by 10^i, rounds with Math.round and scales back: (1.236, 2) gives 123.6, then 124,
     * then 1.24. Any negative i simply rounds to a whole number.
     */
    public static Double roundTo(Double value,int i){
        if (i < 0) {
            return (double) Math.round(value);
        } else {
            double pow = Math.pow(10, i);
            double result = Math.round(value * pow) / pow;
            return result;
        }
    }

    /**
     * Accepts grouped text, so "1,234.5" gives 1234.5. DecimalFormat.parse reads a leading number
     * and ignores what follows, so "12abc" gives 12. A ParseException is printed and the result is
     * 0.
     */
    public static double parseCurrency(String value) {
        double var = 0;
        try {
            Number number = groupedDecimalFormat.parse(value);
            CommonUtils.logCaller(ConvertUtils.class, String.format("金额为 ： %s", number));
            var = number.doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return var;
    }

    public static Amount toAmount(double value) {
        return new Amount(optionalTwoDecimalFormat.format(value), value);
    }

    public static Amount toGroupedAmount(double value) {
        // Truncates instead of rounding, so 1234.567 becomes "1,234.56".
        groupedDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        String text = groupedDecimalFormat.format(value);
        return new Amount(text, value);
    }

    public static Amount toFixedAmount(double value) {
        // 1.999 becomes "1.99", and the DOWN mode stays on the shared format that formatFileSize
        // also uses.
        fixedTwoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        return new Amount(fixedTwoDecimalFormat.format(value), value);
    }

    public static Amount toIntegerAmount(double value) {
        // Pattern "#" drops all decimals using DecimalFormat's default HALF_EVEN rounding, so 2.5
        // becomes "2" and 3.5 becomes "4".
        return new Amount(integerFormat.format(value), value);
    }

    public static Amount toSmartAmount(double value) {
        String text = String.valueOf(value);
        // Double.toString switches to scientific notation for very large or small values.
        // BigDecimal turns the text back into plain digits with at least one decimal: "1.0E7" has
        // scale -6, so setScale(1) gives "10000000.0".
        if (text.contains("E")) {
            BigDecimal plain = new BigDecimal(text);
            text = plain.setScale(Math.max(plain.scale(), 1)).toPlainString();
        }
        // Counts the digits after the dot. More than two are cut off, without rounding or
        // grouping, so 12.3456 becomes "12.34". Otherwise moneyFormat pads and groups, so 1234.5
        // becomes "1,234.50" and 1.0E7 becomes "10,000,000.00".
        if (text.length() - (text.indexOf(".") + 1) > 2) {
            return new Amount(text.substring(0, text.indexOf(".") + 3), value);
        } else {
            return new Amount(moneyFormat.format(value), value);
        }
    }

    /**
     * Pairs display text with the numeric value; equality and hashing look only at the value, so
     * Amounts with different text but the same value are equal.
     */
    public static class Amount implements Parcelable, Serializable {
        public String text;
        public double value;

        public Amount() {
        }

        public Amount(String text, double value) {
            this.text = text;
            this.value = value;
        }

        @Override
        public String toString() {
            return text;
        }


        /**
         * Reads text, then value, the order writeToParcel uses.
         */
        protected Amount(Parcel in) {
            this.text = in.readString();
            this.value = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeDouble(this.value);
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o instanceof Amount) {
                Amount a = (Amount) o;
                // Doubles are compared with ==, so a NaN Amount equals only itself, through the
                // identity check.
                if (a.value == value || a == this) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Hashes the single value through its bit pattern, in line with equals looking only at
            // the value.
            return Arrays.hashCode(new double[]{value});
        }

        public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>() {
            @Override
            public Amount createFromParcel(Parcel source) {
                return new Amount(source);
            }

            @Override
            public Amount[] newArray(int size) {
                return new Amount[size];
            }
        };
    }

    /**
     * Returns 0 for null, empty or non-integer text, including numbers outside the int range.
     */
    public static int parseInt(String integerStr) {
        int y = 0;
        try {
            if (!TextUtils.isEmpty(integerStr)) {
                y = Integer.parseInt(integerStr);
            }
        } catch (Exception e) {
        }
        return y;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits: 3723000 is 1
     * h, 2 min, 3 s, so "01:02:03". Hours are not capped at 24, and 100 or more print with all
     * their digits.
     */
    public static String formatDuration(long duration) {
        long h = duration / (1000 * 60 * 60);
        long m = (duration - h * 1000 * 60 * 60) / (1000 * 60);
        long s = (duration - h * 1000 * 60 * 60 - m * 1000 * 60) / 1000;
        return (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
    }

    /**
     * Keeps the first three characters and puts "****" over the next four: "13812345678" becomes
     * "138****5678". Lengths 4 to 7 lose everything after the third character, so "12345" becomes
     * "123****". Three characters or fewer are returned as they are.
     */
    public static String maskPhone(String phoneFull) {
        String phone = phoneFull;
        if (TextUtils.isEmpty(phoneFull)) {
            phone = "";
        } else if (phoneFull.length() > 3) {
            if (phoneFull.length() <= 7) {
                phone = phoneFull.substring(0, 3) + "****";
            } else {
                phone = phoneFull.substring(0, 3) + "****" + phoneFull.substring(7);
            }
        }
        return phone;
    }

    /**
     * Keeps the first 3 and last 4 characters, with one star for each character between, so an
     * 18-character ID gets 11 stars. IDs of 7 characters or fewer come back unchanged.
     */
    public static String maskIdCard(String ID) {
        String maskedID = ID;
        if (TextUtils.isEmpty(ID)) {
            maskedID = "";
        } else {
            StringBuilder sb = new StringBuilder();
            if(ID.length() > 7) {
                sb.append(ID.substring(0, 3));
                for (int i = 0, n = ID.length() - 7; i < n; i++) {
                    sb.append("*");
                }
                sb.append(ID.substring(ID.length() - 4, ID.length()));
                maskedID = sb.toString();
            }
        }
        return maskedID;
    }

    /**
     * Two characters keep only the second, three hide only the first, and longer names keep the
     * first and last with stars between; a single character is unchanged.
     */
    @Deprecated
    public static String maskName(String name) {
        String shortName = name;
        if (TextUtils.isEmpty(name)) {
            shortName = "";
        } else if(name.length() == 2) {
            shortName = "*" + name.substring(1,2);
        } else if(name.length() != 1) {
            if(name.length() == 3) {
                shortName = "*" + name.substring(1);
            } else {
                String asterisk = "";
                for(int i = 0; i < name.length() - 2; i++) {
                    asterisk = asterisk + "*";
                }
                shortName = name.substring(0,1) + asterisk + name.substring(name.length() - 1);
            }
        }
        return shortName;
    }

    /**
     * Works like maskName except that three-character names keep the first and last and hide the
     * middle, so "abc" becomes "a*c".
     */
    public static String maskMiddle(String name) {
        String shortName = name;
        if(TextUtils.isEmpty(name)) {
            shortName = "";
        } else if(name.length() == 2) {
            shortName = "*" + name.substring(1, 2);
        } else if(name.length() != 1) {
            if (name.length() == 3) {
                shortName = name.substring(0, 1) + "*" + name.substring(2, 3);
            } else {
                String asterisk = "";
                for(int i = 0; i < name.length() - 2; i++) {
                    asterisk = asterisk + "*";
                }
                shortName = name.substring(0,1) + asterisk + name.substring(name.length() - 1);
            }
        }
        return shortName;
    }

    /**
     * Shows the first 6 and last 4 characters around exactly 8 stars, whatever the real length.
     * Non-empty input needs at least 6 characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String maskBankCard(String fullBankCardNum) {
        if (TextUtils.isEmpty(fullBankCardNum)) {
            return "";
        }
        return String.format("%s********%s", fullBankCardNum.substring(0,6), fullBankCardNum.substring(fullBankCardNum.length()-4));
    }

    /**
     * Same as maskBankCard, with spaces around the stars.
     */
    public static String maskBankCardSpaced(String fullBankCardNum) {
        if (TextUtils.isEmpty(fullBankCardNum)) {
            return "";
        }
        return String.format("%s ******** %s", fullBankCardNum.substring(0,6), fullBankCardNum.substring(fullBankCardNum.length()-4));
    }

    /**
     * Expects a non-null string of at least 4 characters; prints 14 stars and then the last four.
     */
    public static String maskLast4(String fullBankCardNum){
        return String.format("**************%s",fullBankCardNum.substring(fullBankCardNum.length()-4));
    }

    /**
     * Zero gives "0M". Below 1 GiB the size is shown in MiB, otherwise in GiB, both with two
     * decimals: 1572864 gives "1.50M" and 1073741824 gives "1.00G".
     */
    public static String formatFileSize(long size) {
        return size == 0 ? "0M" : size < 1024 * 1024 * 1024 ? fixedTwoDecimalFormat.format(size / (1024D * 1024)) + "M" : fixedTwoDecimalFormat.format(size / (1024D * 1024 * 1024)) + "G";
    }

}
