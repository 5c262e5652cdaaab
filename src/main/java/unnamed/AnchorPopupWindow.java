/*
 * Configures a focusable PopupWindow that closes on outside touches and shows it below, over, or
 * above a parent view at offsets computed from both views' sizes. Every show method goes through
 * showAsDropDown, whose origin is the parent's bottom-left corner, so each offset is measured from
 * there.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class AnchorPopupWindow extends PopupWindow {

    /**
     * Holds the popup's content view, whose laid-out size feeds every offset; its width and height
     * read 0 until it has been laid out.
     */
    private View anchorView;

    public AnchorPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.anchorView=contentView;

        init();
    }

    public AnchorPopupWindow(View contentView) {
        super(contentView);
        this.anchorView=contentView;

        init();
    }

    private void init(){
        setFocusable(true);
        setOutsideTouchable(true);
        // 必须要给调用这个方法，否则点击popWindow不会消失
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(android.R.style.Animation_Toast);
    }

    public void show(View parent) {
        showAsDropDown(parent, 0,0);
    }

    /**
     * For example, a 200x40 parent and a 100x60 popup give offsetX 50 and offsetY -50. Because of
     * showAsDropDown, the popup then sits centered over the parent.
     */
    public void showCentered(View parent){
        int offsetX=parent.getWidth()/2-anchorView.getWidth() / 2;
        int offsetY=-anchorView.getHeight() / 2-parent.getHeight()/2;



        showAsDropDown(parent,offsetX,offsetY);
    }


    public void showBelowCenter(View parent){

        int offsetX=parent.getWidth()/2-anchorView.getWidth() / 2;
        int offsetY=0;


        showAsDropDown(parent,offsetX,offsetY);
    }

    public void showAboveCenter(View parent){
        int offsetX=parent.getWidth()/2-anchorView.getWidth() / 2;
        // Moves up by the parent's height to reach its top edge and then by the popup's height,
        // e.g. 40 + 60 gives -100, so the popup's bottom touches the parent's top.
        int offsetY=-parent.getHeight()-anchorView.getHeight();

        showAsDropDown(parent,offsetX,offsetY);
    }

    public void showAboveAnchor(View parent){
        int offsetX=parent.getWidth()/2-anchorView.getWidth() / 2;
        // Only the parent's height is subtracted, so the popup's top lines up with the parent's
        // top and the popup covers it.
        int offsetY=-parent.getHeight();

        showAsDropDown(parent,offsetX,offsetY);
    }

    public void dismissIfShowing() {
        if (super.isShowing()) dismiss();
    }


    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

}
