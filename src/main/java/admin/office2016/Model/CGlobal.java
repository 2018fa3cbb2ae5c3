/*
 * Stores and reads the string under key "rate" in the given preferences; reading gives an empty
 * string when nothing is stored.
 */
package admin.office2016.Model;

import android.content.SharedPreferences;

public class CGlobal {
    private static final String RATE = "rate";

    public static String LayBienRate(SharedPreferences pre) {
        return pre.getString(RATE, "");
    }

    public static void KhoiTaoBienRate(String rate, SharedPreferences pre) {
        pre.edit().putString(RATE, rate).apply();
    }
}
