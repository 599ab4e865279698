/*
 * Stand-in for Fresco's SimpleDraweeView: an ImageView that loads file:, content:, resource, res:
 * and http(s): images, the network ones off the main thread, also through a controller.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private com.facebook.drawee.c.a controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public com.facebook.drawee.c.a getController() {
        return controller;
    }

    public void setController(com.facebook.drawee.c.a controller) {
        this.controller = controller;
        setImageURI(controller.uri);
    }

    public void setImageURI(final Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme)) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            return;
        }
        if ("file".equals(scheme) || "content".equals(scheme)) {
            try {
                setImageBitmap(decode(getContext().getContentResolver().openInputStream(uri)));
            } catch (Exception e) {
                setImageDrawable(null);
            }
            return;
        }
        if (scheme == null || !scheme.startsWith("http")) {
            super.setImageURI(uri);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(new URL(uri.toString()).openStream());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
