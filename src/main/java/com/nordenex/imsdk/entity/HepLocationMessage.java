/*
 * Represents a location message holding latitude, longitude, a point of interest, an address and
 * an image URI. To JSON the coordinates are always written, the two strings only when non-empty,
 * and the image URI as text under the key "content"; on parse the URI is rebuilt from the base
 * content text. The push text is built lazily from the user name, and the Parcel form appends the
 * five fields after the base data in a fixed order.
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

@MessageTag(value = "HEP:LBSMsg", flag = 3)
public class HepLocationMessage extends HepMessageContent {

    public HepLocationMessage() {
    }

    /**
     * The address is not part of this constructor and stays null until setAddress is called.
     */
    public HepLocationMessage(double latitude, double longitude, String poi, Uri imgUri) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.poi = poi;
        this.imgUri = imgUri;
    }

    public static HepLocationMessage obtain(double latitude, double longitude, String poi, Uri imgUri) {
        return new HepLocationMessage(latitude, longitude, poi, imgUri);
    }

    private double latitude;
    private double longitude;
    private String poi;
    private String address;

    private Uri imgUri;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public HepLocationMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // optDouble gives NaN when a coordinate key is missing, and optString gives an empty
        // string for a missing poi or address.
        setLatitude(jsonObject.optDouble("latitude"));
        setLongitude(jsonObject.optDouble("longitude"));
        setPoi(jsonObject.optString("poi"));
        setAddress(jsonObject.optString("address"));

        // The image URI comes back from the base content text, the counterpart of writing imgUri
        // under "content"; an empty or null content leaves imgUri unchanged.
        if (!TextUtils.isEmpty(getContent()))
            setImgUri(Uri.parse(getContent()));

    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        if (!TextUtils.isEmpty(poi))jsonObject.put("poi", poi);
        if (!TextUtils.isEmpty(address))jsonObject.put("address", address);
        if (imgUri != null) jsonObject.put("content", imgUri.toString());
    }

    @Override
    public String getPushContent() {
        // Built only while no push text is set and a user name exists, then kept in pushContent so
        // later calls return the same string; with no user name, pushContent is returned
        // unchanged, possibly null or empty.
        if (TextUtils.isEmpty(pushContent) && !TextUtils.isEmpty(getUserName())) {
            pushContent = String.format(Locale.getDefault(), "%s: [位置]", getUserName());

        }
        return pushContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.poi);
        dest.writeString(this.address);
        // Written last, after the two strings, to match the read order in the Parcel constructor,
        // which loads the Uri with the Uri class's own class loader.
        dest.writeParcelable(this.imgUri, flags);
    }

    protected HepLocationMessage(Parcel in) {
        super(in);
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.poi = in.readString();
        this.address = in.readString();
        this.imgUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<HepLocationMessage> CREATOR = new Parcelable.Creator<HepLocationMessage>() {
        @Override
        public HepLocationMessage createFromParcel(Parcel source) {
            return new HepLocationMessage(source);
        }

        @Override
        public HepLocationMessage[] newArray(int size) {
            return new HepLocationMessage[size];
        }
    };
}
