package com.sollador.androidcommons.finder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sollador.androidcommons.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from the assets, the downloaded files and the drawables. Each returns null when
 * there is no such image.
 */
public final class ImageFinder {

    private ImageFinder() {
    }

    public static Bitmap getBitmapFromAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.w("ImageFinder", "No asset " + assetPath);
            return null;
        }
    }

    /**
     * @param path a file path, e.g. an image downloaded to getCacheDir()/location_images/
     */
    public static Bitmap getBitmapFromCache(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromDrawable(Context context, String drawableName) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
