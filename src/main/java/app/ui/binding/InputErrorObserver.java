package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.payu.uisdk.R;

/**
 * Drives the first input's error state: null means valid, any other string is shown as the error.
 */
public final class InputErrorObserver implements Observer<String> {
    public final CardFragment holder;

    public InputErrorObserver(CardFragment fragment) {
        this.holder = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(String inputErrorMessage) {
        if (inputErrorMessage == null) {
            RelativeLayout relativeLayout = this.holder.getExpiryLayout();
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext);
            }
            TextView textView = this.holder.getExpiryErrorText();
            if (textView != null) {
                // 8 is View.GONE, so the hidden error takes no layout space.
                textView.setVisibility(8);
                return;
            }
            return;
        }
        RelativeLayout relativeLayout2 = this.holder.getExpiryLayout();
        if (relativeLayout2 != null) {
            // The red background marks the field invalid until a null message resets it.
            relativeLayout2.setBackgroundResource(R.drawable.payu_rounded_corner_image_red);
        }
        TextView textView2 = this.holder.getExpiryErrorText();
        if (textView2 != null) {
            // 0 is View.VISIBLE.
            textView2.setVisibility(0);
        }
        TextView textView3 = this.holder.getExpiryErrorText();
        if (textView3 != null) {
            textView3.setText(inputErrorMessage);
        }
    }
}
