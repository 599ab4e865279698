package com.fenrilor.privateread.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilor.privateread.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class Utils {

    private static final Random RANDOM = new Random();

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    /** The stored receive date of a message, as shown in the chat and sender lists. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    public static int convertDpToPx(int dp, Resources r) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public static boolean get50percentProbability() {
        return RANDOM.nextBoolean();
    }

    public static void setMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    /** Background name ("bg1" … "bg15") to its drawable id; unknown names give bg1. */
    public static int getDrawableIdFromName(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return R.drawable.bg1;
        }
    }

    /** The internal-storage file that holds a sender's picture. */
    public static File getPersonImageFile(Context context, String personName) {
        String key = UUID.nameUUIDFromBytes(String.valueOf(personName).getBytes(Charset.forName("UTF-8"))).toString();
        return new File(context.getFilesDir(), "pp_" + key + ".png");
    }

    public static void writeFile(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
