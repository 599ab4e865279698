/*
 * Shared constant values: two distinct int codes, a shared-preferences file name with key strings,
 * a version string, two label strings and a fixed palette of hex color strings.
 */
package com.fenrilor.privateread.constants;

public class Constants {
    public static final int PERMISSION_READ_EXTERNAL = 1;
    public static final int PERMISSION_AUDIO = 2;

    public static final String SHARED_PREFERENCES = "com.fenrilor.privateread.sharedpref";
    public static final String SP_BACKGROUNDNAME = "background_name";
    public static final String SP_SHOWAUTODOWNLOAD = "show_autodownload_notice";
    public static final String SP_ISPPONINTERNAL = "is_pp_on_internal";
    public static final String SP_ISUSERPRO = "is_user_pro";

    public static final String SP_VOICENOTE_REWARD_EXPIRY = "voicenote_reward_expiry" ;
    public static final String SP_HELPPAGE_AUTO_LAUNCHED = "is_help_page_ever_auto_launched";


    public static final String VERSION_NO = "1.36.0";
    public static final String WHATSAPP = "WhatsApp";
    public static final String RISALATAN = "رسالتان";

    /**
     * Twelve #RRGGBB strings; final fixes only the array reference, so a write into an element is
     * seen by every user of the array.
     */
    public static final String[] COLOR_STRINGS = new String[]{"#e57373", "#F06292", "#BA68C8", "#9575CD", "#7986CB", "#64B5F6", "#4FC3F7", "#4DD0E1", "#4DB6AC", "#FF8A65", "#A1887F", "#90A4AE"};

}
