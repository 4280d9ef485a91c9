package app.ui.binding;

/**
 * Receives the text the card input watchers read, with the id of their view.
 */
public interface MarkerContract {
    void onCardDataChanged(String text, int viewId);
}
