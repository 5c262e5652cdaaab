/*
 * Edits a list vote: a column of option inputs, two at start and at most 20, plus the maximum
 * number of options a voter may select. addOne and the delete listeners set in refreshView change
 * mDatas and the layout together, then renumber hints and recompute which items can be deleted and
 * whether the add button shows. getRequestEntity checks each option and packs them with selectPos
 * into a request, while isValid reports whether any option has text. CreateVoteDynamicFragment
 * calls both through DynamicCreateCallback.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateVoteListFragment extends Fragment implements View.OnClickListener, DynamicCreateCallback {
    /**
     * Kept in the same order as the children of lin_create_vote_list. An item's index gives its
     * hint number and its key in the options JSON.
     */
    private List<ClearEditText> mDatas = new ArrayList<ClearEditText>(); // option inputs
    private LinearLayout lin_create_vote_list;
    private Button btn_create_vote_list_add;
    private TextView txv_create_vote_list_type;
    /**
     * Kept between 1 and the number of options. The delete listener lowers it when options are
     * removed, and the wheel dialog sets it to index + 1.
     */
    private int selectPos = 1; // chosen wheel index + 1

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_vote_list_dynamic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_vote_list_add:
                addOne();
                break;
            case R.id.txv_create_vote_list_type:
                showVoteTypeDialog();
                break;
        }
    }

    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        // Runs two passes. The first rejects the whole request on any blank or over-long option,
        // and the second builds the entity. So null, after a toast, means nothing was built.
        int size = mDatas.size();
        int len;
        for (int i = 0; i < size; i++) {
            String data = mDatas.get(i).getText().toString().trim();
            if (StringUtils.isBlank(data)) {
                ToastUtils2.showMessage("\u8bf7\u5b8c\u5584\u9009\u9879\u5185\u5bb9");
                return null;
            } else {
                // The limit of 60 is measured with TextHelper.chineseAwareLength, not
                // String.length.
                len = TextHelper.chineseAwareLength(data);
                if (len > 60) {
                    ToastUtils2.showMessage("\u9009\u9879\u5185\u5bb9\u4e0d\u80fd\u8d85\u8fc730\u4e2a\u4e2d\u6587\u5b57");
                    return null;
                }
            }
        }
        DynamicCreateReqEntity result = new DynamicCreateReqEntity();
        // selectPos is sent as the maximum number of selections, for example 3 after choosing the
        // third wheel row.
        result.setListVoteMaximum(selectPos);
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < mDatas.size(); i++) {
                // Keys are the option indices as strings. For example, options A, B, C become
                // {"0":"A","1":"B","2":"C"}, serialized into listVoteOptions.
                jsonObject.put(i + "", mDatas.get(i).getText().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.setListVoteOptions(jsonObject.toString());
        return result;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public boolean isValid() {
        // True as soon as one option has non-blank text, even if others are empty.
        boolean valid = false;
        for (int i = 0; i < mDatas.size(); i++) {
            if (!StringUtils.isBlank(mDatas.get(i).getText().toString().trim())) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    private void bindViews(View view) {
        // These lookups must come before addOne, because addOne adds to lin_create_vote_list and
        // updateViewVis reads btn_create_vote_list_add.
        lin_create_vote_list = (LinearLayout) view.findViewById(R.id.lin_create_vote_list);
        btn_create_vote_list_add = (Button) view.findViewById(R.id.btn_create_vote_list_add);
        txv_create_vote_list_type = (TextView) view.findViewById(R.id.txv_create_vote_list_type);
        // start with two options
        addOne();
        addOne();
        // item hints
        refreshView();
    }

    private void bindListeners() {
        btn_create_vote_list_add.setOnClickListener(this);
        txv_create_vote_list_type.setOnClickListener(this);
    }

    private void addOne() {
        final ClearEditText itemView = (ClearEditText) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_create_vote_list, lin_create_vote_list, false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts a 12 dp bottom margin to pixels. For example, density 3.0 gives 36 px.
        int dp2px = (int) (12 * dm.density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp2px;
        lin_create_vote_list.addView(itemView, lp);
        mDatas.add(itemView);
        // Both refreshes run after each add: the new item needs a hint and its delete state, and
        // the count may have reached the 20-item cap.
        refreshView();
        updateViewVis();
    }

    /**
     * Hides the add button once there are 20 options.
     */
    private void updateViewVis() {
        if (mDatas.size() >= 20) {
            btn_create_vote_list_add.setVisibility(View.GONE);
        } else {
            btn_create_vote_list_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renumbers the hints; options can only be deleted while there are more than two.
     */
    private void refreshView() {
        // Reassigns every item's hint and delete behaviour from the current count, because
        // removing or adding one changes both for all the others.
        if (mDatas.size() == 0) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            final ClearEditText itemView = mDatas.get(i);
            itemView.setHint("\u8f93\u5165\u9009\u9879" + (i + 1));
            // Deletion is offered only while more than two options exist. Going from 3 to 2 items
            // therefore strips the delete control from the two that remain.
            if (mDatas.size() > 2) {
                itemView.setDeleteAble(true);
                itemView.setClearListener(new ClearEditText.OnClearListener() {
                    @Override
                    public void onClear() {
                        // Removes the item from both the list and the layout, then renumbers the
                        // remaining items.
                        mDatas.remove(itemView);
                        lin_create_vote_list.removeView(itemView);
                        refreshView();
                        // keep the selection within the remaining options
                        if (selectPos > mDatas.size()) {
                            // For example, with 5 options and selectPos 5, deleting one sets
                            // selectPos to 4. The label is then rebuilt the same way the wheel
                            // items are in showVoteTypeDialog.
                            selectPos = mDatas.size();
                            String typeString = null;
                            if (selectPos == 1) {
                                typeString = "\u5355\u9009\u6295\u7968";
                            } else {
                                typeString = "\u6700\u591a\u53ef\u9009" + selectPos + "\u9879";
                            }
                            txv_create_vote_list_type.setText(typeString);
                        }
                        updateViewVis();
                    }
                });
            } else {
                itemView.setDeleteAble(false);
                // The listener is cleared too, so an item that was deletable at a higher count
                // cannot remove itself once only two remain.
                itemView.setClearListener(null);
            }

        }
    }

    /**
     * Shows a wheel dialog to choose how many options may be selected.
     */
    private void showVoteTypeDialog() {
        final String[] items;
        // One wheel row per current option. Row i means at most i + 1 selections, so 4 options
        // give rows for 1 to 4.
        items = new String[mDatas.size()];
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                items[i] = "\u5355\u9009\u6295\u7968";
            } else {
                items[i] = "\u6700\u591a\u53ef\u9009" + (i + 1) + "\u9879";
            }
        }
        final YearPickerDialog yearPickerDialog = new YearPickerDialog(items, "");
        yearPickerDialog.setOnItemSelectedListener(new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheel, int index) {
                // Scrolling to a row and confirming have the same effect: set selectPos, update
                // the label, and close the dialog.
                selectPos = index + 1;
                txv_create_vote_list_type.setText(items[index]);
                // The isAdded check keeps the dismiss from running on a dialog that is no longer
                // attached.
                if (yearPickerDialog.isAdded()) {
                    yearPickerDialog.dismissAllowingStateLoss();
                }
            }
        });
        yearPickerDialog.setOnConfirmListener(new WheelItemSelectListener() {
            @Override
            public void onItemSelected(WheelView wheel, int index) {
                selectPos = index + 1;
                txv_create_vote_list_type.setText(items[index]);
                if (yearPickerDialog.isAdded()) {
                    yearPickerDialog.dismissAllowingStateLoss();
                }
            }
        });
        yearPickerDialog.showDialog(getChildFragmentManager());
        yearPickerDialog.setGravity(Gravity.CENTER);
    }
}
