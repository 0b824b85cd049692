package lib.common.util;

import com.calnovia.ehome.utils.CommonUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types into the forms: mobile numbers, passwords, names and ID numbers.
 */
public class PhoneValidator {
    /** Letters (any script), the middle dot of foreign names and spaces; no digits or symbols. */
    private static final Pattern NAME = Pattern.compile("[\\p{L}\u00B7.•\\s]+");
    /** 18-digit resident ID: 17 digits and a check digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    public static boolean isEmpty(String text) {
        return CommonUtils.isEmpty(text);
    }

    public static boolean isMobile(String mobile) {
        return CommonUtils.isPhoneNumber(mobile);
    }

    public static boolean isValidPassword(String password) {
        return password != null && CommonUtils.isValidPassword(password);
    }

    public static boolean isChineseName(String name) {
        return name != null && CommonUtils.isChineseName(name);
    }

    /** A name without digits or special symbols. */
    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /** An 18-digit resident ID whose last character matches its check digit. */
    public static boolean isValidIdCard(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }
}
