/*
 * Shared stateless touch listener that returns true for every event, marking touches as consumed
 * so the view's own touch handling does not run.
 */
package app.ui.binding;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
