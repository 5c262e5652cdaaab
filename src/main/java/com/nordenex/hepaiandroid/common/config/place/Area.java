package com.nordenex.hepaiandroid.common.config.place;

/**
 * A place in a city picker list; type tells entries apart (1 the located city, 2 a header).
 */
public class Area extends PlaceBase {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Keys of the city configuration, one per first letter.
    public static final String[] FIRST_AREA = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
}
