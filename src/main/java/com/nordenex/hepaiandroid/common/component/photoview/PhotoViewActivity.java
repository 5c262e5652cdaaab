/*
 * Shows a list of image URLs, passed in through the launching Intent, as swipeable full-screen
 * pages with a page indicator, and lets the user save the current page's image to the device. The
 * pager adapter builds each page on demand. Remote pages show a thumbnail and a progress bar
 * first, and then the full image replaces them. Local pages load the full image directly. The
 * download button starts a DownloadTask that fetches the current URL off the UI thread, writes it
 * to the download directory and the media store, and announces it to the media scanner. The
 * pager's locked flag is saved and restored across recreation.
 */
package com.nordenex.hepaiandroid.common.component.photoview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.ui.widgets.CircularProgressBar;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.StorageUtils;
import unnamed.PhotoViewAttacher;
import unnamed.ToastUtils2;
import unnamed.ProgressHandler;
import pl.droidsonroids.gif.GifDrawable;
import unnamed.ObjectUtils;
import unnamed.ImageLoader2;
import unnamed.NetworkUtils3;
import unnamed.ImageLoader3;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import unnamed.ImageTransition;
import unnamed.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Relies on two parallel lists, pics and smallPics, indexed by page position, and on position and
 * page selection both reading the same pics list.
 */
public class PhotoViewActivity extends Activity implements View.OnClickListener{

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    public PhotoViewActivity() {

    }

    /**
     * Intent extra keys: the full-size URL list, the thumbnail URL list and the starting page
     * index.
     */
    public final static String extraPicKey = "extra_pic";
    public final static String extraSmallPicKey = "extra_small_pic";
    public final static String extraPositionKey = "extra_position";
    private ArrayList<String> pics;
    private ArrayList<String> smallPics;
    /**
     * Starting page from the Intent, or -1 when the extra is absent.
     */
    private int position;
    private static final String lockedKey = "isLocked";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        // Views must be looked up before setupPager, which sets the adapter on viewPager and binds
        // indicator to it.
        findViews();
        setupPager();

