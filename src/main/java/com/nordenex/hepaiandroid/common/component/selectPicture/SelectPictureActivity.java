/*
 * Shows device images grouped by folder and returns the chosen file paths to the caller in the
 * intentSelectedPicture extra. initViews creates an all-images folder at index 0 and wires the
 * grid, whose position 0 opens the camera, and the folder list. loadImages then fills the folders
 * from MediaStore, newest first. select slides the folder list in or out over 200 ms, and choosing
 * a folder swaps the grid's folder. ok returns the current selection; a successful camera capture
 * appends its file path and returns at once, and capturePath is kept in the instance state so it
 * survives recreation while the camera is open.
 */
package com.nordenex.hepaiandroid.common.component.selectPicture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.StorageUtils;
import unnamed.DirListAdapter;
import unnamed.PictureFolder;
import unnamed.PictureItem;
import unnamed.PictureGridAdapter2;

public class SelectPictureActivity extends Activity {

    public final static int imageCaptureRequestCode = 520;

    /**
     * Static, so every instance shares it; each onCreate overwrites it from intentMaxNum, with 3
     * as the default.
     */
    public static int maxCount = 3;

    public final static String intentMaxNum = "intent_max_num";
    public final static String intentSelectedPicture = "intent_selected_picture";


    private Context context;

    private ContentResolver contentResolver;

    private GridView gridView;

    private PictureGridAdapter2 gridAdapter;

    private ListView folderListView;

    private DirListAdapter folderAdapter;

    private Button okButton;

    private Button selectButton;
    /**
     * Path -> Index dictionary
     * 文件夹索引构建map
     */
    private HashMap<String, Integer> folderIndexes = new HashMap<>();

    /**
     * Index 0 is always allFolder; other folders are appended in the order their first image
     * appears, and folderIndexes points into this list.
     */
    private ArrayList<PictureFolder> folders = new ArrayList<>();

    private PictureFolder allFolder;

    private PictureFolder currentFolder;

