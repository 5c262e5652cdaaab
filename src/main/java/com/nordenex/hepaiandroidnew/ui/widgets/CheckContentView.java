/*
 * Shows three status icons with two connector views between them, painting each icon in color or
 * gray from an int flag. The constructors lead into initViews, which inflates the layout, keeps
 * references to the icons and connectors, and paints the all-unchecked state. updateStatus then
 * stores new flags and repaints through refreshIcons. The flags are held only in this view's
 * fields, so the caller must push them again whenever they change.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

import unnamed.ObjectUtils;

public class CheckContentView extends FrameLayout{
    private ImageView videoIcon;
    private ImageView sesameIcon;
    private ImageView realNameIcon;
    private View driverOneView;
    private View driverTwoView;
    /**
     * Flags use 1 for checked. Every other value, including 0 and negatives, is drawn as
     * unchecked.
     */
    private int realNameChecked=0;
    private int sesameChecked=0;
    private int videoChecked=0;
    public CheckContentView(Context context) {
        this(context,null);
    }

    public CheckContentView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CheckContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private void initViews(){

        // The layout is inflated without a root and then added, so addView gives it FrameLayout's
        // default layout params.
        View view=inflate(getContext(), R.layout.layout_check_content,null);
        sesameIcon= (ImageView) view.findViewById(R.id.imv_check_zhima);
        videoIcon= (ImageView) view.findViewById(R.id.imv_check_video);
        realNameIcon= (ImageView) view.findViewById(R.id.imv_check_real_name);
        driverOneView=view.findViewById(R.id.view_driver_one);
        driverTwoView=view.findViewById(R.id.view_driver_two);
        addView(view);
        refreshIcons();
    }
    /**
     * Argument order is sesame, video, real name, which differs from the field declaration order.
     * Swapping two arguments paints the wrong icons without any error.
     */
    public void updateStatus(int sesameChecked,int videoChecked,int realNameChecked){
        this.sesameChecked=sesameChecked;
        this.videoChecked=videoChecked;
        this.realNameChecked=realNameChecked;
        refreshIcons();
    }
    private void refreshIcons(){
        // Painting is skipped if ObjectUtils reports any icon reference as null. The connector
        // views are not part of this check.
        if(ObjectUtils.isNull(sesameIcon)||ObjectUtils.isNull(videoIcon)||ObjectUtils.isNull(realNameIcon)){
            return;
        }
        if(sesameChecked==1){
            sesameIcon.setBackgroundResource(R.mipmap.pic_list_sesame);
        }else {
            sesameIcon.setBackgroundResource(R.mipmap.pic_list_sesame_gray);
        }
        if(videoChecked==1){
            videoIcon.setBackgroundResource(R.mipmap.pic_list_video);
        }else {
            videoIcon.setBackgroundResource(R.mipmap.pic_list_video_gray);
        }
        if(realNameChecked==1){
            realNameIcon.setBackgroundResource(R.mipmap.pic_list_realname);
        }else {
            realNameIcon.setBackgroundResource(R.mipmap.pic_list_realname_gray);
        }
        // Each connector gets the color_666666 resource only when both icons it joins are checked.
        // For example, flags (1,1,0) give the first connector color_666666 and leave the second on
        // color_c8c8c8, because the second needs both video and real name.
        if(sesameChecked==1&&videoChecked==1){
            driverOneView.setBackgroundColor(getResources().getColor(com.obrania.R.color.color_666666));
        }else {
            driverOneView.setBackgroundColor(getResources().getColor(com.obrania.R.color.color_c8c8c8));
        }
        if(videoChecked==1&&realNameChecked==1){
            driverTwoView.setBackgroundColor(getResources().getColor(com.obrania.R.color.color_666666));
        }else {
            driverTwoView.setBackgroundColor(getResources().getColor(com.obrania.R.color.color_c8c8c8));
        }
    }

}
