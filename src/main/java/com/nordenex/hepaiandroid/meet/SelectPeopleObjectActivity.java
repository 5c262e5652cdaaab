/*
 * Lets the user pick who a meeting invitation reaches: people at the same meeting, a club,
 * interest friends, strangers, and lists of appointed and shielded friends. onCreate binds the
 * views, then initData loads a PeopleObjectInfo from the SelectedPeopleHolder singleton, binds its
 * three contact lists to horizontal adapters and calls refreshViews to show counts. Rows for the
 * three lists launch SelectContactsActivity with request codes 12, 13 and 14, seeding its static
 * selection first and copying it back in onActivityResult. Enabling strangers first uploads the
 * phone's contact numbers. Leaving by the back key or the title-bar left image runs saveAndFinish,
 * which writes the choices back into the holder.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.MessageDialog;
import unnamed.ProgressDialog;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.PrefsReflector;
import unnamed.ToastUtils2;
import unnamed.InvitedObjectAdapter2;
import unnamed.SelectedPeopleHolder;
import unnamed.SelectionCache;
import unnamed.GroupContactManager;

/**
 * 选择邀请对象
 */
public class SelectPeopleObjectActivity extends MyDataActivity {
    public static final String EXTRA_OBJECT = "extra_object";

    private RelativeLayout sameMeetingLayout;
    private RelativeLayout interestLayout; //兴趣好友
    private RelativeLayout strangerLayout; //陌生人
    private RelativeLayout clubLayout; //俱乐部
    private CheckBox sameMeetingCheckBox;
    private CheckBox clubCheckBox;
    private CheckBox strangerCheckBox;
    private RelativeLayout appointFriendLayout; //指定好友布局
    private RelativeLayout shieldFriendLayout;//屏蔽好友布局

    private TextView otherOptionText;
    private TextView appointFriendDescript;//指定好友
    private TextView shieldFriendDescript;
    private TextView interestDescript;
    private LinearLayout appointFriendContainer;//指定好友容器
    private TextView appointFriendNumber;//指定好友人数
    private LinearLayout shieldFriendContainer;//屏蔽好友容器
    private TextView shieldFriendNumber;//屏蔽好友人数
    private RecyclerView appointFriendList;//指定好友列表
    private InvitedObjectAdapter2 appointFriendAdapter;//指定好友Adapter
    /**
     * When the holder had an info object, this is that object's own list, so edits here change
     * info before collectInfo runs; results are written with clear and addAll, so the field keeps
     * pointing at the list passed to the adapter.
     */
    private ArrayList<ContactEntity> selectFriends;//指定好友数据
    private RecyclerView shieldFriendList; //屏蔽好友
    private InvitedObjectAdapter2 shieldFriendAdapter;//屏蔽好友adapter
    private ArrayList<ContactEntity> shieldFriends;//指定屏蔽好友数据
    /**
     * Created anew for each upload attempt in the permission dialog, and dismissed on upload
     * success, on upload error or when no numbers could be read.
     */
    private ProgressDialog syncDialog;
    private LinearLayout interestContainer;//兴趣好友
    private TextView interestNumber;
    private RecyclerView interestList;//兴趣列表
    private CheckBox interestCheckBox;//兴趣选项
    private InvitedObjectAdapter2 interestAdapter; //兴趣adapter
    private ArrayList<ContactEntity> interestFriends;//兴趣数据
    /**
     * Edited while the screen is open and handed back to SelectedPeopleHolder in saveAndFinish;
     * when the holder has none, a fresh instance with empty lists and no club id is used.
     */
    private PeopleObjectInfo info;
    /**
     * Full contact list from GroupContactManager; it is the baseline for isAllSelected and the
     * default content of the interest list when that list is empty.
     */
    private List<ContactEntity> allContacts;//所有好友
    /**
     * Shown near the end of initData and dismissed by refreshViews in the same call chain.
     */
    private ProgressDialog loadingDialog;
    /**
     * Hint for the interest option, shown only while the IS_FIRST_MEETING_CIRCLE preference is
     * still true.
     */
    private TextView hintText; //顶部提示语

