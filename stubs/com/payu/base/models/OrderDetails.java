// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public class OrderDetails {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