    private ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * File path handed to the camera; onActivityResult accepts a capture only while it is
     * non-null.
     */
    private String capturePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_picture);

        maxCount = getIntent().getIntExtra(intentMaxNum, 3);
        this.context = this;
        this.contentResolver = getContentResolver();
        if (savedInstanceState != null) {
            // Restores the path set before the camera launched, because the activity may be
            // recreated before onActivityResult arrives.
            capturePath = savedInstanceState.getString("capture_path");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capture_path", capturePath);
    }

    /**
     * 顶部文件夹名称点击会掉
     * 文件夹列表
     */
    public void select(View view){


        // When hiding, the list stays visible until the slide ends; when showing, it is made
        // visible first so the slide-in can be seen.
        if(folderListView.getVisibility() == View.VISIBLE) {
            hideFolderList();
        }else{
            folderListView.setVisibility(View.VISIBLE);
            showFolderList();
            folderAdapter.notifyDataSetChanged();
        }
    }

    public void showFolderList(){
        // Y moves from one full list height below its place back to its place, so the list slides
        // up into view.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

        animation.setDuration(200);
        folderListView.startAnimation(animation);

    }
    public void hideFolderList(){
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 1 );

        animation.setDuration(200);
        folderListView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide-down ends the list is set GONE, so it stops taking space and
                // touches.
                folderListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void ok(View view){
        Intent i = new Intent();
        i.putExtra(intentSelectedPicture, selectedPaths);
        setResult(RESULT_OK, i);
        finish();
    }

    private void initViews(){
        allFolder = new PictureFolder();
        allFolder.setPath("/所有图片");
        currentFolder = allFolder;
        folders.add(allFolder);

        okButton = (Button)findViewById(R.id.btn_ok);
        selectButton = (Button)findViewById(R.id.btn_select);
        // The label starts at 0 of maxCount selected.
        okButton.setText("完成" + 0 + "/" + maxCount);
        //  照片显示对应的list
        gridView = (GridView)findViewById(R.id.gridview);
        gridAdapter = new PictureGridAdapter2(this, currentFolder, selectedPaths, okButton);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //  点了0，表示点的是相机
                if (position == 0) {
                    openCamera();
                }
            }
        });

        //  选择照片所在的相册文件夹
        folderListView = (ListView)findViewById(R.id.listview);
        folderAdapter = new DirListAdapter(this, folders, currentFolder);
        folderListView.setAdapter(folderAdapter);
        //  选中了一个相册，这时候重新设置也页面显示的内容
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes folders directly, so 0 is the all-images folder.
                currentFolder = folders.get(position);
                hideFolderList();
                //  新选的相册文件夹，重新第一屏显示的是相机
                gridView.smoothScrollToPosition(1);
                gridAdapter.setDir(currentFolder);
                gridAdapter.notifyDataSetChanged();
                selectButton.setText(currentFolder.getFileName());
            }
        });
        //  查询图的内容
        loadImages();
    }

    /**
     * 打开相机
     */
    protected void openCamera() {
        //  超过了最大数量
        if(selectedPaths.size() + 1 > maxCount) {
            // e.g. with maxCount 3 and three paths selected, 4 > 3 shows this toast and the camera
            // is not opened.
            Toast.makeText(context, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        //  打开相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createCaptureUri also records capturePath, which onActivityResult reads back.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri());
        startActivityForResult(cameraIntent, imageCaptureRequestCode);
    }
    protected Uri createCaptureUri() {
        // The file is named IMG_ plus the current time to the second and sits in the
        // StorageUtils.getStorageDir directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File captureFile = new File(StorageUtils.getStorageDir(this) + File.separator + "IMG_" + timeStamp + ".jpg");
        capturePath = captureFile.getAbsolutePath();
        return Uri.fromFile(captureFile);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any RESULT_OK while capturePath is set adds that path and
        // returns the whole selection.
        if(resultCode == RESULT_OK && capturePath != null) {

            //  照片库里面加入图片
            selectedPaths.add(capturePath);

            //  返回地址机选择的图片地址列表
            Intent intent = new Intent();
            intent.putExtra(intentSelectedPicture, selectedPaths);
            setResult(RESULT_OK, intent);

            finish();
            return;

        }
    }

    public void back(View view){
        onBackPressed();
    }

    /**
     * 加载图片
     */
    private void loadImages(){
        // Only the DATA column, the file path, is read, ordered newest first by DATE_ADDED.
        final String[] columns = {MediaStore.Images.ImageColumns.DATA};
        final String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
        final Cursor cursor = this.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, "", null, orderBy);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    String path = cursor.getString(dataColumn);

                    // In this do-while, continue jumps to the moveToNext condition, so a skipped
                    // row does not end the loop.
                    if(TextUtils.isEmpty(path)) continue;

                    File file = new File(path);
                    // Rows whose file no longer exists on disk are left out of every folder.
                    if(!file.exists()) continue;
                    //  默认文件夹添加图片
                    allFolder.images.add(new PictureItem(path));

                    // Rows arrive newest first, so allFolder's tag becomes the newest image path.
                    if(TextUtils.isEmpty(allFolder.getTag())) {
                        allFolder.setTag(path);
                    }
                    //  图片的文件夹
                    File parent = (new File(path)).getParentFile();
                    if(parent == null) continue;

                    String parentPath = parent.getAbsolutePath();
                    PictureFolder folder = null;
                    //  path，索引
                    if (!folderIndexes.containsKey(parentPath)) {
                        // The first image seen in a new parent directory creates its folder,
                        // tagged with that newest image; its index is stored so later images from
                        // the same directory find the folder with one map lookup.
                        folder = new PictureFolder();
                        folder.setPath(parentPath);
                        folder.setTag(path);

                        folders.add(folder);
                        folderIndexes.put(parentPath, folders.indexOf(folder));
                    } else {
                        folder = folders.get(folderIndexes.get(parentPath));
                    }
                    //  文件夹添加图片
                    folder.images.add(new PictureItem(path));

                } while (cursor.moveToNext());
            }
            cursor.close();
            // The path index is needed only during this loop and stays null afterwards.
            folderIndexes = null; // just make clear
        }
    }
}
