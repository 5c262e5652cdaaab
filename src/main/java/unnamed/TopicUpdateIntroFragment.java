/*
 * Shows an intro screen for the topic upgrade. launch packs the topic into the arguments and
 * onCreate reads it back. The intro button opens TopicUpdateFragment with the same topic and
 * closes this screen's activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

public class TopicUpdateIntroFragment extends BaseFragment2 implements View.OnClickListener {

    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;

    public static void launch(Context context, TopicHomeRespEntityV8.TopicInfoBean topicInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_topic_entity", topicInfo);
        SquareActivity.startWithBundle(context, TopicUpdateIntroFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was started with arguments, as launch does.
        topicInfo = getArguments().getParcelable("extra_topic_entity");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_update_intro, container, false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().getTitleView().setText("\u8bdd\u9898\u5347\u7ea7");
        getToolbarListener().getLeftButton().setVisibility(View.VISIBLE);
        findView(rootView, R.id.topic_update_intro_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_update_intro_button:
                // Passes on the topic read in onCreate. Finishing afterwards removes this intro
                // screen from the back stack.
                TopicUpdateFragment.launch(getContext(), topicInfo);
                getActivity().finish();
                break;
        }
    }
}
