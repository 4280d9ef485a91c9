package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.payu.uisdk.R;

/**
 * Same pattern as the first-input observer, applied to the second input layout and error view.
 */
public final class InputErrorLabelObserver implements Observer<String> {
    public final CardFragment holder;

    public InputErrorLabelObserver(CardFragment fragment) {
        this.holder = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(String inputErrorLabelMessage) {
        // Null clears the error: normal background and the error view set to GONE (8).
        if (inputErrorLabelMessage == null) {
            RelativeLayout relativeLayout = this.holder.getCvvLayout();
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            TextView textView = this.holder.getCvvErrorText();
            if (textView != null) {
                textView.setVisibility(8);
                return;
            }
            return;
        }
        // Non-null message: red background, view VISIBLE (0), then the message text.
        RelativeLayout relativeLayout2 = this.holder.getCvvLayout();
        if (relativeLayout2 != null) {
            relativeLayout2.setBackgroundResource(R.drawable.payu_rounded_corner_image_red);
        }
        TextView textView2 = this.holder.getCvvErrorText();
        if (textView2 != null) {
            textView2.setVisibility(0);
        }
        TextView textView3 = this.holder.getCvvErrorText();
        if (textView3 != null) {
            textView3.setText(inputErrorLabelMessage);
        }
    }
}
