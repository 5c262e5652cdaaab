/*
 * Carries a payment result across a broadcast as a Parcelable. writeToParcel and the Parcel
 * constructor move type, state and info in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.nordenex.hepaiandroidnew.utils.bus.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a payment: pay type, state (1 success, 2..10 failures) and the server's info text.
 * PayFragment sends it as a parcelable extra of the "ACTION_PAY_RESULT" broadcast.
 */
public class EventPayResult implements Parcelable {
    private int type;
    private int state;
    private String info;

    public EventPayResult(int type, int state) {
        // info stays null when only type and state are known.
        this(type, state, null);
    }

    public EventPayResult(int type, int state, String info) {
        this.type = type;
        this.state = state;
        this.info = info;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Changing one side without the other
     * shifts every later field.
     */
    protected EventPayResult(Parcel in) {
        type = in.readInt();
        state = in.readInt();
        info = in.readString();
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(state);
        // writeString accepts null, so a result without info comes back with null info.
        dest.writeString(info);
    }

    public static final Creator<EventPayResult> CREATOR = new Creator<EventPayResult>() {
        @Override
        public EventPayResult createFromParcel(Parcel in) {
            return new EventPayResult(in);
        }

        @Override
        public EventPayResult[] newArray(int size) {
            return new EventPayResult[size];
        }
    };
}
