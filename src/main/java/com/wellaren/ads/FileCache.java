package com.wellaren.ads;

import android.net.Uri;
import android.preference.PreferenceManager;

import com.wellaren.context.ApplicationContext;
import com.wellaren.util.EncodingUtils;
import com.wellaren.util.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The disk cache of downloaded images, one file per name. It lies on the SD card while the
 * SETTINGS_MESSAGE_SDCARDFORSTORAGEV3 setting is on and a card is there, else in the app's cache.
 */
public final class FileCache {

    private final ApplicationContext context;

    public FileCache(ApplicationContext context) {
        this.context = context;
    }

    private File file(String name) {
        File root = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SETTINGS_MESSAGE_SDCARDFORSTORAGEV3", true)
                && ApplicationContext.isSdCardAvailable() ? context.getExternalCacheDir() : null;
        File dir = new File(root != null ? root : context.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, name);
    }

    public boolean exists(String name) {
        return file(name).exists();
    }

    /** Writes the whole stream under name and closes it; false when that fails. */
    public boolean save(InputStream stream, String name) {
        byte[] data = EncodingUtils.readAll(stream);
        File target = file(name);
        File part = new File(target.getPath() + ".part");
        try {
            FileOutputStream out = new FileOutputStream(part);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return part.renameTo(target);
        } catch (Exception e) {
            ErrorLogger.log(e);
            part.delete();
            return false;
        }
    }

    public Uri getImageUri(String name) {
        return Uri.fromFile(file(name));
    }

    void delete(String name) {
        file(name).delete();
    }
}
