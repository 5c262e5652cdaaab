/*
 * Screen for editing a topic's introduction. startForResult opens SquareActivity with this
 * fragment's name and the topic info as arguments. The editor is filled with the current
 * introduction, and a counter shows 100 minus the text length. Save rejects blank input and
 * finishes without a result if the text is unchanged. Otherwise it sends the new text to the
 * server, and on success returns it under EXTRA_INTRO with RESULT_OK and posts a TopicUpdateEvent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

public class TopicIntroEditFragment extends BaseFragment2 {

    public static final String EXTRA_INTRO = "extra_intro";

    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    private String originalIntro;

    private EditText contentInput;
    private TextView countText;

    public static void startForResult(Activity activity, TopicHomeRespEntityV8.TopicInfoBean topicInfo, int requestCode) {
        Intent intent = new Intent(activity, SquareActivity.class);
        // SquareActivity receives the fragment class name under "FRG_NAME" and its arguments under
        // "FRG_BUNDLE".
        intent.putExtra("FRG_NAME", TopicIntroEditFragment.class.getName());
        Bundle args = new Bundle();
        args.putParcelable("extra_topic_entity", topicInfo);
        intent.putExtra("FRG_BUNDLE", args);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_topic_introduction_edit, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    private void bindViews(View rootView) {
        // The topic info must be present in the arguments, since its content is read right away.
        topicInfo = getArguments().getParcelable("extra_topic_entity");
        originalIntro = topicInfo.getTopicContent();
        toolbarListener.setTitleText("输入详情");
        // The left icon is set to 0 and the right text is shown as the save button.
        toolbarListener.setLeftIcon(0);
        toolbarListener.setRightTextVisibility(View.VISIBLE);
        toolbarListener.setRightText("保存");
        toolbarListener.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text that differs from the original only by outer spaces
                // finishes without saving.
                String input = contentInput.getText().toString().trim();

                if (StringUtils.isBlank(input)) {
                    ToastUtils2.showMessage("请输入简介");
                    return;
                }

                if (input.equals(originalIntro)) {
                    // No result is set here, so the caller receives the default result rather than
                    // RESULT_OK.
                    getActivity().finish();
                    return;
                }

                saveIntro(input);
            }
        });

        contentInput = (EditText) findView(rootView, R.id.edt_sign_content);
        countText = (TextView) findView(rootView, R.id.txv_sign_number);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows 100 minus the current length: 30 characters display "70".
                countText.setText(100 - contentInput.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The text is set after the watcher is attached, so the counter starts at the right value.
        contentInput.setText(originalIntro);
    }

    private void saveIntro(final String intro) {
        // Status 10001 is shown while saving, and both callbacks switch back to 10006.
        switchStatus(10001);
        TopicRequests.updateTopicDescription(topicInfo.getTopicId(), intro, new ApiCallback<BaseResponse2>(BaseResponse2.class) {

            @Override
            public boolean onSuccess(BaseResponse2 data) {
                switchStatus(10006);
                if (ObjectUtils.isNotEmpty(data) && !StringUtils.isBlank(data.getMsg())) {
                    ToastUtils3.showMessage(data.getMsg());
                }

                Intent intent = new Intent();
                // The trimmed text that was sent is returned to the caller under EXTRA_INTRO.
                intent.putExtra(EXTRA_INTRO, intro);

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                // The update event is posted after the activity has been asked to finish, carrying
                // only the topic id.
                EventCenter.getDefault().post(new TopicUpdateEvent(topicInfo.getTopicId()));

                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);
                // On error the screen stays open with the input intact, and the code is reported
                // as unhandled.
                return false;
            }
        });
    }
}
