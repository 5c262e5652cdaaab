/*
 * Shows three anti-harassment switches (identity, photo and video checks) and keeps them in step
 * with the server. At start it GETs the current settings and ticks each box whose flag is 1. After
 * that, each user toggle posts only that one flag as 1 or 0. The shared fields currentType and
 * currentValue tell loadData which branch to take and what to send. The loading flag ignores box
 * changes while the initial fetch runs, so boxes ticked from the server are not sent back as
 * posts.
 */
package com.nordenex.hepaiandroid.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;

import unnamed.ApiConfig;
import unnamed.HttpClient;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;

public class AntiHarassActivity extends MyDataActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox identityBox,photoBox,videoBox;
    /**
     * Type codes for currentType: 1 to 3 pick the box and the post parameter (identity_check,
     * pho_check, video_check), and fetchMode (4) makes loadData send the GET instead of a post.
     */
    private final int identityType = 1;
    private final int photoType = 2;
    private final int videoType = 3;
    private final int fetchMode = 4;

    /**
     * While true, onCheckedChanged returns at once, so box changes send no requests.
     */
    private boolean loading = false;

    /**
     * Request descriptor read by loadData: currentValue is 1 or 0 for a post and stays -1, unused,
     * for the fetch.
     */
    private int currentType = fetchMode;
    private int currentValue = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("防骚扰设置");
        setStatus(CompStatus.EMPTY_REFRESHING);
        clearDataTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_anti_harass, null);
        bindViews(view);
        bindListeners();
        return view;
    }

    private void bindViews(View view) {
        identityBox = (CheckBox)view.findViewById(R.id.cbIdentity);
        photoBox = (CheckBox)view.findViewById(R.id.cbPhotoIdentificate);
        videoBox = (CheckBox)view.findViewById(R.id.cbVideoIdentificate);
    }

    private void bindListeners() {
        identityBox.setOnCheckedChangeListener(this);
        photoBox.setOnCheckedChangeListener(this);
        videoBox.setOnCheckedChangeListener(this);
        // Reset before refresh so that a loadData run from here takes the fetch branch instead of
        // reposting the last toggle.
        currentType = fetchMode;
        currentValue = -1;
        refresh();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(loading) {
            return;
        }
        // Each case disables its box, records which setting changed and its new state, then posts
        // it; e.g. unticking the photo box sets currentType 2 and currentValue 0, and sends
        // pho_check=0.
        switch (compoundButton.getId()) {
            case R.id.cbIdentity:
                // The box stays disabled until the post returns. On error it is reverted and re-enabled.
                identityBox.setEnabled(false);
                currentType = identityType;
                currentValue = isChecked ? 1 : 0;
                loadData();
                break;
            case R.id.cbPhotoIdentificate:
                photoBox.setEnabled(false);
                currentType = photoType;
                currentValue = isChecked ? 1 : 0;
                loadData();
                break;
            case R.id.cbVideoIdentificate:
                videoBox.setEnabled(false);
                currentType = videoType;
                currentValue = isChecked ? 1 : 0;
                loadData();
                break;
        }
    }

    @Override
    public void loadData() {
        if(currentType == fetchMode){
            // Raised before the GET so that the boxes ticked by showSubInfo in onSuccess are not
            // taken as user toggles and posted.
            loading = true;
            RequestParams params = ApiConfig.commonParams(this);
            HttpClient httpClient = new HttpClient(this);
            httpClient.get(ApiConfig.ANTI_HARASS_URL + "?" + ApiConfig.commonParams(this), params, new ResponseCallback2<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String s) {
                    // Only a parsed body with result 1 updates the boxes; a null body or any other
                    // result leaves them as laid out, yet the screen still switches to content.
                    AntiHarassResponse response = new Gson().fromJson(s, AntiHarassResponse.class);
                    if(response != null && response.getResult() == 1) {
                        AntiHarassResponse.SubInfo info = response.getData();
                        showSubInfo(info);
                    }
                    // Cleared on success and on error, so later toggles are sent.
                    loading = false;
                    setStatus(CompStatus.CONTENT);
                }

                @Override
                public void onError(Throwable throwable, int i, String s) {
                    loading = false;
                    setStatus(CompStatus.CONTENT);
                }
            });
        }else {
            // Common parameters plus exactly one flag chosen by currentType, sent as the string
            // "1" or "0".
            RequestParams params = ApiConfig.commonParams(this);
            if(currentType == identityType) {
                params.put("identity_check", currentValue + "");
            } else if(currentType == photoType) {
                params.put("pho_check", currentValue + "");
            } else if(currentType == videoType) {
                params.put("video_check", currentValue + "");
            }
            HttpClient httpClient = new HttpClient(this);
            // Copied into finals because another toggle can change currentType and currentValue
            // before this response arrives, and the callbacks must act on the request they belong
            // to.
            final int type = currentType;
            final int value = currentValue;
            httpClient.post(ApiConfig.ANTI_HARASS_URL + "?" + ApiConfig.commonParams(this), params, new ResponseCallback2<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String s) {
                    // The type captured when the post was sent selects the box to re-enable.
                    if(type == identityType) {
                        identityBox.setEnabled(true);
                    } else if(type == photoType) {
                        photoBox.setEnabled(true);
                    } else if(type == videoType) {
                        videoBox.setEnabled(true);
                    }
                    // The box keeps the state the user chose; the response body is not read here.
                    ToastUtils2.showMessageWithDuration("修改成功！", Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(Throwable throwable, int i, String s) {
                    // Picks the box from the captured type; any type other than 1 or 2 resolves to
                    // the video box.
                    CheckBox box = type == identityType ? identityBox : (type == photoType ? photoBox : videoBox);
                    // The listener is detached while the box is set back, so the revert is not
                    // posted itself; setChecked(value == 0) restores the old state, e.g. a failed
                    // post of 1 unticks the box again.
                    box.setOnCheckedChangeListener(null);
                    box.setChecked(value == 0);
                    box.setOnCheckedChangeListener(AntiHarassActivity.this);
                    box.setEnabled(true);
                    ToastUtils2.showMessageWithDuration("修改失败！", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Only ever ticks boxes: a flag of 1 checks its box, and any other value leaves it as it is.
     * It runs while loading is true, so these changes send nothing.
     */
    private void showSubInfo(AntiHarassResponse.SubInfo info) {
        if(info != null) {
            if(info.getPhoCheck() == 1) {
                photoBox.setChecked(true);
            }
            if(info.getIdentityCheck() == 1) {
                identityBox.setChecked(true);
            }
            if(info.getVideoCheck() == 1) {
                videoBox.setChecked(true);
            }
        }
    }


    /**
     * Gson target for the settings GET; result 1 marks success, and data holds the flags.
     */
    public class AntiHarassResponse {

        private int result;
        private String msg;
        private SubInfo data;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public SubInfo getData() {
            return data;
        }

        public void setData(SubInfo data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "Respose{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    ", data=" + data +
                    '}';
        }

        /**
         * Per-setting flags from the server; showSubInfo reads only phoCheck, identityCheck and
         * videoCheck, each compared with 1.
         */
        public class SubInfo {

            private int msgInfest;
            private int msgVoice;
            private int msgVibrate;
            private int phoCheck;
            private int identityCheck;
            private int videoCheck;

            public int getMsgInfest() {
                return msgInfest;
            }

            public void setMsgInfest(int msgInfest) {
                this.msgInfest = msgInfest;
            }

            public int getMsgVoice() {
                return msgVoice;
            }

            public void setMsgVoice(int msgVoice) {
                this.msgVoice = msgVoice;
            }

            public int getMsgVibrate() {
                return msgVibrate;
            }

            public void setMsgVibrate(int msgVibrate) {
                this.msgVibrate = msgVibrate;
            }

            public int getPhoCheck() {
                return phoCheck;
            }

            public void setPhoCheck(int phoCheck) {
                this.phoCheck = phoCheck;
            }

            public int getIdentityCheck() {
                return identityCheck;
            }

            public void setIdentityCheck(int identityCheck) {
                this.identityCheck = identityCheck;
            }

            public int getVideoCheck() {
                return videoCheck;
            }

            public void setVideoCheck(int videoCheck) {
                this.videoCheck = videoCheck;
            }

            @Override
            public String toString() {
                return "SubInfo{" +
                        "msg_infest=" + msgInfest +
                        ", msg_voice=" + msgVoice +
                        ", msg_vibrate=" + msgVibrate +
                        ", pho_check=" + phoCheck +
                        ", identity_check=" + identityCheck +
                        ", video_check=" + videoCheck +
                        '}';
            }
        }
    }
}
