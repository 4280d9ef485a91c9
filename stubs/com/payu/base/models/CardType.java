// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public enum CardType {
    CC("Credit Card"), DC("Debit Card");

    private final String typeName;

    CardType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
