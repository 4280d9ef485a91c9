/*
 * Observer that writes each emitted string into the wallet fragment's verifiedText view, reading
 * the field anew on each emission and skipping it when null.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class TextViewBinder implements Observer<String> {
    public final WalletFragment holder;

    public TextViewBinder(WalletFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView verifiedText = this.holder.verifiedText;
        if (verifiedText != null) {
            verifiedText.setText(it);
        }
    }
}
