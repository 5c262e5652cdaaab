package com.nordenex.hepaiandroidnew.entity;

import android.content.Intent;

import com.nordenex.imsdk.entity.HepMessage;

import java.io.Serializable;

/**
 * A new message as the notification shows it: title, text, the intent it opens and the message.
 */
public class NewMessageEntity implements Serializable {
    private Intent intent;
    private int count;
    private HepMessage message;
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
}
