/*
 * Maps six payment types to case indices 1 to 6 by ordinal, filled once when the class loads;
 * every other payment type reads as 0, the default branch.
 */
package app.payment.options.adapter;

import com.payu.base.models.PaymentType;

/**
 * Switch lookup table from {@link PaymentType} ordinals to case indices.
 */
public final class PaymentOptionSwitchMap {
    /**
     * Sized from the enum's constant count, so a type added later gets an in-range slot holding 0
     * rather than an out-of-bounds index.
     */
    public static final int[] $SwitchMap$com$payu$base$models$PaymentType = new int[PaymentType.values().length];

    static {
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.CARD.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.NB.ordinal()] = 2;
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.UPI.ordinal()] = 3;
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.WALLET.ordinal()] = 4;
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.EMI.ordinal()] = 5;
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.L1_OPTION.ordinal()] = 6;
    }
}
