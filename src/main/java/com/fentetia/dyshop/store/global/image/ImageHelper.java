/*
 * Loads server images into ImageViews through Glide and clears image caches. Each loader passes
 * the path through RequestUtils.toServer before Glide sees it, and the loaders differ only in
 * fallback drawable or shaping: the first two show one mipmap both while loading and on failure,
 * and the third clips the bitmap to a circle. The clear methods drop Glide's memory cache, and
 * clearImageCache also empties the xUtils image caches.
 */
package com.fentetia.dyshop.store.global.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.biz.RequestUtils;

import org.xutils.x;

public class ImageHelper {

    public static void loadImageFromGlide(Context mContext, String path, final ImageView imageView) {
        //加载这张图片
        Glide.with(mContext)
                .load(RequestUtils.toServer(path))
                .error(R.mipmap.image_loading)
                .placeholder(R.mipmap.image_loading)
                .into(imageView);
    }

    public static void loadShopImageFromGlide(Context mContext, String  path, final ImageView imageView) {
        //加载这张图片
        Glide.with(mContext)
                .load(RequestUtils.toServer(path))
                .error(R.mipmap.info_bg)
                .placeholder(R.mipmap.info_bg)
                .into(imageView);
    }

    /**
     * Decodes to a Bitmap cropped to fill the view, so the custom target below receives a plain
     * bitmap; no placeholder or error drawable is set on this path.
     */
    public static void loadShopRundImageFromGlide(final Context mContext,String  path, final ImageView imageView) {
        //加载这张图片
        Glide.with(mContext)
                .load(RequestUtils.toServer(path))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the default display: the bitmap is
                        // wrapped in a RoundedBitmapDrawable, and setCircular(true) clips it to a
                        // circle whose diameter is the shorter side.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void clearGlideMoneryCache(Context mContext) {
        // A null context is ignored; Glide requires clearMemory to run on the main thread.
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
    }

    public static void clearImageCache(Context mContext) {
        // Both the memory cache and the cache files of xUtils are cleared, while Glide only has
        // its memory cache cleared.
        x.image().clearMemCache();
        x.image().clearCacheFiles();
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
    }
}
