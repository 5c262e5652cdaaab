/*
 * Maps a placeholder style constant to a drawable resource id, with -1 meaning no placeholder.
 */
package unnamed;

import com.nordenex.hepaiandroid.R;

public class PlaceholderResolver {

    //默认占位图
    public static final int STYLE_DEFAULT = 1;

    //圆形图片
    public static final int STYLE_CIRCLE = 3;

    //不在加载过程中显示占位图 加载中：显示上次图片 加载完毕：显示图片 加载失败：不显示图片
    public static final int STYLE_NONE=4;

    //无资源图
    public static final int STYLE_EMPTY=5;

    public static int getPlaceholder(int defStyle){
        int resId;

        // DEFAULT and CIRCLE share one image; STYLE_NONE and any other value, such as 2, give -1,
        // which callers check before setting an image.
        switch (defStyle){
            case STYLE_DEFAULT:
            case STYLE_CIRCLE:
                resId=R.drawable.img_def_user;
                break;
            case STYLE_EMPTY:
                resId=R.drawable.pic_null;
                break;
            case STYLE_NONE:
            default:
                resId=-1;
                break;
        }
        return resId;
    }

}
