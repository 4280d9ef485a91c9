package app.payment.model;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a fragment together with an associated message.
 */
public final class PaymentFragmentState {
    /**
     * Either field may be null; readers must check both before use.
     */
    @Nullable
    public Fragment fragment;
    @Nullable
    public String message;
}
