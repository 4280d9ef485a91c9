/*
 * Shared listener that consumes every touch event by returning true, keeping touches from the
 * view's own handling.
 */
package app.ui.binding;

import android.view.MotionEvent;
import android.view.View;

public final class NoTouchListener implements View.OnTouchListener {
    public static final NoTouchListener INSTANCE = new NoTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
