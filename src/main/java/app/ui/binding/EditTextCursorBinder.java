/*
 * Observer that writes each emitted string into the wallet fragment's phone edit text and moves
 * the cursor to its end.
 */
package app.ui.binding;

import android.widget.EditText;

import androidx.lifecycle.Observer;

public final class EditTextCursorBinder implements Observer<String> {
    public final WalletFragment holder;

    public EditTextCursorBinder(WalletFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        EditText phoneEditText = this.holder.phoneEditText;
        if (phoneEditText != null) {
            phoneEditText.setText(it);
            // Expects a non-null string, since its length places the cursor; for example, "98765"
            // puts it at 5.
            phoneEditText.setSelection(it.length());
        }
    }
}
