package com.elvatia.gif.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves its view with one finger and, with two, also scales it by the change
 * in the fingers' distance and turns it by the change in their angle.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private int lastCount;
    private float lastX, lastY, lastDistance, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event comes in the view's own (moved, scaled, turned) coordinates; mapping it back
        // through the view's matrix gives fixed coordinates that its own changes do not affect.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        int count = Math.min(e.getPointerCount(), 2);
        float x = e.getX(0), y = e.getY(0), distance = 0, angle = 0;
        if (count == 2) {
            float dx = e.getX(1) - x, dy = e.getY(1) - y;
            distance = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            x += dx / 2;
            y += dy / 2;
        }
        e.recycle();

        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (count == 2 && lastDistance > 0) {
                float scale = view.getScaleX() * distance / lastDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // A finger lifting changes which fingers are down, so the next move starts afresh.
        lastCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : count;
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }
}
