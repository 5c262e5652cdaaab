/*
 * Builds a link post, whose links live in DynamicCreateLinkLayout, plus one child fragment per
 * media mode: text (0), images (1) or video (2). onResult picks the mode and switchFragment shows
 * the matching child in frl_create_dynamic_link. Children are hidden rather than removed, so each
 * keeps its content when the user switches between modes. getRequestEntity starts from the visible
 * child's entity and adds the links and the mode; activity results are forwarded only to the
 * visible child.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.DynamicCreateLinkLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 链接动态，动态类型（文本、图片、视频）
 */
public class LinkDynamicFragment extends BaseFragment2 implements DynamicCreateCallback, ResultListener, BundleCallback {

    // 链接布局
    private DynamicCreateLinkLayout linkLayout;
    // 当前动态类型：0文本，1图片，2视频
    private int currentMode = 0;
    /**
     * The child currently shown; it supplies the base request entity and receives forwarded
     * activity results.
     */
    private Fragment currentFragment;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_create_link_dynamic, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedState) {
        initViews(view);
        // Shows the text child first, since code 0 falls into the default branch.
        onResult(0, null);
    }

    /**
     * 初始化View
     *
     * @param contentView 根视图
     */
    private void initViews(View contentView) {
        linkLayout = findView(contentView, R.id.dynamic_create_link_layout);
    }

    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        DynamicCreateReqEntity entity = null;
        if (ObjectUtils.isNotEmpty(currentFragment) && currentFragment instanceof DynamicCreateCallback) {
            entity = ((DynamicCreateCallback) currentFragment).getRequestEntity();
        }
        // A child that is not a DynamicCreateCallback, or one returning null, still yields an
        // empty entity, so the links can be attached.
        entity = ObjectUtils.isEmpty(entity) ? new DynamicCreateReqEntity() : entity;
        // Unfilled links make this return null even when the child built a valid entity.
        if (!linkLayout.isAllLinksFilled()) {
            ToastUtils2.showMessage("请填写分享地址");
            return null;
        } else {
            entity.setMultiLinks(linkLayout.getLinkEntities());
            // The media type sent is the mode chosen by the last onResult: 0, 1 or 2.
            entity.setVoteMediaType(currentMode);
        }
        return entity;
    }

    @Override
    public void restoreState(Bundle savedState) {

    }

    @Override
    public boolean isValid() {
        return linkLayout.isAllLinksFilled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible child gets the result; a hidden child sees nothing that arrives while
        // it is hidden.
        if (ObjectUtils.isNotEmpty(currentFragment)) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onData(Bundle addInfo) {
    }

    @Override
    public void onResult(int resultCode, Bundle result) {
        String tag;
        // Codes 1 and 2 select image and video; any other code, including the 0 sent by a child
        // fragment, selects text.
        switch (resultCode) {
            // 图片
            case 1:
                currentMode = 1;
                tag = ImageDynamicCreateSecondaryFragment.class.getName();
                break;
            // 视频
            case 2:
                tag = CreateVideoDynamicNewFragment.class.getName();
                currentMode = 2;
                break;
            default:
                currentMode = 0;
                tag = CreateLinkTextDynamicFragment.class.getName();
                break;
        }
        switchFragment(tag, result);
    }

    /**
     * 切换Fragment
     *
     * @param tag    Fragment标签
     * @param result 数据集
     */
    private void switchFragment(String tag, Bundle result) {
        // Nothing happens for a blank tag or when the requested class is already showing, so
        // repeated calls do not stack fragments.
        if (!SpanUtils.isBlank(tag) && (!ObjectUtils.isNotEmpty(currentFragment) ||
                !currentFragment.getClass().getName().equals(tag))) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // 查找Fragment
            Fragment fragment = manager.findFragmentByTag(tag);
            if (ObjectUtils.isEmpty(fragment)) {
                // A new child receives the Bundle as its arguments; an existing one gets it
                // through restoreState instead.
                fragment = Fragment.instantiate(getActivity(), tag, result);
                transaction.add(R.id.frl_create_dynamic_link, fragment, tag);
            } else if (fragment instanceof DynamicCreateCallback) {
                ((DynamicCreateCallback) fragment).restoreState(result);
            }
            if (ObjectUtils.isNotEmpty(currentFragment) && !currentFragment.getClass().getName().equals(tag)) {
                transaction.hide(currentFragment);
            }
            transaction.show(fragment);
            // commitAllowingStateLoss lets the switch go through even after the host has saved its
            // state.
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }


    /**
     * 抽取链接
     *
     * @param linkInput 链接输入文本
     * @return 返回链接地址
     */
    private String extractUrl(String linkInput) {
        String url = null;
        if (!ObjectUtils.isEmpty(linkInput)) {
            String pattern = "[a-zA-z]+://[^\\s]*";
            Pattern regex = Pattern.compile(pattern);
            Matcher matcher = regex.matcher(linkInput);
            if (matcher.find()) {
                url = matcher.group();
            }
        }
        return url;
    }

}
