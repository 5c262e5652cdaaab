/*
 * Screen for manual identity verification. It shows the name, ID number and phone passed in its
 * arguments and lets the user pick three photos through an image picker: the front of the ID card,
 * the back, and a hand-held shot. Each picker result returns through onActivityResult, keyed by a
 * request code. The first chosen path is stored in that slot's field and the submit button is
 * re-evaluated; it has no listener until updateSubmitState finds all three paths non-empty.
 * Submitting uploads the photos and the text details as one multipart request; on success it posts
 * EVENT_AUTH_FINISH and shows a prompt that finishes the activity when closed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualRealNameAuthFragment extends BaseFragment2{
    /**
     * Event code posted after a successful upload. RealNameAuthFragment handles it by finishing
     * its own activity, so the earlier screen closes as well.
     */
    public static final int EVENT_AUTH_FINISH = 0x00010005;

    private TextView mTxvRealName;
    private TextView mTxvAutoId;
    private TextView mTxvTel;
    private RelativeLayout mRlAddFront;
    private ImageView mImgCardFront;
    private ImageView mImgFrontClose;
    private RelativeLayout mRlAddInverse;
    private ImageView mImgCardInverse;
    private ImageView mImgInverseClose;
    private RelativeLayout mRlAddHand;
    private ImageView mImgCardHand;
    private ImageView mImgHandClose;
    private TextView mTxvSubmit;

    private String realName;
    private String idCard;
    private String tel;

    /**
     * Local file paths of the picked photos. A path is null until picked and "" after clearing,
     * and TextUtils.isEmpty treats both as missing.
     */
    private String frontPath;
    private String inversePath;
    private String handPath;

    /**
     * Request codes handed to the image picker and matched in onActivityResult to route each
     * result to its photo slot, so they must stay distinct.
     */
    private final int REQUEST_FRONT = 3001;
    private final int REQUEST_INVERSE = 3002;
    private final int REQUEST_HAND = 3003;

    /**
     * Shared handler for the add controls, the close icons and submit. Only updateSubmitState and
     * the upload callbacks attach it to submit, so tapping a disabled submit button does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_add_front:
                    openPicker(REQUEST_FRONT);
                    break;
                case R.id.img_front_close:
                    clearFrontImage();
                    break;
                case R.id.rl_add_inverse:
                    openPicker(REQUEST_INVERSE);
                    break;
                case R.id.img_inverse_close:
                    clearInverseImage();
                    break;
                case R.id.rl_add_hand:
                    openPicker(REQUEST_HAND);
                    break;
                case R.id.img_hand_close:
                    clearHandImage();
                    break;
                case R.id.txv_submit:
                    submit();
                    break;
            }
        }
    };



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RealNameAuthFragment.goManualAuth fills the arguments under these keys. Without
        // arguments the three fields stay null and the text views show nothing.
        if (!ObjectUtils.isNull(getArguments())) {
            realName = getArguments().getString("EXTRA_AUTH_REALNAME");
            idCard = getArguments().getString("EXTRA_AUTH_ID_CARD");
            tel = getArguments().getString("EXTRA_AUTH_TEL");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_real_name_manual_auth, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Views must be looked up before initData fills them and before bindListeners attaches the
        // handlers.
        initViews(view);
        initData();
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early if the fragment is detached or the picker delivered no Intent, leaving
        // every photo slot as it was.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(data)) return;
        // The paths are read once and handed to the slot that matches the request code; any other
        // code is ignored.
        ArrayList<String> paths = ImagePicker.getPickedPaths(data);
        switch (requestCode) {
            case REQUEST_FRONT:
                showFrontImage(paths);
                break;
            case REQUEST_INVERSE:
                showInverseImage(paths);
                break;
            case REQUEST_HAND:
                showHandImage(paths);
                break;
        }
    }

    private void initViews(View parent) {
        mTxvRealName = (TextView) parent.findViewById(R.id.txv_realName);
        mTxvAutoId = (TextView) parent.findViewById(R.id.txv_auto_id);
        mTxvTel = (TextView) parent.findViewById(R.id.txv_tel);
        mRlAddFront = (RelativeLayout) parent.findViewById(R.id.rl_add_front);
        mImgCardFront = (ImageView) parent.findViewById(R.id.img_card_front);
        mImgFrontClose = (ImageView) parent.findViewById(R.id.img_front_close);
        mRlAddInverse = (RelativeLayout) parent.findViewById(R.id.rl_add_inverse);
        mImgCardInverse = (ImageView) parent.findViewById(R.id.img_card_inverse);
        mImgInverseClose = (ImageView) parent.findViewById(R.id.img_inverse_close);
        mRlAddHand = (RelativeLayout) parent.findViewById(R.id.rl_add_hand);
        mImgCardHand = (ImageView) parent.findViewById(R.id.img_card_hand);
        mImgHandClose = (ImageView) parent.findViewById(R.id.img_hand_close);
        mTxvSubmit = (TextView) parent.findViewById(R.id.txv_submit);

    }

    private void initData() {
        getToolbarListener().setTitleText("实名认证");
        mTxvRealName.setText(realName);
        mTxvAutoId.setText(idCard);
        mTxvTel.setText(tel);

    }

    private void bindListeners() {
        mRlAddFront.setOnClickListener(clickListener);
        mRlAddInverse.setOnClickListener(clickListener);
        mRlAddHand.setOnClickListener(clickListener);

        mImgFrontClose.setOnClickListener(clickListener);
        mImgInverseClose.setOnClickListener(clickListener);
        mImgHandClose.setOnClickListener(clickListener);
    }

    private void openPicker(int request) {
        // The picker needs a live activity; its result comes back later through onActivityResult
        // with this request code.
        if (ObjectUtils.isNull(getActivity())) return;
        ImagePicker.pickImage(getActivity(), request);
    }

    private void showFrontImage(ArrayList<String> paths) {
        // Only the first path is kept, so picking 3 images stores paths.get(0). A null or empty
        // list leaves the slot unchanged.
        if (ObjectUtils.isNull(paths) || paths.size() == 0) return;
        frontPath = paths.get(0);
        ImageLoader2.loadFileImage(getActivity(), "file://" + frontPath, mImgCardFront);
        // Hides the add area and shows the close icon, so the slot now offers removal instead of
        // picking.
        mRlAddFront.setVisibility(View.GONE);
        mImgFrontClose.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    /**
     * Same steps as showFrontImage, but for the back of the card; each slot keeps its own path
     * field.
     */
    private void showInverseImage(ArrayList<String> paths) {
        if (ObjectUtils.isNull(paths) || paths.size() == 0) return;
        inversePath = paths.get(0);
        ImageLoader2.loadFileImage(getActivity(), "file://" + inversePath, mImgCardInverse);
        mRlAddInverse.setVisibility(View.GONE);
        mImgInverseClose.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    private void showHandImage(ArrayList<String> paths) {
        if (ObjectUtils.isNull(paths) || paths.size() == 0) return;
        handPath = paths.get(0);
        ImageLoader2.loadFileImage(getActivity(), "file://" + handPath, mImgCardHand);
        mRlAddHand.setVisibility(View.GONE);
        mImgHandClose.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    private void clearHandImage() {
        // Reverses showHandImage. The close icon becomes INVISIBLE, so it keeps its layout space,
        // and the add area is shown again.
        mImgHandClose.setVisibility(View.INVISIBLE);
        mRlAddHand.setVisibility(View.VISIBLE);
        mImgCardHand.setImageDrawable(null);
        // Stores an empty string rather than null; updateSubmitState and submit both count it as
        // missing.
        handPath = "";
        updateSubmitState();
    }

    private void clearInverseImage() {
        mImgInverseClose.setVisibility(View.INVISIBLE);
        mRlAddInverse.setVisibility(View.VISIBLE);
        mImgCardInverse.setImageDrawable(null);
        inversePath = "";
        updateSubmitState();
    }

    private void clearFrontImage() {
        mImgFrontClose.setVisibility(View.INVISIBLE);
        mRlAddFront.setVisibility(View.VISIBLE);
        mImgCardFront.setImageDrawable(null);
        frontPath = "";
        updateSubmitState();
    }

    private void updateSubmitState() {
        // All three paths are required. For example, with front and back set but the hand photo
        // cleared, the button gets the pressed background and loses its listener.
        if (TextUtils.isEmpty(handPath) || TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(inversePath)) {
            mTxvSubmit.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
            mTxvSubmit.setOnClickListener(null);
        } else {
            mTxvSubmit.setBackgroundResource(R.drawable.theme_black_btn_bg_normal);
            mTxvSubmit.setOnClickListener(clickListener);
        }
    }

    private void submit() {
        if (ObjectUtils.isNull(getActivity())) return;
        // Each path is checked against the file system again, because a file picked earlier may no
        // longer exist. The first missing file shows a toast and stops the submit.
        File front = new File(frontPath);
        if (TextUtils.isEmpty(frontPath) || !front.exists()) {
            ToastUtils2.showMessage("请添加身份证正面照片");
            return;
        }
        File inverse = new File(inversePath);
        if (TextUtils.isEmpty(inversePath) || !inverse.exists()) {
            ToastUtils2.showMessage("请添加身份证反面照片");
            return;
        }
        File hand = new File(handPath);
        if (TextUtils.isEmpty(handPath) || !hand.exists()) {
            ToastUtils2.showMessage("请添加手持身份证正面照片");
            return;
        }
        // Multipart form field names under which each photo file is uploaded.
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("UploadForm[identity_front_pic]", front);
        fileMap.put("UploadForm[identity_back_pic]", inverse);
        fileMap.put("UploadForm[upper_body_pic]", hand);

        // Detaching submit and switching the page status during the upload stops repeated taps
        // from starting a second request; the success and error callbacks both reattach the
        // listener.
        mTxvSubmit.setOnClickListener(null);
        switchStatus(10001);

        JSONObject jsonObject = new JSONObject();
        // A JSONException is ignored, and the request is sent with whichever fields were put.
        try {
            jsonObject.put("name", realName);
            jsonObject.put("identity_code", idCard);
            jsonObject.put("mobile", tel);
        } catch (JSONException e) {

        }
        // The text fields go as a JSON string next to the file map, and the reply is parsed as
        // BaseResponse2.
        ApiRequestBuilder.uploadFiles(LiveApiUrls.MANUAL_REAL_NAME_AUTH, jsonObject.toString(), fileMap, new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object resp) {
                // If the fragment detached during the upload, this returns false without touching
                // any views.
                if (ObjectUtils.isNull(getActivity())) return false;
                mTxvSubmit.setOnClickListener(clickListener);
                switchStatus(10006);
                // Posting the finish event lets RealNameAuthFragment close its screen too.
                EventBusPoster.postEvent(EVENT_AUTH_FINISH, new Bundle());
                PromptDialog promptDialog = new PromptDialog("您的信息已提交成功,我们将在24小时内进行审核");
                // Confirming and dismissing both finish the activity, so closing the prompt in any
                // way leaves the screen.
                promptDialog.setConfirmListener(new PromptDialog.ConfirmListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        if (!ObjectUtils.isNull(getActivity())) {
                            getActivity().finish();
                        }
                    }
                });
                promptDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!ObjectUtils.isNull(getActivity())) {
                            getActivity().finish();
                        }
                    }
                });
                promptDialog.show(getChildFragmentManager());
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // On error the button is reattached and the status restored, so the user can try
                // again.
                mTxvSubmit.setOnClickListener(clickListener);
                switchStatus(10006);
                return false;
            }
        });
    }

}
