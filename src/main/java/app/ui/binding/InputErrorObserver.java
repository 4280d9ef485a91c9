/*
 * Switches the card fragment's expiry field between its normal look and its error look on each
 * emission. A null message restores the standard rounded background and hides the error text,
 * while any other message swaps in the red background and shows the text. Each view is fetched per
 * emission and skipped when null, so the background and the label update independently.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.payu.uisdk.R;

/**
 * Drives the expiry field's error state: null means valid, any other string is shown as the error.
 */
public final class InputErrorObserver implements Observer<String> {
    public final CardFragment holder;

    public InputErrorObserver(CardFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onChanged(String inputErrorMessage) {
        if (inputErrorMessage == null) {
            RelativeLayout relativeLayout = this.holder.getExpiryLayout();
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            TextView textView = this.holder.getExpiryErrorText();
            if (textView != null) {
                // GONE, so the hidden error takes no layout space.
                textView.setVisibility(View.GONE);
            }
            // Returning keeps the valid path from falling through into the error styling below.
            return;
        }
        RelativeLayout relativeLayout = this.holder.getExpiryLayout();
        if (relativeLayout != null) {
            relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_red);
        }
        TextView textView = this.holder.getExpiryErrorText();
        if (textView != null) {
            // An empty string still counts as an error here, giving a red background and an empty
            // visible label.
            textView.setVisibility(View.VISIBLE);
            textView.setText(inputErrorMessage);
        }
    }
}
