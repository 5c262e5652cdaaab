/*
 * Lists the locally stored motion packages, minus the main motion package, with pulling disabled,
 * and lets the user move a package up one place or delete it. Each change is saved through
 * StickerManager first. The adapter list is then updated and redrawn, and an ACTION_MOTION_CHANGE
 * broadcast is sent so an open mall screen recomputes installed states. Last,
 * MotionUtils.onMotionPackagesChanged is called.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerManagerOperate;

import java.util.Collections;
import java.util.List;

public class MotionManagerFragment extends BasePullListFragment implements IStickerManagerOperate {

    // Data.
    private StickerManagerAdapter managerAdapter;
    private List<StickerPackageRespEntity> packages;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        managerAdapter = new StickerManagerAdapter(getActivity(), this);
        return managerAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        // No refresh listener is supplied; initView also turns pulling off in both directions.
        return null;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        getRefreshLayout().setCanPull(false);
        getRecyclerView().setIsCanPullUp(false);
        getRecyclerView().setIsCanPullDown(false);

        // The package list is read once here; later edits go to the adapter list and to
        // StickerManager separately.
        packages = StickerManager.getInstance().getStickerPackages();
        if (!ObjectUtils.isEmpty(packages)) {
            // 移除主动作包.
            for (int i = 0; i < packages.size(); i++) {
                // Entries whose uuid equals the main motion uuid are removed before the list is
                // shown.
                if (TextUtils.equals(packages.get(i).getUuid(), StickerManager.getInstance().getMainMotionUuid()))
                    packages.remove(i);
            }
            managerAdapter.getDataList().clear();
            managerAdapter.getDataList().addAll(packages);

            // The title is set only when at least one local package exists.
            setToolbarTitle();
        }
    }


    @Override
    public void operate(Operate operate, StickerPackageRespEntity entity, int pos) {
        switch (operate) {
            case delete:
                confirmDelete(entity, pos);
                break;
            case change_index:
                changeIndex(entity, pos);
                break;
        }
    }

    /**
     * 设置标题.
     */
    private void setToolbarTitle() {
        // The host activity is cast straight to BaseActivity, so it must be one.
        ToolbarHolder toolbarHolder = ((BaseActivity) getActivity()).getToolbarHolder();
        if (ObjectUtils.isEmpty(toolbarHolder))
            return;

        // 左侧关闭按钮.
        toolbarHolder.setLeftVisibility(View.VISIBLE);

        // 设置标题.
        toolbarHolder.setTitle("表情管理");
    }

    /**
     * 修改排序.
     */
    private void changeIndex(StickerPackageRespEntity entity, int pos) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity))
            return;

        // 存储
        StickerManager.getInstance().moveStickerPackageUp(entity);

        // 更新界面.
        if (pos > 0)
            Collections.swap(managerAdapter.getDataList(), pos, pos - 1);
        // The stored order moves first; the adapter list swaps pos with pos - 1 only when pos is
        // above 0, so moving row 2 swaps rows 1 and 2, while row 0 only redraws.
        managerAdapter.notifyDataSetChanged();

        // 发送变更广播
        Intent intent = new Intent();
        intent.setAction("ACTION_MOTION_CHANGE");
        // Sent through the activity so receivers registered elsewhere, such as the mall screen's,
        // recompute installed states.
        getActivity().sendBroadcast(intent);

        MotionUtils.onMotionPackagesChanged();
    }

    /**
     * 确认删除.
     */
    private void confirmDelete(StickerPackageRespEntity entity, int pos) {
        // The main motion package can never be deleted; such a request returns without showing the
        // dialog.
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity) || TextUtils.equals(entity.getUuid(), StickerManager.getInstance().getMainMotionUuid()))
            return;

        AlertDialogFragment deleteDialog = new AlertDialogFragment("确定删除该表情包？");
        deleteDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                // The dialog can outlive the activity, so the activity is checked again when the
                // user confirms.
                if (ObjectUtils.isEmpty(getActivity()))
                    return;

                // 存储
                StickerManager.getInstance().removeStickerPackage(entity);

                // 更新界面
                managerAdapter.getDataList().remove(pos);
                // entity and pos are the values captured when the dialog was created; the row at
                // pos leaves the adapter list only after the package is removed from storage.
                managerAdapter.notifyDataSetChanged();

                // 发送变更广播
                Intent intent = new Intent();
                intent.setAction("ACTION_MOTION_CHANGE");
                getActivity().sendBroadcast(intent);

                MotionUtils.onMotionPackagesChanged();
            }
        });

        // Shown through the child fragment manager, which ties the dialog to this fragment.
        deleteDialog.show(getChildFragmentManager());
    }
}
