package com.peldenia.counsel.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class StringUtil {
    /**
     * Province codes that may open an ID card number.
     */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The form of an 18-digit ID card number, whose characters 6 to 13 are the birth date
     * yyyyMMdd: 17 digits, then a digit or X.
     */
    public static boolean isIDCard(String idcard) {
        return idcard != null && idcard.matches("\\d{17}[\\dXx]");
    }

    /**
     * Digits only, at least one.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    /**
     * Checks a 15- or 18-digit ID card number: its digits, birth date (a real day, not in the
     * future), region code and, for 18 digits, the check digit. Returns "" when the number is
     * valid, else what is wrong with it.
     */
    public static String IDCardValidate(String idcard) throws ParseException {
        if (idcard == null || (idcard.length() != 15 && idcard.length() != 18)) {
            return "身份证号码长度应该为15位或18位。";
        }
        // A 15-digit number has a two-digit year of the 1900s.
        String ai = idcard.length() == 18 ? idcard.substring(0, 17) : idcard.substring(0, 6) + "19" + idcard.substring(6);
        if (!isNumeric(ai)) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        String birthday = ai.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = format.parse(birthday);
        // The lenient parse rolls over days such as 0230, so a real date formats back unchanged.
        if (!format.format(date).equals(birthday)) {
            return "身份证生日无效。";
        }
        if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
            return "身份证生日不在有效范围。";
        }
        if (!AREA_CODES.contains(ai.substring(0, 2))) {
            return "身份证地区编码错误。";
        }
        if (idcard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (ai.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(idcard.charAt(17))) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "";
    }
}
