// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public enum PaymentType {
    CARD, NB, WALLET, UPI, UPI_INTENT, EMI, L1_OPTION
}
