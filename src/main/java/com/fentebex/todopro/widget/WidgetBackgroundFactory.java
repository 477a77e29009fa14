/*
 * Makes and caches widget background bitmaps. On a cache miss, or when forceRecreate is set, it
 * paints a vertical gradient from startColor to endColor into a fresh bitmap and stores it under
 * id.
 */
package com.fentebex.todopro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.HashMap;
import java.util.Map;

public class WidgetBackgroundFactory {

    /**
     * Bitmaps are cached for the process lifetime, keyed by id only. A different colour or size
     * reuses the old bitmap unless forceRecreate is set.
     */
    private static Map<Integer, Bitmap> cachedBitmaps = new HashMap<Integer, Bitmap>();

    public static Bitmap createBackgroundBitmap(final Context context, final int id, final int startColor,
            final int endColor, final boolean double_side, final int width, final int height,
            final boolean forceRecreate) {
        Bitmap bitmap = cachedBitmaps.get(id);
        if (bitmap == null || forceRecreate) {
            final Paint paint = new Paint();

            // The bitmap is always drawn at a fixed 50x50 pixels.
            final int bWidth = 50;
            final int bHeight = 50;

            // ARGB_8888 keeps the alpha channel of the two colours.
            bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);

            // The gradient runs from y=0 (startColor) to y=50 (endColor). CLAMP repeats the end
            // colours beyond that range.
            LinearGradient lg = new LinearGradient(0, 0, 0, bHeight, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(lg);
            paint.setAntiAlias(true);

            final Canvas canvas = new Canvas(bitmap);
            canvas.drawRect(new Rect(0, 0, bWidth, bHeight), paint);

            // put replaces any older bitmap for this id, so a forced recreate also updates the
            // cache.
            cachedBitmaps.put(id, bitmap);
        }
        return bitmap;
    }
}
