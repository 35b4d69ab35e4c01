/*
 * Clips the drawn image to a rounded rectangle the size of the view, with a corner radius read
 * once from DIMEN_5DP.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wondertek.cj_yun.R;

/** An ImageView drawing its image with rounded corners. */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = context.getResources().getDimension(R.dimen.DIMEN_5DP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused and rebuilt on every draw, so it follows size changes.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore bound the clip, so it does not stay on the canvas after this view
        // draws.
        canvas.save();
        canvas.clipPath(path);
        // Only the ImageView's own drawing is clipped; the background is drawn before onDraw and
        // keeps square corners.
        super.onDraw(canvas);
        canvas.restore();
    }
}