        // Only a recreated activity restores the locked flag; the cast assumes the layout's
        // view_pager is a HackyViewPager.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(lockedKey, false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0,0 turns off the window exit animation; the page tap handlers do the same after
        // finish().
        overridePendingTransition(0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imv_photo_view_download:
                // Without a network, a toast is shown and no task is started.
                if(!NetworkUtils3.isNetworkAvailable(this)){
                    ToastUtils2.showMessage("网络不可用…");
                    break;
                }
                // The URL comes from the currently shown page, and each click runs a fresh task,
                // because an AsyncTask instance can execute only once.
                String current = pics.get(viewPager.getCurrentItem());
                DownloadTask downloadTask = new DownloadTask(this);
                downloadTask.execute(current);
                break;
        }
    }
    private void findViews(){
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        findViewById(R.id.imv_photo_view_download).setOnClickListener(this);
    }

    private void setupPager(){
        // Unchecked casts of Serializable extras. A missing pics extra becomes an empty list
        // below, so getCount returns 0 instead of throwing.
        pics = (ArrayList<String>) getIntent().getSerializableExtra(extraPicKey);
        smallPics = (ArrayList<String>) getIntent().getSerializableExtra(extraSmallPicKey);
        position = getIntent().getIntExtra(extraPositionKey,-1);

        if(pics == null){
            pics = new ArrayList<>();
        }
        viewPager.setAdapter(new PhotoPagerAdapter());
        indicator.setViewPager(viewPager);
        // The index must be within 0..size-1 to be used; otherwise the pager stays on page 0.
        if(position != -1 && position < pics.size()){
            viewPager.setCurrentItem(position);
        }
        if(position != -1 && position < pics.size()){
            if(pics.get(position).startsWith("file://")){
                findViewById(R.id.imv_photo_view_download).setVisibility(View.GONE);
            }else{
                findViewById(R.id.imv_photo_view_download).setVisibility(View.VISIBLE);
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Applies the same visibility rule each time the user lands on a page.
                if(pics.get(position).startsWith("file://")){
                    findViewById(R.id.imv_photo_view_download).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.imv_photo_view_download).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private boolean isHackyPager(){
        if (viewPager != null
                && viewPager instanceof HackyViewPager)
            return true;
        else
            return false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the locked flag before calling super, so it is part of the saved bundle that
        // onCreate reads back.
        if (isHackyPager()) {
            outState.putBoolean(lockedKey, ((HackyViewPager) viewPager)
                    .isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs in three steps. onPreExecute shows a progress dialog on the UI thread, doInBackground
     * fetches and decodes the bitmap on a worker thread, and onPostExecute hands the result to
     * handleBitmap on the UI thread.
     */
    public class DownloadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Set in downloadBitmap on the worker thread and read in handleBitmap to build the file
         * name.
         */
        private  String url;
        private Context context;
        private ProgressDialog progressDialog;

        public DownloadTask(Context ctx){
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created once per task and cleared again in handleBitmap.
            if (progressDialog == null){
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("下载中…");
                progressDialog.show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            return downloadBitmap(params);

        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            handleBitmap(bmp);
        }
        /**
         * Uses only params[0]. The result is null on a non-200 status, on any exception, or when
         * the bytes do not decode as an image. The connection manager is shut down in finally on
         * every path.
         */
        protected Bitmap downloadBitmap(String[] params){
            url = params[0];
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            Bitmap bitmap = null;
            try {
                HttpResponse response = client.execute(get);
                int status = response.getStatusLine().getStatusCode();
                if(status == HttpStatus.SC_OK){
                    HttpEntity entity = response.getEntity();
                    byte[] data = EntityUtils.toByteArray(entity);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return bitmap;
        }

        /**
         * Dismisses the dialog before anything else, so it also closes when the download failed.
         */
        protected void handleBitmap(Bitmap bmp) {
            super.onPostExecute(bmp);

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String name = null;
            try {
                Uri uri = Uri.parse(url);
                name = uri.getLastPathSegment();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the URL has no usable last segment, its hashCode is used as the name instead;
            // it can be negative, which gives a leading "-".
            if(TextUtils.isEmpty(name)){
                name = url.hashCode() + "";
            }
            if(bmp == null){
                ToastUtils2.showMessage("下载失败");
                return;
            }
            // saveBitmap returns null when writing fails, and the scan broadcast is sent only for
            // a file that ObjectUtils.isFileValid accepts.
            File file = saveBitmap(bmp,name.concat(".jpg"));
            if(ObjectUtils.isFileValid(file)){
                try {
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri localUri = Uri.fromFile(file);
                    localIntent.setData(localUri);
                    context.sendBroadcast(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Writes into StorageUtils.getDownloadDir, replacing any existing file of the same name,
         * and then also inserts the image into MediaStore.
         */
        public File saveBitmap(Bitmap bitmap,String name){
            File dir = StorageUtils.getDownloadDir(context);
            File file = new File(dir,name);
            if(file.exists()){
                file.delete();
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } catch (Exception e) {
				e.printStackTrace();
				// A write failure returns null before the media-store insert and before the
				// success toast; finally still closes the stream.
				return null;
			} finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // The success toast below is shown even when this insert throws
                // FileNotFoundException.
                MediaStore.Images.Media.insertImage(MyApplication.getContext().getContentResolver(),file.getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            ToastUtils2.showMessage("图片已保存到相册中");
            return file;
        }
    }

    /**
     * Makes one page per pics entry and creates page views on demand as the pager asks for them.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == o;
        }
        /**
         * Inflates a page that holds a PhotoView, a thumbnail ImageView and a progress bar.
         * Tapping the photo closes the activity.
         */
        public View createPage(final ViewGroup container, final int position){
            View pageView = View.inflate(PhotoViewActivity.this,R.layout.listitem_photo_view,null);
            final PhotoView photoView = (PhotoView)pageView.findViewById(R.id.ivPhotoView);
            final ImageView smallPhotoView = (ImageView)pageView.findViewById(R.id.ivSamllPhotoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(0,0);
                }
            });
            final CircularProgressBar progressBar = (CircularProgressBar)pageView.findViewById(R.id.pbLoading);
            // A local URI is loaded straight into photoView. On either success or failure the
            // result goes on to loadImage, which picks GIF or still-image handling.
            if(pics.get(position).startsWith("file://")){
                //如果是本地
                final String url = pics.get(position);

                ImageLoader3.with(PhotoViewActivity.this).using(new ProgressHandler(new Handler(){
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what){
                            case 1:
                                // Progress messages with what == 1 carry the bytes read in arg1
                                // and the total in arg2. For example, arg1 = 512 and arg2 = 2048
                                // give 0.25 * 100 = 25 percent.
                                int percentage =(int)( (msg.arg1 * 1.0f / msg.arg2) * 100);
                                progressBar.setProgress(percentage);
                                break;
                            default:
                                break;
                        }

                    };
                })).load(url).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        loadImage(photoView,smallPhotoView,progressBar,url);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        loadImage(photoView,smallPhotoView,progressBar,url);
                        return false;
                    }
                })
                        .into(photoView);
            }else{
                // For remote pages, photoView stays hidden until loadImage makes it visible, so
                // the thumbnail and progress bar show first.
                smallPhotoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                //非本地
                ImageLoader2.load(PhotoViewActivity.this, smallPics.get(position),smallPhotoView, new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        loadImage(photoView,smallPhotoView,progressBar,pics.get(position));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        loadImage(photoView,smallPhotoView,progressBar,pics.get(position));
                        return false;
                    }
                });


            }

            // A tap that the PhotoView's attacher reports as a view tap also closes the activity
            // without animation.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                    overridePendingTransition(0,0);
                }
            });

            // The page is added to the container before it is returned, as PagerAdapter requires
            // of instantiateItem.
            container.addView(pageView,ViewPager.LayoutParams.MATCH_PARENT,ViewPager.LayoutParams.MATCH_PARENT);
            return pageView;
        }

        /**
         * Picks the loader by extension and scheme. GIFs become a GifDrawable, either from the
         * local file or after downloading the file. Still images go through the image loader.
         * Thumbnail and progress bar are hidden once the full image is in place.
         */
        private void loadImage(final ImageView photoView,final ImageView smallPhotoView,final CircularProgressBar progressBar,String url){
            final Uri uri = Uri.parse(url);
            photoView.setVisibility(View.VISIBLE);
            // The extension is compared without regard to case. For example, "anim.GIF" yields
            // ".GIF", which matches ".gif"; a segment with no dot leaves lastName null and takes
            // the still-image branch.
            int lastIndex = uri.getLastPathSegment().lastIndexOf(".");
            String lastName = null;
            if(lastIndex != -1){
                lastName = uri.getLastPathSegment().substring(lastIndex);
            }
            if(!TextUtils.isEmpty(lastName) && lastName.equalsIgnoreCase(".gif")){
                //gif
                if(uri.getScheme() != null && uri.getScheme().equals("file") &&  new File(uri.getPath()).exists()){
                    //本地
                    try {
                        smallPhotoView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        GifDrawable fileDrawable = new GifDrawable(new File(uri.getPath()));
                        photoView.setImageDrawable(fileDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    //网络
                    ImageLoader3.with(PhotoViewActivity.this).using(new ProgressHandler(new Handler(){
                        @Override
                        public void handleMessage(android.os.Message msg) {
                            switch (msg.what){
                                case 1:
                                    int percentage =(int)( (msg.arg1 * 1.0f / msg.arg2) * 100);
                                    progressBar.setProgress(percentage);
                                    break;
                                default:
                                    break;
                            }

                        };
                    })).load(url).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, ImageTransition<? super File> imageTransition) {
                            try {
                                smallPhotoView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                GifDrawable fileDrawable = new GifDrawable(file);
                                photoView.setImageDrawable(fileDrawable);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }else{

                //静态图
                if(uri.getScheme() != null && uri.getScheme().equals("file") && new File(uri.getPath()).exists() ){
                    smallPhotoView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    ImageLoader3.with(PhotoViewActivity.this).load(uri).into(photoView);

                }else{
                    // A remote still image reports progress to the bar. On failure the thumbnail
                    // and bar stay visible; only onResourceReady hides them.
                    ImageLoader3.with(PhotoViewActivity.this).using(new ProgressHandler(new Handler(){
                        @Override
                        public void handleMessage(android.os.Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what){
                                case 1:
                                    int percentage = (int)( (msg.arg1 * 1.0f / msg.arg2) * 100);
                                    progressBar.setProgress(percentage);
                                    break;
                            }
                        };
                    })).load(url).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            smallPhotoView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                            .into(photoView);
                }
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, keeping only the pages the pager
            // currently holds.
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Delegates to createPage, which both adds the view to the container and returns it as
            // the page key.
            return createPage(container,position);
        }
    }
}
