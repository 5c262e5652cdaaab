/*
 * Shows the clubs one user created as a paged pull-to-refresh list, with a profile header above
 * the rows. onCreate reads the user id from the USER_ID argument. createAdapter builds the adapter
 * and inflates the header, and bindHeaderInfo fills that header later. pageNumber is shared by the
 * refresh listener, setupToolbar and loadPage: each caller sets or steps it and then calls
 * loadPage. loadPage posts the page and user id; on success it hands the reply to handleClubList
 * and then finishLoading, while a failure or no network steps the page back.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubUserListEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IClubSearchOperate;

import java.util.List;

import org.json.JSONObject;

public class ClubUserListFragment extends BasePullListFragment implements IClubSearchOperate {

    // ===============================================  个人主页标头视图 ======================================================

    private ImageView headImage;
    private TextView userNameText, clubTotalText;

    // ================================================== 非视图变量 ======================================================

    private String userId;
    /**
     * Page the next loadPage asks for. It starts at 1, a refresh resets it to 1, and a load-more
     * raises it by one before the request.
     */
    private int pageNumber = 1;
    /**
     * Set by createAdapter. handleClubList writes rows straight into its data list, so
     * createAdapter must run before any reply is handled.
     */
    private ClubSearchAdapter2 clubAdapter;

    // ================================================== 生命周期 ======================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userId stays null when the fragment has no arguments.
        if (!ObjectUtils.isNull(getArguments())) {
            userId = getArguments().getString("USER_ID");
        }
    }

    // ================================================== 视图回调 ======================================================

    @Override
    protected BaseAdapter2 createAdapter() {
        // The fragment passes itself as the IClubSearchOperate, and its operate method has an
        // empty body here.
        clubAdapter = new ClubSearchAdapter2(getActivity(), this);
        //--------------------------------------- 标头视图 ---------------------------------------
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_club_top, null, false);
        this.headImage = (ImageView) headerView.findViewById(R.id.img_user_head);
        this.userNameText = (TextView) headerView.findViewById(R.id.txt_user_name);
        this.clubTotalText = (TextView) headerView.findViewById(R.id.txt_club_total);
        // The header views are kept in fields so bindHeaderInfo can fill them when page 1 arrives.
        clubAdapter.setHeaderView(headerView);

        return clubAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Restarting at page 1 makes handleClubList clear the rows and bind the header
                // again.
                pageNumber = 1;
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request; loadPage lowers it again if the request fails or the
                // network is down.
                pageNumber++;
                loadPage();
            }
        };
    }

    // ================================================== 生命周期 ======================================================

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        attachView(view);

        // setupToolbar also sets page 1 and calls loadPage, so the first request goes out from
        // initView.
        setupToolbar();
    }

    @Override
    public void operate(Operate operate, ClubTagEntity clubTagEntity, int requestCode) {

    }

    // ================================================== 初始化 ======================================================

    private void attachView(View rootView) {

    }

    private void setupToolbar() {
        getToolbarListener().setTitleText("Ta创建的俱乐部");

        pageNumber = 1;
        loadPage();
    }

    // ===================================================== 回调方法 ======================================================

    private void loadPage() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            // A failed put is only logged, and the request is still sent with whatever fields were
            // set.
            try {
                jsonObject.put("page", pageNumber);
                jsonObject.put("club_user_id", userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendPostRequest(ApiConfig2.ApiUrls.CLUB_USER_LIST, jsonObject.toString(), new ApiCallback<ClubUserListEntity>(ClubUserListEntity.class) {
                @Override
                public boolean onSuccess(ClubUserListEntity data) {
                    // The rows are updated before finishLoading sets the refresh state.
                    // finishLoading runs even when handleClubList returns false, so a null reply
                    // marks loading as done.
                    boolean handled = handleClubList(data);
                    finishLoading(data);
                    return handled;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Only pages above 1 are stepped back, so pageNumber never drops below 1. For
                    // example, a failed load-more from page 2 to page 3 returns it to 2.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    switchStatus(10006);
                    return false;
                }
            });
        } else {
            // Same rollback as on error, so the next pull asks for the same page again.
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    private boolean handleClubList(ClubUserListEntity data) {
        boolean handled = false;
        // A detached fragment or a null reply changes nothing and returns false.
        if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(data)) {
            // The header is bound only from a page 1 reply.
            if (pageNumber == 1) {
                bindHeaderInfo(data);
            }
            List<ClubListItemRespEntity> clubs = data.getMyCreateClub();
            if (ObjectUtils.isNotNull(clubs)) {
                // Page 1 clears the list before adding. Later pages append. The adapter is
                // notified after addAll.
                if (1 == pageNumber) {
                    clubAdapter.getDataList().clear();
                }
                clubAdapter.getDataList().addAll(clubs);
                clubAdapter.notifyDataSetChanged();
            }
            // handled is true once both the activity and the data exist, even when getMyCreateClub
            // returned null.
            handled = true;
        }
        return handled;
    }

    private void bindHeaderInfo(ClubUserListEntity data) {
        userNameText.setText(data.getUserNickname());
        // The suffix is appended to the picture address unchanged, and R.mipmap.ic_head is passed
        // to ImageLoader2 with it.
        ImageLoader2.loadImage(getContext(), data.getUserPic() + "!s1", headImage, R.mipmap.ic_head);
        // A total of 3, for example, gives "共3个俱乐部".
        clubTotalText.setText(String.format("共%s个俱乐部", data.getTotal()));
    }

    private void finishLoading(ClubUserListEntity data) {
        switchStatus(10006);
        // A null reply or hasMore of 0 ends paging; any other value leaves the list idle for the
        // next load-more.
        if (ObjectUtils.isNull(data) ||
                data.getHasMore() == 0) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
    }

}
