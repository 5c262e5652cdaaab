/*
 * Holds one menu entry as Gson maps it from config JSON: an int widget, a title read from the
 * "tit" key, a schema string and an icon string. The getters and setters only read and write those
 * fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CenterMenuItem {

    @SerializedName("widget")
    private int widget;
    @SerializedName("tit")
    private String title;
    @SerializedName("schema")
    private String schema;
    @SerializedName("icon")
    private String icon;

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
