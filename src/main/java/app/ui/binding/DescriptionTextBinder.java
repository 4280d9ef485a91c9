/*
 * Observer that sets each emitted string as the text of the view returned by getTextTitle on the
 * saved cards fragment; a null view skips the update.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class DescriptionTextBinder implements Observer<String> {
    public final SavedCardsFragment holder;

    public DescriptionTextBinder(SavedCardsFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView savedCardTitle = this.holder.getTextTitle();
        if (savedCardTitle != null) {
            savedCardTitle.setText(it);
        }
    }
}
