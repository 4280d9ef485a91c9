// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import android.os.Parcel;

public class UPIOption extends PaymentOption {
    private String vpa;

    public UPIOption() {
    }

    protected UPIOption(Parcel in) {
        super(in);
        vpa = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(vpa);
    }

    public static final Creator<UPIOption> CREATOR = new Creator<UPIOption>() {
        @Override
        public UPIOption createFromParcel(Parcel in) {
            return new UPIOption(in);
        }

        @Override
        public UPIOption[] newArray(int size) {
            return new UPIOption[size];
        }
    };

    public String getVpa() {
        return vpa;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }
}
