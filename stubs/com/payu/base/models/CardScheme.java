// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public enum CardScheme {
    VISA, MASTER_CARD, AMEX, MAESTRO, SBI_MAESTRO, RUPAY, JCB, DINERS_CLUB, DISCOVER, UNKNOWN
}
