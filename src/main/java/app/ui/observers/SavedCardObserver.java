/*
 * Passes each non-null saved card, together with the activity's current sheet view, to the
 * activity's binder; null values are ignored, so posting null leaves the sheet as it was.
 */
package app.ui.observers;

import androidx.lifecycle.Observer;

import com.payu.base.models.SavedCardOption;
import com.payu.ui.view.activities.CheckoutActivity;

/**
 * Binds each non-null saved card into the checkout activity's sheet view.
 */
public final class SavedCardObserver implements Observer<SavedCardOption> {
    public final CheckoutActivity activity;

    public SavedCardObserver(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(SavedCardOption card) {
        if (card != null) {
            activity.bindSavedCardView(card, activity.sheetView);
        }
    }
}
