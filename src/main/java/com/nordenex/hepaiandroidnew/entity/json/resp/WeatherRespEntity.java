/*
 * Carries the current temperature and current weather code as ints under the cur_temp and
 * cur_weather_code keys, and moves them through a Parcel as two ints written and read in the same
 * order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 天气返回信息实体实体
 */
public class WeatherRespEntity implements Parcelable {


    /**
     * A missing key leaves the field at 0, so a reading of zero degrees and an absent temperature
     * look the same to callers.
     */
    @SerializedName("cur_temp")
    private int curTemp;
    @SerializedName("cur_weather_code")
    private int curWeatherCode;

    public int getCurTemp() {
        return curTemp;
    }

    public void setCurTemp(int curTemp) {
        this.curTemp = curTemp;
    }

    public int getCurWeatherCode() {
        return curWeatherCode;
    }

    public void setCurWeatherCode(int curWeatherCode) {
        this.curWeatherCode = curWeatherCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order temperature then code must match the Parcel constructor below.
        dest.writeInt(this.curTemp);
        dest.writeInt(this.curWeatherCode);
    }

    public WeatherRespEntity() {
    }

    protected WeatherRespEntity(Parcel in) {
        this.curTemp = in.readInt();
        this.curWeatherCode = in.readInt();
    }

    public static final Parcelable.Creator<WeatherRespEntity> CREATOR = new Parcelable.Creator<WeatherRespEntity>() {
        @Override
        public WeatherRespEntity createFromParcel(Parcel source) {
            return new WeatherRespEntity(source);
        }

        @Override
        public WeatherRespEntity[] newArray(int size) {
            return new WeatherRespEntity[size];
        }
    };
}
