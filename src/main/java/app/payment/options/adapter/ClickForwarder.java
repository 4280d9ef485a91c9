/*
 * Clears the target adapter's selection on every click of the view this listener is set on; which
 * view was clicked is not checked.
 */
package app.payment.options.adapter;

import android.view.View;

/**
 * Forwards a view click to the adapter.
 */
public final class ClickForwarder implements View.OnClickListener {
    public final FilterableAdapter target;

    public ClickForwarder(FilterableAdapter target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.clearSelection();
    }
}
