package app.payment.options.adapter;

import com.payu.base.models.PaymentType;

/**
 * Switch lookup table from {@link PaymentType} ordinals to case indices.
 */
public final class CardSwitchMap {
    /**
     * Only CARD gets a non-zero index; every other payment type reads 0 and reaches the default
     * case.
     */
    public static final int[] $SwitchMap$com$payu$base$models$PaymentType = new int[PaymentType.values().length];

    static {
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.CARD.ordinal()] = 1;
    }
}
