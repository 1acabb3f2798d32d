package app.ui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import b.c.a.m.u.c0.d_2;
import b.c.a.m.w.c.a0;

import java.security.MessageDigest;

/**
 * Centre-crops the image to the requested size and draws it with rounded corners.
 */
public class RoundedCornersTransformation extends b.c.a.m.w.c.f_2 {

    /**
     * Static, so the last constructed instance sets the corner radius for all instances.
     */
    public static float radius=0f;

    public RoundedCornersTransformation(int radius) {
        // The radius is given in dp and stored in pixels: 8 dp at density 2.0 becomes 16 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap c(@NonNull d_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The centre-crop happens first so the corners are rounded on the final output size.
        Bitmap source= a0.b(pool, toTransform, outWidth, outHeight);

        Bitmap toRounded= pool.d(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (toRounded==null) {
            toRounded=Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas=new Canvas(toRounded);
        Paint paint=new Paint();
        BitmapShader shader=new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF=new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return toRounded;
    }

    /**
     * Nothing goes into the cache key, so results that differ only by radius cannot be told apart
     * by the cache.
     */
    @Override
    public void a(@NonNull MessageDigest messageDigest) {

    }

}
