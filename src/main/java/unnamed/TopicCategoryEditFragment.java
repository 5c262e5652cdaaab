/*
 * Edits which topic categories the user has chosen, using a draggable grid for chosen categories
 * and a plain grid for the rest. Tapping an item moves its data between the two adapters at once.
 * A bitmap of the tapped view is then animated for 400 ms in an overlay window toward its
 * destination. When the animation ends, both grids refresh and the chosen ids are saved as one
 * comma-joined string. operate(reorder_items), which the custom adapter can call because it
 * receives this fragment, saves the same way. The animating flag blocks taps during a move, and
 * onDestroy finishes any move, removes the overlay and broadcasts a change intent if a save was
 * made.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicEditCategoryRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.ITopicEditOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.draggridview.DragGridView;

import java.lang.reflect.Field;
import java.util.List;

public class TopicCategoryEditFragment extends BaseFragment2 implements ITopicEditOperate {

    private DragGridView customGrid;
    private GridView unselectedGrid;
    private TopicCategoryEditAdapter customAdapter, unselectedAdapter;

    /**
     * Screen coordinates written by startItemMove and read by moveDragView on every animation
     * frame.
     */
    private int startX, startY, endX, endY;    //移动的起点和终点坐标;
    /**
     * animating is true from animation start to animation end; hasChanged becomes true on any save
     * call, whatever the server answers, and is read in onDestroy.
     */
    private boolean animating, hasChanged;      // 是否正在做动画
    /**
     * Stays 0 until loadCategories succeeds, so before that every tap in the unselected grid fails
     * the limit check and shows the toast.
     */
    private int maxCategoryCount;           // 可添加分类最大数量

    /**
     * Measured once in setupAdapters and subtracted from every screen y before it goes into
     * dragParams.
     */
    private int statusBarHeight;    //系统状态栏高度;

    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private ImageView dragView;
    /**
     * Kept so onDestroy can finish a move that is still running.
     */
    private ValueAnimator dragAnimator;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_edit_category, null);
        return view;
    }

    @Override
    protected void initView(View mainView, @Nullable Bundle savedInstanceState) {
        bindViews(mainView);
        setupAdapters();
        setupItemClicks();

    }

    @Override
    public void operate(Operate operate) {
        switch (operate) {
            case reorder_items:
                // Only reorder_items triggers a save; any other operate value is ignored.
                saveCategories(joinCategoryIds(customAdapter.getItems()));
                break;
        }
    }

    private void bindViews(View rootView) {
        customGrid = (DragGridView) findView(rootView, R.id.grd_topic_edit_category_customer_category);
        unselectedGrid = (GridView) findView(rootView, R.id.grd_topic_edit_category_no_customer_category);

        // Transparent selectors remove the default pressed highlight from both grids.
        unselectedGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        customGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupAdapters() {
        // 初始化移动所用的变量
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(getActivity());

        // The custom adapter gets this fragment as its ITopicEditOperate and shows delete marks;
        // the unselected adapter gets neither.
        customAdapter = new TopicCategoryEditAdapter(getActivity(), this);
        customAdapter.setShowDelete(true);
        customGrid.setAdapter(customAdapter);

        unselectedAdapter = new TopicCategoryEditAdapter(getActivity());
        unselectedGrid.setAdapter(unselectedAdapter);

        getToolbarListener().setTitleText("编辑");
        // Status 10001 is set before the request; a successful load switches to 10006.
        switchStatus(10001);

        loadCategories();
    }

    private void setupItemClicks() {

        // 点击已有话题分类项，则添加到未选分类第一位, 移动到未选分类
        customGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (!animating) {

                    //移动到最前
                    SquareTopicCategoryItemRespEntity item = customAdapter.getItems().get(position);
                    // Data moves now, but neither adapter is notified until the animation ends, so
                    // the grids still show the old layout while the overlay flies.
                    unselectedAdapter.getItems().add(0, item);
                    customAdapter.getItems().remove(position);

                    // The destination is the unselected grid's current first cell, the slot the
                    // item will take; an empty grid falls back to the grid itself.
                    View target = unselectedGrid.getChildAt(0);
                    if (ObjectUtils.isEmpty(target)) target = unselectedGrid;

                    startItemMove(view, target);
                }
            }
        });

        // 点击未选分类，则添加到自定义分类最后一位
        unselectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (!animating) {
                    // With a limit of 8 and 8 chosen categories, the tap only shows the limit
                    // toast.
                    if (customAdapter.getItems().size() < maxCategoryCount) {

                        //移动到最后
                        SquareTopicCategoryItemRespEntity item = unselectedAdapter.getItems().get(position);
                        customAdapter.getItems().add(item);
                        // The custom grid is refreshed at once so the new last cell exists; the
                        // LastDrawnListener waits for that cell to be drawn before measuring it as
                        // the destination.
                        customAdapter.notifyDataSetChanged();
                        unselectedAdapter.getItems().remove(position);

                        customAdapter.setLastDrawnListener(new TopicCategoryEditAdapter.LastDrawnListener() {
                            @Override
                            public void onDrawn() {
                                View target = customGrid.getChildAt(customGrid.getChildCount() - 1);
                                if (ObjectUtils.isEmpty(target)) target = customGrid;
                                // The new cell is hidden so only the overlay is seen arriving, and
                                // the listener clears itself so later redraws do not start another
                                // move.
                                target.setVisibility(View.INVISIBLE);
                                startItemMove(view, target);
                                customAdapter.setLastDrawnListener(null);
                            }
                        });

                    } else ToastUtils2.showMessage("最多只能添加" + maxCategoryCount + "个分类哦");
                }
            }
        });
    }

    private void startItemMove(View fromView, View toView) {

        // 记录Item起点坐标
        int[] location = new int[2];
        // One array is reused for the start and then the end location.
        fromView.getLocationOnScreen(location);
        startX = location[0];
        startY = location[1];

        // 将Item转化为Bitmap，展示于屏幕
        fromView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(fromView.getDrawingCache());
        fromView.destroyDrawingCache();
        // The overlay is placed at the item's own screen position before the item is hidden, so
        // the swap is not visible.
        showDragView(bitmap, startX, startY);

        // 记录Item终点坐标
        toView.getLocationOnScreen(location);
        endX = location[0];
        endY = location[1];

        // 隐藏原Item，计算移动距离，执行Drag动画
        fromView.setVisibility(View.INVISIBLE);
        // For a start of (100, 500) and an end of (300, 200), the move distance is (200, -300).
        animateDrag(endX - startX, endY - startY);
    }

    private void animateDrag(final int disX, final int disY) {

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        dragAnimator = animator;
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fraction runs from 0 to 1; at 0.5 with distance (200, -300), the overlay
                // sits at x 200 and y 350 minus the status bar height.
                float f = (float) valueAnimator.getAnimatedValue();
                int x = (int) (disX * f);
                int y = (int) (disY * f);
                moveDragView(x, y);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay is removed and both grids refresh to show the new layout, then the
                // ids are saved, and only then are taps re-enabled.
                removeDragView();
                customAdapter.notifyDataSetChanged();
                unselectedAdapter.notifyDataSetChanged();
                saveCategories(joinCategoryIds(customAdapter.getItems()));
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void moveDragView(int disX, int disY) {
        dragParams.x = startX + disX;
        dragParams.y = startY + disY - statusBarHeight;
        // Frames that arrive after the overlay was removed only update the params.
        if (ObjectUtils.isNotEmpty(dragView)) {
            windowManager.updateViewLayout(dragView, dragParams);
        }
    }

    private void showDragView(Bitmap bitmap, int x, int y) {

        dragParams = new WindowManager.LayoutParams();
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.gravity = Gravity.LEFT | Gravity.TOP;
        dragParams.x = x;
        dragParams.y = y - statusBarHeight;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay can neither take focus nor receive touches, so it does not block input to
        // the grids beneath it.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        dragView = new ImageView(getContext());
        dragView.setImageBitmap(bitmap);
        windowManager.addView(dragView, dragParams);
    }

    private void removeDragView() {
        // The null check makes a second call harmless, since both onAnimationEnd and onDestroy
        // call this.
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    private void loadCategories() {
        ApiCallback<TopicEditCategoryRespEntity> apiCallback = new ApiCallback<TopicEditCategoryRespEntity>(TopicEditCategoryRespEntity.class) {

            @Override
            public boolean onSuccess(TopicEditCategoryRespEntity data) {
                // Null data returns false without touching the limit, the lists or the status.
                if (ObjectUtils.isEmpty(data)) return false;

                // The limit is stored before the lists, so it applies as soon as the grids show
                // items.
                TopicCategoryEditFragment.this.maxCategoryCount = data.getCategoryLimit();

                if (ObjectUtils.isNotEmpty(data.getCustomCategoryList())) {
                    // The custom list is appended to without clearing, while the unselected list
                    // below is always cleared first.
                    customAdapter.addItems(data.getCustomCategoryList());
                    customAdapter.notifyDataSetChanged();
                }

                if (ObjectUtils.isNotEmpty(data.getNoCustomList()) && data.getNoCustomList().size() > 0) {
                    unselectedAdapter.getItems().clear();
                    unselectedAdapter.addItems(data.getNoCustomList());
                    unselectedAdapter.notifyDataSetChanged();
                } else {
                    unselectedAdapter.getItems().clear();
                    unselectedAdapter.notifyDataSetChanged();
                }

                switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                // Code -10000 maps to status 10004; every other error code maps to 10005.
                if (code == -10000) TopicCategoryEditFragment.this.switchStatus(10004);
                else TopicCategoryEditFragment.this.switchStatus(10005);
                return false;
            }
        };

        TopicRequests.requestDefaultTopics(apiCallback);
    }

    private int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // When the visible frame reports a top of 0, the height is read through reflection on the
        // platform's internal dimen resource; if that throws, 0 is returned.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private void saveCategories(String categories) {
        // Set before the request is sent, so a failed save still counts as a change in onDestroy.
        hasChanged = true;
        ApiCallback<BaseResponse2> apiCallback = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        };
        TopicRequests.requestUserTopicCategories(AccountManager.getInstance().getUserInfo().getUser_id(), categories, apiCallback);
    }

    /**
     * 拼接话题Id
     */
    private String joinCategoryIds(List<SquareTopicCategoryItemRespEntity> categories) {
        // Tag classes 3, 7 and 12 give "3,7,12"; a null or empty list gives "".
        String ids = "";

        if (!ObjectUtils.isEmpty(categories) && categories.size() != 0) {

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < categories.size(); i++) {
                stringBuffer.append(categories.get(i).getTagClass());
                if (i != categories.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            ids = stringBuffer.toString();
        }

        return ids;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending a running animator runs onAnimationEnd, so an unfinished move still saves before
        // the broadcast check below.
        if (dragAnimator != null && dragAnimator.isStarted()) dragAnimator.end();
        removeDragView();
        // The broadcast goes only through the local broadcast manager and only when an activity is
        // still attached.
        if (ObjectUtils.isNotEmpty(getActivity()) && hasChanged) {
            Intent intent = new Intent("ACTION_EDIT_TOPIC_CHANGE");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }


}
