package app.security;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.WindowManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password hashing and scoring, the screen theme, the secure window flag and the one-line Base64
 * used by the record file.
 */
public final class SecurityUtils {

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex characters.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 0 for a password under six characters, otherwise 1 plus one point each for mixed case, a
     * digit and any other character, so at most 4.
     */
    public static int passwordStrength(String password) {
        if (password.length() < 6) return 0;
        boolean lower = false, upper = false, digit = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isLowerCase(c)) lower = true;
            else if (Character.isUpperCase(c)) upper = true;
            else if (Character.isDigit(c)) digit = true;
            else other = true;
        }
        int score = 1;
        if (lower && upper) score++;
        if (digit) score++;
        if (other) score++;
        return score;
    }

    /**
     * Sets the theme chosen in the options (pref ThemeId: 0 dark, 1 light, 2 classic dark); call
     * before super.onCreate.
     */
    public static void applyTheme(Activity activity) {
        switch (PreferenceManager.getDefaultSharedPreferences(activity).getInt("ThemeId", 0)) {
            case 1:
                activity.setTheme(android.R.style.Theme_Material_Light);
                break;
            case 2:
                activity.setTheme(android.R.style.Theme_Holo);
                break;
            default:
                activity.setTheme(android.R.style.Theme_Material);
                break;
        }
    }

    /**
     * Keeps the window out of screenshots and the recent-apps preview.
     */
    public static void secureWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Base64 without line breaks, so each encrypted record stays on one line of the file.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
