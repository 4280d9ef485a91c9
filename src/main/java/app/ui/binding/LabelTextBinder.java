/*
 * Observer that sets each emitted string on the wallet fragment's walletName text view, skipping
 * the update while that view is null.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class LabelTextBinder implements Observer<String> {
    public final WalletFragment holder;

    public LabelTextBinder(WalletFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView walletName = this.holder.walletName;
        if (walletName != null) {
            walletName.setText(it);
        }
    }
}
