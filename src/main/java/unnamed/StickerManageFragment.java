/*
 * Lists the sticker packages held by StickerManager2 so they can be moved up or deleted, with all
 * pulling turned off. Each change is applied to StickerManager2 and mirrored in the adapter's
 * list, then an ACTION_STICKERE_CHANGE broadcast lets StickerMallFragment recompute its download
 * states.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerManagerOperate;

import java.util.Collections;
import java.util.List;

/**
 * desc:表情管理
 */
public class StickerManageFragment extends BasePullListFragment implements IStickerManagerOperate {
    private StickerManagerAdapter adapter;
    private List<StickerPackageRespEntity> stickers;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The fragment is the adapter's IStickerManagerOperate callback, so delete and move taps
        // arrive in operate with the row's data index.
        adapter = new StickerManagerAdapter(getActivity(), this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        // No refresh listener is needed because initView turns off every kind of pull.
        return null;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        getRefreshLayout().setCanPull(false);
        getRecyclerView().setIsCanPullUp(false);
        getRecyclerView().setIsCanPullDown(false);
        // The stored packages are copied into the adapter's list; the toolbar title is only set
        // when there is at least one package.
        stickers = StickerManager2.getInstance().getStickerPackages();
        if (!ObjectUtils.isEmpty(stickers)) {
            adapter.getDataList().clear();
            adapter.getDataList().addAll(stickers);
            setupToolbar();
        }
    }

    @Override
    public void operate(Operate operate, StickerPackageRespEntity stickerPackageRespEntity, int position) {
        switch (operate) {
            case delete:
                deleteSticker(stickerPackageRespEntity, position);
                break;
            case change_index:
                changeStickerIndex(stickerPackageRespEntity, position);
                break;
            default:
                break;
        }
    }

    private void setupToolbar() {
        ToolbarHolder toolbarHolder = ((BaseActivity) getActivity()).getToolbarHolder();
        if (!ObjectUtils.isEmpty(toolbarHolder)) {
            toolbarHolder.setLeftVisibility(View.VISIBLE);
            toolbarHolder.setTitle("表情管理");
        }
    }

    /**
     * desc:调整表情位置
     */
    private void changeStickerIndex(StickerPackageRespEntity stickerPackageRespEntity, int index) {
        if (ObjectUtils.isEmpty(getActivity())
                || ObjectUtils.isEmpty(stickerPackageRespEntity)) return;
        // The store always moves the package up, but the shown list is only swapped when index >
        // 0; e.g. index 3 swaps rows 3 and 2, while index 0 leaves the list as it is.
        StickerManager2.getInstance().movePackageUp(stickerPackageRespEntity);
        if (index > 0) {
            Collections.swap(adapter.getDataList(), index, index - 1);
        }
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setAction("ACTION_STICKERE_CHANGE");
        getActivity().sendBroadcast(intent);
    }

    private void deleteSticker(final StickerPackageRespEntity stickerPackageRespEntity, final int index) {
        if (ObjectUtils.isEmpty(getActivity())
                || ObjectUtils.isEmpty(stickerPackageRespEntity)) return;
        AlertDialogFragment dialogFragment = new AlertDialogFragment("确定删除该表情包？");
        // The index is captured when the dialog opens. On confirm, the package is removed from the
        // store and from the adapter's list at that index, but only if the fragment is still
        // attached.
        dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if (!ObjectUtils.isEmpty(getActivity())) {
                    StickerManager2.getInstance().removePackage(stickerPackageRespEntity);
                    adapter.getDataList().remove(index);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setAction("ACTION_STICKERE_CHANGE");
                    getActivity().sendBroadcast(intent);
                }
            }
        });
        dialogFragment.show(getChildFragmentManager());
    }
}
