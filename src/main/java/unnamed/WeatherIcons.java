/*
 * Sets compound drawables on TextViews: a small arrow at the right edge, or a weather icon at the
 * left chosen from a numeric weather code. getWeatherIconRes maps codes to drawables. For six
 * codes it asks DateUtils2.isNight to pick a night variant, so the same code can show a different
 * icon depending on when it is called. Sizes come from dimension resources and
 * DrawableUtils.loadDrawable does the loading; when it returns null the view is left unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.obrania.R;

public class WeatherIcons {

    public static void setArrowIcon(Context context, TextView view) {
        // getDimension returns pixels as a float, which the cast truncates. The same value serves
        // as width and height, so the arrow is square.
        final int iconSize = (int) context.getResources().getDimension(R.dimen.bdp_11);
        // The mipmap and the dimension come from different R classes.
        Drawable drawable = DrawableUtils.loadDrawable(context, com.nordenex.hepaiandroid.R.mipmap.pic_map_arrow_normal, iconSize, iconSize);
        if (drawable != null) {
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the
            // drawable's current bounds. The null slots clear any left, top and bottom drawables.
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static void setWeatherIcon(Context context, int weather, TextView view) {
        // A null context skips everything and leaves the view's drawables as they were.
        if (context != null) {
            final int iconWidth = (int) context.getResources().getDimension(com.obrania.R.dimen.bdp_50);
            // Width and height come from two different dimension resources, so the icon need not
            // be square.
            final int iconHeight = (int) context.getResources().getDimension(com.nordenex.base.R.dimen.bdp_30);
            Drawable drawable = DrawableUtils.loadDrawable(context, getWeatherIconRes(weather), iconWidth, iconHeight);
            if (drawable != null) {
                // Only the left slot is set, and the null in the right slot clears any arrow that
                // setArrowIcon placed there.
                view.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    // Maps a weather code to its icon; some codes use a night variant
    public static int getWeatherIconRes(int weather) {
        // Codes missing from the switch keep this daytime default with no night check. These
        // include 32 to 52, negatives and anything above 53, so for example code 40 always gives
        // pic_weather_0.
        int res = com.nordenex.hepaiandroid.R.drawable.pic_weather_0;
        switch (weather) {
            // Code 0 sets the day icon first and replaces it at night, which ends with the same
            // result as the if-else form used for 1, 3, 4, 5 and 13.
            case 0:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_0;
                if (DateUtils2.isNight()) {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_night_0;
                }
                break;
            case 1:
                if (DateUtils2.isNight()) {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_night_1;
                } else {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_1;
                }
                break;
            // Codes 2 and 6 to 12 have no night variant, so they show the same icon at any hour.
            case 2:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_2;
                break;
            case 3:
                if (DateUtils2.isNight()) {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_night_3;
                } else {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_3;
                }
                break;
            case 4:
                if (DateUtils2.isNight()) {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_night_4;
                } else {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_4;
                }
                break;
            case 5:
                if (DateUtils2.isNight()) {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_night_5;
                } else {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_5;
                }
                break;
            case 6:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_6;
                break;
            case 7:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_7;
                break;
            case 8:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_8;
                break;
            case 9:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_9;
                break;
            case 10:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_10;
                break;
            case 11:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_11;
                break;
            case 12:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_12;
                break;
            // 13 is the last code with a night variant; isNight is consulted only for 0, 1, 3, 4,
            // 5 and 13.
            case 13:
                if (DateUtils2.isNight()) {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_night_13;
                } else {
                    res = com.nordenex.hepaiandroid.R.drawable.pic_weather_13;
                }
                break;
            // Codes 14 through 31 each map to the drawable with the same number, with no time
            // check.
            case 14:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_14;
                break;
            case 15:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_15;
                break;
            case 16:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_16;
                break;
            case 17:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_17;
                break;
            case 18:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_18;
                break;
            case 19:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_19;
                break;
            case 20:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_20;
                break;
            case 21:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_21;
                break;
            case 22:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_22;
                break;
            case 23:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_23;
                break;
            case 24:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_24;
                break;
            case 25:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_25;
                break;
            case 26:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_26;
                break;
            case 27:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_27;
                break;
            case 28:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_28;
                break;
            case 29:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_29;
                break;
            case 30:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_30;
                break;
            case 31:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_31;
                break;
            // 53 is the only code above 31 that has its own icon.
            case 53:
                res = com.nordenex.hepaiandroid.R.drawable.pic_weather_53;
                break;
        }
        return res;
    }
}
