/*
 * Chat input plugin that starts a video or audio call with the conversation's target. A click
 * first checks connectivity and stops with a toast if offline. On any network other than Wi-Fi it
 * shows a data-usage warning, and only the positive button goes on to the call-type list. The host
 * context must be a FragmentActivity for both dialogs.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.nordenex.hepaiandroidnew.im.module.AVChatActivity;
import com.obrania.R;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.Arrays;
import java.util.List;

public class AvChatPlugin extends ChatPlugin {

    public AvChatPlugin() {
        super(R.drawable.av_chat_selector, R.string.action_avchat);
    }

    @Override
    public void onClick() {

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils3.show("网络连接失败，请检查你的网络设置");
            return;
        }

        // Mobile data and other non-Wi-Fi types get the warning; Wi-Fi goes straight to the
        // chooser.
        if (NetworkUtils.getNetworkType(getContext()) != ConnectivityManager.TYPE_WIFI) {
            showNetworkWarning();
        }else {
            showChatTypeDialog();
        }
    }

    private void showChatTypeDialog() {
        final ListDialog dialog = new ListDialog();
        // Positions 0 and 1 start a call; "取消" at position 2 falls through and only dismisses.
        List<String> items = Arrays.asList("视频聊天", "语音聊天", "取消");
        dialog.setItems(items);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    // The call is registered with AVChatCallManager before the call screen opens.
                    AVChatCallManager.startCall(AVChatType.VIDEO, getConversation().getTargetId());
                    AVChatActivity.start(getContext());
                }else if (position==1 ){
                    AVChatCallManager.startCall(AVChatType.AUDIO, getConversation().getTargetId());
                    AVChatActivity.start(getContext());
                }
                // Dismissing with state loss allowed avoids an exception if the host has already
                // saved its state.
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(((FragmentActivity)getContext()).getSupportFragmentManager());
    }


    private void showNetworkWarning() {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment("温馨提示", "在移动网络环境下会影响视频和音频的质量，并产生手机流量");
        // Only a positive listener is set, so closing the warning any other way starts no call.
        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                showChatTypeDialog();
            }
        });
        alertDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

}
