package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows emitted strings in the view-more text, found through the fragment's static accessor.
 */
public final class ProgressTextBinder<T> implements Observer<String> {
    public final SavedCardsFragment holder;

    public ProgressTextBinder(SavedCardsFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView viewMoreText = SavedCardsFragment.getViewMoreText(this.holder);
        if (viewMoreText != null) {
            viewMoreText.setText(it);
        }
    }
}
