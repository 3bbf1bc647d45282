/*
 * Resolves, stores and loads the shop logo. cacheUrl keeps the raw logo value in UserUtils and
 * resolveUrl turns it into a full URL. loadBitmap downloads that URL with Glide and falls back to
 * the bundled hero logo resource. The ImageView loaders hand off to BrandLogoHelper.
 */
package com.lanvavia.uhmsco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.lanvavia.uhmsco.http.POSApiSerview;

public final class ShopLogoHelper {

    private ShopLogoHelper() {
    }

    /**
     * Absolute http or https values are returned trimmed. Other paths are joined to POS_URL1 with
     * exactly one slash, so a base "B/" and a logo "img/a.png" give "B/img/a.png". Empty input
     * gives null.
     */
    public static String resolveUrl(String logo) {
        if (TextUtils.isEmpty(logo)) {
            return null;
        }
        logo = logo.trim();
        if (logo.startsWith("http://") || logo.startsWith("https://")) {
            return logo;
        }
        String base = POSApiSerview.POS_URL1;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (!logo.startsWith("/")) {
            logo = "/" + logo;
        }
        return base + logo;
    }

    public static String getCachedUrl(Context context) {
        return resolveUrl(UserUtils.getInstance().getShopLogoUrl());
    }

    /**
     * Stores the trimmed raw value, not the resolved URL; empty values are ignored so the existing
     * logo is kept.
     */
    public static void cacheUrl(Context context, String logo) {
        if (TextUtils.isEmpty(logo)) {
            return;
        }
        UserUtils.getInstance().setShopLogoUrl(context, logo.trim());
    }

    /**
     * True for empty input, for values containing any of three fixed name fragments
     * (case-insensitive), or for values ending in .svg. In those cases loadBitmap uses the bundled
     * drawable instead of downloading.
     */
    public static boolean shouldUseLocalDefault(String logo) {
        if (TextUtils.isEmpty(logo)) {
            return true;
        }
        String lower = logo.toLowerCase();
        return lower.contains("posvox-color")
                || lower.contains("posvox-white")
                || lower.contains("posvoxlogo")
                || lower.endsWith(".svg");
    }

    public static void loadInto(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        BrandLogoHelper.loadIntoHeader(imageView);
    }

    public static void loadIntoHero(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        BrandLogoHelper.loadIntoHero(imageView);
    }

    public static void loadIntoSplashHero(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        BrandLogoHelper.loadIntoSplashHero(imageView);
    }

    public static void loadIntoLoginHero(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        BrandLogoHelper.loadIntoLoginHero(imageView);
    }

    /**
     * Blocks the calling thread on Glide's future until the download ends; any exception or null
     * bitmap falls back to the bundled hero drawable. Returns null only for a null context or a
     * missing drawable.
     */
    public static Bitmap loadBitmap(Context context) {
        if (context == null) {
            return null;
        }
        String url = getCachedUrl(context);
        if (TextUtils.isEmpty(url) || shouldUseLocalDefault(url)) {
            return drawableToBitmap(ContextCompat.getDrawable(context, BrandLogoHelper.LOGO_HERO_RES));
        }
        try {
            Bitmap bitmap = Glide.with(context).asBitmap()
                    .load(url)
                    .submit()
                    .get();
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Exception e) {
        }
        return drawableToBitmap(ContextCompat.getDrawable(context, BrandLogoHelper.LOGO_HERO_RES));
    }

    /**
     * Renders at the intrinsic size but at least 1×1, because drawables without a size report -1.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
