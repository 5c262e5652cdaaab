/*
 * Edits an existing club's profile. On creation it reads the club id, binds the views, builds a
 * horizontal cover list and fetches the club from the server. Each edit is sent as its own request
 * keyed by club_id: the name through an input dialog, the intro and tags through ContainerActivity
 * screens that answer in onActivityResult, and the logo and covers through ImagePicker. Most
 * success callbacks go through handleClubInfo, which redraws every view from the returned club.
 * Cover taps open a ListSelectDialog whose choice comes back to onAction, with the tapped cover
 * kept in selectedCover for the later step. Successful edits set infoChanged so that onDestroy
 * posts a refresh event.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.config.place.Area;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment;
import com.nordenex.hepaiandroidnew.ui.impl.IClubCoverOperator;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部资料编辑
 */
public class ClubCoverEditFragment extends BaseFragment2 implements View.OnClickListener, ActionListener, FooterController, IClubCoverOperator {
    /**
     * Request codes given to ImagePicker.pick; onActivityResult uses these three values to decide
     * what to do with a picked image.
     */
    private static final int REQUEST_LOGO = 1001;
    private static final int REQUEST_ADD_COVER = 1002;
    private static final int REQUEST_EDIT_COVER = 1003;

    /**
     * Request codes for the ContainerActivity editor screens; their results are handled only when
     * resultCode is Activity.RESULT_OK.
     */
    private static final int REQUEST_INTRO = 2001;
    private static final int REQUEST_TAGS = 2002;

    /**
     * Read from the CLUB_ID argument in loadArguments and sent as club_id with every club request.
     */
    private String clubId;

    private RoundImageViewByXfermode iconView;
    private TextView nameView;
    private TextView nameStatusView;
    private TextView introView;
    private FlowLayout tagsLayout;
    private TextView cityView;
    private TextView addressView;
    private Button submitButton;
    private RecyclerView coverRecycler;
    private ClubCoverAdapter coverAdapter;
    private RelativeLayout editPanel;

    /**
     * Reset to -1 in onHide. A name tap goes to the warning path only when this equals 1; any
     * other value opens the edit dialog directly.
     */
    private int nameEditState; // 名称编辑状态，-1未初始化
    /**
     * Copied from the server's name audit value in handleClubInfo. While it is still -1, tapping
     * the name does nothing.
     */
    private int nameAuditStatus; // 名称审核的状态，-1未初始化

    /**
     * Set by showCoverMenu before the menu opens. deleteCover, viewCoverPhotos and
     * uploadEditedCover read it later, so they act on the cover tapped last.
     */
    private ClubInfo3.CoverItem selectedCover; // 当前选中的封面
    /**
     * Cleared in loadArguments and checked in onDestroy to decide whether to post the refresh
     * event.
     */
    private boolean infoChanged; // 信息有变化

