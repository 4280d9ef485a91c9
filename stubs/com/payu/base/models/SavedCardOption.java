// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import android.os.Parcel;

public class SavedCardOption extends CardOption {
    public SavedCardOption() {
    }

    protected SavedCardOption(Parcel in) {
        super(in);
    }

    public static final Creator<SavedCardOption> CREATOR = new Creator<SavedCardOption>() {
        @Override
        public SavedCardOption createFromParcel(Parcel in) {
            return new SavedCardOption(in);
        }

        @Override
        public SavedCardOption[] newArray(int size) {
            return new SavedCardOption[size];
        }
    };
}
