/*
 * Takes the nickname that starts registration and checks it with the server before moving on to
 * RegisterCompleteInfoFragment. The continue button and the keyboard's go, next and done actions
 * share submitNickname, which validates the text locally and then starts saveNickname. A
 * successful response moves on with the nickname in a bundle. An error response is parsed for
 * suggested nicknames, which are shown as tappable items that fill the input. A delayed handler
 * message focuses the input and opens the keyboard shortly after the view is built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNicknameFragment extends BaseFragment2 {

    /**
     * Message code for the delayed focus request that initViews posts.
     */
    private static final int focusWhat = 1001;

    private EditText nicknameInput;
    private LinearLayout hintLayout;
    private LinearLayout hintContentLayout;

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_continue:
                    submitNickname();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!ObjectUtils.isEmpty(getActivity()) && !ObjectUtils.isEmpty(nicknameInput)) {
            KeyboardUtils.toggleSoftInput(nicknameInput, getActivity(), true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_main, container, false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        initViews(contentView);
    }

    private void initViews(View contentView) {
        toolbarListener.setTitle(R.string.input_nickname);
        toolbarListener.setBackVisible(View.VISIBLE);

        nicknameInput = (EditText) findView(contentView, R.id.edt_nickname);
        findView(contentView, R.id.btn_continue).setOnClickListener(continueClickListener);

        // Waits 500 ms before focusing, so the keyboard request comes after the view is set up;
        // the handler checks for an activity before it shows the keyboard.
        focusHandler.sendEmptyMessageDelayed(focusWhat, 500L);

        nicknameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Returning true when validation fails marks the action as handled; a valid
                // nickname, like any other action, returns false, so the keyboard's default
                // handling also runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        if (!submitNickname())
                            result = true;
                        break;
                }
                return result;
            }
        });

        hintLayout = (LinearLayout) findView(contentView, R.id.lil_nickname_hint);
        hintContentLayout = (LinearLayout) findView(contentView, R.id.lil_nickname_hint_content);
    }


    /**
     * @return 验证通过返回true，否则返回false
     */
    private boolean submitNickname() {
        // Only local checks decide the result: true means the server request was started, not that
        // the server accepted the nickname.
        boolean isValid = false;
        final String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils3.show(R.string.please_input_nickname);
        } else if (TextHelper.chineseAwareLength(nickname) > 20) {
            ToastUtils3.show("请输入10个汉字以内的昵称");
        } else {
            saveNickname(nickname);
            isValid = true;
        }
        return isValid;
    }


    private void saveNickname(final String nickname) {
        // The status set before the request is changed to 10006 in both callbacks, except when
        // success arrives without an activity.
        super.switchStatus(10001);
        String postData = GsonUtils.toJson(new NicknameRequest(nickname), NicknameRequest.class);
        sendPostRequest(ApiConfig2.ApiUrls.NICKNAME_CHECK, postData, new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {
            @Override
            public boolean onSuccess(DeviceRequestInfo response) {
                boolean accept;
                // A response that arrives after the fragment has lost its activity navigates
                // nowhere and returns false.
                if (ObjectUtils.isEmpty(getActivity())) {
                    accept = false;
                } else {
                    switchStatus(10006);
                    Bundle bundle = new Bundle();
                    bundle.putString("NICKNAME", nickname);
                    fragmentListener.navigate(RegisterCompleteInfoFragment.class.getName(), bundle);
                    accept = true;
                }
                return accept;
            }

            @Override
            public boolean onErrorCode(int error) {
                switchStatus(10006);
                // The error body is read for suggestions, and the callback returns false whether
                // or not any are found.
                showNicknameHints(getResultJson());
                return false;
            }
        });
    }

    /**
     * Expects a body like {"data":{"list":["a","b"]}}, which gives two hint items. A body without
     * data or list raises a NullPointerException that is caught, so the hint panel stays as it
     * was; a list that parses empty keeps the previous items but still shows the panel.
     */
    private void showNicknameHints(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            try {
                JSONObject object = new JSONObject(resultJson).optJSONObject("data");
                JSONArray array = object.optJSONArray("list");
                ArrayList<String> nicknameHints = GsonUtils.fromJson(array.toString(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (ObjectUtils.isNotEmpty(nicknameHints) && nicknameHints.size() > 0) {
                    hintContentLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    int size = nicknameHints.size();
                    for (int i = 0; i < size; i++) {
                        // Each item keeps its own nickname; a tap hides the panel and copies that
                        // text into the input, leaving submission to the user.
                        final TextView hintTextView = (TextView) inflater.inflate(R.layout.item_txv_register_nickname_hint, null);
                        final String nickname = nicknameHints.get(i);
                        hintTextView.setText(nickname);
                        hintTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintLayout.setVisibility(View.GONE);
                                nicknameInput.setText(nickname);
                            }
                        });
                        hintContentLayout.addView(hintTextView);
                    }
                }
                hintLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created by the fragment's field initialisers, before initViews posts to it, and runs on the
     * thread that built the fragment.
     */
    private Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case focusWhat:
                    // Without an activity the input is still made focusable, but no keyboard is
                    // requested.
                    nicknameInput.setFocusable(true);
                    Activity activity = getActivity();
                    if (ObjectUtils.isNotEmpty(activity)) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(nicknameInput, 0);
                    }
                    break;
            }
        }
    };

}
