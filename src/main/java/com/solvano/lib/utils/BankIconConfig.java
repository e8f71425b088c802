/*
 * Builds display data for a bank card from a short bank code: a Chinese display name and an amount
 * from two fixed tables, plus icon and background drawable IDs found by resource name at run time.
 * getInstance hands out one shared instance built from the application context. getBank fills a
 * cache, so each lowercased code is resolved once. findBankCode goes the other way, from display
 * name back to code. The result is a Parcelable Bank that can be passed between components.
 */
package com.solvano.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.solvano.lib.R;

import java.util.HashMap;
import java.util.Map;

public class BankIconConfig {

    private final Context appContext;
    /**
     * Created lazily on the first getInstance call; the context passed to later calls is ignored.
     */
    private static BankIconConfig instance;
    /**
     * Keyed by the lowercased bank code and holding the Bank objects built by getBank.
     */
    private final Map<String, Bank> bankCache;

    /**
     * Both tables use uppercase codes as keys and hold the same 17 codes; getBank uppercases its
     * input before reading them.
     */
    private final Map<String, String> bankNames;
    private final Map<String, Double> bankLimits;

    private BankIconConfig(Context appContext) {
        // Keeping only the application context lets this shared instance outlive whichever
        // component first asked for it.
        this.appContext = appContext.getApplicationContext();
        this.bankCache = new HashMap<>(11);
        this.bankNames = new HashMap<>(11);
        this.bankLimits = new HashMap<>(11);
        bankNames.put("ICBC", "工商银行");
        bankNames.put("CCB", "建设银行");
        bankNames.put("ABC", "农业银行");
        bankNames.put("CMB", "招商银行");
        bankNames.put("BOC", "中国银行");
        bankNames.put("CMBC", "民生银行");
        bankNames.put("CEB", "光大银行");
        bankNames.put("CGB", "广发银行");
        bankNames.put("CITIC", "中信银行");
        bankNames.put("CIB", "兴业银行");
        bankNames.put("PAB", "平安银行");
        bankNames.put("BJBANK", "北京银行");
        bankNames.put("COMM", "交通银行");
        bankNames.put("HXBANK", "华夏银行");
        bankNames.put("SHBANK", "上海银行");
        bankNames.put("SPDB", "浦发银行");
        bankNames.put("PSBOC", "邮储银行");
        // Codes from BJBANK onward map to 0, the same amount getBank uses for a code that has no
        // entry at all.
        bankLimits.put("ICBC", 5D);
        bankLimits.put("CCB", 0.5D);
        bankLimits.put("ABC", 2D);
        bankLimits.put("CMB", 5D);
        bankLimits.put("BOC", 1D);
        bankLimits.put("CMBC", 200D);
        bankLimits.put("CEB", 500D);
        bankLimits.put("CGB", 500D);
        bankLimits.put("CITIC", 5D);
        bankLimits.put("CIB", 500D);
        bankLimits.put("PAB", 5D);
        bankLimits.put("BJBANK", 0D);
        bankLimits.put("COMM", 0D);
        bankLimits.put("HXBANK", 0D);
        bankLimits.put("SHBANK", 0D);
        bankLimits.put("SPDB", 0D);
        bankLimits.put("PSBOC", 0D);
    }

    public static BankIconConfig getInstance(Context context) {
        if (instance == null) {
            instance = new BankIconConfig(context);
        }
        return instance;
    }

    /**
     * Linear scan of the name table using TextUtils.equals, so a null or unknown name matches
     * nothing and gives null; the name stored for "CMB" gives back "CMB". Each name appears once,
     * so at most one code can match.
     */
    public String findBankCode(String bankName) {
        for (Map.Entry<String, String> entry : bankNames.entrySet()) {
            if (TextUtils.equals(entry.getValue(), bankName)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Bank getBank(String bankCode) {
        Bank bank;
        // A null or empty code yields a fresh, uncached placeholder Bank with fixed drawables and
        // an amount of 1000.
        if (TextUtils.isEmpty(bankCode)) {
            bank = new Bank("您暂未绑定银行卡", R.mipmap.apsslogo, R.mipmap.apss_card, 1000D);
        } else {
            bank = bankCache.get(bankCode);
            if (bank == null) {
                // Table lookup is case-insensitive: "cmb" and "CMB" both read the "CMB" entries,
                // and an unknown code gets a null name and an amount of 0.
                final String name = bankNames.get(bankCode.toUpperCase());
                final Double limit = bankLimits.get(bankCode.toUpperCase());
                final double amount = limit != null ? limit : 0D;
                // Resource names are built from the lowercase code, since Android resource names
                // are lowercase; "CMB" looks up the mipmaps bank_icon_cmb, bank_bg_cmb and
                // bank_bg_new_cmb.
                bankCode = bankCode.toLowerCase();
                final String iconName = "bank_icon_" + bankCode;
                final String bgName = "bank_bg_" + bankCode;
                final String bgNameNew = "bank_bg_new_" + bankCode;
                final Resources resources = appContext.getResources();
                // getIdentifier returns 0 when no mipmap of that name exists in the package, so a
                // missing icon or background shows up as resource ID 0 rather than an exception.
                final int iconRes = resources.getIdentifier(iconName, "mipmap", getPackageName(appContext));
                final int bgRes = resources.getIdentifier(bgName, "mipmap", getPackageName(appContext));
                final int bgResNew = resources.getIdentifier(bgNameNew, "mipmap", getPackageName(appContext));
                bank = new Bank(name, iconRes, bgRes, amount);
                // backgroundNewRes is not a constructor parameter, so it is set here, before the
                // object goes into the cache.
                bank.backgroundNewRes = bgResNew;
                bankCache.put(bankCode, bank);
            }
        }
        return bank;
    }

    /**
     * Supplies the defPackage argument for getIdentifier, read through CommonUtils.
     */
    private String getPackageName(Context context) {
        return CommonUtils.getPackageInfo(context).packageName;
    }

    /**
     * Mutable holder for one bank's display data; getBank never sets flag, so it stays false
     * unless a caller changes it.
     */
    public static class Bank implements Parcelable {
        public String name;
        public @DrawableRes int iconRes;
        public @DrawableRes int backgroundRes;
        public @DrawableRes int backgroundNewRes;
        public double amount;
        public boolean flag;

        public Bank(String name, int iconRes, int backgroundRes, double amount) {
            this.name = name;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.amount = amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.iconRes);
            dest.writeInt(this.backgroundRes);
            dest.writeInt(this.backgroundNewRes);
            dest.writeDouble(this.amount);
            dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads fields in the order writeToParcel wrote them; any nonzero byte becomes true.
         */
        protected Bank(Parcel in) {
            this.name = in.readString();
            this.iconRes = in.readInt();
            this.backgroundRes = in.readInt();
            this.backgroundNewRes = in.readInt();
            this.amount = in.readDouble();
            this.flag = in.readByte() != 0;
        }

        public static final Parcelable.Creator<Bank> CREATOR = new Parcelable.Creator<Bank>() {
            @Override
            public Bank[] newArray(int size) {
                return new Bank[size];
            }

            @Override
            public Bank createFromParcel(Parcel source) {
                return new Bank(source);
            }
        };
    }

}
