/*
 * Loads image URLs into ImageViews through ImageLoader2, first appending the size suffix !s1 to
 * remote URLs that carry none, and optionally showing a placeholder from PlaceholderResolver.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

public class ImageUrlLoader {

    public static final String SUFFIX_S1="!s1";
    public static final String SUFFIX_S2="!s2";
    public static final String SUFFIX_L1="!L1";
    public static final String SUFFIX_L2="!L2";
    public static final String SUFFIX_L3="!L3";

    public static void load(ImageView iv, String url) {
        url=appendSuffix(url);
        ImageLoader2.load(iv.getContext(), url, iv);
    }

    public static void loadMaybeSuffixed(ImageView iv, String url, boolean suffixed) {
        if(suffixed){
            url=appendSuffix(url);
        }
        ImageLoader2.load(iv.getContext(), url, iv);
    }

    public static void loadWithPlaceholder(ImageView iv, String url, int defStyle) {
        int resId= PlaceholderResolver.getPlaceholder(defStyle);
        // A value of -1 means the style has no placeholder, so the view keeps its current image;
        // the same id is still passed on to ImageLoader2.
        if(resId!=-1) iv.setImageResource(resId);
        url=appendSuffix(url);
        ImageLoader2.loadWithPlaceholder(iv.getContext(),url,iv,resId);
    }

    public static void loadWithPlaceholderAndSuffix(ImageView iv, String url, boolean suffixed, int defStyle) {
        url=suffixed?appendSuffix(url) : url;

        int resId= PlaceholderResolver.getPlaceholder(defStyle);
        if(resId!=-1) iv.setImageResource(resId);

        // Unlike loadWithPlaceholder, the placeholder is only set directly on the view and the
        // plain load is used.
        ImageLoader2.load(iv.getContext(),url,iv);
    }

    private static String appendSuffix(String url){
        // Empty or null URLs and those starting with file are returned unchanged.
        if(TextUtils.isEmpty(url) || url.startsWith("file")) return url;

        boolean found=false;
        // SUFFIX_L3 is not in this list, so x!L3 becomes x!L3!s1, while x!L1 stays as it is.
        String[] suffices=new String[]{SUFFIX_S1,SUFFIX_S2,SUFFIX_L1,SUFFIX_L2};
        for(String suffix : suffices){
            if(url.endsWith(suffix)) found=true;
        }
        if(!found) url+=SUFFIX_S1;
        return url;
    }

}
