/*
 * Glide transformation that centre-crops the source to a square whose side is the shorter edge and
 * paints it as a circle through a bitmap shader. It then strokes a coloured ring just inside the
 * circle's edge. The constructor fixes the ring paint, and the cache key, equals and hashCode all
 * read colour and width back from that paint.
 */
package app.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BorderedCircleCrop extends BitmapTransformation {

    /**
     * Colour and stroke width live only here, so any change to this paint after construction also
     * changes equals, hashCode and the disk cache key.
     */
    public Paint borderPaint;

    /**
     * borderPx is used as given in pixels with no density scaling, and STROKE style paints only
     * the outline.
     */
    public BorderedCircleCrop(float borderPx, int borderColor){
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderPx);
        borderPaint.setDither(true);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int width, int height) {
        // Example: a 300x200 source gives diameter 200 and a crop origin of (50, 0), keeping the
        // centred 200x200 square.
        int diameter=Math.min(source.getWidth(), source.getHeight());
        Bitmap bitmap=Bitmap.createBitmap(source, (source.getWidth()-diameter)/2, (source.getHeight()-diameter)/2, diameter, diameter);

        // Reuses a pooled ARGB_8888 bitmap of the diameter size when the pool has one, else
        // allocates a new one.
        Bitmap toCircle=pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (toCircle==null) {
            toCircle=Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas=new Canvas(toCircle);
        Paint paint=new Paint();
        // The crop and the target have the same size, so the shader maps pixels one to one and the
        // circle never reaches the clamped edges.
        BitmapShader shader=new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Example: diameter 200 gives radius 100, and with a 10 px border the ring is centred at
        // radius 95, covering 90 to 100.
        float radius=diameter/2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // The ring is drawn half its width inside the edge, so the stroke stays in the circle rather
        // than being clipped; the requested width and height are not used.
        canvas.drawCircle(radius, radius, radius-borderPaint.getStrokeWidth()/2f, borderPaint);

        return toCircle;
    }

    /**
     * The cache key, equals and hashCode add the border colour and width, so two crops with
     * different borders are told apart by the cache.
     */
    public final String cacheKey=BorderedCircleCrop.class.getName();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Class name first, then a "colour/width" string built from the same two values that
        // equals and hashCode compare.
        messageDigest.update(cacheKey.getBytes(Key.CHARSET));
        messageDigest.update((borderPaint.getColor() + "/" + borderPaint.getStrokeWidth()).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Stroke widths are compared with exact float equality.
        return o instanceof BorderedCircleCrop && ((BorderedCircleCrop) o).borderPaint.getColor() == borderPaint.getColor()
                && ((BorderedCircleCrop) o).borderPaint.getStrokeWidth() == borderPaint.getStrokeWidth();
    }

    @Override
    public int hashCode() {
        return (cacheKey + borderPaint.getColor() + "/" + borderPaint.getStrokeWidth()).hashCode();
    }

}
