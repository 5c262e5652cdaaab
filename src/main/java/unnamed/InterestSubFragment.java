/*
 * Hosts a child fragment declared in its layout, plus a ranking image. Tapping the image asks the
 * child for a title when it implements TitleProvider, parses that title as a URI and starts an
 * android.intent.action.VIEW activity for it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

/**
 * Description:关注--订阅Fragment
 */

public class InterestSubFragment extends BaseFragment2 {

    private ImageView rankingImage;
    private Fragment subFragment;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_sub,null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        rankingImage=(ImageView)view.findViewById(R.id.imv_topic_ranking);
        // The child is looked up once here. If it is not a TitleProvider, or its title is empty,
        // taps do nothing.
        subFragment=getChildFragmentManager().findFragmentById(R.id.frg_topic_sub);
        rankingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ObjectUtils.isNull(getActivity())){
                    String title=null;
                    if(subFragment instanceof TitleProvider){
                        title=((TitleProvider) subFragment).getTitle();
                    }
                    if(!TextUtils.isEmpty(title)){
                        Intent intent=new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // Uri.parse gives whatever scheme the title holds to the VIEW intent;
                        // startActivity is called with no check that any activity can handle it.
                        Uri uri=Uri.parse(title);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

}
