/*
 * Loads images with Glide, and any non-empty path that does not contain "http" is first prefixed
 * with the POS server base URL. GlideUrl loads asynchronously into a view, while GlideBitmap
 * blocks until the bitmap is decoded.
 */
package com.lanvavia.uhmsco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvavia.uhmsco.http.POSApiSerview;

import java.util.concurrent.ExecutionException;

public class GlideUtils {


    /**
     * The view must be an ImageView or the cast throws ClassCastException; a null or empty url is
     * passed to Glide unchanged.
     */
    public static void GlideUrl(Context context, String url, View view) {
        // Relative paths are resolved against the POS server base URL
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = POSApiSerview.POS_URL1 + url;
        }
        Glide.with(context).asBitmap().load(url)
                .dontAnimate()
                .into((ImageView) view);
    }


    /**
     * Waits on Glide's future, so it blocks the calling thread; a null url throws
     * NullPointerException at the contains check.
     */
    public static Bitmap GlideBitmap(Context context, String url) throws ExecutionException, InterruptedException {
        if (!url.contains("http")) {
            url = POSApiSerview.POS_URL1 + url;
        }

        return Glide.with(context).asBitmap().load(url).submit().get();
    }


}
