package app.ui.observers;

import androidx.lifecycle.Observer;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.payu.ui.view.activities.CheckoutActivity;

/**
 * Sets each new title on the collapsing toolbar and remembers it on the activity.
 */
public final class ToolbarTitleObserver implements Observer<String> {
    public final CheckoutActivity activity;

    /**
     * The title is set on this activity's toolbar and kept in its label.
     */
    public ToolbarTitleObserver(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String title) {
        CollapsingToolbarLayout toolbar = activity.collapsingToolbar;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        // Set even when the toolbar is null, so the label stays current for later use.
        activity.label = title;
    }
}
