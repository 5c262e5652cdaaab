/*
 * Popup grid of share targets for a live room. The constructor builds five IndexedItem entries,
 * each pairing an icon and label with a LiveClickType code, and gives them to a ShareGridAdapter2.
 * Tapping an item turns the stored code back into a LiveClickType, sends the room entity in a
 * Bundle to LiveManager's dispatchClick, marks the dialog as shared and closes it. toggle and
 * showAnimated both show the popup at the bottom center of the anchor's window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupWindow;

import com.obrania.R;

public class ShareDialog extends PopupWindow implements android.widget.AdapterView.OnItemClickListener {
    private com.obrania.model.LiveRoomEntity entity;
    private View contentView;
    /**
     * Set by any item tap and not cleared on dismiss; callers can reset it through setShared.
     */
    private boolean shared;
    private int height;
    private int width;
    private Context context;
    private android.widget.GridView gridView;

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public ShareDialog(Activity context, int width, int height, com.obrania.model.LiveRoomEntity entity) {
        this.entity = entity;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_live_share, null);
        setContentView(contentView);
        // The popup is sized from the constructor arguments, not from its content.
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopAnimScale);
        // 16 is SOFT_INPUT_ADJUST_RESIZE.
        setSoftInputMode(16);
        gridView = (android.widget.GridView) contentView.findViewById(R.id.gv_live_share);
        // Each item's index holds the click type code used in onItemClick to pick a target. The
        // NORDENEX case there is never produced by this list.
        java.util.List<IndexedItem> list = new java.util.ArrayList();
        list.add(
            new IndexedItem(
                R.mipmap.live_btn_share_friends,
                "朋友圈",
                com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_FRIEND.getLiveClickType()
            )
        );
        list.add(
            new IndexedItem(
                R.mipmap.live_btn_share_sina,
                "微博",
                com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_SINA.getLiveClickType()
            )
        );
        list.add(
            new IndexedItem(
                R.mipmap.live_btn_share_qqzone,
                "QQ空间",
                com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_QZONE.getLiveClickType()
            )
        );
        list.add(
            new IndexedItem(
                R.mipmap.live_btn_share_wechat,
                "微信",
                com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_WEIXIN.getLiveClickType()
            )
        );
        list.add(
            new IndexedItem(
                R.mipmap.live_btn_share_qq,
                "QQ",
                com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_QQ.getLiveClickType()
            )
        );
        // onItemClick reads cells back through getItemAtPosition and casts them, so every entry
        // given to the adapter must be an IndexedItem.
        gridView.setAdapter(new ShareGridAdapter2(context, list));
        gridView.setOnItemClickListener(this);
        // Gets only the touches the grid does not consume, such as those on the area around it;
        // any such touch closes the popup and is consumed.
        contentView.setOnTouchListener(new android.view.View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    public void toggle(View anchor) {
        // Shows the popup when hidden and closes it when showing, so repeated calls alternate.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // Set before dispatch, so it becomes true even when the type matches no case below.
        shared = true;
        IndexedItem indexedItem = (IndexedItem) parent.getItemAtPosition(position);

        Bundle bundle = new Bundle();
        // Every share target receives the same room entity under this key.
        bundle.putParcelable("extra:live_room_entity", entity);

        // Each case forwards the LiveClickType it matched; a type that matches no case dispatches
        // nothing, but the popup still closes.
        switch (com.obrania.model.LiveClickType.getLiveClickType(indexedItem.index)) {
        case CLICK_LIVE_SHARE_FRIEND:
            LiveManager.getInstance().dispatchClick(context, bundle, com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_FRIEND);
            break;
        case CLICK_LIVE_SHARE_SINA:
            LiveManager.getInstance().dispatchClick(context, bundle, com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_SINA);
            break;
        case CLICK_LIVE_SHARE_QZONE:
            LiveManager.getInstance().dispatchClick(context, bundle, com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_QZONE);
            break;
        case CLICK_LIVE_SHARE_WEIXIN:
            LiveManager.getInstance().dispatchClick(context, bundle, com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_WEIXIN);
            break;
        case CLICK_LIVE_SHARE_QQ:
            LiveManager.getInstance().dispatchClick(context, bundle, com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_QQ);
            break;
        case CLICK_LIVE_SHARE_NORDENEX:
            LiveManager.getInstance().dispatchClick(context, bundle, com.obrania.model.LiveClickType.CLICK_LIVE_SHARE_NORDENEX);
            break;
        }

        dismiss();
    }

    public void showAnimated(View anchor) {
        // The layout animation is installed before showing, so the grid's items run it as the grid
        // lays them out.
        Animation itemAnimation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.live_gridview_item_anim);
        LayoutAnimationController controller = new LayoutAnimationController(itemAnimation);
        // Order 0 is ORDER_NORMAL, which animates the first item first; a delay of 0.5 starts each
        // item half an animation duration after the one before it.
        controller.setOrder(0);
        controller.setDelay(0.5f);
        gridView.setLayoutAnimation(controller);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
