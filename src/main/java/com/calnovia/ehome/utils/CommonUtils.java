/*
 * Collects stateless helpers for formatting dates, file sizes and text, checking input formats
 * with regular expressions, converting Base64 and making random strings. The shared
 * SimpleDateFormat instances are locked while formatting, while the other methods build what they
 * need on each call. The String overloads of formatDate and formatDateTime parse epoch
 * milliseconds and pass them to the long versions.
 */
package com.calnovia.ehome.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd");

    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
            "HH:mm:ss");

    /**
     * Strips the dashes from yyyy-MM-dd, giving yyyyMMdd.
     */
    public static String getCompactDate() {
        String curDate = getCurrentDate();
        return curDate.replaceAll("-", "");
    }

    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = DATE_FORMAT;
        Date date = new Date();
        // SimpleDateFormat keeps mutable state between calls and is not thread-safe, so the shared
        // instance is locked while it formats.
        synchronized (simpleDateFormat) {
            return simpleDateFormat.format(date);
        }
    }

    /**
     * 当前时间是否在6点至18点之间
     * @return
     */
    public static boolean isDaytime(){
        // hour is 0 to 23 and both bounds are inclusive, so 18:59 still counts as daytime while
        // 05:59 does not.
        String str = new SimpleDateFormat("HH").format(new Date());
        int hour = Integer.valueOf(str);
        return (hour>=6&&hour<=18);
    }
    
    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long bytes){
    	// 超过1M
    	if (bytes/(1024*1024)>0){
    		// Reached only from 1048576 bytes upward; 1572864 bytes prints as 1.5MB, with at most
    		// two decimals.
    		DecimalFormat df = new DecimalFormat("#.##");
    		return df.format(bytes/(float)1024/(1024)) + "MB";
    	}else{
    		// Integer division truncates, so 2047 bytes gives 1KB, and anything under 1024 falls
    		// through to a plain byte count.
    		long kb = bytes/1024;
    		if (kb>0){
    			return kb + "KB";
    		}else{
    			return bytes + "B";
    		}
    	}
    }
    
    /**
     * 过滤网页代码
     * 
     * @param str
     * @return
     */
    public static String stripHtml(String str) {
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;
        Pattern p_control;
        Matcher m_control;
        // Script and style blocks are removed with their contents before the generic tag pattern
        // runs; the lazy [\s\S]*? stops at the first matching closing tag.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
        // The \s* branch matches every whitespace run, so spaces between words are removed as
        // well: "a <b>c</b> d" ends as "acd".
        String regEx_control = "\\s*|\t|\r|\n";// 定义空白字符的正则表达式

        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(str);
        str = m_script.replaceAll(""); // 过滤script标签

        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(str);
        str = m_style.replaceAll(""); // 过滤style标签

        p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(str);
        str = m_html.replaceAll(""); // 过滤html标签

        p_control = Pattern.compile(regEx_control, Pattern.CASE_INSENSITIVE);
        m_control = p_control.matcher(str);
        str = m_control.replaceAll(""); // 过滤空白字符

        return str.trim();
    }

    public static String truncate(String str) {
        if (str.length() <= 5) {
            return str;
        }
        // "abcdefg" becomes "abcde…"; strings of five or fewer characters come back unchanged.
        return str.substring(0, 5) + "…";
    }

    public static String getFileNameFromPath(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            // "a/b/c.jpg" gives "c.jpg"; null, empty, or a path with no slash gives "".
            return path.substring(path.lastIndexOf("/") + 1);
        }
        return "";
    }

    /**
     * @return true: 是汉字。false: 不是汉字。
     */
    public static boolean isChinese(String name) {
        new String(name.getBytes(Charset.forName("UTF-8")));
        // The range is the CJK Unified Ideographs block, and matches() needs the whole string to
        // be 1 to 100 such characters, so any letter, digit or space makes it fail.
        String regex = "[\u4e00-\u9fa5]{1,100}+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * 判断是否是中文名称
     * 
     * @param name
     * @return
     */
    public static boolean isChineseName(String name) {
        String s1 = name;
        // Besides ideographs, this allows the middle dot, period and bullet, and the whole name
        // must be 2 to 20 of these characters.
        String regex = "[\u4e00-\u9fa5\u00B7.•]{2,20}+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s1);
        return m.matches();
    }

    /**
     * @return true is email, false is invalid email
     */
    public static boolean isEmail(String str) {
        // 当输入为空时返回为false
        if (str == null || str.trim().length() == 0)
            return false;

        // matches() anchors the pattern to the whole string, so an address surrounded by other
        // text fails.
        return EMAIL_PATTERN.matcher(str).matches();
    }


    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        return null == str || "".equals(str);
    }

    public static boolean isPhoneNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // A full match of exactly 11 digits: a 1, then a digit from 3 to 9, then nine more, so a
        // number starting 12 fails.
        String regExp = "[1][3456789]\\d{9}";
        return mobiles.matches(regExp);
    }

    public static boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Spaces are removed first, and [0-9]* also accepts the empty string, so "12 34" and a
            // string of only spaces both return true.
            str = str.replaceAll(" ", "");
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

    public static boolean isValidPassword(String password) {
        // Only ASCII letters and digits, 6 to 12 of them; any symbol or a 13th character fails.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]{6,12}");

        Matcher isValid = pattern.matcher(password);

        return isValid.matches();
    }

    public static String decodeBase64(String input) {
        byte[] result = Base64.decode(input.getBytes(), Base64.DEFAULT);
        return new String(result);
    }

    public static String encodeBase64(String content) {
        // Both Base64 helpers use the platform default charset on the text side; Base64.DEFAULT
        // wraps the encoded output with line breaks, which DEFAULT decoding accepts.
        byte[] result = Base64.encode(content.getBytes(), Base64.DEFAULT);
        return new String(result);
    }

    public static String formatDateTime(long timeMillis) {
        Date date = new Date(timeMillis);
        synchronized (DATE_TIME_FORMAT) {
            return DATE_TIME_FORMAT.format(date);
        }
    }

    public static String formatDate(long timeMillis) {
        Date date = new Date(timeMillis);
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    public static String randomString(int length) {
        Random randGen = new Random();
        char[] numbersAndLetters = ("abcdefghijklmnopqrstuvwxyz"
                + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789").toCharArray();

        StringBuffer randBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0 to 61, which indexes exactly the 26 + 26 + 10 characters, each
            // equally likely.
            randBuffer.append(numbersAndLetters[randGen.nextInt(62)]);
        }

        return randBuffer.toString();
    }

    public static boolean isWithinOneDay(long millis) {

        Calendar now = Calendar.getInstance();


        long delMillis = now.getTimeInMillis() - millis;

        long oneDayMillis = 86400000L;

        // Elapsed time as a fraction of a day: 25 hours ago gives about 1.04 and returns false,
        // while exactly 24 hours gives 1.0 and returns true. A future timestamp gives a negative
        // ratio and also returns true.
        float result = (float) delMillis / oneDayMillis;
        if (result > 1) {
            return false;
        }
        return true;
    }

    public static String formatDate(String timeMillis) {
        // Unlike formatDateTime(String), a non-numeric string makes Long.valueOf throw
        // NumberFormatException out of this method.
        long timeMillisLong = Long.valueOf(timeMillis).longValue();
        return formatDate(timeMillisLong);
    }

    public static String formatDateTime(String timeMillis) {
        // Starts from the input, so if parsing fails the caller gets the original string back.
        String results = timeMillis;
        try {
            long timeMillisLong = Long.valueOf(timeMillis).longValue();
            results = formatDateTime(timeMillisLong);
        } catch (Exception e) {
        }
        return results;
    }
}
