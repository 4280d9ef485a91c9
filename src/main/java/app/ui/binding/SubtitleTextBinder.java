/*
 * Observer that sets each emitted string as the text of the wallet fragment's phoneNumberLabel
 * view; while that field is null the emission is ignored.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class SubtitleTextBinder implements Observer<String> {
    public final WalletFragment holder;

    public SubtitleTextBinder(WalletFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView phoneNumberLabel = this.holder.phoneNumberLabel;
        if (phoneNumberLabel != null) {
            phoneNumberLabel.setText(it);
        }
    }
}
