/*
 * Chat plugin that sends a short video, either recorded on the spot or picked from storage. A
 * click shows a list built from the openvideo array resource: position 0 starts the recorder under
 * request code 1, position 1 starts a system picker under code 2, and any other position just
 * dismisses. onActivityResult routes successful results by those two codes. Picked files must be
 * under 50 MiB, while recorded results are sent without a size check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.duanqu.qupai.editor.EditorResult;
import com.nordenex.imsdk.entity.HepConversation;
import com.obrania.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class VideoPlugin extends ChatPlugin {

    public VideoPlugin() {
        super(R.drawable.video_chat_selector, R.string.action_video);
    }

    @Override
    public void onClick() {
        // The host context must be a FragmentActivity, and an Activity for the launches.
        final ListDialog dialog = new ListDialog();
        List<String> items = Arrays.asList(getContext().getResources().getStringArray(com.nordenex.hepaiandroid.R.array.openvideo));
        dialog.setItems(items);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position){
                    case 0:
                        RecordLauncher.startRecordWithDuration((Activity)getContext(), encodeRequestCode(1), 1);
                        break;
                    case 1:
                        launchVideoPicker(getContext());
                        break;
                }
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(((FragmentActivity)getContext()).getSupportFragmentManager());
    }

    private void launchVideoPicker(Context context) {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) context).startActivityForResult(intent, encodeRequestCode(2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK&&data!=null) {
            switch (requestCode){
                // Case 1 handles the recorder's result and case 2 the picker's, matching the
                // numbers given to encodeRequestCode when each was launched.
                case 1:
                    handleEditorResult(data);
                    break;
                case 2:
                    handleVideoFile(data);
                    break;
            }
        }
    }


    private void handleVideoFile(Intent data) {
        // The URI is resolved to a file path; an empty path or a missing file sends nothing and
        // shows no message.
        String path = FileUtils2.getPathFromUri(getContext(), data.getData());
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // The limit is 50 × 1024 × 1024 = 52,428,800 bytes; a file of exactly that size is
                // already rejected.
                if (file.length() >= 50 * 1024 * 1024) {
                    ToastUtils3.show("暂时不支持大于50M的小视频");
                } else {
                    // A failure while sending is reported as a non-video selection.
                    try {
                        HepConversation conversation = getConversation();
                        VideoMessageSender.getInstance().sendVideo(
                                conversation.getConversationType(),
                                conversation.getTargetId(), path);
                    } catch (Exception e) {
                        ToastUtils3.show("请选择视频文件");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private  void handleEditorResult(Intent data){
        EditorResult result = new EditorResult(data);
        // An empty editor path, for example after cancelling an edit, sends nothing.
        if (!TextUtils.isEmpty(result.getPath())) {
            HepConversation conversation = getConversation();
            VideoMessageSender.getInstance().sendVideo(conversation.getConversationType(), conversation.getTargetId(), result.getPath());
        }
    }
}
