/*
 * Observer that sets each emitted string on the view returned by getTvSavedCardsCount of the saved
 * cards fragment, changing nothing when that getter returns null.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class TitleTextBinder implements Observer<String> {
    public final SavedCardsFragment holder;

    public TitleTextBinder(SavedCardsFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView savedCardsCount = this.holder.getTvSavedCardsCount();
        if (savedCardsCount != null) {
            savedCardsCount.setText(it);
        }
    }
}
