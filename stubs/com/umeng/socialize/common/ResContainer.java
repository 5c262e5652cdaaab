// Stand-in for the Umeng share SDK's ResContainer: looks up the app's resources by type and name.
package com.umeng.socialize.common;

import android.content.Context;

/** Resource ids by name. */
public class ResContainer {

    /** Resource types. */
    public enum ResType {
        ID("id"), DRAWABLE("drawable"), STRING("string");

        private final String type;

        ResType(String type) {
            this.type = type;
        }
    }

    /** The id of the named resource, 0 if the app has none. */
    public static int getResourceId(Context context, ResType type, String name) {
        return context.getResources().getIdentifier(name, type.type, context.getPackageName());
    }
}
