/*
 * Parcelable carrier of the email, pass, name and advertising consent entered in the first
 * registration step. The only constructor is private and reads from a Parcel, so an instance is
 * created only through CREATOR. It must write its fields in the same order that the constructor
 * reads them.
 */
package com.Valsano.TestPatron.domain.access;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account data of the first registration step, carried to the second one. acceptedPubli is 1 when
 * the user accepts advertising.
 */
public class RegisterForm implements Parcelable {

    private String email;
    private String pass;
    private String name;
    private int acceptedPubli;

    /**
     * Read order must match writeToParcel: email, pass, name, acceptedPubli.
     */
    private RegisterForm(Parcel in) {
        email = in.readString();
        pass = in.readString();
        name = in.readString();
        acceptedPubli = in.readInt();
    }

    public String getEmail() {
        return email;
    }

    public String getPass() {
        return pass;
    }

    public String getName() {
        return name;
    }

    public int getAcceptedPubli() {
        return acceptedPubli;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(pass);
        dest.writeString(name);
        dest.writeInt(acceptedPubli);
    }

    /**
     * Android uses this to rebuild the form from the Parcel on the receiving side.
     */
    public static final Creator<RegisterForm> CREATOR = new Creator<RegisterForm>() {
        @Override
        public RegisterForm createFromParcel(Parcel in) {
            return new RegisterForm(in);
        }

        @Override
        public RegisterForm[] newArray(int size) {
            return new RegisterForm[size];
        }
    };
}
