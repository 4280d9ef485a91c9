package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.payu.uisdk.R;

/**
 * Same pattern as the expiry error observer, applied to the CVV layout and error view.
 */
public final class InputErrorLabelObserver implements Observer<String> {
    public final CardFragment holder;

    public InputErrorLabelObserver(CardFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onChanged(String inputErrorLabelMessage) {
        // Null clears the error: normal background and the error view set to GONE.
        if (inputErrorLabelMessage == null) {
            RelativeLayout relativeLayout = this.holder.getCvvLayout();
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            TextView textView = this.holder.getCvvErrorText();
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return;
        }
        // Non-null message: red background, view VISIBLE, then the message text.
        RelativeLayout relativeLayout = this.holder.getCvvLayout();
        if (relativeLayout != null) {
            relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_red);
        }
        TextView textView = this.holder.getCvvErrorText();
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(inputErrorLabelMessage);
        }
    }
}
