/*
 * Bundles what a new-message notification needs: title, text, a count, the Intent to launch and
 * the HepMessage. The class is Java-Serializable, but the Intent and the message go through custom
 * writeObject and readObject hooks. These hooks pack both objects into one Parcel byte array after
 * the default fields.
 */
package com.nordenex.hepaiandroidnew.entity;

import android.content.Intent;
import android.os.Parcel;

import com.nordenex.imsdk.entity.HepMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A new message as the notification shows it: title, text, the intent it opens and the message.
 */
public class NewMessageEntity implements Serializable {
    // Intent and HepMessage are Parcelable, not Serializable: writeObject carries them as Parcel bytes.
    private transient Intent intent;
    /**
     * Not set by the constructor, so it stays 0 until setCount is called.
     */
    private int count;
    private transient HepMessage message;
    private String title;
    private String text;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public HepMessage getMessage() {
        return message;
    }

    public void setMessage(HepMessage message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Intent getIntent() {
        return intent;
    }

    public NewMessageEntity(String title, String text, Intent intent, HepMessage message) {
        this.title = title;
        this.text = text;
        this.intent = intent;
        this.message = message;
    }

    /**
     * defaultWriteObject writes count, title and text. Then intent and message go into a pooled
     * Parcel, and its bytes are stored as one object that readObject must read back at the same
     * position.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(intent, 0);
        parcel.writeParcelable(message, 0);
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    /**
     * Reverses writeObject: default fields first, then the byte array. setDataPosition(0) rewinds
     * the Parcel after unmarshall so reading starts at the intent, which must come before the
     * message.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        intent = parcel.readParcelable(Intent.class.getClassLoader());
        message = parcel.readParcelable(HepMessage.class.getClassLoader());
        // Returns the Parcel to the pool; it must not be used after this call.
        parcel.recycle();
    }
}
