/*
 * Observer that sets each emitted string on the wallet fragment's footerWalletName view, doing
 * nothing while that view is null.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class ErrorTextBinder implements Observer<String> {
    public final WalletFragment holder;

    public ErrorTextBinder(WalletFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView footerWalletName = this.holder.footerWalletName;
        if (footerWalletName != null) {
            footerWalletName.setText(it);
        }
    }
}
