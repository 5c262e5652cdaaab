/*
 * Binds club member rows, with section header rows mixed in, and runs the actions for each row.
 * The config picks one mode: transfer ownership on tap, tick rows for batch removal, or a manage
 * button whose menu comes from ClubAdminHelper. Role changes and transfers are posted to the
 * server. On success the adapter either updates the row in place and posts events, or finishes the
 * hosting activity with RESULT_OK so the caller reloads. The hosting fragment supplies the
 * fragment managers for every dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duanqu.qupai.utils.ToastUtils;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMemberAdapter extends HeaderFooterAdapter2<ClubMemberRespEntity> {
    /**
     * Rows ticked in batch-remove mode. Membership is tested with contains, so it depends on how
     * ClubMemberRespEntity defines equals; other code reads the list through getSelectedMembers.
     */
    private List<ClubMemberRespEntity> selectedMembers = new ArrayList<>();
    /**
     * Host fragment, used to show dialogs and, in setMemberRole, to decide whether to finish the
     * activity.
     */
    private BaseFragment2 listener;
    /**
     * Row status value that marks a section header instead of a member.
     */
    private static final int TYPE_CATEGORY = 1;

    private ClubMemberConfig config;


    public ClubMemberAdapter(Context context, ClubMemberConfig config, BaseFragment2 listener) {
        super(context);
        this.config = config;
        this.listener = listener;
    }


    @Override
    public int getItemType(int position) {
        // The view type is the entry's status. Any entry whose status equals TYPE_CATEGORY is
        // drawn as a header, and every other status as a member row.
        return getItem(position).getStatus();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_CATEGORY) {
            return new CategoryViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_club_category, parent, false));
        }
        holder = new ClubMemberViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_club_member_list, parent, false));
        return holder;
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ClubMemberRespEntity member = getDataList().get(position);
        if (getItemType(position) == TYPE_CATEGORY) {
            ((CategoryViewHolder) holder).bindTitle(member);
        } else {
            ClubMemberViewHolder memberHolder = ((ClubMemberViewHolder) holder);
            memberHolder.bind(member);
            // Modes are checked in this order and only the first that holds is wired, so a config
            // with transfer set ignores the remove and manage flags.
            if (getConfig().isTransfer()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmTransfer(member);
                    }
                });
            } else if (getConfig().isRemoveMember()) {
                bindSelectableItem(memberHolder, member);
            } else if (getConfig().isSetManager() || getConfig().isMemberManage()) {
                bindMemberActionButton(memberHolder, member, position);
            }


        }
    }


    /**
     * Button visibility follows rank. An Admin viewer sees it for every non-Admin, a vice master
     * for managers and members, a manager for members only, and anyone else never. The click
     * listener is attached even when the button is hidden, and it keeps the position from bind
     * time.
     */
    private void bindMemberActionButton(ClubMemberViewHolder holder, final ClubMemberRespEntity member, final int position) {
        int role = getConfig().getRole();
        int memberRole = member.getRole();
        if (role == ClubRole.Admin.getCode()) {
            holder.manageButton.setVisibility(memberRole != ClubRole.Admin.getCode() ? View.VISIBLE : View.GONE);
        } else if (role == ClubRole.ViceMaster.getCode()) {
            holder.manageButton.setVisibility(memberRole == ClubRole.Manager.getCode()
                    || memberRole == ClubRole.Member.getCode() ?
                    View.VISIBLE : View.GONE);
        } else if (role == ClubRole.Manager.getCode()) {
            holder.manageButton.setVisibility(member.getRole() == ClubRole.Member.getCode() ? View.VISIBLE : View.GONE);
        } else {
            holder.manageButton.setVisibility(View.GONE);
        }
        holder.manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberActions(member, position);
            }
        });
    }

    private void showMemberActions(final ClubMemberRespEntity member, final int position) {
        // remove is the inverse of set-manage mode, so "remove from club" is offered only outside
        // the management list. The whole loaded list is passed in for the slot count.
        ArrayList<String> options = ClubAdminHelper.buildMemberActions(getConfig().getRole(), member, !getConfig().isSetManager(), getDataList());
        ClubAdminHelper.showActionDialog(listener, options, new ClubAdminHelper.ActionSelectListener() {
            @Override
            public void onSelect(String option) {
                // The dialog returns the chosen text, so each literal must exactly equal the
                // matching ClubAdminHelper constant. CANCEL_TEXT matches no branch and does
                // nothing.
                if ("设为副会长".equals(option)) {
                    setMemberRole(member, 3, position);
                } else if ("设为管理员".equals(option)) {
                    setMemberRole(member, 1, position);
                } else if ("解除管理员".equals(option) || "解除副会长".equals(option)) {
                    // In the management list, unsetting asks for confirmation and then drops the
                    // row; elsewhere it only changes the role and keeps the row.
                    if (getConfig().isSetManager()) {
                        confirmRemoveManager(member, position);
                    } else {
                        setMemberRole(member, 2, position);
                    }
                } else if ("移出俱乐部".equals(option)) {
                    ClubAdminHelper.removeMembers(getConfig().getClubId(), member.getUserId());
                }
            }
        });
    }

    /**
     * After the user confirms, sends role code 2. On success it removes the row at the bind-time
     * position, and ClubNameEvent announces the user's id.
     */
    private void confirmRemoveManager(final ClubMemberRespEntity member, final int position) {
        AlertDialogFragment dialog = new AlertDialogFragment("提示", String.format(Locale.getDefault(), "是否解除%s的管理职位", member.getUserNickname()));
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                JSONObject request = ClubUtils.buildTargetUserJson(getConfig().getClubId(), member.getUserId(), 2);

                ApiRequestBuilder.postRequest(ApiConfig2.urls.setMemberRole, request, new ApiCallback<Void>(Void.class) {
                    @Override
                    public boolean onSuccess(Void aVoid) {
                        ToastUtils.showToast(getContext(), "解除成功");
                        removeItem(position);
                        EventBus2.getInstance().post(new ClubEvents.ClubNameEvent(member.getUserId()));
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }
                });
            }
        });
        dialog.setCancelable(true);
        dialog.show(listener.getFragmentManager());
    }

    // role 1:设为管理员 2:解除职位 3:设为副会长
    private void setMemberRole(final ClubMemberRespEntity member, final int role, final int position) {
        JSONObject request = ClubUtils.buildTargetUserJson(getConfig().getClubId(), member.getUserId(), role);
        ApiRequestBuilder.postRequest(ApiConfig2.urls.setMemberRole, request, new ApiCallback<Void>(Void.class) {
            @Override
            public boolean onSuccess(Void aVoid) {
                ToastUtils3.show("设置成功");
                // In set-manage mode hosted by ClubMemberListFragment, the screen closes with
                // RESULT_OK, which ClubManagerFragment takes as a cue to reload page one; the
                // local entry is not updated in that case.
                if (getConfig().isSetManager() && listener instanceof ClubMemberListFragment) {
                    ((Activity) getContext()).setResult(Activity.RESULT_OK);
                    ((Activity) getContext()).finish();
                } else {
                    // Otherwise the entry is changed in place to the matching ClubRole code and
                    // its row is redrawn. Promotions post ClubMemberEvent with the entry, while
                    // unsetting posts ClubNameEvent with only the user id.
                    switch (role) {
                        case 1:
                            member.setRole(ClubRole.Manager.getCode());
                            EventBus2.getInstance().post(new ClubEvents.ClubMemberEvent(member));
                            break;
                        case 2:
                            member.setRole(ClubRole.Member.getCode());
                            EventBus2.getInstance().post(new ClubEvents.ClubNameEvent(member.getUserId()));
                            break;
                        case 3:
                            member.setRole(ClubRole.ViceMaster.getCode());
                            EventBus2.getInstance().post(new ClubEvents.ClubMemberEvent(member));
                            break;
                        default:
                            break;
                    }
                    notifyItemChanged(position);
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * The checkbox is reset from selectedMembers on every bind; otherwise a recycled holder would
     * keep another row's tick.
     */
    private void bindSelectableItem(final ClubMemberViewHolder holder, ClubMemberRespEntity member) {
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(selectedMembers.contains(member));
        final ClubMemberRespEntity member1 = member;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking is always allowed, but ticking is refused once the cap is reached.
                // Example with a cap of 10: with 10 ticked, tapping an unticked row only shows the
                // message, while tapping a ticked row drops the count to 9.
                if (!holder.checkBox.isChecked() && selectedMembers.size() >= ClubAdminHelper.MAX_BATCH_SELECT) {
                    ToastUtils2.showMessage(String.format(Locale.getDefault(), "一次最多选择%d名用户", ClubAdminHelper.MAX_BATCH_SELECT));
                } else {
                    // The checkbox state, not the list, decides the toggle, and list and checkbox
                    // change together so they stay in step.
                    boolean isChecked = holder.checkBox.isChecked();
                    if (isChecked) {
                        selectedMembers.remove(member1);
                    } else {
                        selectedMembers.add(member1);
                    }
                    holder.checkBox.setChecked(!isChecked);
                }
            }
        });
    }

    /**
     * After confirmation, posts the target user id and the club id; a JSONException is only
     * printed, and the request still goes out. On success it refreshes the club screens through
     * three events and closes the activity with RESULT_OK.
     */
    private void confirmTransfer(final ClubMemberRespEntity member) {
        AlertDialogFragment dialog = new AlertDialogFragment("提示", String.format(Locale.getDefault(), "转让给%s后,您将失去会长身份并退出俱乐部", member.getUserNickname()));
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                JSONObject request = new JSONObject();
                try {
                    request.put("transfer_user_id", member.getUserId());
                    request.put("club_id", getConfig().getClubId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiRequestBuilder.postRequest(ApiConfig2.urls.transferClub, request, new ApiCallback<Void>(Void.class) {
                    @Override
                    public boolean onSuccess(Void aVoid) {
                        ToastUtils3.show("转让成功");
                        EventBus2.getInstance().post(new InterestClubMainChildFragment.RefreshEvent(true));
                        EventBus2.getInstance().post(new ClubEvents.ClubCountEvent(1));
                        EventBus2.getInstance().post(new ClubChangeEvent(getConfig().getClubId(), 1));
                        ((Activity) getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) getContext()).finish();
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }
                });
            }
        });
        dialog.setConfirmText("转让");
        dialog.setCancelable(true);
        dialog.show(listener.getFragmentManager());
    }


    class CategoryViewHolder extends BaseViewHolder2 {
        private TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findView(android.R.id.text1);
        }

        public void bindTitle(ClubMemberRespEntity member) {
            // The header text depends on the entry's role: the Member code gives the members
            // heading, and any other role gives the management heading.
            titleView.setText(member.getRole() == ClubRole.Member.getCode() ? "会员" : "管理");
        }
    }

    public List<ClubMemberRespEntity> getSelectedMembers() {
        return selectedMembers;
    }

    /**
     * Replaces the list reference itself, so each row is checked against the new list on its next
     * bind.
     */
    public void setSelectedMembers(List<ClubMemberRespEntity> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    public ClubMemberConfig getConfig() {
        return config;
    }
}
