/*
 * Edits a club's intro and hands the result back to the calling activity. The starting text comes
 * from the arguments under EXTRA_INTRO and is put into the field by onHide, after attachView has
 * bound the views. A counter shows how many of 100 characters remain. Saving trims the input and
 * checks it is 10 to 100 characters long. It then sets RESULT_OK with the text under the same key
 * and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ClubIntroEditFragment extends BaseFragment2 implements FooterController {
    public static final String INTRO_EXTRA_KEY="EXTRA_INTRO";
    private String intro;
    private EditText editText;
    private TextView counterText;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_intro_edit,container,false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        loadArguments();
        onShow();
        attachView(contentView);
        onHide();
    }

    private void loadArguments(){
        intro=getArguments().getString(INTRO_EXTRA_KEY);
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部简介");
        getToolbarListener().setRightText("保存");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIntro();
            }
        });
    }

    @Override
    public void attachView(View contentView) {
        counterText=(TextView)contentView.findViewById(R.id.txv_club_info_edit);
        editText=(EditText)contentView.findViewById(R.id.edt_club_info_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    // The counter uses the untrimmed length, so spaces count. Typing 30 characters
                    // shows 70, and 105 shows -5.
                    counterText.setText(""+(100-s.toString().length()));
                }else {
                    counterText.setText("100");
                }
            }
        });
        KeyboardUtils.toggleSoftInput(editText, getContext(), false);
    }

    @Override
    public void onHide() {
        // Setting the text fires afterTextChanged, so the counter also matches the starting intro.
        editText.setText(intro);
    }

    private void submitIntro(){
        // The checks run on the trimmed text, so "  abc  " counts as 3 characters and is rejected
        // as too short.
        String input=editText.getText().toString().trim();
        if(TextUtils.isEmpty(input)){
            ToastUtils3.show("请输入俱乐部简介");
        }else if(input.length()<10){
            ToastUtils3.show("简介最少输入10个字");
        }else if(input.length()>100){
            ToastUtils3.show("简介最多输入100个字");
        }else {
            Intent data=new Intent();
            data.putExtra(INTRO_EXTRA_KEY,input);
            // The caller gets the trimmed intro under INTRO_EXTRA_KEY; this needs the fragment to
            // still be attached to its activity.
            getActivity().setResult(Activity.RESULT_OK,data);
            getActivity().finish();
            if (editText != null) {
                KeyboardUtils.toggleSoftInput(editText, getContext(), true);
            }
        }
    }

    @Override
    public boolean isCacheEnabled() {
        // Before returning the base class's cache setting, the keyboard is toggled with true, the
        // same call used after saving.
        if(editText!=null){
            KeyboardUtils.toggleSoftInput(editText, getContext(), true);
        }
        return super.isCacheEnabled();
    }
}
