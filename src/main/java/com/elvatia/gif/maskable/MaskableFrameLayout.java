package com.elvatia.gif.maskable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where the mask is opaque. The mask is stretched over the
 * whole layout; with no mask set the children show as usual.
 */
public class MaskableFrameLayout extends FrameLayout {
    private Drawable mask;
    private final Paint maskPaint = new Paint();

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        invalidate();
    }

    /**
     * The children are drawn into a layer, then the mask is drawn into a second layer that is
     * merged onto the first with DST_IN, which keeps the children only where the mask has alpha.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (mask != null) {
            canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(canvas);
        }
        canvas.restoreToCount(count);
    }
}
