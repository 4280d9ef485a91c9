package app.payment.model;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a list of payment modes and whether it is expanded.
 */
public final class PaymentModeHolder {
    /**
     * Null is allowed, distinct from an empty list.
     */
    @Nullable
    public ArrayList<PaymentMode> paymentModes;
    public boolean expanded;

    /**
     * Reads the public field directly; writers may also set the field without going through this
     * class.
     */
    public final boolean isExpanded() {
        return expanded;
    }
}