    /**
     * Set only by a successful upload and never persisted, so every new instance of this screen
     * asks again before strangers can be enabled.
     */
    private boolean phoneSynced = false; //手机通讯录是否已同步

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_people_object, container, false);
    }

    @Override
    public void onReload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);
        setTitle("邀请对象");
        clearTitleBar();
        // Order matters: initViews fills every view field that setClickListeners, initData and
        // refreshViews dereference.
        initViews();
        setClickListeners();
        initData();
        // The title bar's left image saves the selection instead of simply closing, so both exit
        // paths, this one and the back key, go through saveAndFinish.
        getTitleBar().setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    private void initViews() {
        sameMeetingCheckBox = findViewById(R.id.cbPeopleOjectSameMeeting);
        strangerCheckBox = findViewById(R.id.cbPeopleOjectStranger);
        interestCheckBox = findViewById(R.id.cbInterest);
        appointFriendLayout = findViewById(R.id.rlAppointFriend);
        shieldFriendLayout = findViewById(R.id.rlShieldFriend);
        interestLayout = findViewById(R.id.rlInterest);
        strangerLayout = findViewById(R.id.rlStranger);
        otherOptionText = findViewById(R.id.tvOtherOption);
        appointFriendDescript = findViewById(R.id.tvPeopleOjectAppointFriendDescript);
        shieldFriendDescript = findViewById(R.id.tvPeopleOjectShieldFriendDescript);
        interestDescript = findViewById(R.id.tvPeopleOjectInterestDescript);
        appointFriendList = findViewById(R.id.rvAppointFriend);
        shieldFriendList = findViewById(R.id.rvShieldFriend);
        interestList = findViewById(R.id.rvInterest);
        appointFriendNumber = findViewById(R.id.tvAppointFriendNumber);
        shieldFriendNumber = findViewById(R.id.tvShieldFriendNumber);
        interestNumber = findViewById(R.id.tvInterestNumber);
        appointFriendContainer = findViewById(R.id.llAppointFriend);
        shieldFriendContainer = findViewById(R.id.llShieldFriend);
        interestContainer = findViewById(R.id.llInterest);
        clubLayout = findViewById(R.id.rlClub);
        clubCheckBox = findViewById(R.id.cbClub);
        clubTitle = findViewById(R.id.txClubTitle);
        clubDescription = findViewById(R.id.tvClubDes);
        sameMeetingLayout = findViewById(R.id.rlSameMeeting);
        hintText = findViewById(R.id.txv_hint_set_tag);
    }

    private void setClickListeners() {
        // Every listener set here points to this activity's onClick, which dispatches on the view
        // id.
        shieldFriendLayout.setOnClickListener(this);
        appointFriendLayout.setOnClickListener(this);
        sameMeetingLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        strangerLayout.setOnClickListener(this);
        strangerCheckBox.setOnClickListener(this);
        interestCheckBox.setOnClickListener(this);
        // A tap on the root background reaches onClick so the interest hint can be hidden.
        findViewById(R.id.llRoot).setOnClickListener(this);
    }

    private void initData() {
        // The holder is a singleton that saveAndFinish also writes, so reading it here restores
        // the last saved choices.
        info = SelectedPeopleHolder.getInstance().getInfo();
        if (info != null) {
            selectFriends = info.getSelectFriend();
            shieldFriends = info.getShieldFriend();
            interestFriends = info.getInterestFriend();
        } else {
            info = new PeopleObjectInfo();
        }
        // 找出圈子
        if (!TextUtils.isEmpty(info.getClubId())) {
            // The club row appears only when a club id is set; collectInfo applies the same test,
            // so without a club id isClub is saved as false.
            clubLayout.setVisibility(View.VISIBLE);
            clubCheckBox.setChecked(info.isClub());
        } else {
            clubLayout.setVisibility(View.GONE);
        }
        sameMeetingCheckBox.setChecked(info.isSameMeeting());

        //兴趣好友
        interestCheckBox.setChecked(info.isInterest());
        //陌生人
        strangerCheckBox.setChecked(info.isStrange());
        //指定好友
        if (selectFriends == null) selectFriends = new ArrayList<>();
        // The adapter is built on the same list object that onActivityResult later fills in place.
        appointFriendAdapter = new InvitedObjectAdapter2(this, selectFriends);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        appointFriendList.setLayoutManager(linearLayoutManager1);
        appointFriendList.setAdapter(appointFriendAdapter);
        //对屏蔽好友
        if (shieldFriends == null) shieldFriends = new ArrayList<>();
        shieldFriendAdapter = new InvitedObjectAdapter2(this, shieldFriends);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        shieldFriendList.setLayoutManager(linearLayoutManager2);
        shieldFriendList.setAdapter(shieldFriendAdapter);
        shieldFriendAdapter.notifyDataSetChanged();
        //兴趣好友
        if (interestFriends == null) interestFriends = new ArrayList<>();
        interestAdapter = new InvitedObjectAdapter2(this, interestFriends);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        interestList.setLayoutManager(linearLayoutManager3);
        interestList.setAdapter(interestAdapter);
        interestAdapter.notifyDataSetChanged();

        // The dialog is dismissed by refreshViews at the end of this method, so refreshViews must
        // keep running after this show call.
        loadingDialog = new ProgressDialog();
        loadingDialog.show(getSupportFragmentManager());

        // isAllSelected and refreshViews both guard against a null value here.
        allContacts = GroupContactManager.getInstance().getAllContacts();
        // Sets counts and visibility from the lists just bound.
        refreshViews();
    }

    @Override
    public void onClick(View view) {
        // Tapping a row toggles its checkbox; the cbInterest and cbPeopleOjectStranger clicks
        // arrive after Android has already toggled the box, so those cases read the new state.
        switch (view.getId()) {
            case R.id.rlSameMeeting:
                sameMeetingCheckBox.setChecked(!sameMeetingCheckBox.isChecked());
                break;
            //兴趣圈
            case R.id.rlInterest:
                // The preference defaults to true and is switched to false right after, so the
                // hint appears only on the first tap into the interest option; later taps hide it.
                boolean interestTag = (boolean) PrefsReflector.getValue("IS_FIRST_MEETING_CIRCLE", "IS_FIRST_MEETING_CIRCLE", true);
                if (interestTag) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }
                PrefsReflector.putValue("IS_FIRST_MEETING_CIRCLE", "IS_FIRST_MEETING_CIRCLE", false);
                // The box is checked before the picker opens; if the picker returns an empty
                // selection, onActivityResult unchecks it again.
                interestCheckBox.setChecked(true);
                startSelectContacts(14);
                break;
            case R.id.cbInterest:
                if (interestCheckBox.isChecked()) {
                    // Checking the box with an empty list means everyone: all contacts are copied
                    // in, e.g. 20 contacts gives 20 entries and the label "全部".
                    if (interestFriends.size() == 0) {
                        interestFriends.addAll(allContacts);
                    }
                    interestContainer.setVisibility(View.VISIBLE);
                    interestDescript.setVisibility(View.GONE);
                    if (isAllSelected(interestFriends.size())) {
                        interestNumber.setText("全部");
                    } else {
                        interestNumber.setText(interestFriends.size() + "人");
                    }
                } else {
                    // Unchecking drops the whole interest list, so checking again starts over from
                    // all contacts.
                    interestFriends.clear();
                    interestDescript.setVisibility(View.VISIBLE);
                    interestContainer.setVisibility(View.GONE);
                }
                break;
            //指定好友
            case R.id.rlAppointFriend:
                // The request codes 12, 13 and 14 double as the SELECT_CONTACTS_FROM_TYPE value
                // the picker receives.
                startSelectContacts(12);
                break;
            //指定屏蔽
            case R.id.rlShieldFriend:
                startSelectContacts(13);
                break;
            // Row tap: turning strangers off needs no check, while turning it on asks for the
            // contact upload unless this instance has already synced.
            case R.id.rlStranger:
                if (strangerCheckBox.isChecked()) {
                    strangerCheckBox.setChecked(false);
                } else {
                    strangerCheckBox.setChecked(true);
                    if (!phoneSynced) {
                        showStrangerPermissionDialog();
                    }
                }
                break;
            // Box tap: the box has already toggled, so only a fresh check triggers the upload
            // prompt.
            case R.id.cbPeopleOjectStranger:
                if (strangerCheckBox.isChecked()) {
                    if (!phoneSynced) {
                        showStrangerPermissionDialog();
                    }
                }
                break;
            // The hint is hidden on a background tap only after a tap on the interest row has
            // cleared the first-time flag.
            case R.id.llRoot:
                boolean meetingTag = (boolean) PrefsReflector.getValue("IS_FIRST_MEETING_CIRCLE", "IS_FIRST_MEETING_CIRCLE", true);
                if (!meetingTag) {
                    hintText.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Enabling strangers is tied to uploading the device's phone numbers. The box stays checked
     * while the dialog is open; declining, or finding no numbers, unchecks it, and a successful
     * upload in uploadPhones sets phoneSynced.
     */
    private void showStrangerPermissionDialog() {
        AlertDialogFragment d = new AlertDialogFragment("提示",
                "屏蔽通讯录好友需要您上传手机通讯录，是否允许？");
        d.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                syncDialog = new ProgressDialog();
                syncDialog.show(getSupportFragmentManager());
                // getPhoneNumbers returns an empty list both when contact access is refused and
                // when no numbers exist, so both cases lead to the settings hint below.
                List<String> data = getPhoneNumbers();
                if (data.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < data.size(); i++) {
                        String s = data.get(i);
                        // Joins the numbers with commas and no trailing separator, e.g. ["138",
                        // "139"] becomes "138,139".
                        if (i == 0) {
                            stringBuffer.append(s);
                        } else {
                            stringBuffer.append("," + s);
                        }
                    }
                    uploadPhones(stringBuffer.toString());
                } else {
                    //没权限
                    strangerCheckBox.setChecked(false);
                    // The upload never starts on this path, so the progress dialog has to be
                    // closed here.
                    syncDialog.dismiss();
                    showOpenContactsDialog();
                }
            }
        });
        // Declining leaves phoneSynced false, so the next attempt to enable strangers asks again.
        d.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                strangerCheckBox.setChecked(false);
            }
        });
        d.setCancelable(true);
        d.setConfirmText("确定");
        d.show(getSupportFragmentManager());
    }

    /**
     * Shows the R.string.open_contacts message in a cancelable dialog; no selection state changes.
     */
    private void showOpenContactsDialog() {
        String dialogString = getResources().getString(R.string.open_contacts);
        MessageDialog dialog = new MessageDialog(dialogString);
        dialog.show(getSupportFragmentManager());
        dialog.setCancelable(true);
    }

    /**
     * @param from 12指定好友 13对屏蔽好友 14 兴趣好友
     */
    private void startSelectContacts(int from) {
        Intent intent = new Intent(this, SelectContactsActivity.class);
        // For interest with an empty list, the picker is seeded with all contacts, matching the
        // rule in onClick that an empty list means everyone; the other two lists are handed over
        // as they are.
        if (from == 14) {
            if (interestFriends.size() == 0) {
                SelectContactsActivity.replaceSelectedContacts(allContacts);
            } else {
                SelectContactsActivity.replaceSelectedContacts(interestFriends);
            }
        } else if (from == 12) {
            SelectContactsActivity.replaceSelectedContacts(selectFriends);
        } else if (from == 13) {
            SelectContactsActivity.replaceSelectedContacts(shieldFriends);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("SELECT_CONTACTS_FROM_TYPE", from);
        intent.putExtra("FRG_BUNDLE", bundle);
        // The request code equals from, and onActivityResult branches on that number.
        startActivityForResult(intent, from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result leaves the lists, the labels and the
        // picker's static selection as they were.
        if (resultCode == RESULT_OK) {
            //指定
            if (requestCode == 12) {
                // The result comes from a static accessor on the picker, not from the Intent
                // extras.
                List<ContactEntity> selectedContacts = SelectContactsActivity.getSharedSelectedContacts();
                // A null or empty result counts as clearing the list: the container hides and the
                // description row returns.
                if (selectedContacts != null && selectedContacts.size() > 0) {
                    appointFriendContainer.setVisibility(View.VISIBLE);
                    appointFriendDescript.setVisibility(View.GONE);
                    // Using clear and addAll instead of assigning a new list keeps selectFriends
                    // the object the adapter was built on.
                    selectFriends.clear();
                    selectFriends.addAll(selectedContacts);
                    appointFriendAdapter.notifyDataSetChanged();
                    // E.g. with 30 contacts, picking all 30 shows "全部" and picking 5 shows "5人".
                    if (isAllSelected(selectFriends.size())) {
                        appointFriendNumber.setText("全部");
                    } else {
                        appointFriendNumber.setText(selectFriends.size() + "人");
                    }
                } else {
                    appointFriendContainer.setVisibility(View.GONE);
                    appointFriendDescript.setVisibility(View.VISIBLE);
                    selectFriends.clear();
                }

            }
            //屏蔽
            else if (requestCode == 13) {
                // Same handling as the appointed list, applied to shieldFriends and its views.
                List<ContactEntity> selectedContacts = SelectContactsActivity.getSharedSelectedContacts();
                if (selectedContacts != null && selectedContacts.size() > 0) {
                    shieldFriendContainer.setVisibility(View.VISIBLE);
                    shieldFriendDescript.setVisibility(View.GONE);
                    shieldFriends.clear();
                    shieldFriends.addAll(selectedContacts);
                    shieldFriendAdapter.notifyDataSetChanged();
                    if (isAllSelected(shieldFriends.size())) {
                        shieldFriendNumber.setText("全部");
                    } else {
                        shieldFriendNumber.setText(shieldFriends.size() + "人");
                    }
                } else {
                    shieldFriendContainer.setVisibility(View.GONE);
                    shieldFriendDescript.setVisibility(View.VISIBLE);
                    shieldFriends.clear();
                }
            }
            ///兴趣好友
            else if (requestCode == 14) {
                // Same pattern for interest friends, except that an empty result also unchecks the
                // interest box, so the option ends up off rather than meaning everyone.
                List<ContactEntity> selectedContacts = SelectContactsActivity.getSharedSelectedContacts();
                if (selectedContacts != null && selectedContacts.size() > 0) {
                    interestContainer.setVisibility(View.VISIBLE);
                    interestDescript.setVisibility(View.GONE);
                    interestFriends.clear();
                    interestFriends.addAll(selectedContacts);
                    interestAdapter.notifyDataSetChanged();
                    if (isAllSelected(interestFriends.size())) {
                        interestNumber.setText("全部");
                    } else {
                        interestNumber.setText(interestFriends.size() + "人");
                    }
                } else {
                    interestCheckBox.setChecked(false);
                    interestFriends.clear();
                    interestAdapter.notifyDataSetChanged();
                    interestContainer.setVisibility(View.GONE);
                    interestDescript.setVisibility(View.VISIBLE);
                }
            }
            // The static selection held by the picker is dropped only after the result has been
            // copied into the local list, because getSharedSelectedContacts above reads from it.
            SelectContactsActivity.clearSelectedContacts();
        }
    }

    /**
     * Reads the phone numbers on the device in two levels: one query over Contacts for each
     * contact's _ID, then one Phone query per contact filtered by CONTACT_ID. A number stored on
     * several contacts appears once per contact. Within this class, only the permission dialog
     * calls it.
     */
    public List<String> getPhoneNumbers() {
        List<String> list = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        Cursor cur;
        try {
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null, null);
        } catch (SecurityException e) {
            return list;
        }
        // A null cursor is treated the same as having no contacts.
        if (cur == null) {
            return list;
        }
        while (cur.moveToNext()) {
            JSONObject object = new JSONObject();
            String id = cur.getString(
                    cur.getColumnIndex(ContactsContract.Contacts._ID));
            // The filter is built by concatenating the _ID just read from the outer cursor.
            Cursor pCur = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + id, null, null);
            while (pCur.moveToNext()) {
                String phoneNo = pCur.getString(pCur.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                list.add(phoneNo);
            }
            // Each per-contact cursor is closed before the next contact is read.
            pCur.close();
        }
        cur.close();
        return list;
    }

    /**
     * 上传通讯录
     */
    private void uploadPhones(String contacts) {
        // The common request params go both into the URL and into the POST body, with the
        // comma-joined numbers under "phone".
        RequestParams params = ApiConfig.commonParams(this);
        params.put("phone", contacts);
        // The response is parsed as a plain Object; onSuccess only needs to know that the call
        // succeeded.
        PagedResponse response = new PagedResponse(Object.class);
        new HttpClient(SelectPeopleObjectActivity.this, response).post(
                HttpClient.buildUrl(ApiConfig.UPLOAD_PHONES, ApiConfig.commonParams
                        (SelectPeopleObjectActivity.this)),
                params, new ResponseCallback2<Object>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Checks the box again in case it changed during the upload, closes the
                        // dialog and marks the phone as synced, so this instance skips the prompt
                        // from now on.
                        strangerCheckBox.setChecked(true);
                        syncDialog.dismiss();
                        phoneSynced = true;
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        // The server's message is shown as a toast and the progress dialog closes.
                        ToastUtils2.showMessage(msg);
                        syncDialog.dismiss();
                    }
                });
    }

    /**
     * Writes the current selection into PeopleObjectInfo, puts it into the holder and finishes
     * with RESULT_OK. The result Intent carries no extras, so the next screen has to read the
     * holder.
     */
    public void saveAndFinish() {
        collectInfo();
        Intent intent = new Intent();
        SelectedPeopleHolder.getInstance().clear();
        SelectedPeopleHolder.getInstance().setInfo(info);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies the checkbox states and derived flags into info: isSelectFriend and isShield are true
     * only when their lists are non-empty, and the three local lists replace info's lists,
     * including any list refreshViews stored there.
     */
    public void collectInfo() {
        info.setIsSameMeeting(sameMeetingCheckBox.isChecked());
        info.setIsInterest(interestCheckBox.isChecked());
        info.setIsStrange(strangerCheckBox.isChecked());
        info.setIsInterest(interestCheckBox.isChecked());
        info.setIsSelectFriend(selectFriends.size() > 0);
        info.setIsShield(shieldFriends.size() > 0);
        // Same club-id test as initData, so a checkbox state is never saved as a club choice
        // without an id.
        if (!TextUtils.isEmpty(info.getClubId())) {
            info.setClub(clubCheckBox.isChecked());
        } else {
            info.setClub(false);
        }
        info.setInterestFriend(interestFriends);
        info.setSelectFriend(selectFriends);
        info.setShieldFriend(shieldFriends);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key takes the same save path as the title-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return false;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * 看状态更新视图
     */
    public void refreshViews() {
        //兴趣好友
        if (info.isInterest()) {
            // Runs only when interest is on; the first-time hint uses the same preference as the
            // interest row in onClick.
            boolean tag = (boolean) PrefsReflector.getValue("IS_FIRST_MEETING_CIRCLE", "IS_FIRST_MEETING_CIRCLE", true);
            if (tag) {
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
            }
            //兴趣好友
            if ((info.getInterestFriend() == null || info.getInterestFriend().size() == 0) && allContacts != null) {
                // An enabled interest option with no stored friends defaults to all contacts,
                // which are added to the adapter's items before the container and count label are
                // shown.
                info.setInterestFriend((ArrayList<ContactEntity>) allContacts);
                interestAdapter.getItems().addAll(info.getInterestFriend());
                interestAdapter.notifyDataSetChanged();
                interestContainer.setVisibility(View.VISIBLE);
                interestDescript.setVisibility(View.GONE);
                if (isAllSelected(interestFriends.size())) {
                    interestNumber.setText("全部");
                } else {
                    interestNumber.setText(interestFriends.size() + "人");
                }
            }

        }
        //指定好友
        if (selectFriends.size() > 0) {
            // Each non-empty list shows its container and a count; nothing here hides a container,
            // so an empty list keeps its description row from the layout.
            appointFriendContainer.setVisibility(View.VISIBLE);
            appointFriendDescript.setVisibility(View.GONE);
            if (isAllSelected(selectFriends.size())) {
                appointFriendNumber.setText("全部");
            } else {
                appointFriendNumber.setText(selectFriends.size() + "人");
            }
        }
        if (shieldFriends.size() > 0) {
            shieldFriendContainer.setVisibility(View.VISIBLE);
            shieldFriendDescript.setVisibility(View.GONE);
            if (isAllSelected(shieldFriends.size())) {
                shieldFriendNumber.setText("全部");
            } else {
                shieldFriendNumber.setText(shieldFriends.size() + "人");
            }
        }
        if (interestFriends.size() > 0) {
            interestContainer.setVisibility(View.VISIBLE);
            interestDescript.setVisibility(View.GONE);
            if (isAllSelected(interestFriends.size())) {
                interestNumber.setText("全部");
            } else {
                interestNumber.setText(interestFriends.size() + "人");
            }
        }
        // Closes the dialog that initData opened; every step above runs synchronously.
        loadingDialog.dismiss();
    }

    /**
     * True only when allContacts is non-null and non-empty and the count equals its size, e.g. 8
     * of 8 gives true and a count of 0 with no contacts gives false. Only sizes are compared, not
     * which contacts are in the list.
     */
    public boolean isAllSelected(int itemCount) {
        if (allContacts != null && allContacts.size() > 0 && allContacts.size() == itemCount) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the SelectionCache singleton when this screen is destroyed.
        SelectionCache.getInstance().clear();
    }

    /**
     * Passed between screens through SelectedPeopleHolder. The lists start empty rather than null,
     * so a new instance can be read right away.
     */
    public static class PeopleObjectInfo implements Serializable {
        /**
         * The flags mirror the screen's checkboxes as collectInfo writes them.
         */
        private boolean isSameMeeting;
        private boolean isInterest;
        private boolean isSelectFriend;
        private boolean isStrange;
        private boolean isShield;
        /**
         * Starts empty; the list setters store the given list itself, so the caller and this
         * object share one list.
         */
        private ArrayList<ContactEntity> selectFriend = new ArrayList<>();
        private ArrayList<ContactEntity> interestFriend = new ArrayList<>();
        private ArrayList<ContactEntity> shieldFriend = new ArrayList<>();
        /**
         * A null or empty id hides the club row and makes saveAndFinish store isClub as false.
         */
        private String clubId;
        private boolean isClub;

        public String getClubId() {
            return clubId;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }

        public boolean isClub() {
            return isClub;
        }

        public void setClub(boolean club) {
            isClub = club;
        }

        public boolean isSameMeeting() {
            return isSameMeeting;
        }

        public void setIsSameMeeting(boolean isSameMeeting) {
            this.isSameMeeting = isSameMeeting;
        }

        public boolean isInterest() {
            return isInterest;
        }

        public void setIsInterest(boolean isInterest) {
            this.isInterest = isInterest;
        }

        public boolean isSelectFriend() {
            return isSelectFriend;
        }

        public void setIsSelectFriend(boolean isSelectFriend) {
            this.isSelectFriend = isSelectFriend;
        }

        public boolean isStrange() {
            return isStrange;
        }

        public void setIsStrange(boolean isStrange) {
            this.isStrange = isStrange;
        }

        public boolean isShield() {
            return isShield;
        }

        public void setIsShield(boolean isShield) {
            this.isShield = isShield;
        }

        public ArrayList<ContactEntity> getSelectFriend() {
            return selectFriend;
        }

        public void setSelectFriend(ArrayList<ContactEntity> selectFriend) {
            this.selectFriend = selectFriend;
        }

        public ArrayList<ContactEntity> getInterestFriend() {
            return interestFriend;
        }

        public void setInterestFriend(ArrayList<ContactEntity> interestFriend) {
            this.interestFriend = interestFriend;
        }

        public ArrayList<ContactEntity> getShieldFriend() {
            return shieldFriend;
        }

        public void setShieldFriend(ArrayList<ContactEntity> shieldFriend) {
            this.shieldFriend = shieldFriend;
        }
    }

    private TextView clubTitle;
    private TextView clubDescription;
}
