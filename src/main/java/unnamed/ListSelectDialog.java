/*
 * Shows a list of strings anchored at the bottom of the screen and reports which one was tapped.
 * Items come from the arguments in onCreate, and the inner adapter renders one row per item.
 * onItemClick hands the text and index to the result callback with code 10000, then dismisses. The
 * window height follows the item count, capped near the screen height.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表，固定在屏幕底部
 */
public class ListSelectDialog extends NetworkDialogFragment implements
            AdapterView.OnItemClickListener{

    /**
     * Filled once by readItems. A missing or empty argument list leaves it empty, which makes the
     * computed window height 0.
     */
    private List<String> items = new ArrayList<>();
    private ListView listView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readItems();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.layout_common_listview;
    }

    @Override
    protected void onDialogShown(Dialog dialog){
        if (!ObjectUtils.isNull(dialog)) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = getResources().getDisplayMetrics().widthPixels;
            // 默认高度为 列表自己的高度
            int defaultHeight = getContext().getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_50) * items.size() + getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_1) * items.size();
            // Each row counts as bdp_50 plus a bdp_1 divider. Example with bdp_50 = 150px, bdp_1 =
            // 3px and 5 items: 5 × 150 + 5 × 3 = 765px, used as is. If the sum reaches the screen
            // height, the height becomes the screen height minus the status bar instead.
            attributes.height = defaultHeight >= getResources().getDisplayMetrics().heightPixels ? getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(getActivity()) : defaultHeight;
            window.setAttributes(attributes);
        }
    }

    /**
     * Takes the top of the window's visible frame. When that is 0, it reads the platform
     * status_bar_height dimension by reflection; if that fails, it prints the exception and
     * returns 0. The context must be an Activity because of the cast.
     */
    private int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if(statusBarHeight == 0){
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

    @Override
    protected void initViews(View view){
        listView = (ListView) findView(R.id.lsv_common);
        listView.setDivider(new ColorDrawable(getResources().getColor(com.obrania.R.color.color_eeeeee)));
        listView.setPadding( 20,0,20,0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // The divider height bdp_1 matches the per-row divider term used for the window height.
        listView.setDividerHeight(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_1));
    }

    @Override
    protected void initListeners(View view){
        // Relies on initViews having already assigned listView.
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void releaseResources(){

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        ActionListener callback = getResultCallback();
        // Without a callback the tap does nothing and the dialog stays open.
        if(!ObjectUtils.isNull(callback)){
            Bundle bundle = new Bundle();
            bundle.putString("SELECT_ITEM_RESULT",items.get(position));
            bundle.putInt("SELECT_ITEM_POSITION",position);
            callback.onAction(10000, bundle);
            dismissAllowingStateLoss();
        }
    }

    private void readItems(){
        Bundle bundles = this.getArguments();
        if(!ObjectUtils.isNull(bundles)){
            // The key spelling, including the lowercase final s, must match what the caller puts
            // in the arguments.
            ArrayList<String> items = bundles.getStringArrayList("DLG_LIST_SELECT_ITEMs");
            if(ObjectUtils.isNotNull(items) && items.size() != 0){
                this.items.addAll(items);
            }
        }
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount(){
            return items.size();
        }

        @Override
        public Object getItem(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent){
            TextView tv = (TextView) LayoutInflater
                    .from(getActivity()).inflate(R.layout.item_list_corner_dialog, parent, false);
            tv.setText(items.get(position));
            return tv;
        }
    }
}
