package app.savedcards.ui;

import com.payu.base.models.PaymentType;

/**
 * Switch lookup table from {@link PaymentType} ordinals to case indices.
 */
public final class PaymentTypeSwitchMap {
    /**
     * Ordinals left unset stay 0, so any constant other than CARD maps to case index 0, the
     * default branch.
     */
    public static final int[] $SwitchMap$com$payu$base$models$PaymentType = new int[PaymentType.values().length];

    static {
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.CARD.ordinal()] = 1;
    }
}
