/*
 * Observer that copies each emitted string into the text view returned by getAllBanksTitle on the
 * base payment fragment.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class AmountTextBinder implements Observer<String> {
    public final BasePaymentFragment holder;

    public AmountTextBinder(BasePaymentFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView amountText = this.holder.getAllBanksTitle();
        // A null view is skipped, so the emission is dropped instead of failing.
        if (amountText != null) {
            amountText.setText(it);
        }
    }
}