    /**
     * Taken from the loaded club. The tag editor opens only when this is non-empty, and it is
     * passed to that editor as CLUB_CLASS_ID.
     */
    private String clubClassId; // club class id
    /**
     * Replaced on every club response and handed to the tag editor as CLUB_TAGS only when
     * non-empty.
     */
    private List<ClubTagEntity> clubTags; // 俱乐部的标签

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the base fragment attaches the returned view
        // itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_interest_club_info, container, false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // The order matters: the club id must be read before onHide starts the load, and
        // attachView must bind coverRecycler before onHide sets its adapter.
        loadArguments();
        onShow();
        attachView(contentView);
        // onHide builds the cover adapter and sends the first club request, so the views fill in
        // asynchronously after initView returns.
        onHide();
    }

    private void loadArguments() {
        // Fails if the fragment has no arguments. A null CLUB_ID makes each later JSONObject.put
        // of club_id leave that key out of the request.
        clubId = getArguments().getString("CLUB_ID");
        infoChanged = false;
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部资料");
    }

    @Override
    public void attachView(View v) {
        // Binds every view field; the cover recycler gets its adapter and layout manager later, in
        // onHide.
        iconView = (RoundImageViewByXfermode) v.findViewById(R.id.imv_club_info_icon);
        nameView = (TextView) v.findViewById(R.id.txv_club_info_name);
        nameStatusView = (TextView) v.findViewById(R.id.txv_club_info_name_status);
        introView = (TextView) v.findViewById(R.id.txv_club_info_intro);
        tagsLayout = (FlowLayout) v.findViewById(R.id.fl_club_info_tags);
        cityView = (TextView) v.findViewById(R.id.txv_club_info_city);
        addressView = (TextView) v.findViewById(R.id.txv_club_info_address);
        submitButton = (Button) v.findViewById(R.id.btn_club_info_submit);
        coverRecycler = (RecyclerView) v.findViewById(R.id.rcv_club_cover);
        editPanel = (RelativeLayout) v.findViewById(R.id.rl_club_info_edit_panel);

        // Sets this fragment as the click handler for the name, intro, tags, tag row, logo row and
        // submit button; onClick then dispatches on the view id.
        submitButton.setOnClickListener(this);
        nameView.setOnClickListener(this);
        introView.setOnClickListener(this);
        tagsLayout.setOnClickListener(this);

        v.findViewById(R.id.rl_interest_club_info_tag).setOnClickListener(this);
        v.findViewById(R.id.rl_club_info_icon).setOnClickListener(this);
    }

    @Override
    public void operate(IClubCoverOperator.Operator operator, ClubInfo3.CoverItem coverItem, int position) {
        // Cover list callback: add picks a new image, while edit opens the action menu for the
        // tapped cover. The position argument is not used.
        switch (operator) {
            case add:
                addCover();
                break;
            case edit:
                showCoverMenu(coverItem);
                break;
        }
    }

    @Override
    public void onAction(int what, Bundle bundle) {
        // Only what == 10000 is handled; its bundle carries the tapped menu label under
        // SELECT_ITEM_RESULT.
        switch (what) {
            case 10000:
                if (bundle != null) {
                    String selection = bundle.getString("SELECT_ITEM_RESULT");
                    handleMenuSelection(selection);
                }
                break;
        }
    }

    private void showCoverMenu(ClubInfo3.CoverItem coverItem) {
        // Returns without opening a menu when the cover is null or the fragment is detached, since
        // the dialog needs an activity.
        if (ObjectUtils.isNull(coverItem) || ObjectUtils.isNull(getActivity())) {
            return;
        }

        selectedCover = coverItem;

        // handleMenuSelection matches these labels by exact text, so a label changed here must
        // also change there. The cancel label has no case and does nothing.
        ArrayList<String> items = new ArrayList<>();
        items.add("查看大图");
        items.add("更换封面");
        items.add("删除");
        items.add("取消");

        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);

        // Fragment.instantiate creates the dialog with args as its arguments; the cast requires
        // ListSelectDialog to be a NetworkDialogFragment.
        Fragment fragment = Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), args);
        NetworkDialogFragment dialogFragment = (NetworkDialogFragment) fragment;
        dialogFragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        // The chosen label is delivered later through onAction on this fragment.
        dialogFragment.setResultCallback(this);
    }

    private void handleMenuSelection(String selection) {
        // Switches on the label text built in showCoverMenu; any other label, including cancel,
        // falls through with no action.
        switch (selection) {
            case "查看大图":
                viewCoverPhotos();
                break;
            case "删除":
                deleteCover();
                break;
            case "更换封面":
                changeCover();
                break;
        }
    }

    private void deleteCover() {
        JSONObject params = new JSONObject();

        try {
            // Names the cover by the id saved in selectedCover when its menu was opened.
            params.put("cover_id", selectedCover.getCoverId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Deletes on the server first; the local list changes only in onSuccess.
        ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.CLUB_COVER_DELETE, params.toString(), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object o) {
                // Skips all UI work if the fragment was detached while the request was in flight.
                if (getActivity() == null) {
                    return false;
                } else {
                    if (selectedCover != null) {
                        coverAdapter.getDataList().remove(selectedCover);

                        // Restores the add placeholder: when getClubCovers reports fewer than four
                        // and no default item is in the list, one is appended. For example,
                        // deleting one of four covers leaves three, so the add slot returns.
                        if (coverAdapter.getClubCovers().size() < 4 && !coverAdapter.getDataList().contains(ClubInfo3.CoverItem.createDefault())) {
                            coverAdapter.getDataList().add(ClubInfo3.CoverItem.createDefault());
                        }

                        coverAdapter.notifyDataSetChanged();
                    }

                    // Marks the club as changed so that onDestroy posts the refresh event.
                    infoChanged = true;
                    return true;
                }
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * 更换封面
     */
    private void changeCover() {
        // Picks one replacement image under REQUEST_EDIT_COVER; onActivityResult passes it to
        // uploadEditedCover for selectedCover.
        ImagePicker.pick(getActivity(), REQUEST_EDIT_COVER, 1, 0, new ImageCompressOption(), 8);
    }

    /**
     * 查看封面大图
     */
    private void viewCoverPhotos() {
        // Builds one PhotoInfo per cover, using the cover URL as both the original and the
        // thumbnail, with ratio 1.0 and an empty local path.
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
        // Start position in the viewer; it stays 0 if selectedCover is not found among the covers.
        int index = 0;

        for (int i = 0; i < coverAdapter.getClubCovers().size(); i++) {
            ClubInfo3.CoverItem coverItem = coverAdapter.getClubCovers().get(i);

            PhotoInfo photoInfo = new PhotoInfo();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginalUrl(coverItem.getCover());
            imageInfo.setThumbnailUrl(coverItem.getCover());
            imageInfo.setLocalPath("");
            imageInfo.setRatio(1.0f);
            photoInfo.setImageInfo(imageInfo);
            photoInfos.add(photoInfo);

            // Finds the tapped cover so the viewer opens on it; for example, tapping the third
            // cover gives index 2.
            if (coverAdapter.getClubCovers().get(i).equals(selectedCover)) {
                index = i;
            }
        }

        // Passes the photo list and the start index as extras to the photo viewer activity.
        Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
        intent.putExtra("extra_photo_info", photoInfos);
        intent.putExtra("extra_position", index);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_club_info_icon: // 选择图片
                pickLogo();
                break;
            case R.id.rl_club_info_cover: // 上传图片
                addCover();
                break;
            case R.id.txv_club_info_name: // 编辑俱乐部名称
                // Nothing happens before a club has loaded. When nameEditState is 1, the
                // one-time-change warning appears only for audit status 0 or 3; in every other
                // state the edit dialog opens at once.
                if (nameAuditStatus != -1) {
                    if (nameEditState == 1) {
                        if (nameAuditStatus == 0 || nameAuditStatus == 3) {
                            showNameEditWarning();
                        }
                    } else {
                        showNameEditDialog();
                    }
                }
                break;
            case R.id.txv_club_info_intro:
                Bundle args = new Bundle();
                // Sends the current intro so the editor starts from it; the edited text comes back
                // under the same EXTRA_INTRO key.
                args.putString("EXTRA_INTRO", introView.getText().toString());
                ContainerActivity.startForResult(getActivity(), ClubIntroEditFragment.class, args, REQUEST_INTRO);
                break;
            case R.id.rl_interest_club_info_tag:
            case R.id.fl_club_info_tags:
                // The tag editor needs the club class, so taps are ignored until a club with a
                // non-empty class id has loaded.
                if (!TextUtils.isEmpty(clubClassId)) {
                    Bundle tagArgs = new Bundle();
                    tagArgs.putString("CLUB_CLASS_ID", clubClassId);

                    if (clubTags != null && !clubTags.isEmpty()) {
                        // The raw cast requires clubTags to be an ArrayList at runtime.
                        tagArgs.putParcelableArrayList("CLUB_TAGS", (ArrayList) clubTags);
                    }

                    ContainerActivity.startForResult(getActivity(), ClubTagSelectFragment.class, tagArgs, REQUEST_TAGS);
                }
                break;
            case R.id.btn_club_info_submit: // 提交审核
                // Submits the club for review. The response is drawn through handleClubInfo
                // without setting infoChanged.
                submitClub();
                break;
        }
    }

    @Override
    public void onHide() {
        // Marks the name state as not loaded, so name taps are ignored until handleClubInfo sets
        // the audit status.
        nameEditState = -1;
        nameAuditStatus = -1;

        // A new adapter is made on each call, so covers shown before are dropped until the reload
        // arrives.
        coverAdapter = new ClubCoverAdapter(getContext(), this);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverRecycler.setLayoutManager(llManager);
        coverRecycler.setAdapter(coverAdapter);

        // Status 10001 is set before the request; handleClubInfo switches to 10006 on success, and
        // onErrorCode switches to 10004 or 10006.
        switchStatus(10001);
        loadClubInfo();
    }

    private void loadClubInfo() {
        JSONObject params = new JSONObject();

        try {
            params.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fetches the full club; on success the views are filled without marking the info as
        // changed.
        ApiRequestBuilder.getJsonString(ApiConfig.ApiUrls.CLUB_INFO, params.toString(), new ApiCallback<ClubInfo3>(ClubInfo3.class) {
            @Override
            public boolean onSuccess(ClubInfo3 o) {
                return handleClubInfo(o, false);
            }

            @Override
            public boolean onErrorCode(int code) {
                // Error code -10000 gets status 10004 and every other code gets 10006; nothing is
                // switched once the fragment is detached.
                if (getActivity() != null) {
                    if (code == -10000) {
                        switchStatus(10004);
                    } else {
                        switchStatus(10006);
                    }
                }

                return false;
            }
        });
    }

    /**
     * 选择俱乐部LOGO
     */
    private void pickLogo() {
        // Picks one image under REQUEST_LOGO; onActivityResult uploads it under the logo form
        // field.
        ImagePicker.pick(getActivity(), REQUEST_LOGO, 1, 0, new ImageCompressOption(), 8);
    }

    /**
     * 添加封面
     */
    private void addCover() {
        // Picks one image under REQUEST_ADD_COVER; onActivityResult uploads it as a new cover
        // through uploadImage.
        ImagePicker.pick(getActivity(), REQUEST_ADD_COVER, 1, 0, new ImageCompressOption(), 8);
    }

    /**
     * 提示用户名称只能修改一次
     */
    private void showNameEditWarning() {
        // Confirming the warning goes on to the name input dialog.
        showConfirmDialog("名字只可修改一次，修改后需通过审核，一旦通过审核将无法再次修改", "确定", new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                showNameEditDialog();
            }
        });
    }

    /**
     * 显示确认对话框
     */
    private AlertDialogFragment showConfirmDialog(String message, String confirmBtnText, final AlertDialogFragment.ButtonClickListener listener) {
        // The title is fixed. The wrapper forwards the positive click only when a listener was
        // given, so null is accepted.
        AlertDialogFragment dialog = new AlertDialogFragment("提示", message);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(dialog);
                }
            }
        });
        dialog.setConfirmText(confirmBtnText);
        dialog.setOutsideCancelable(true);
        // Shown on the parent fragment manager, while the cover menu uses the child fragment
        // manager.
        dialog.show(getFragmentManager());

        return dialog;
    }

    /**
     * 显示编辑名称对话框
     */
    private void showNameEditDialog() {
        // The dialog is final so that the click handler can read its input after the user
        // confirms.
        final AlertDialogFragment dialog = new AlertDialogFragment("俱乐部名称", nameView.getText().toString());
        dialog.setInputMode(true);
        // Caps input at 10 characters; validateName still checks the display width separately.
        dialog.setMaxLength(10);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                // Only a name that passes validateName is sent; a rejected name shows a toast, and
                // no request is made.
                String inputName = dialog.getInput();

                if (validateName(inputName)) {
                    submitName(inputName);
                }
            }
        });
        dialog.setOutsideCancelable(true);
        dialog.show(getFragmentManager());
    }

    private boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils3.show("请填写俱乐部名称");
            return false;
        }

        // Measures with TextHelper.displayWidth and allows at most 20, which the toast describes
        // as 10 characters.
        int nicknameLength = TextHelper.displayWidth(name);
        if (nicknameLength > 20) {
            ToastUtils3.show("俱乐部名字不能大于10个字哦");
            return false;
        }

        return true;
    }

    private void submitName(String clubName) {
        // Each field update sends only club_id plus the one changed field, through the shared
        // update request.
        JSONObject params = buildClubParams();
        try {
            params.put("name", clubName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postClubUpdate(params);
    }

    /**
     * Sends the manifesto alone with club_id through the shared update request.
     */
    private void submitManifesto(String manifesto) {
        JSONObject params = buildClubParams();
        try {
            params.put("manifesto", manifesto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postClubUpdate(params);
    }

    private void submitIntro(String intro) {
        JSONObject params = buildClubParams();
        try {
            params.put("intro", intro);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postClubUpdate(params);
    }

    /**
     * tags is the JSON array text built by handleTagResult, sent as the string value of tag_list
     * rather than as a nested array.
     */
    private void submitTags(String tags) {
        JSONObject params = buildClubParams();
        try {
            params.put("tag_list", tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postClubUpdate(params);
    }

    private JSONObject buildClubParams() {
        // Starting point for every update request: a new object that holds only club_id.
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    private void postClubUpdate(JSONObject params) {
        // The update response is the whole club; on success handleClubInfo redraws every view and
        // sets infoChanged.
        ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.CLUB_INFO_UPDATE, params.toString(), new ApiCallback<ClubInfo3>(ClubInfo3.class) {
            @Override
            public boolean onSuccess(ClubInfo3 o) {
                return handleClubInfo(o, true);
            }

            @Override
            public boolean onErrorCode(int code) {
                // After an error, the status switches to 10006 while the fragment is attached.
                if (getActivity() == null) {
                    return false;
                }

                switchStatus(10006);
                return true;
            }
        });
    }

    /**
     * 提交审核
     */
    private void submitClub() {
        JSONObject params = new JSONObject();

        try {
            params.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Submitting returns the updated club, which is drawn the same way as the first load.
        ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.CLUB_SUBMIT, params.toString(), new ApiCallback<ClubInfo3>(ClubInfo3.class) {
            @Override
            public boolean onSuccess(ClubInfo3 o) {
                return handleClubInfo(o, false);
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * Returns true only when a club arrived and the fragment is still attached; otherwise nothing
     * changes. It stores the class id, name audit status and tags for later taps, then redraws the
     * logo, panels, texts, tags and covers. Passing showTip as true also marks the info as
     * changed.
     */
    private boolean handleClubInfo(ClubInfo3 clubInfo, boolean showTip) {
        boolean success = false;

        if (clubInfo != null && getActivity() != null) {
            clubClassId = clubInfo.getClubClass();
            nameAuditStatus = clubInfo.getNameAudit();
            clubTags = clubInfo.getTagList();

            ImageLoader2.loadImage(getContext(), ImageLoader2.getImageUrl(clubInfo.getLogo()), iconView);
            // The edit panel shows only while the club's audit status is 2, and the name status
            // line only while its name audit is 1.
            editPanel.setVisibility(clubInfo.getAuditStatus() == 2 ? View.VISIBLE : View.GONE);
            nameStatusView.setVisibility(clubInfo.getNameAudit() == 1 ? View.VISIBLE : View.GONE);

            nameView.setText(clubInfo.getName());
            introView.setText(clubInfo.getIntro());
            // Finds the city by matching the area id, as a string, against the city list; an
            // unknown id sets null text.
            cityView.setText(getAreaName(String.valueOf(clubInfo.getAreaId())));

            //加载标签
            tagsLayout.removeAllViews();
            // Tag views are rebuilt on every response. Each tag is 80 by 27 dp, and every tag
            // after the first gets a left margin of 10 raw pixels.
            if (clubInfo.getTagList() != null) {
                for (int i = 0; i < clubInfo.getTagList().size(); i++) {
                    ClubTagEntity clubTagEntity = clubInfo.getTagList().get(i);
                    ViewGroup.MarginLayoutParams tagParams = new ViewGroup.MarginLayoutParams(ScreenUtil.dpToPx(getContext(), 80.0F), ScreenUtil.dpToPx(getContext(), 27.0F));
                    if (i > 0) {
                        tagParams.leftMargin = 10;
                    }
                    tagsLayout.addView(createTagView(clubTagEntity), tagParams);
                }
            }

            addressView.setText(clubInfo.getAddress());

            // Only edit responses pass showTip as true; load and submit leave infoChanged as it
            // is.
            if (showTip) {
                infoChanged = true;
            }

            // A null cover list leaves the adapter's current contents as they are.
            if (clubInfo.getCoverList() != null) {
                coverAdapter.setCovers((ArrayList) clubInfo.getCoverList());
                coverAdapter.notifyDataSetChanged();
            }

            switchStatus(10006);

            success = true;
        }

        return success;
    }

    private TextView createTagView(ClubTagEntity clubTagEntity) {
        // Builds one single-line, centered tag label at 14dp that ends with an ellipsis when it
        // overflows.
        TextView tagView = new TextView(getContext());
        tagView.setBackgroundResource(R.drawable.bg_club_main_tag);
        tagView.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
        tagView.setGravity(Gravity.CENTER);
        tagView.setMaxLines(1);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tagView.setText(clubTagEntity.getTagName());
        return tagView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image picker results are recognized by resultCode 101. Only the first selected path is
        // used, and an empty selection does nothing.
        if (resultCode == 101) {
            List<String> images = ImagePicker.getSelectedImages(data);

            if (images != null && !images.isEmpty()) {
                String image = images.get(0);

                switch (requestCode) {
                    case REQUEST_LOGO:
                        // Logo and new covers use the same upload and differ only in the form
                        // field name.
                        uploadImage("UploadForm[logo][0]", image);
                        break;
                    case REQUEST_ADD_COVER:
                        uploadImage("UploadForm[cover][0]", image);
                        break;
                    case REQUEST_EDIT_COVER:
                        uploadEditedCover(image);
                        break;
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Editor screens answer with RESULT_OK; the returned intro is then sent as its own
            // update.
            if (requestCode == REQUEST_INTRO) {
                submitIntro(data.getStringExtra("EXTRA_INTRO"));
            } else if (requestCode == REQUEST_TAGS) {
                handleTagResult(data);
            }
        }
    }

    private void uploadEditedCover(String image) {
        JSONObject params = new JSONObject();

        try {
            // Replaces the cover tapped in the menu, named by its id.
            params.put("cover_id", selectedCover.getCoverId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, File> files = new HashMap<>();
        File file = new File(image);
        // A missing file is left out of the map, so the request goes out with no file.
        if (file.exists()) {
            files.put("UploadForm[cover][0]", file);
        }

        ApiRequestBuilder.uploadFiles(ApiConfig.ApiUrls.CLUB_COVER_UPDATE, params.toString(), files, new ApiCallback<ClubInfo3.CoverItem>(ClubInfo3.CoverItem.class) {
            @Override
            public boolean onSuccess(ClubInfo3.CoverItem o) {
                if (getActivity() == null) {
                    return false;
                } else {
                    // Updates the matching list item in place with the server's new id and URL, so
                    // the cover keeps its position in the row.
                    for (ClubInfo3.CoverItem coverItem : coverAdapter.getDataList()) {
                        if (coverItem.equals(selectedCover)) {
                            coverItem.setCoverId(o.getCoverId());
                            coverItem.setCover(o.getCover());
                            break;
                        }
                    }

                    coverAdapter.notifyDataSetChanged();
                    infoChanged = true;
                    return false;
                }
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private void handleTagResult(Intent data) {
        // The tag editor returns a MainTagEntity; each of its tags becomes an object with type2
        // and name in the array.
        MainTagEntity selectTag = data.getParcelableExtra("EXTRA_CATEGORY_INFO");

        JSONArray tagArray = new JSONArray();
        if (selectTag.getData() != null) {
            for (TagEntity tagEntity : selectTag.getData()) {
                JSONObject tagObject = new JSONObject();
                try {
                    tagObject.put("type2", tagEntity.getTagType())
                            .put("name", tagEntity.getTagName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                tagArray.put(tagObject);
            }
        }

        // Status 10001 is set before the update; handleClubInfo or the update's error branch later
        // switches it to 10006.
        switchStatus(10001);
        submitTags(tagArray.toString());
    }

    private void uploadImage(String name, String filePath) {
        // An empty path, a missing file or a compressed file that does not exist each show the
        // same toast, and nothing is sent.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils2.showMessage("请选择图片");
        } else {
            Map<String, File> files = new HashMap<>();
            File file = new File(filePath);

            if (file.exists()) {
                // Compression uses the application context; the file returned by compress is the
                // one uploaded.
                ImageCompressor imageCompressor = ImageCompressor.from(MyApplication.getInstance());
                File newFile = imageCompressor.compress(file);
                if (newFile.exists()) {
                    files.put(name, newFile);
                } else {
                    ToastUtils2.showMessage("请选择图片");
                    return;
                }
            } else {
                ToastUtils2.showMessage("请选择图片");
                return;
            }

            // The status changes only once a file is ready, so a rejected pick never changes it.
            switchStatus(10001);

            JSONObject params = buildClubParams();
            // Uploads to the same update URL as field edits, so the response is drawn through
            // handleClubInfo and sets infoChanged.
            ApiRequestBuilder.uploadFiles(ApiConfig.ApiUrls.CLUB_INFO_UPDATE, params.toString(), files, new ApiCallback<ClubInfo3>(ClubInfo3.class) {
                @Override
                public boolean onSuccess(ClubInfo3 o) {
                    return handleClubInfo(o, true);
                }

                @Override
                public boolean onErrorCode(int code) {
                    // Error -10000 also shows a network toast before the status switches to 10006.
                    if (code == -10000) {
                        ToastUtils3.show("上传失败，请检查网络");
                    }

                    switchStatus(10006);
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Posts the refresh event once, on destroy, and only if an edit succeeded while this
        // screen was alive.
        if (infoChanged) {
            EventBus2.getDefault().post(new InterestClubMainChildFragment.RefreshEvent());
        }
    }

    /**
     * Flattens the city data into one list. For each key in Area.FIRST_AREA order, it adds an
     * upper-cased header of type 2 followed by that key's cities marked type 1; keys with a
     * missing or empty array add nothing. A parse error keeps whatever was collected before it.
     */
    private List<Area> loadAreas() {
        List<Area> areas = new ArrayList<>();

        // Returns an empty list when no city data is available.
        String areaString = China.getAllCities();
        if (TextUtils.isEmpty(areaString)) {
            return areas;
        }

        try {
            JSONObject arrayObject = new JSONObject(areaString);
            if (arrayObject != null) {
                for (int i = 0; i < Area.FIRST_AREA.length; i++) {
                    String key = Area.FIRST_AREA[i];
                    JSONArray firstArray = arrayObject.optJSONArray(key);
                    if (firstArray != null) {
                        Gson gson = new Gson();
                        // Gson maps each first-level JSON array directly to a list of Area
                        // objects.
                        List<Area> datas = gson.fromJson(firstArray.toString(), new TypeToken<List<Area>>() {
                        }.getType());
                        if (datas != null && datas.size() > 0) {
                            Area areaHeader = new Area();
                            areaHeader.setName(key.toUpperCase());
                            areaHeader.setType(2);
                            areas.add(areaHeader);
                            for (int j = 0; j < datas.size(); j++) {
                                Area area = datas.get(j);
                                area.setType(1);
                                areas.add(area);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return areas;
    }

    /**
     * Rebuilds the full city list on each call and scans it in order; it returns the first match's
     * name, or null when nothing matches.
     */
    private String getAreaName(String areaID) {
        String areaName = null;

        List<Area> areas = loadAreas();
        if (areas != null && !areas.isEmpty()) {
            for (int i = 0, size = areas.size(); i < size; i++) {
                Area area = areas.get(i);
                if (areaID.equals(area.getArea_id())) {
                    areaName = area.getName();
                    break;
                }
            }
        }

        return areaName;
    }
}
