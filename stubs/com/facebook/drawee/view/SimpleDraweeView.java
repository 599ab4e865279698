/*
 * Stand-in for Fresco's SimpleDraweeView: an ImageView that loads file:, content:, resource, res:
 * and http(s): images, the network ones off the main thread, also through a controller, whose
 * listener is told of the final image or of the failure.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private AbstractDraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the hierarchy's scale type is applied.
     */
    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setScaleType(hierarchy.scaleType.scaleType);
    }

    public AbstractDraweeController getController() {
        return controller;
    }

    /**
     * Starts loading at once and never calls onSubmit, which Fresco's controller does.
     */
    public void setController(AbstractDraweeController controller) {
        this.controller = controller;
        load(controller.uri, controller.listener);
    }

    public void setImageURI(final Uri uri) {
        load(uri, null);
    }

    private void load(final Uri uri, final BaseControllerListener<ImageInfo> listener) {
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || !scheme.startsWith("http")) {
            Exception error = null;
            try {
                if ("res".equals(scheme)) {
                    setImageResource(Integer.parseInt(uri.getLastPathSegment()));
                } else if ("file".equals(scheme) || "content".equals(scheme)) {
                    setImageBitmap(decode(getContext().getContentResolver().openInputStream(uri)));
                } else {
                    super.setImageURI(uri);
                }
            } catch (Exception e) {
                setImageDrawable(null);
                error = e;
            }
            done(uri, listener, error);
            return;
        }
        // Each http(s) image gets a new thread and no cache, unlike Fresco's pipeline.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = decode(new URL(uri.toString()).openStream());
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            setImageBitmap(loaded);
                        }
                        done(uri, listener, failure);
                    }
                });
            }
        }).start();
    }

    private void done(Uri uri, BaseControllerListener<ImageInfo> listener, Exception error) {
        if (listener == null) {
            return;
        }
        if (error == null && getDrawable() != null) {
            // Animatable is always null here, so animated images never play.
            listener.onFinalImageSet(String.valueOf(uri), new ImageInfo(getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()), null);
        } else {
            listener.onFailure(String.valueOf(uri), error != null ? error : new FileNotFoundException(String.valueOf(uri)));
        }
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
