/*
 * Builds ColorStateLists from a few colors, pairing each state set with the color at the same
 * index.
 */
package unnamed;

import android.content.res.ColorStateList;

public class ColorStates {

    public static ColorStateList buildColorStateList(int normalincludingFO, int pressedincludingPE, int focused, int selected){
        int[] colors={
                pressedincludingPE,
                focused,
                normalincludingFO,
                focused,
                selected,
                pressedincludingPE,
                normalincludingFO };

        // ColorStateList takes the first row whose states all match, so order matters: an enabled
        // view stops at the third row, which leaves the focused, window-focused and checked rows
        // to views that are not enabled, and the empty last row catches everything else with the
        // normal color.
        int [][] stateSet={
                {android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                {android.R.attr.state_enabled,
                        android.R.attr.state_focused},
                {android.R.attr.state_enabled},
                {android.R.attr.state_focused},
                {android.R.attr.state_window_focused},
                {android.R.attr.state_checked},
                new int[] {}
        };
        ColorStateList colorStateList = new ColorStateList(stateSet, colors);
        return colorStateList;
    }

    public static ColorStateList buildCheckedColorStateList(int plainColor, int checkedColor){
        int[] colors={
                plainColor,
                checkedColor
        };

        int [][] stateSet={
                {-android.R.attr.state_checked},
                {android.R.attr.state_checked}
        };
        ColorStateList colorStateList = new ColorStateList(stateSet, colors);
        return colorStateList;
    }




}
