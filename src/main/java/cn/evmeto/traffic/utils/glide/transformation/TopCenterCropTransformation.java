/*
 * Scales a bitmap to fill the requested size and draws it from the top-left corner, so any
 * overflow is cut from the right and bottom edges. transform takes a bitmap of the output size
 * from Glide's pool and passes it to centerCrop as the canvas, and the fixed identifier is what
 * the cache digest receives.
 */
package cn.evmeto.traffic.utils.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 按宽度等比缩放（高度不足时按高度放大）并从左上角绘制的裁减转换
 */
public class TopCenterCropTransformation extends BitmapTransformation {
    /**
     * 缓存的唯一标识
     */
    public static final String ID = "com.myzaker.SYLATO_Phone.modules.hotdaily.utils.TopCenterCropTransformation";
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public static Bitmap centerCrop(Bitmap recycled, Bitmap toCrop, int width, int height) {
        if (toCrop == null) {
            return null;
        }
        float scale = 1f;
        Matrix m = new Matrix();
        int oWidth = toCrop.getWidth();
        int oHeight = toCrop.getHeight();
        // Scale first matches the width; for a 200x100 source into 100x100 that gives 0.5.
        if (oWidth > 0) {
            scale = (float) width / (float) oWidth;
        }
        // If the scaled height falls short, scale switches to fit the height: 100*0.5=50 < 100, so
        // scale becomes 1 and the 200-pixel width overflows to the right. A zero width or height
        // skips its step.
        if (oHeight > 0 && (float) oHeight * scale < (float) height) {
            scale = (float) height / (float) oHeight;
        }
        // No translation is set, so the image stays anchored at the origin rather than being
        // centred.
        m.setScale(scale, scale);
        Bitmap result = recycled;
        if (result == null) {
            result = Bitmap.createBitmap(width, height, getSafeConfig(toCrop));
        }
        TransformationUtils.setAlpha(toCrop, result);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        canvas.drawBitmap(toCrop, m, paint);

        return result;
    }

    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config safeConfig = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap toReuse = pool.get(outWidth, outHeight, safeConfig);
        Bitmap transformed = centerCrop(toReuse, toTransform, outWidth, outHeight);
        if (toReuse != transformed && !toReuse.isRecycled()) {
            toReuse.recycle();
        }
        return transformed;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
