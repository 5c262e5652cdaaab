/*
 * Mutable value holder for one swipe-menu entry: its id, size, title with text size and color,
 * icons for the normal and selected states, padding and background. Int fields stay 0 and the
 * title and drawables stay null until set. The setters ending in Res resolve a resource id at once
 * through the Context given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    /**
     * Used only by the resource setters, to look up strings and drawables.
     */
    private Context mContext;
    private int id;
    private int width;
    private String title;
    private int height;
    private Drawable icon;
    private int padding;
    private Drawable selectedIcon;
    private Drawable background;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int resId) {
        // The string is looked up once, at this call; the stored title does not follow later
        // changes to the resources.
        setTitle(mContext.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconRes(int resId) {
        // Resolves the drawable immediately and replaces any icon set before.
        icon = mContext.getResources()
                       .getDrawable(resId);
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        // Resolves immediately, like setIconRes, and replaces any earlier selected icon.
        selectedIcon = mContext.getResources()
                               .getDrawable(selectedIconRes);
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
