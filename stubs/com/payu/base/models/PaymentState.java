// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public enum PaymentState {
    VPA, PHONE
}
