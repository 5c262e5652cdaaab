/*
 * Image message for Rong IM under the tag "HEP:ImgMsg", with handling delegated to
 * ImageMessageHandler. It holds a thumbnail Uri, an image Uri, pixel width and height, and an
 * isFull flag. The JSON body carries only the image Uri, the dimensions and the flag; parsing sets
 * both Uris from the one image Uri. Parcelling keeps both Uris separately. getPushContent builds a
 * default notification text from the sender name.
 */
package com.nordenex.imsdk.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageMessageHandler;

/**
 *
 * <strong>RCIM 图片消息模块中需要使用的自定义消息类<strong>
 */
@MessageTag(value = "HEP:ImgMsg", flag = 3,messageHandler = ImageMessageHandler.class)
public class HepImageMessage extends HepMessageContent {

    private Uri thumbUri;
    private Uri imageUri;
    private boolean isFull;
    private int width;
    private int height;


    /**
     * Used only by obtain. Width and height stay 0 until they are set.
     */
    private HepImageMessage(Uri thumbUri, Uri imageUri, boolean isFull) {
        this.thumbUri = thumbUri;
        this.imageUri = imageUri;
        this.isFull = isFull;
    }


    public static HepImageMessage obtain(Uri thumbUri, Uri imageUri, boolean isFull) {
        return new HepImageMessage(thumbUri, imageUri, isFull);
    }


    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }




    public HepImageMessage() {
    }

    public HepImageMessage(byte[] data) {
        super(data);
    }


    @Override
    protected void parseJsonToData(JSONObject data) {
        // The thumbnail is not in the JSON, so both Uris are set from "imageUri". A missing or
        // empty value leaves both unchanged.
        if (data.has("imageUri")) {
            String uri = data.optString("imageUri");
            if (!TextUtils.isEmpty(uri)) {
                this.setImageUri(Uri.parse(uri));
                this.setThumbUri(Uri.parse(uri));
            }
        }
        // Missing keys give 0 for the dimensions and false for isFull.
        this.setWidth(data.optInt("width"));
        this.setHeight(data.optInt("height"));
        this.setFull(data.optBoolean("isFull",false));
    }

    @Override
    protected void parseDataToJson(JSONObject data) throws JSONException {
        // A null image Uri is left out of the JSON rather than written as null; thumbUri is never
        // written. After a JSON round trip, thumbUri therefore equals imageUri.
        if (this.getImageUri() != null) {
            data.put("imageUri", this.getImageUri().toString());
        }
        data.put("width", this.getWidth());
        data.put("height", this.getHeight());
        data.put("isFull", this.isFull());
    }


    @Override
    public String getPushContent() {
        // Fills an empty push text once, caching it in pushContent. For example, user name "Ann"
        // gives "Ann: [图片]". If the user name is empty, the text stays empty.
        if (TextUtils.isEmpty(pushContent) && !TextUtils.isEmpty(getUserName())) {
            pushContent = String.format(Locale.getDefault(), "%s: [图片]", getUserName());
        }
        return pushContent;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The field order here (thumb, image, width, height, isFull) must match the Parcel
        // constructor's reads.
        dest.writeParcelable(this.thumbUri, flags);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.isFull ? (byte) 1 : (byte) 0);
    }

    protected HepImageMessage(android.os.Parcel in) {
        super(in);
        this.thumbUri = in.readParcelable(Uri.class.getClassLoader());
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.isFull = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HepImageMessage> CREATOR = new Parcelable.Creator<HepImageMessage>() {
        @Override
        public HepImageMessage createFromParcel(android.os.Parcel source) {
            return new HepImageMessage(source);
        }

        @Override
        public HepImageMessage[] newArray(int size) {
            return new HepImageMessage[size];
        }
    };

}
