/*
 * List dialog for moving the contact identified by userId into another group. Rows come from
 * GroupContactManager's groups, leaving out group 0, followed by fixed add and cancel rows. A
 * group row calls moveContact and reports the outcome through the listener, a limit dialog or a
 * toast. The add row checks the account's VIP group limit and either blocks or opens the add-group
 * screen and sets pendingAdd, which makes onResume rebuild the rows.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分组
 */

public class GroupSelectDialog extends ListDialog {

    /**
     * Told the new group's type and name only when moveContact returns 1.
     */
    private StatusHandler listener; // 请求回调

    private String userId; // 选择分组的用户id

    /**
     * Refreshed by every buildItems call; row position p maps to groups index p + 1.
     */
    private List<RecordData> groups; // 分组

    /**
     * Set when the add-group screen is launched so the next onResume reloads the rows; cleared
     * after that reload.
     */
    private boolean pendingAdd = false; // 等待增加组

    /**
     * Backing list given to setItems; its last two entries are always the add and cancel rows.
     */
    private ArrayList<String> items = new ArrayList<>();

    public GroupSelectDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Items, sizing and the click listener are set up before the base class builds its view.
        setupList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingAdd) {
            setMaxHeightPercent(80);
            items.clear();
            items.addAll(buildItems());
            setItems(items);
            pendingAdd = false;
        }
    }

    public void setListener(StatusHandler listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void setupList() {
        setHeight(100);
        setMaxHeightPercent(80);
        items.addAll(buildItems());
        setItems(items);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions are checked from the end. With groups of size 4 there are three group
                // rows (positions 0 to 2), the add row at 3 and cancel at 4, and row 1 maps to
                // groups index 2.
                if (position == items.size() - 1) { // 取消
                    dismissAllowingStateLoss();
                } else if (position == items.size() - 2) {
                    //添加新分组
                    if (CheckUtils.isNull(getActivity()))
                        return;
                    openAddGroup();
                    dismissAllowingStateLoss();
                } else { // list item click
                    // 列表第一项对应分组下标 1
                    RecordData groupData = groups.get(position + 1);
                    if (CheckUtils.isNotNull(groupData)) {
                        // 把联系人移到所选分组
                        int result = GroupContactManager.getInstance().moveContact(userId, groupData.getType().intValue());
                        if (1 == result) {
                            if (CheckUtils.isNotNull(listener)) {
                                listener.notifyResult(groupData.getType().intValue(), groupData.getContent());
                            }
                        } else if (2 == result) {
                            GroupMemberLimitDialog.newInstance().show(getFragmentManager());
                        } else if (0 == result) {
                            ToastUtils3.show("添加失败");
                        }
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Group limit by VIP level: level 1 allows 15, level 2 allows 20 and level 3 allows 30, while
     * any other level or no account allows 10. The count includes group 0 and blocks only when
     * above the limit. For example, level 1 with 15 groups still opens the screen, but 16 shows a
     * limit toast. Accounts over the limit without level 1 to 3 get GroupLimitDialog instead.
     */
    private void openAddGroup() {
        int size = GroupContactManager.getInstance().getGroups().size();
        Account account = AccountManager.getInstance().getAccount();
        int v = CheckUtils.isNotNull(account) ? account.getVip() : 0;
        // 等级
        int[] upper = {10, 15, 20, 30};
        int max = upper[0];
        if (CheckUtils.isNotNull(account)) {
            if (v == 1) {
                max = upper[1];
            } else if (v == 2) {
                max = upper[2];
            } else if (v == 3) {
                max = upper[3];
            }
        }
        if (size > max) {
            if (v == 1 || v == 2 || v == 3) {
                ToastUtils3.show("分组达到上限:" + max);
            } else {
                //VIP会员
                GroupLimitDialog.newInstance().show(getFragmentManager());
            }
        } else {
            // Marked before launching so the rows are rebuilt when this dialog resumes.
            pendingAdd = true;
            Intent intent = new Intent(getActivity(), EditInterestActivity.class);
            intent.putExtra("extra_type", 30);
            intent.putExtra("EXTRA_ADD_USER_TO_NEW_GROUP", true);
            intent.putExtra("EXTRA_USER_ID", userId);
            intent.putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
            startActivity(intent);
        }
    }

    /**
     * Each row is the name plus the status in full-width brackets, with the span from the end of
     * the name to the end of the text colored 0xFF989898. For example, name Work and status 3 give
     * Work（3）, with the span over characters 4 to 7, and the string form of that result becomes
     * the row.
     */
    private ArrayList<String> buildItems() {
        groups = GroupContactManager.getInstance().getGroups();// group 0-n
        ArrayList<String> list = new ArrayList<>();
        if (CheckUtils.isNotNull(groups) && groups.size() > 0) {
            int size = groups.size();
            for (int i = 1; i < size; i++) {
                RecordData groupData = groups.get(i);
                String item = groupData.getContent();
                String status = "（" + groupData.getStatus() + "）";
                String text = item + status;
                int startIndex = item.length();
                int endIndex = item.length() + status.length();
                list.add(SpanUtils.withForegroundColor(text, startIndex, endIndex, 0xFF989898).toString());
            }
        }
        list.add("+添加新分组");
        list.add("取消");
        return list;
    }

    private void showVipDialog(String message) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment("提示", message);
        dialogFragment.setConfirmText("免费获取VIP");
        dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialog) {
                Intent intent = new Intent(ToastUtils3.getAppContext(), PersonalVipCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ToastUtils3.getAppContext().startActivity(intent);
            }
        });
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager());
    }
}
