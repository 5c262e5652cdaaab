/*
 * Builds and shows the management menu for one club member, and sends the request that removes
 * members. buildMemberActions picks which action texts to offer from the viewer's role, the
 * target's role and how many managers and vice masters the given list already holds.
 * showActionDialog shows those texts in a ListSelectDialog and hands the chosen text back.
 * removeMembers posts the removal and broadcasts an event on success. The action texts double as
 * the selection results, so callers branch by comparing against these exact strings.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubAdminHelper {

    public static final String SET_VICE_MASTER_TEXT = "设为副会长";
    public static final String SET_MANAGER_TEXT = "设为管理员";

    public static final String REMOVE_MANAGER_TEXT = "解除管理员";
    public static final String REMOVE_VICE_MASTER_TEXT = "解除副会长";
    public static final String REMOVE_MEMBER_TEXT = "移出俱乐部";

    public static final String CANCEL_TEXT = "取消";

    /**
     * Cap on managers and vice masters counted together in hasManagerSlot, not on vice masters
     * alone.
     */
    public static final int MAX_VICE_MASTER_COUNT = 20;

    /**
     * Upper bound on rows a user can tick at once in ClubMemberAdapter's batch-remove mode.
     */
    public static final int MAX_BATCH_SELECT = 10;

    /**
     * Only a viewer whose role equals the Admin code may promote to vice master; the shared slot
     * check then applies as it does for managers.
     */
    private static boolean canSetVice(int role, List<ClubMemberRespEntity> memberList) {
        if (role != ClubRole.Admin.getCode()) {
            return false;
        }
        return hasManagerSlot(role, memberList);

    }

    // 管理员与副会长合计未达上限时才可继续设置
    private static boolean hasManagerSlot(int role, List<ClubMemberRespEntity> memberList) {
        // Viewers below the Admin code never get a slot, so counting is skipped.
        if (role < ClubRole.Admin.getCode()) {
            return false;
        }
        // Counts only entries in the given list and stops as soon as the total reaches the cap: 20
        // qualifying entries give false, 19 give true, and an empty list gives true.
        int count = 0;
        for (ClubMemberRespEntity member : memberList) {
            if (member.getRole() == ClubRole.Manager.getCode() || member.getRole() == ClubRole.ViceMaster.getCode()) {
                count++;
            }
            if (count == MAX_VICE_MASTER_COUNT) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns option texts in display order, always ending with CANCEL_TEXT. Example: an Admin
     * viewing a Manager while the list holds 19 managers and vice masters gets
     * SET_VICE_MASTER_TEXT, REMOVE_MANAGER_TEXT, REMOVE_MEMBER_TEXT if remove is true, then
     * CANCEL_TEXT; at 20 the first entry is dropped. A target whose role matches none of the three
     * checked codes gets only the remove and cancel entries.
     */
    public static ArrayList<String> buildMemberActions(int role, ClubMemberRespEntity member, boolean remove, List<ClubMemberRespEntity> memberList) {
        ArrayList<String> options = new ArrayList<>();
        // Demoting a vice master takes no new slot, so both options are offered without the cap
        // check.
        if (member.getRole() == ClubRole.ViceMaster.getCode()) {
            options.add(SET_MANAGER_TEXT);
            options.add(REMOVE_VICE_MASTER_TEXT);
        } else if (member.getRole() == ClubRole.Manager.getCode()) {
            if (canSetVice(role, memberList)) {
                options.add(SET_VICE_MASTER_TEXT);
            }

            options.add(REMOVE_MANAGER_TEXT);
        } else if (member.getRole() == ClubRole.Member.getCode()) {
            if (canSetVice(role, memberList)) {
                options.add(SET_VICE_MASTER_TEXT);
            }
            if (hasManagerSlot(role, memberList)) {
                options.add(SET_MANAGER_TEXT);
            }
        }
        if (remove) {
            options.add(REMOVE_MEMBER_TEXT);
        }
        options.add(CANCEL_TEXT);
        return options;
    }

    static interface ActionSelectListener {
        void onSelect(String option);
    }


    /**
     * The dialog receives the options under one fixed key and returns the picked text under
     * another; the int type in the callback is ignored. Picking CANCEL_TEXT is forwarded like any
     * other text, so listeners must treat it as a no-op.
     */
    public static void showActionDialog(Fragment fragment, ArrayList<String> options, final ActionSelectListener listener) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("DLG_LIST_SELECT_ITEMs", options);
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(fragment.getActivity(),
                ListSelectDialog.class.getName(),
                arguments);
        dialog.setResultCallback(new ActionListener() {
            @Override
            public void onAction(int type, Bundle bundle) {
                String select = bundle.getString("SELECT_ITEM_RESULT");
                // A null or empty selection, or a missing listener, ends here without a callback.
                if (!TextUtils.isEmpty(select) && listener != null) {
                    listener.onSelect(select);
                }
            }
        });
        dialog.show(fragment.getChildFragmentManager(), ListSelectDialog.class.getName());

    }

    /**
     * userIds is sent as one string exactly as given. A JSONException is only printed, and the
     * request still goes out. On success it shows a toast and posts ClubTitleEvent with the same
     * ids; nothing here updates any list, so screens must react to that event.
     */
    public static void removeMembers(String clubId, final String userIds) {
        JSONObject request = new JSONObject();
        try {
            request.put("club_id", clubId);
            request.put("user_ids", userIds);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.urls.removeMembers, request, new ApiCallback<Void>(Void.class) {
            @Override
            public boolean onSuccess(Void aVoid) {
                ToastUtils3.show("移除成功");
                EventBus2.getInstance().post(new ClubEvents.ClubTitleEvent(userIds));
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

}
