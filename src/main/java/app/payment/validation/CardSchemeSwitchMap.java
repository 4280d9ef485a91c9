/*
 * Builds nine lookup tables, six keyed by card scheme ordinal and three by payment type ordinal,
 * each turning an enum constant into a small case index for a switch. All are filled once in the
 * static block when the class first loads. A constant that a table does not list reads as 0, so it
 * falls to the default branch.
 */
package app.payment.validation;

import com.payu.base.models.CardScheme;
import com.payu.base.models.PaymentType;

/**
 * Switch lookup tables from {@link CardScheme} and {@link PaymentType} ordinals to case indices.
 */
public final class CardSchemeSwitchMap {
    /**
     * Covers eight schemes; DISCOVER and UNKNOWN are left at 0 here, so they take the default
     * branch. For example, MAESTRO gives 4 and DINERS_CLUB gives 8.
     */
    public static final int[] $SwitchMap$com$payu$base$models$CardScheme = new int[CardScheme.values().length];
    /**
     * Each of these final arrays has no initializer, so it is created inside the static block just
     * before its entries are set; writing entries first would hit a null array.
     */
    public static final int[] $SwitchMap$com$payu$base$models$CardScheme$;
    public static final int[] $SwitchMap$com$payu$base$models$CardScheme$$;
    public static final int[] $SwitchMap$com$payu$base$models$CardScheme$$$;
    public static final int[] $SwitchMap$com$payu$base$models$CardScheme$$$$;
    public static final int[] $SwitchMap$com$payu$base$models$CardScheme$$$$$;
    public static final int[] $SwitchMap$com$payu$base$models$PaymentType;
    public static final int[] $SwitchMap$com$payu$base$models$PaymentType$;
    public static final int[] $SwitchMap$com$payu$base$models$PaymentType$$;

    static {
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.MASTER_CARD.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.VISA.ordinal()] = 2;
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.AMEX.ordinal()] = 3;
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.MAESTRO.ordinal()] = 4;
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.SBI_MAESTRO.ordinal()] = 5;
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.RUPAY.ordinal()] = 6;
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.JCB.ordinal()] = 7;
        $SwitchMap$com$payu$base$models$CardScheme[CardScheme.DINERS_CLUB.ordinal()] = 8;
        // Adds DISCOVER as 9 and orders the schemes differently from the first table, so MAESTRO
        // is 1 and MASTER_CARD is 8; an index here means nothing in another table.
        $SwitchMap$com$payu$base$models$CardScheme$ = new int[CardScheme.values().length];
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.MAESTRO.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.SBI_MAESTRO.ordinal()] = 2;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.VISA.ordinal()] = 3;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.AMEX.ordinal()] = 4;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.DINERS_CLUB.ordinal()] = 5;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.JCB.ordinal()] = 6;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.RUPAY.ordinal()] = 7;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.MASTER_CARD.ordinal()] = 8;
        $SwitchMap$com$payu$base$models$CardScheme$[CardScheme.DISCOVER.ordinal()] = 9;
        // Same nine schemes as the previous table, but AMEX and DINERS_CLUB move to the end: JCB
        // is 4, AMEX is 8 and DINERS_CLUB is 9.
        $SwitchMap$com$payu$base$models$CardScheme$$ = new int[CardScheme.values().length];
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.MAESTRO.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.SBI_MAESTRO.ordinal()] = 2;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.VISA.ordinal()] = 3;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.JCB.ordinal()] = 4;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.RUPAY.ordinal()] = 5;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.MASTER_CARD.ordinal()] = 6;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.DISCOVER.ordinal()] = 7;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.AMEX.ordinal()] = 8;
        $SwitchMap$com$payu$base$models$CardScheme$$[CardScheme.DINERS_CLUB.ordinal()] = 9;
        // Only AMEX (1) and UNKNOWN (2) are set here, letting a switch separate those two from
        // every other scheme, which reads 0.
        $SwitchMap$com$payu$base$models$CardScheme$$$ = new int[CardScheme.values().length];
        $SwitchMap$com$payu$base$models$CardScheme$$$[CardScheme.AMEX.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$CardScheme$$$[CardScheme.UNKNOWN.ordinal()] = 2;
        // Same contents as the table just above, kept as a separate array.
        $SwitchMap$com$payu$base$models$CardScheme$$$$ = new int[CardScheme.values().length];
        $SwitchMap$com$payu$base$models$CardScheme$$$$[CardScheme.AMEX.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$CardScheme$$$$[CardScheme.UNKNOWN.ordinal()] = 2;
        // Only AMEX maps to 1; every other scheme, UNKNOWN included, reads 0.
        $SwitchMap$com$payu$base$models$CardScheme$$$$$ = new int[CardScheme.values().length];
        $SwitchMap$com$payu$base$models$CardScheme$$$$$[CardScheme.AMEX.ordinal()] = 1;
        // The three payment type tables each cover one or two types: UPI_INTENT is 1 here, UPI is
        // 1 in the next, and the last has UPI_INTENT as 1 and WALLET as 2.
        $SwitchMap$com$payu$base$models$PaymentType = new int[PaymentType.values().length];
        $SwitchMap$com$payu$base$models$PaymentType[PaymentType.UPI_INTENT.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$PaymentType$ = new int[PaymentType.values().length];
        $SwitchMap$com$payu$base$models$PaymentType$[PaymentType.UPI.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$PaymentType$$ = new int[PaymentType.values().length];
        $SwitchMap$com$payu$base$models$PaymentType$$[PaymentType.UPI_INTENT.ordinal()] = 1;
        $SwitchMap$com$payu$base$models$PaymentType$$[PaymentType.WALLET.ordinal()] = 2;
    }
}
