package app.ui.binding;

/**
 * Declares no members; implementing it adds no behaviour.
 */
public interface MarkerContract {
}
