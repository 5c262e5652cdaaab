// Part of the stand-in for TuSDK: the shared settings of the options that make TuSDK screens.
package org.lasque.tusdk.impl.activity;

/** Settings shared by the screen options; fragment() makes the screen. */
public abstract class TuImageResultOption {

    private Class<?> componentClazz;
    private int rootViewLayoutId;
    private String saveToAlbumName;

    /** The screen class used when none is set. */
    protected abstract Class<?> getDefaultComponentClazz();

    public void setComponentClazz(Class<?> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    public void setSaveToAlbumName(String saveToAlbumName) {
        this.saveToAlbumName = saveToAlbumName;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
    }

    public void setLimitForScreen(boolean limitForScreen) {
    }

    /** Makes the screen from the set (or default) class. */
    @SuppressWarnings("unchecked")
    protected <T extends TuImageResultFragment> T makeFragment() {
        Class<?> clazz = componentClazz != null ? componentClazz : getDefaultComponentClazz();
        T fragment;
        try {
            fragment = (T) clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Can't make " + clazz, e);
        }
        if (rootViewLayoutId != 0) {
            fragment.setRootViewLayoutId(rootViewLayoutId);
        }
        fragment.setSaveToAlbumName(saveToAlbumName);
        return fragment;
    }
}
