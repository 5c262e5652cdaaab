/*
 * A horizontal title bar built from the title_bar layout, with a centre title area and a text
 * button and an image button on each side. Public setters route through private helpers that pick
 * the left or right view by a side code and look views up by id on each call, so the layout must
 * hold title, lytCenter, btnLeft, ibtnLeft, btnRight and ibtnRight. Setting text or an image also
 * makes that view visible; setting a listener does not. initBackButton wires the left image button
 * to close the hosting Activity.
 */
package com.nordenex.hepaiandroid.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import unnamed.DensityUtils2;

public class CenterTitleBar extends LinearLayout {

    private final static String TAG = CenterTitleBar.class.getSimpleName();

    /**
     * LEFT_SLOT and LEFT_SIDE are both 1, so side codes from the setters match the checks in
     * getTextButton and getImageButton; any value other than 1 selects the right side.
     */
    private final static int LEFT_SLOT = 1;
    private final static int RIGHT_SLOT = 2;

    private final static int LEFT_SIDE = 1;
    private final static int RIGHT_SIDE = 2;
    /**
     * Custom back icon; read only by initBackButton, so it must be set before that call.
     */
    private Drawable backDrawable;

    //在layout中使用该控件时，会调用该构造方法
    public CenterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this bar as root, so the layout's views become its children and
        // findViewById on the bar reaches them.
        inflater.inflate(R.layout.title_bar, this);
    }

    //当你自己new一个该控件时，会调用该构造方法
    public CenterTitleBar(Context context) {
        // Passes null attributes, so a bar made in code runs the same inflation.
        this(context,null);
    }

    /**
     * 设置标题
     * @param resId
     */
    public void setTitle(int resId){
        TextView textView = (TextView) findViewById(android.R.id.title);
        // Making the title visible here means calling either setTitle is enough to show it.
        textView.setVisibility(VISIBLE);
        textView.setText(resId);
    }

    /**
     * 设置标题
     * @param text
     */
    public void setTitle(CharSequence text){
        TextView textView = (TextView) findViewById(android.R.id.title);
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    /**
     * 将中间的区域设定为一个自定义的View
     * @param view
     */
    public void setCenterView(View view){
        RelativeLayout lytCenter=(RelativeLayout)findViewById(R.id.lytCenter);
        // Clears every existing child of the centre area first, so only the given view remains.
        lytCenter.removeAllViews();
        lytCenter.addView(view);
    }

    /**
     * 获取中间的区域View，来自定义
     * @return
     */
    public RelativeLayout getCenterView(){
       // Returned as is; callers adding to it keep whatever it already holds.
       return  (RelativeLayout)findViewById(R.id.lytCenter);
    }

    /**
     * 设置左侧文字
     * @param resId
     */
    public void setLeftText(int resId){
        setButtonText(LEFT_SIDE, resId);
    }

    /**
     * 设置左侧文字
     * @param text
     */
    public void setLeftText(CharSequence text){
        setButtonText(LEFT_SIDE, text);
    }

    /**
     * 设置左侧图片
     * @param resId
     */
    public void setLeftImage(int resId){
        setImageButtonResource(LEFT_SIDE, resId);
    }

    /**
     * 设置左侧图片
     * @param drawable
     */
    public void setLeftImage(Drawable drawable){
        setImageButtonDrawable(LEFT_SIDE, drawable);
    }

    /**
     * 设置左侧文字的单击事件
     * @param onClickListener
     */
    public void setLeftTextOnClickListener(View.OnClickListener onClickListener){
        setButtonClickListener(LEFT_SIDE, onClickListener);
    }

    /**
     * 设置左侧图片的单击事件
     * @param onClickListener
     */
    public void setLeftImageOnClickListener(View.OnClickListener onClickListener){
        setImageButtonClickListener(LEFT_SIDE, onClickListener);
    }

    /**
     * 设置自定义的返回按钮
     * @param drawable
     */
    public void setBackDrawable(Drawable drawable){
       this.backDrawable=drawable;
    }

    /**
     * 设置自定义的返回按钮
     * @param drawableRes
     */
    public void setBackDrawable(int drawableRes){
        this.backDrawable=getContext().getResources().getDrawable(drawableRes);
    }

    /**
     * 默认方法，需要确保左上角是返回，且默认放回按钮都是使用该方法完成。不同的需求使用上面单独定义的方法进行单独处理
     */
    public void  initBackButton(){

        // Uses btn_return unless setBackDrawable was called earlier.
        if (backDrawable == null) {
            setLeftImage(R.drawable.btn_return);

        } else {
            setLeftImage(backDrawable);
        }

        setLeftImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the bar's context is an Activity; with any other context the
                // click does nothing.
                if(getContext() instanceof Activity){
                    ((Activity)getContext()).finish();
                }

            }
        });

        // Makes the left image button 50 dp square, replacing the 44 dp that
        // setImageButtonResource applies on the default path.
        ViewGroup.LayoutParams lp= ((ImageButton)findViewById(R.id.ibtnLeft)).getLayoutParams();
        lp.width=lp.height= DensityUtils2.dp2px(getContext(),50);
        invalidate();
    }

    /**
     * 设置右侧文字
     * @param resId
     */
    public void setRightText(int resId){
        setButtonText(RIGHT_SIDE, resId);
    }

    /**
     * 设置右侧文字
     * @param text
     */
    public void setRightText(CharSequence text){
        setButtonText(RIGHT_SIDE, text);
    }

    /**
     * 设置右侧图片
     * @param resId
     */
    public void setRightImage(int resId){
        setImageButtonResource(RIGHT_SIDE, resId);
    }

    /**
     * 设置右侧图片
     * @param drawable
     */
    public void setRightImage(Drawable drawable){
        setImageButtonDrawable(RIGHT_SIDE, drawable);
    }

    /**
     * 设置右侧文字的单击事件
     * @param onClickListener
     */
    public void setRightTextOnClickListener(View.OnClickListener onClickListener){
        setButtonClickListener(RIGHT_SIDE, onClickListener);
    }

    /**
     * 设置右侧图片的单击事件
     * @param onClickListener
     */
    public void setRightImageOnClickListener(View.OnClickListener onClickListener){
        setImageButtonClickListener(RIGHT_SIDE, onClickListener);
    }

    /**
     * 获取左侧的文本按钮
     * @return
     */
    public Button getLeftTextButton(){
        return (Button) findViewById(R.id.btnLeft);
    }

    /**
     * 获取左侧的图片按钮
     * @return
     */
    public ImageButton getLeftImageButton(){
        return (ImageButton) findViewById(R.id.ibtnLeft);
    }

    /**
     * 获取右侧的文本按钮
     * @return
     */
    public Button getRightTextButton(){
        return (Button) findViewById(R.id.btnRight);
    }

    /**
     * 获取右侧的图片按钮
     * @return
     */
    public ImageButton getRightImageButton(){
        return (ImageButton) findViewById(R.id.ibtnRight);
    }

    /**
     * 设置按钮的文本
     * @param side
     * @param resId
     */
    private void setButtonText(int side, int resId){
        Button btn = getTextButton(side);
        btn.setText(resId);
        // A side's text button appears as soon as it is given text.
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置按钮的文本
     * @param side
     * @param text
     */
    private void setButtonText(int side, CharSequence text){
        Button btn = getTextButton(side);
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置按钮的单击事件
     * @param side
     * @param onClickListener
     */
    private void setButtonClickListener(int side, View.OnClickListener onClickListener){
        Button btn = getTextButton(side);
        // Sets the listener only; visibility is left as is, so text must also be set for the
        // button to show.
        btn.setOnClickListener(onClickListener);
    }

    /**
     * 设置按钮的图片
     * @param side
     * @param drawable
     */
    private void setImageButtonDrawable(int side, Drawable drawable){
        ImageButton btn = getImageButton(side);
        btn.setImageDrawable(drawable);
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置按钮的图片
     * @param side
     * @param resId
     */
    private void setImageButtonResource(int side, int resId){
        ImageButton btn = getImageButton(side);
        btn.setImageResource(resId);
        btn.setVisibility(View.VISIBLE);

        // Only the left image button gets a fixed 44 dp square when set by resource; the right one
        // keeps its layout size, and drawables set through setImageButtonDrawable are not resized.
        if(side==LEFT_SIDE){
            ViewGroup.LayoutParams lp= ((ImageButton)findViewById(R.id.ibtnLeft)).getLayoutParams();
            lp.width=lp.height= DensityUtils2.dp2px(getContext(),44);
            invalidate();
        }
    }

    /**
     * 设置图片按钮的单击事件
     * @param side
     * @param onClickListener
     */
    private void setImageButtonClickListener(int side, OnClickListener onClickListener){
        ImageButton btn = getImageButton(side);
        btn.setOnClickListener(onClickListener);
    }

    /**
     * 获取左侧（右侧）的按钮
     * @param side
     * @return
     */
    private Button getTextButton(int side){
        // Any side other than 1 gives the right button.
        return side == LEFT_SLOT ? getLeftTextButton() : getRightTextButton();
    }

    /**
     * 获取左侧（右侧）的图片
     * @param side
     * @return
     */
    private ImageButton getImageButton(int side){
        return side == LEFT_SLOT ? getLeftImageButton() : getRightImageButton();
    }


    public ImageView getRightImageView() {
        // Returns the right ImageButton, typed as its ImageView parent class.
        return getImageButton(RIGHT_SLOT);
    }
}
