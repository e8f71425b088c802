/*
 * Holds shared date formats, fixed code-to-label dictionaries, and a mapping between side names,
 * side constants and numeric side codes. Each stored label begins with a three-character order
 * prefix such as "0--" or "10-". findValue and findKey strip that prefix, and listValues sorts by
 * it before stripping, so the public methods only ever return bare labels, in prefix order. The
 * dictionaries are filled once in a static block and only read afterwards.
 */
package com.solvano.lib.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DictionaryUtils {
    /**
     * SimpleDateFormat is not thread-safe, so these shared instances need external synchronization
     * across threads. Here HH is the 24-hour field (00-23).
     */
    public static final SimpleDateFormat FILE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat SHORT_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    static {
        // FILE_TIME_FORMAT writes in UTC+8 and TIME_FORMAT in UTC; the other formats use the
        // device's default zone. Because TIME_FORMAT is in UTC, a millisecond count below one day
        // formats as that span, for example 3,661,000 ms as 01:01:01.
        FILE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Keys are codes; values carry the order prefix that listValues sorts on.
     */
    private static final Map<String,String> occupationMap = new ArrayMap<>();
    private static final Map<String,String> industryMap = new ArrayMap<>();
    private static final Map<String,String> educationMap = new ArrayMap<>();
    private static final Map<String,String> maritalMap = new ArrayMap<>();
    private static final Map<String,String> relationMap = new ArrayMap<>();

    static {
        occupationMap.put("ZY/QYZ","0--企业主");
        occupationMap.put("ZY/SY","1--私营业主");
        occupationMap.put("ZY/SB","2--上班族");
        occupationMap.put("ZY/QT","3--其他");

        industryMap.put("HY/PLM","0--批发/零售/贸易");
        industryMap.put("HY/TIR","1--通讯/IT/软件");
        industryMap.put("HY/FJ","2--房地产/建筑");
        industryMap.put("HY/ZC","3--住宿/餐饮");
        industryMap.put("HY/WTY","4--文化/体育/娱乐");
        industryMap.put("HY/YCY","5--运输/仓储/邮政");
        industryMap.put("HY/Z","6--制造业");
        industryMap.put("HY/SDR","7--水/电/燃气业");
        industryMap.put("HY/SH","8--水利/环境管理");
        industryMap.put("HY/CN","9--采矿/农林牧渔");
        industryMap.put("HY/JR","10-金融");
        industryMap.put("HY/JY","11-教育");
        industryMap.put("HY/KJ","12-科研/技术服务");
        industryMap.put("HY/ZFS","13-政府机关/卫生/社会组织");
        industryMap.put("HY/ZQT","14-其他");

        educationMap.put("ssjys","0--硕士及以上");
        educationMap.put("bk","1--本科");
        educationMap.put("dz","2--大专");
        educationMap.put("gz","3--高中");
        educationMap.put("zz","4--中专");
        educationMap.put("jx","5--技校");
        educationMap.put("cz","6--初中");
        educationMap.put("xx","7--小学");
        educationMap.put("qt","8--其他");

        maritalMap.put("yh","0--已婚");
        maritalMap.put("wh","1--未婚");
        maritalMap.put("lh","2--离异");
        maritalMap.put("so","3--丧偶");
        maritalMap.put("wsmhyzk","4--未说明婚姻状况");

        relationMap.put("fm","0--父母");
        relationMap.put("zn","1--子女");
        relationMap.put("po","2--配偶");
        relationMap.put("xdjm","3--兄弟姐妹");
        relationMap.put("py","4--朋友");
        relationMap.put("ts","5--同事");
    }

    public static String getRelation(final String code){
        return findValue(relationMap,code);
    }

    public static List<String> listRelations(){
        return listValues(relationMap);
    }

    public static String getRelationCode(final String value){
        return findKey(relationMap,value);
    }

    public static List<String> listOccupations(){
        return listValues(occupationMap);
    }

    public static String getEducation(final String code){
        return findValue(educationMap,code);
    }

    public static String getEducationCode(final String value){
        return findKey(educationMap,value);
    }

    public static List<String> listEducations(){
        return listValues(educationMap);
    }

    public static String getMarital(final String code){
        return findValue(maritalMap,code);
    }

    public static String getMaritalCode(final String value){
        return findKey(maritalMap,value);
    }

    public static List<String> listMaritals(){
        return listValues(maritalMap);
    }

    /**
     * Returns the label after its three-character prefix, so code "bk" yields the text stored
     * after "1--". An unknown or null code gives "".
     */
    private static String findValue(Map<String,String> map, final String key){
        String valueString = map.get(key);
        if (!TextUtils.isEmpty(valueString)){
            return valueString.substring(3);
        }else
            return "";
    }

    private static List<String> listValues(Map<String,String> map){
        List<String> resultList = new ArrayList<>();
        resultList.addAll(map.values());
        // The sort compares numeric prefixes, not text, so "10-" lands after "9--" rather than
        // between "1--" and "2--" as string order would place it.
        Collections.sort(resultList, new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return compareCodes((String)left,(String)right);
            }

            public int compareCodes(String codeLeft, String codeRight){
                return parseLeadingCode(codeLeft) > parseLeadingCode(codeRight) ? 1:(parseLeadingCode(codeLeft) == parseLeadingCode(codeRight)) ? 0:-1;
            }
        });
        // Prefixes are stripped only after sorting, since the comparator needs them.
        for (int i=0,size = resultList.size();i<size;i++){
            resultList.set(i,resultList.get(i).substring(3));
        }
        return resultList;
    }

    /**
     * Uses the first two characters when both are digits, else only the first. "10-" gives 10,
     * while "3--" gives "3-", which is not all digits, so 3. Prefixes therefore range from 0 to
     * 99.
     */
    private static int parseLeadingCode(String string){
        String codeString = string.substring(0,3).substring(0,2);
        int code;
        if (TextUtils.isDigitsOnly(codeString))
            code = Integer.parseInt(codeString);
        else
            code = Integer.parseInt(codeString.substring(0,1));
        return code;
    }

    /**
     * Reverse lookup that compares each label after removing its prefix. It returns the first
     * matching code, or null when no label matches.
     */
    private static String findKey(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.equals(entry.getValue().substring(3), value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Matching is case-insensitive; any other name gives 0, and a null argument throws.
     */
    public static int toSideCode(final String sideConstant){
        if (sideConstant.equalsIgnoreCase("FRONT")){
            return 4011;
        }else if (sideConstant.equalsIgnoreCase("BACK")){
            return 4012;
        }else if (sideConstant.equalsIgnoreCase("HAND")){
            return 4013;
        }
        return 0;
    }

    /**
     * Maps the same three codes as toSideCode, but to lowercase names, with "similarity_person"
     * for 4013; unknown codes give "".
     */
    public static String getSideName(int sideCode){
        String name = "";
        switch (sideCode){
            case 4011:
                name = "front";
                break;
            case 4012:
                name = "back";
                break;
            case 4013:
                name = "similarity_person";
                break;
            default:break;
        }
        return name;
    }

    /**
     * Exact inverse of toSideCode, in upper case; unknown codes give "".
     */
    public static String getSideConstant(int sideCode){
        String name = "";
        switch (sideCode){
            case 4011:
                name = "FRONT";
                break;
            case 4012:
                name = "BACK";
                break;
            case 4013:
                name = "HAND";
                break;
            default:break;
        }
        return name;
    }
}
