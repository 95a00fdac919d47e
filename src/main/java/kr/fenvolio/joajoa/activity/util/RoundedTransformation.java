/*
 * Picasso transformation that redraws a bitmap as a rounded rectangle, inset by margin pixels on
 * every side with the inset left transparent. It then recycles the input.
 */
package kr.fenvolio.joajoa.activity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 이미지의 모서리를 radius 만큼 둥글게 깎고, 가장자리에 margin 만큼 여백을 둔다.
 */
public class RoundedTransformation implements Transformation {
    private final int radius;
    private final int margin;

    public RoundedTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The CLAMP shader paints source pixels at their own positions, so the rounded shape crops
        // the image rather than scaling it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The output keeps the source size. For example, a 100x100 source with margin 4 is drawn
        // only between 4 and 96 on each axis, with corners of the given radius.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

        // Picasso expects the source to be recycled whenever a different bitmap is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so both parameters are part of it. A different radius or
        // margin produces a separate cache entry.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
