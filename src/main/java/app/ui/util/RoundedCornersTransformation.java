/*
 * Glide transformation that centre-crops to the requested output size and draws the result as a
 * rounded rectangle, leaving the corners transparent. The radius arrives in dp and is converted to
 * pixels once in the constructor. The cache key, equals and hashCode then all depend on the class
 * name and that pixel radius.
 */
package app.ui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Each instance keeps its own corner radius.
     */
    public final float radius;

    public RoundedCornersTransformation(int radius) {
        // Uses the system display density, so a radius of 8 on a density of 2.75 becomes 22 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // After the centre crop, the source already has the outWidth x outHeight target size,
        // which the output bitmap copies.
        Bitmap source= TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);

        Bitmap toRounded= pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (toRounded==null) {
            toRounded=Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas=new Canvas(toRounded);
        Paint paint=new Paint();
        BitmapShader shader=new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The rectangle covers the whole bitmap, so only the four corner areas stay unpainted.
        RectF rectF=new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return toRounded;
    }

    /**
     * The radius goes into the cache key, so results that differ only by radius can be told apart
     * by the cache.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Float concatenation gives, for a radius of 22, the class name followed by "22.0".
        messageDigest.update((RoundedCornersTransformation.class.getName() + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Exact float comparison: instances built from the same dp value on the same device
        // compare equal.
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (RoundedCornersTransformation.class.getName() + radius).hashCode();
    }

}
