/*
 * Lists a live room's users in a bottom dialog, fetched page by page through RoomInfoApi, with
 * pull-to-refresh and load-more. Pulling down calls reload(), which returns to page 1 and builds a
 * fresh loader. Load-more reuses the current loader for the next page. A full page of 20 advances
 * the page and keeps load-more open; a shorter page marks loading as done. Tapping a user reports
 * a click on that user's live home.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.model.LiveRoomEntity;
import com.obrania.widget.GifView;

public class UserListDialogFragment extends DialogFragment implements BaseRecyclerAdapter.OnChildClickListener {
    private PullToRefreshLayout refreshLayout;
    private GifView loadingView;
    private View emptyView;
    private LiveRoomEntity roomEntity;
    private LiveOnlineAdapter userAdapter;
    private RoomInfoApi userListLoader;

    /**
     * The next page to request. It starts at 1 and advances only after a full page arrives.
     */
    private int page = 1;

    /** Bumped on every reload so responses to requests made before it are ignored. */
    private int loadGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_loading_dialog);
        // Read with no null check, so instances must come from newInstance.
        roomEntity = getArguments().getParcelable("extra:live_room_entity");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.PopAnimLeft;
        window.setLayout(DensityUtils2.dp2px(getActivity(), 320),
                DensityUtils2.dp2px(getActivity(), 460));
        window.setGravity(Gravity.BOTTOM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_dialog_user_list, container, false);

        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                reload();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadUsers();
            }
        });

        PullableRecycleView rcvSectionList = (PullableRecycleView) rootView.findViewById(R.id.ptr_rcv);
        rcvSectionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        userAdapter = new LiveOnlineAdapter(getActivity());
        userAdapter.setChildClickListener(this);
        rcvSectionList.setAdapter(userAdapter);
        rcvSectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image requests pause while the list moves and resume when it stops.
                        ImageLoader3.forActivity(getActivity()).resumeRequests();
                        break;
                    default:
                        ImageLoader3.forActivity(getActivity()).pauseRequests();
                }
            }
        });
        rcvSectionList.setIsCanPullUp(true);
        emptyView = rootView.findViewById(R.id.ll_empty);
        loadingView = (GifView) rootView.findViewById(R.id.loading_gv);
        // The first page is requested as the view is built, and the spinner stays on until a
        // response or failure hides it.
        loadUsers();
        showLoading();
        return rootView;
    }

    private void reload() {
        page = 1;
        loadGeneration++;
        // Dropping the loader makes loadUsers build a new callback that captures the new
        // generation.
        userListLoader = null;
        loadUsers();
    }

    private void loadUsers() {
        if (userListLoader == null) {
            // One loader and callback are built per reload and reused until the next one; the
            // callback reads page when the response arrives, not when the request was made.
            final int generation = loadGeneration;
            userListLoader = new RoomInfoApi(new ResponseCallback<LiveRoomUsersEntity>(LiveRoomUsersEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomUsersEntity liveRoomUsersEntity) {
                    if (!isAdded() || generation != loadGeneration) {
                        return true;
                    }
                    hideLoading();
                    // Page 1 replaces the list, so a refresh clears old rows even when it returns
                    // nobody, and then shows the empty view.
                    if (page == 1) {
                        userAdapter.clearItems();
                        if (CollectionUtils.isEmpty(liveRoomUsersEntity.getUsers())) {
                            showEmpty();
                        }
                    }
                    if (!CollectionUtils.isEmpty(liveRoomUsersEntity.getUsers())) {
                        hideEmpty();
                    }
                    // Example: 20 users on page 1 sets page to 2 and leaves load-more idle. Seven
                    // users mark loading done, and page stays at 1.
                    if (CollectionUtils.isEmpty(liveRoomUsersEntity.getUsers()) || liveRoomUsersEntity.getUsers().size() < 20) {
                        refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                    } else {
                        page++;
                        refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    }
                    userAdapter.appendItems(liveRoomUsersEntity.getUsers());
                    return false;
                }

                @Override
                public boolean onFailure(int errorCode) {
                    if (generation != loadGeneration) {
                        return true;
                    }
                    hideLoading();
                    return false;
                }
            });

        }
        // The request uses the page value at call time; the callback reads page again when the
        // response returns.
        userListLoader.fetchRoomInfo(roomEntity.getId(), page);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showIn(FragmentManager manager) {
        show(manager, UserListDialogFragment.class.getSimpleName());
    }

    public static UserListDialogFragment newInstance(LiveRoomEntity roomEntity) {
        UserListDialogFragment dialog = new UserListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra:live_room_entity", roomEntity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onChildClick(View v, int position) {
        // A null item from the adapter is skipped.
        UserEntity user = userAdapter.getItem(position);
        if (user != null) {
            UserNavigator.reportLiveHomeClick(getActivity(), user.getUserId());
        }
    }
}
