package app.ui.observers;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.payu.ui.view.activities.CheckoutActivity;

/**
 * Shows each new text in the checkout activity's text view, when that view exists.
 */
public final class StatusTextObserver implements Observer<String> {
    public final CheckoutActivity activity;

    /**
     * The text view is looked up on this activity each time a value arrives.
     */
    public StatusTextObserver(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String text) {
        // Fetched on every change, since the view may not exist yet or any more.
        TextView view = CheckoutActivity.getAmountText(activity);
        if (view != null) {
            // A null text is passed straight to setText, which clears the view.
            view.setText(text);
        }
    }
}
