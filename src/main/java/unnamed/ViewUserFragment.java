/*
 * Lets the user choose who may see a post: an interest group (type 1), personal (type 2) or an
 * invisible group (type 3), plus an optional list of mentioned contacts. viewUserType, the three
 * contact lists and the row states change together as rows are tapped; picking a group opens
 * SelectContactsActivity, whose static selected-contacts store is filled before launch and read
 * back in onActivityResult. restoreArguments rebuilds the state from the arguments when the view
 * is set up, and onDestroy writes the chosen group back to that store and broadcasts
 * ACTION_VIEW_USER_SELECT with the type. atWhoContacts is public and static, so the mention list
 * outlives each instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewUserFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Request codes for the three selector launches; onActivityResult routes on them.
     */
    private static final int REQUEST_INTEREST = 10000;
    private static final int REQUEST_INVISIBLE = 10001;
    private static final int REQUEST_AT_WHO = 10002;
    //存储被可见的人群。
    public static List<ContactEntity> atWhoContacts = new ArrayList<>();

    private RelativeLayout interestLayout;
    private RelativeLayout personalLayout;
    private RelativeLayout invisibleLayout;
    private RelativeLayout atWhoLayout;

    private LinearLayout interestContainer;
    private LinearLayout invisibleContainer;
    private LinearLayout atWhoContainer;

    private CheckBox interestCheck;
    private CheckBox personalCheck;
    private CheckBox invisibleCheck;
    private CheckBox atWhoCheck;

    private TextView interestDesc;
    private TextView invisibleDesc;
    private TextView atWhoDesc;

    private TextView interestCount;
    private TextView invisibleCount;
    private TextView atWhoCount;
    private TextView hintTextView;  //自定义标签提示框
    private RecyclerView interestList;
    private RecyclerView invisibleList;
    private RecyclerView atWhoList;

    /**
     * Backing lists of the interest and invisible adapters; they are cleared and refilled in place
     * and never reassigned, so the adapters keep seeing them.
     */
    private List<ContactEntity> interestContacts = new ArrayList<>();
    private List<ContactEntity> invisibleContacts = new ArrayList<>();
    private InvitedObjectAdapter2 interestAdapter;
    private InvitedObjectAdapter2 invisibleAdapter;
    private InvitedObjectAdapter2 atWhoAdapter;


    /**
     * Stays 0 until a choice or argument sets it; 1, 2 and 3 match the interest, personal and
     * invisible cases, and the value goes out in onDestroy's broadcast.
     */
    private int viewUserType = 0;
    /**
     * When non-empty, the personal option is refused with a tip.
     */
    private ArrayList<SquareTopicSelectItemRespEntity> topicSelectItems;


    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNotNull(activity)) {
            Intent intent = new Intent("ACTION_VIEW_USER_SELECT");
            intent.putExtra("view_user_type", viewUserType);
            // Only types 1 and 3 write a list back to the selector's store; for 0 or 2 it keeps
            // whatever it holds. The store is filled before the broadcast is sent.
            if (1 == viewUserType) {
                SelectContactsActivity.replaceSelectedContacts(interestContacts);
            } else if (3 == viewUserType) {
                SelectContactsActivity.replaceSelectedContacts(invisibleContacts);
            }
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_view_user, container, false);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        toolbarListener.setTitleText("谁可以看");
        toolbarListener.setLeftIcon(0);

        bindViews(view);
        setupRecyclerViews(view);
        // Runs after the adapters exist, since the update methods it calls notify them.
        restoreArguments();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_view_user_interest:
                // Tapping the interest row saves a false flag in preferences, so restoreArguments
                // hides the tag hint from then on.
                PrefsReflector.putValue("IS_FIRST_USER_FRAGMENT", "IS_FIRST_USER_FRAGMENT", false);
                hintTextView.setVisibility(View.GONE);
                openSelector(REQUEST_INTEREST);
                // The type is set right after launch, so it becomes 1 even if the selector is then
                // cancelled.
                viewUserType = 1;
                break;

            case R.id.rel_view_user_personal:
                // Personal is allowed only with no selected topics; it hides all three rows' lists
                // without clearing their stored contacts. Otherwise a tip shows and the early
                // return skips updateCheckboxes.
                if (ObjectUtils.isNull(topicSelectItems) || topicSelectItems.size() == 0) {
                    viewUserType = 2;
                    updateInterestSelection((List<ContactEntity>) null); //隐藏部分可见View
                    updateInvisibleSelection((List<ContactEntity>) null);
                    refreshAtWhoSelection(null);
                } else {
                    showTip(getString(R.string.at_view_topic_disable));
                    return;
                }
                break;

            case R.id.rel_view_user_invisible:
                openSelector(REQUEST_INVISIBLE);
                viewUserType = 3;
                break;

            case R.id.rel_view_user_at_who:
                // Mentions are refused while personal is chosen; either way the return skips
                // updateCheckboxes, since the mention checkbox is not one of the three it sets.
                if (viewUserType == 2) {
                    showTip(getString(R.string.at_view_user_disable));
                    return;
                } else {
                    openSelector(REQUEST_AT_WHO);
                }
                return;

            // Selects every contact from GroupContactManager without opening the selector.
            case R.id.chb_view_user_interest:
                updateInterestSelection(GroupContactManager.getInstance().getAllContacts());
                updateInvisibleSelection((List<ContactEntity>) null); //隐藏部分可见View
                viewUserType = 1;
                break;

            case R.id.chb_view_user_at_who:
                atWhoCheck.setChecked(!atWhoCheck.isChecked());
                if (atWhoCheck.isChecked()) {
                    if (viewUserType == 2) {
                        showTip(getString(R.string.at_view_user_disable));
                        return;
                    }
                    openSelector(REQUEST_AT_WHO);
                    return;
                } else {
                    atWhoContacts.clear();
                    updateAtWhoSelection(atWhoContacts);
                    return;
                }
        }
        // Reached only by cases that break rather than return; it ticks the checkbox that matches
        // the tapped id.
        updateCheckboxes(v.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the lists and the store untouched.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_INTEREST: // 公开可见人群类型

                    // Interest and invisible exclude each other: filling one row hides the other.
                    updateInterestSelection(SelectContactsActivity.getSharedSelectedContacts());
                    updateInvisibleSelection((List<ContactEntity>) null); //隐藏部分可见View
                    break;

                case REQUEST_INVISIBLE: // 不可见人群类型
                    updateInterestSelection((List<ContactEntity>) null);
                    updateInvisibleSelection(SelectContactsActivity.getSharedSelectedContacts());
                    break;

                case REQUEST_AT_WHO: // At谁可见类型
                    // Mentions can be combined with either group, so the other rows are left
                    // alone.
                    updateAtWhoSelection(SelectContactsActivity.getSharedSelectedContacts());
                    break;
            }
            // Cleared after each OK result, so the next launch starts only from what openSelector
            // puts in.
            SelectContactsActivity.clearSelectedContacts();
        }
    }

    /**
     * Does nothing when detached; the dialog is tagged with AlertDialogFragment's class name.
     */
    private void showTip(String message) {
        if (!ObjectUtils.isNull(getActivity())) {
            new MessageDialog(message)
                    .show(getChildFragmentManager(), AlertDialogFragment.class.getName());
        }
    }

    private void bindViews(View view) {
        interestLayout = (RelativeLayout) findView(view, R.id.rel_view_user_interest);
        invisibleLayout = (RelativeLayout) findView(view, R.id.rel_view_user_invisible);
        personalLayout = (RelativeLayout) findView(view, R.id.rel_view_user_personal);
        atWhoLayout = (RelativeLayout) findView(view, R.id.rel_view_user_at_who);

        interestContainer = (LinearLayout) findView(view, R.id.lin_view_user_interest);
        invisibleContainer = (LinearLayout) findView(view, R.id.lin_view_user_invisible);
        atWhoContainer = (LinearLayout) findView(view, R.id.lin_view_user_at_who);

        interestCheck = (CheckBox) findView(view, R.id.chb_view_user_interest);
        invisibleCheck = (CheckBox) findView(view, R.id.chb_view_user_invisible);
        personalCheck = (CheckBox) findView(view, R.id.chb_view_user_personal);
        atWhoCheck = (CheckBox) findView(view, R.id.chb_view_user_at_who);

        interestDesc = (TextView) findView(view, R.id.txv_view_user_interest_desc);
        invisibleDesc = (TextView) findView(view, R.id.txv_view_user_invisible_desc);
        atWhoDesc = (TextView) findView(view, R.id.txv_view_user_at_who_desc);

        interestCount = (TextView) findView(view, R.id.txv_view_user_interest_num);
        invisibleCount = (TextView) findView(view, R.id.txv_view_user_invisible_num);
        atWhoCount = (TextView) findView(view, R.id.txv_view_user_at_who_num);

        interestList = (RecyclerView) findView(view, R.id.rcv_view_user_interest);
        invisibleList = (RecyclerView) findView(view, R.id.rcv_view_user_invisible);
        atWhoList = (RecyclerView) findView(view, R.id.rcv_view_user_at_who);

        hintTextView = (TextView) findView(view, R.id.txv_hint_set_tag);
    }

    /**
     * Click handling is registered for the four rows and the interest checkbox.
     */
    private void setupRecyclerViews(View view) {
        FragmentActivity activity = getActivity();
        invisibleLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        interestCheck.setOnClickListener(this);
        atWhoLayout.setOnClickListener(this);

        // Each adapter gets the list object it shows, so the update methods refresh it by changing
        // that list and calling notifyDataSetChanged.
        interestAdapter = new InvitedObjectAdapter2(activity, interestContacts);
        LinearLayoutManager linManager = new LinearLayoutManager(activity);
        linManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        interestList.setLayoutManager(linManager);
        interestList.setAdapter(interestAdapter);

        invisibleAdapter = new InvitedObjectAdapter2(activity, invisibleContacts);
        // A fresh layout manager is made for each RecyclerView, since one cannot be attached to
        // two.
        linManager = new LinearLayoutManager(activity);
        linManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        invisibleList.setLayoutManager(linManager);
        invisibleList.setAdapter(invisibleAdapter);

        atWhoAdapter = new InvitedObjectAdapter2(activity, atWhoContacts);
        linManager = new LinearLayoutManager(activity);
        linManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        atWhoList.setLayoutManager(linManager);
        atWhoList.setAdapter(atWhoAdapter);
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        if (!ObjectUtils.isNull(args)) {
            // A missing view_user_type reads as 0, which matches no case and leaves the rows as
            // laid out.
            viewUserType = args.getInt("view_user_type");
            topicSelectItems = args.getParcelableArrayList("TOPIC_SELECT_INFO");
            switch (viewUserType) {
                case 1:
                    updateCheckboxes(R.id.rel_view_user_interest);
                    // For type 1 an absent or empty store means everyone, e.g. with 5 contacts and
                    // nothing stored the row shows 5 entries and "全部".
                    if (SelectContactsActivity.getSharedSelectedContacts() == null
                            || SelectContactsActivity.getSharedSelectedContacts().size() == 0) {
                        updateInterestSelection(GroupContactManager.getInstance().getAllContacts());
                    } else {
                        updateInterestSelection(SelectContactsActivity.getSharedSelectedContacts());
                    }

                    updateInvisibleSelection((List<ContactEntity>) null); //隐藏部分可见View
                    break;


                case 2:
                    updateCheckboxes(R.id.rel_view_user_personal);
                    updateInterestSelection((List<ContactEntity>) null); //隐藏部分可见View
                    updateInvisibleSelection((List<ContactEntity>) null);
                    break;

                case 3:
                    updateCheckboxes(R.id.rel_view_user_invisible);
                    updateInterestSelection((List<ContactEntity>) null); //隐藏部分可见View
                    updateInvisibleSelection(SelectContactsActivity.getSharedSelectedContacts());
                    break;
                default:
                    break;
            }
            // Redrawn from the static list, so mentions picked in an earlier instance reappear.
            refreshAtWhoSelection(atWhoContacts);
            // Safe to clear here because the update methods above have already copied the store's
            // contacts into their own lists.
            SelectContactsActivity.clearSelectedContacts();
            // The hint is shown by default until the interest row has been tapped once.
            Boolean isFirstFrangenment = PrefsReflector.getValue("IS_FIRST_USER_FRAGMENT",
                    "IS_FIRST_USER_FRAGMENT", true);
            if (isFirstFrangenment) {
                hintTextView.setVisibility(View.VISIBLE);
            } else {
                hintTextView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Checks exactly the box matching viewId and unchecks the rest; an id matching none unchecks
     * all three. Interest accepts both its row and its checkbox id.
     */
    private void updateCheckboxes(int viewId) {
        interestCheck.setChecked((R.id.rel_view_user_interest == viewId)
                || (R.id.chb_view_user_interest == viewId));
        invisibleCheck.setChecked(R.id.rel_view_user_invisible == viewId);
        personalCheck.setChecked(R.id.rel_view_user_personal == viewId);
    }

    private void openSelector(int requestCode) {
        final FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            // The store is cleared, then filled with the contacts matching the request code before
            // the selector starts.
            SelectContactsActivity.clearSelectedContacts();
            if (requestCode == REQUEST_INTEREST) { // 公开可见选择
                // With no interest contacts yet every contact is offered; otherwise the current
                // ones, and the rows are redrawn with interest as the shown option.
                if (interestContacts.size() == 0) {
                    SelectContactsActivity.replaceSelectedContacts(GroupContactManager.getInstance().getAllContacts());
                } else {
                    SelectContactsActivity.replaceSelectedContacts(interestContacts);
                    // A copy is passed because updateInterestSelection clears interestContacts
                    // before adding, which would leave it empty if the list itself were passed.
                    updateInterestSelection(new ArrayList<>(interestContacts));
                    updateInvisibleSelection((List<ContactEntity>) null); //隐藏部分可见View
                }
            } else if (requestCode == REQUEST_INVISIBLE) { // 不可见选择
                SelectContactsActivity.replaceSelectedContacts(invisibleContacts);
                updateInterestSelection((List<ContactEntity>) null); //隐藏部分可见View
                // Copied for the same reason as the interest list above.
                updateInvisibleSelection(new ArrayList<>(invisibleContacts));
            } else if (requestCode == REQUEST_AT_WHO) { // At谁可见选择
                SelectContactsActivity.replaceSelectedContacts(atWhoContacts);
            }

            Intent intent = new Intent(activity, SelectContactsActivity.class);
            intent.putExtra("FRG_BUNDLE", new Bundle());
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Null or empty only hides the list and shows the description; interestContacts keeps its
     * earlier entries.
     */
    private void updateInterestSelection(List<ContactEntity> contacts) {
        if (ObjectUtils.isNotNull(contacts) && contacts.size() > 0) {
            interestContainer.setVisibility(View.VISIBLE);
            interestDesc.setVisibility(View.GONE);
            interestContacts.clear();
            interestContacts.addAll(contacts);
            interestAdapter.notifyDataSetChanged();

            // Shows "全部" when the count equals the total contact count, e.g. 5 of 5, otherwise
            // e.g. "3人" for 3.
            interestCount.setText(isAllSelected(interestContacts.size()) ? "全部" :
                    (interestContacts.size() + "人"));
        } else {
            interestContainer.setVisibility(View.GONE);
            interestDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same display rules as updateInterestSelection, except in the empty case described below.
     */
    private void updateInvisibleSelection(List<ContactEntity> contacts) {
        if (ObjectUtils.isNotNull(contacts) && contacts.size() > 0) {
            invisibleContainer.setVisibility(View.VISIBLE);
            invisibleDesc.setVisibility(View.GONE);
            invisibleContacts.clear();
            invisibleContacts.addAll(contacts);
            invisibleAdapter.notifyDataSetChanged();

            invisibleCount.setText(isAllSelected(invisibleContacts.size()) ? "全部" :
                    (invisibleContacts.size() + "人"));
        } else {
            invisibleContainer.setVisibility(View.GONE);
            invisibleDesc.setVisibility(View.VISIBLE);
            // An empty non-null list also clears invisibleContacts, while null only hides the row
            // and keeps the contacts.
            if (ObjectUtils.isNotNull(contacts)) {
                invisibleContacts.clear();
                invisibleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The checkbox follows whether any contacts were picked, and the empty or null case clears
     * atWhoContacts.
     */
    private void updateAtWhoSelection(List<ContactEntity> contacts) {
        if (ObjectUtils.isNotNull(contacts) && contacts.size() > 0) {
            atWhoContainer.setVisibility(View.VISIBLE);
            atWhoDesc.setVisibility(View.GONE);
            // contacts must not be atWhoContacts itself when non-empty, since clearing first would
            // leave nothing to add back.
            atWhoContacts.clear();
            atWhoContacts.addAll(contacts);
            atWhoCheck.setChecked(true);
            atWhoAdapter.notifyDataSetChanged();

            atWhoCount.setText(isAllSelected(atWhoContacts.size()) ? "全部" :
                    (atWhoContacts.size() + "人"));
        } else {
            atWhoContainer.setVisibility(View.GONE);
            atWhoCheck.setChecked(false);
            atWhoDesc.setVisibility(View.VISIBLE);
            atWhoContacts.clear();
            atWhoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 只刷新@who 视图
     *
     * @param contacts
     */
    private void refreshAtWhoSelection(List<ContactEntity> contacts) {
        // Redraws the mention row without changing atWhoContacts; contacts only chooses the
        // branch, while the count is taken from atWhoContacts.
        if (ObjectUtils.isNotNull(contacts) && contacts.size() > 0) {
            atWhoContainer.setVisibility(View.VISIBLE);
            atWhoDesc.setVisibility(View.GONE);
            atWhoCheck.setChecked(true);
            atWhoAdapter.notifyDataSetChanged();

            atWhoCount.setText(isAllSelected(atWhoContacts.size()) ? "全部" :
                    (atWhoContacts.size() + "人"));
        } else {
            atWhoContainer.setVisibility(View.GONE);
            atWhoCheck.setChecked(false);
            atWhoDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the full contact list is non-null, non-empty and has exactly size entries,
     * e.g. 0 with no contacts gives false rather than "全部".
     */
    public boolean isAllSelected(int size) {
        List<ContactEntity> allContacts = GroupContactManager.getInstance().getAllContacts();
        return ObjectUtils.isNotNull(allContacts) ? (allContacts.size() > 0 && (allContacts.size() == size))
                : false;
    }

}
