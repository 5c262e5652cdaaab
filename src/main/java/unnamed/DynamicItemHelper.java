/*
 * Static helpers for the news list rows. Two loaders put a remote image into an ImageView, one as
 * a plain drawable and one as an animated GIF, and each drops its result once the view's content
 * description no longer holds the requested URL. The other helpers read the media list of a
 * DynamicListItemRespEntity to choose and suffix an image URL, or to show a play icon and
 * duration, next to small display and network utilities. The class holds no state; the content
 * description written by the loaders is the only per-view state they rely on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;

import java.io.File;
import java.io.IOException;

public class DynamicItemHelper {

    /**
     * Callers pass the adapter's type as currentPosition. A value of 0 always loads; otherwise the
     * URL is recorded on the view and a load starts only when listItem.matches(view) is false, so
     * when it is true the view keeps what it already shows.
     */
    public static void displayImage(String url, int currentPosition, final @NonNull DynamicItem listItem, @NonNull Context context, @NonNull final ImageView view){
        if (currentPosition == 0){
            loadStatic(url,context,view);
            return ;
        }
        view.setContentDescription(url);
        if (!listItem.matches(view)){
            loadStatic(url,context,view);
            return;
        }


    }

    /**
     * Same decision as displayImage, but the image is fetched as a file and shown through a
     * GifDrawable.
     */
    public static void displayImageAlt(String url, int currentPosition, final @NonNull DynamicItem listItem, @NonNull Context context, @NonNull final ImageView view){
        if (currentPosition == 0){
            loadGif(url,context,view);
            return ;
        }
        view.setContentDescription(url);
        if (!listItem.matches(view)){
            loadGif(url,context,view);
            return;
        }


    }


    private static void loadGif(final String url,Context context,final ImageView view){
        // Writing the URL into the content description marks the view as waiting for this URL. A
        // later call for another URL overwrites it, so an earlier download that finishes late
        // fails the check in the callback and is dropped.
        view.setTag(null);
        view.setContentDescription(url);
        ImageLoader3.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, ImageTransition<? super File> glideAnimation) {
                if (!TextUtils.equals(url, view.getContentDescription())) {
                    return;
                }
                try {
                    // If the file cannot be decoded as a GIF, the stack trace is printed and the
                    // view keeps its previous drawable.
                    view.setImageDrawable(new GifDrawable(resource));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return ;
            }
        });
    }


    private static void loadStatic(final String url, Context context, final ImageView view){
        view.setTag(null);
        view.setContentDescription(url);
        ImageLoader2.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, ImageTransition<? super GlideDrawable> glideAnimation) {
                if (!TextUtils.equals(url, view.getContentDescription())) {
                    return;
                }
                view.setImageDrawable(resource);
            }
        });
    }


    /**
     * An empty media list leaves the icon untouched. Otherwise the icon is shown only when the
     * first media entry has a cover URL. The result is false in every case.
     */
    public static boolean updateImageVisibility(DynamicListItemRespEntity item,ImageView imageView){
        if (item.getMediaSerial().size()!=0){
            if (TextUtils.isEmpty(item.getMediaSerial().get(0).getCoverUrl())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Visibility follows the same cover-URL rule as updateImageVisibility, but the duration text
     * is set even when the view is hidden. True means the first media entry was used.
     */
    public static boolean bindFirstItemText(DynamicListItemRespEntity item,TextView itemText){
        if (item.getMediaSerial().size()!=0){
            if (TextUtils.isEmpty(item.getMediaSerial().get(0).getCoverUrl())){
                itemText.setVisibility(View.GONE);
            }else{
                itemText.setVisibility(View.VISIBLE);
            }
            itemText.setText(item.getMediaSerial().get(0).getDuration());
            return true;
        }
        return false;
    }
    
    
    public static boolean hasFirstImageUrl(DynamicListItemRespEntity item){
        if (item.getMediaSerial().size()==0){
            return false;
        }
        return !TextUtils.isEmpty(item.getMediaSerial().get(0).getCoverUrl());
    }





    /**
     * Prefers the cover URL and falls back to the media URL when the cover is empty. An empty
     * media list yields an empty string; otherwise index must be below the list size.
     */
    public static String getImageUrl(DynamicListItemRespEntity item,int index){
        if (item.getMediaSerial().size()==0){
            return "";
        }
        return TextUtils.isEmpty(item.getMediaSerial().get(index).getCoverUrl())?item.getMediaSerial().get(index).getUrl():item.getMediaSerial().get(index).getCoverUrl();
    }


    public static String getImageUrlWithSuffix(DynamicListItemRespEntity item,int index,String sufix){
        String string=getImageUrl(item,index);
        // With suffix "!s4", "a.jpg" becomes "a.jpg!s4", while "a.gif" is returned unchanged.
        return string.endsWith(".gif")?string:string+sufix;
    }

    public static String getImageUrlWithSuffixFlag(DynamicListItemRespEntity item,int index,String sufix,boolean flag){
        String string=getImageUrl(item,index);
        // A true flag appends the suffix even to a URL ending in .gif.
        if (flag){
            return string+sufix;
        }
        return string.endsWith(".gif")?string:string+sufix;
    }







    public static boolean isNetworkAvailable() {
        Context context = MyApplication.getContext();
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is queried, so a connection over mobile data still gives
            // false, as does a missing application context.
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null&&networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenWidth(Context context){
        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(p);
        return p.x;
    }

    public static int dpToPx(Context context,float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: at density 2.0, 10.3 dp gives 20.6 +
        // 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context context,float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: at density 2.0, 25 px gives 12.5 + 0.5 = 13 dp.
        return (int) (pxValue / scale + 0.5f);
    }


}
