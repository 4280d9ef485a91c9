package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows emitted strings in the view-more text, found through the fragment's getter.
 */
public final class ProgressTextBinder implements Observer<String> {
    public final SavedCardsFragment holder;

    public ProgressTextBinder(SavedCardsFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        TextView viewMoreText = this.holder.getViewMoreCardsText();
        if (viewMoreText != null) {
            viewMoreText.setText(it);
        }
    }
}
