/*
 * Observer that writes each emitted string into the base payment fragment's search edit text,
 * ignoring emissions while that field is null.
 */
package app.ui.binding;

import android.widget.EditText;

import androidx.lifecycle.Observer;

public final class EditTextBinder implements Observer<String> {
    public final BasePaymentFragment holder;

    public EditTextBinder(BasePaymentFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        EditText searchEditText = this.holder.getSearchEditText();
        if (searchEditText != null) {
            searchEditText.setText(it);
        }
    }
}
