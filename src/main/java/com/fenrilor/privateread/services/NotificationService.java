package com.fenrilor.privateread.services;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrilor.privateread.businessobjects.MessageBO;
import com.fenrilor.privateread.constants.Constants;
import com.fenrilor.privateread.utilities.Utils;

import java.io.ByteArrayOutputStream;

/**
 * Stores the text of each WhatsApp notification, keeps the sender's picture on internal storage
 * and tells the open screens with the local broadcast "Msg".
 */
public class NotificationService extends NotificationListenerService {

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!WHATSAPP_PACKAGE.equals(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence titleSeq = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence textSeq = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (titleSeq == null || textSeq == null) {
            return;
        }
        String title = titleSeq.toString();
        String text = textSeq.toString();
        // WhatsApp's summaries ("WhatsApp", "5 new messages", "رسالتان …") are not messages.
        if (Constants.WHATSAPP.equals(title.trim()) || title.contains(Constants.RISALATAN)
                || text.contains(Constants.RISALATAN)) {
            return;
        }

        new MessageBO(title, text).persist(this);
        savePicture(title.trim(), extras.get(Notification.EXTRA_LARGE_ICON));

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Msg"));
    }

    private void savePicture(String personName, Object largeIcon) {
        try {
            Bitmap bitmap = null;
            if (largeIcon instanceof Bitmap) {
                bitmap = (Bitmap) largeIcon;
            } else if (largeIcon instanceof Icon) {
                Drawable d = ((Icon) largeIcon).loadDrawable(this);
                if (d instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) d).getBitmap();
                }
            }
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                Utils.writeFile(Utils.getPersonImageFile(this, personName), out.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
