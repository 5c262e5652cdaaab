/*
 * Shows a pager of images or a video together with a like count, a horizontal strip of users who
 * liked the current item, and a like button. Callers fill the item list with setImages or
 * addImage, choose the start item with setPosition or selectImageByFid, and set video mode before
 * the views are built, because initViews reads these values once. Each page change, and each
 * successful like, calls loadPeople. Its reply refills the strip and uses has_favour to decide
 * whether the like button is clickable. sendZan posts a like, raises the shown count by one and
 * reloads the people for the same item.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.beans.ImageInfo;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.common.view.ImageAndVideoViewPager;
import com.nordenex.hepaiandroid.personal.ZnumPeopleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MediaZanDialog extends BaseDialogFragment2 implements View.OnClickListener {

    private ImageAndVideoViewPager mediaPager;
    /**
     * Items shown by the pager, indexed by position. setImages keeps the caller's list itself, so
     * addImage afterwards adds to that same list.
     */
    private List<ImageInfo> images;
    private Account account;
    private RecyclerView peopleList;
    private ZhimaPeopleAdapter peopleAdapter;
    /**
     * Replaced on every loadPeople call; the success handler reads the extra JSON object, with
     * has_favour, from this field.
     */
    private ApiResponse2<UserInfo> resultHolder;
    private LinearLayout zanLayout;
    private TextView zanCount;
    private ImageView arrowView;
    /**
     * Area that opens the full people list; it has a click listener only while the last loaded
     * strip is non-empty.
     */
    private View contentView;
    private String fid;
    private ImageView favourIcon;
    /**
     * Index of the current item. onPageSelected keeps it in step with the pager, and onClick,
     * sendZan and openPeopleList all read it.
     */
    private int position = 0;
    /**
     * When true, every like and people request uses type 3, and a like is sent for the account's
     * auth id instead of an item fid.
     */
    private boolean videoMode = false;

    public MediaZanDialog() {
        this(null);
    }

    /**
     * The images field is always null at this point, so a fresh empty list is always created. The
     * no-arg constructor passes a null account, and video-mode likes read the account.
     */
    public MediaZanDialog(Account account) {
        this.account = account;
        if (images == null) {
            images = new ArrayList<>();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_media, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dim amount of 1.0 fully darkens the area behind the media.
        setDimAmount(1.0f);
    }

    @Override
    protected void initViews(View contentView) {
        this.mediaPager = (ImageAndVideoViewPager) contentView.findViewById(R.id.image_viewpager_dialog_media);
        this.zanLayout = (LinearLayout) contentView.findViewById(R.id.ll_zan_dialog_media);
        this.zanCount = (TextView) contentView.findViewById(R.id.tvZnumCount);
        this.peopleList = (RecyclerView) contentView.findViewById(R.id.rlZnumPeople);
        this.arrowView = (ImageView) contentView.findViewById(R.id.ivArrow);
        this.contentView = contentView.findViewById(R.id.flContentClick);
        this.favourIcon = (ImageView) contentView.findViewById(R.id.ivHaveFavour);

        // Items must already be in place here; the pager is set up from the current list only
        // once.
        mediaPager.setupImageInfo(images);
        mediaPager.setParentActivity(getActivity());
        mediaPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new index is stored first, so later clicks and like replies act on the
                // visible item.
                MediaZanDialog.this.position = position;
                ImageInfo info = images.get(MediaZanDialog.this.position);
                zanCount.setText("" + info.getZnum());

                // A people request goes out only for types that resolveZanType maps; for example,
                // an image of type 3 shows its count but leaves the strip unchanged.
                int type = resolveZanType(info.getType());
                if (type != -1) {
                    loadPeople(info.getFid(), type);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Shows the start item chosen earlier. An out-of-range index skips the initial count and
        // people load, and the like button then has no listener until some people request
        // succeeds.
        if (this.position < images.size()) {
            mediaPager.setCurrentItem(this.position);
            zanCount.setText("" + images.get(this.position).getZnum());
            loadPeople(images.get(this.position).getFid(), resolveZanType(images.get(this.position).getType()));

        }
        setupRecyclerView();

    }

    // 视频模式为 3；图片类型 1、4 为 1，类型 2 为 2，其余为 -1
    public int resolveZanType(int type) {
        // Example: in image mode, type 4 gives 1 and type 3 falls through the switch to -1; in
        // video mode, every type gives 3.
        int z_type = -1;
        if (videoMode) {
            z_type = 3;
        } else {
            switch (type) {
                case 1:
                case 4:
                    z_type = 1;
                    break;
                case 2:
                    z_type = 2;
                    break;
            }
        }
        return z_type;
    }

    private void setupRecyclerView() {
        peopleAdapter = new ZhimaPeopleAdapter(getContext(), null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so the likers run in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        peopleList.setLayoutManager(layoutManager);
        peopleList.setAdapter(peopleAdapter);
    }

    private void openPeopleList() {
        Intent intent = new Intent(getContext(), ZnumPeopleActivity.class);
        // Passes the same fid and type that the strip used, so the full list screen shows the
        // likers of the same item.
        intent.putExtra("extra_object", images.get(position).getFid());
        intent.putExtra("extra_type", resolveZanType(images.get(position).getType()));
        getContext().startActivity(intent);

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    /**
     * Moves position to the first item whose fid matches; with no match, position keeps its
     * earlier value. It searches the list present at call time, so call it after the items are
     * set.
     */
    public void selectImageByFid(String fid) {
        this.fid = fid;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getFid().equals(fid)) {
                position = i;
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zan_dialog_media:
                // In video mode, the like goes to the account's auth id with type 3, whatever page
                // is shown.
                if (videoMode) {
                    sendZan(account.getAuth_id(), 3);
                    return;
                }
                // Item types other than 1, 2 and 4 send no request, matching the -1 case of
                // resolveZanType.
                if (position < images.size()) {
                    ImageInfo info = images.get(position);

                    switch (info.getType()) {
                        case 2:
                            sendZan(info.getFid(), 2);
                            break;
                        case 4:
                        case 1:
                            sendZan(info.getFid(), 1);
                            break;
                    }
                }
                break;

        }
    }

    private void sendZan(final String ot_id, final int type) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("ot_id", ot_id);
        params.put("type", "" + type);

        PagedResponse result = new PagedResponse(Object.class);
        HttpClient client = new HttpClient(getContext(), result);
        // The URL carries its own set of common params, while params carries ot_id and type as the
        // request body.
        client.post(HttpClient.buildUrl(ApiConfig.ZAN_URL, ApiConfig.createParams(getContext())), params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                // The count is raised by one locally instead of being fetched again. In video
                // mode, the account's auth video count is set to its video count plus one.
                if (videoMode) {
                    account.setAuth_video_znum(account.getVideo_znum() + 1);
                    zanCount.setText("" + account.getAuth_video_znum());
                } else {
                    ImageInfo info = images.get(position);
                    info.setZnum(info.getZnum() + 1);
                    zanCount.setText("" + info.getZnum());
                }

                // Reloads the likers with the same id and type, which also reads has_favour again,
                // so the button state follows the server's answer.
                loadPeople(ot_id, type);
            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                ToastUtils2.showMessage(msg);
            }
        });
    }

    private void loadPeople(String ot_id, int type) {
        RequestParams params = ApiConfig.createParams(getContext());
        // Only the first page is fetched here; the full list is left to the people screen.
        params.put("page", "1");
        params.put("type", "" + type);
        params.put("ot_id", ot_id);

        resultHolder = new PagedResponse<>(UserInfo.class);
        HttpClient client = new HttpClient(getContext(), resultHolder);
        client.get(ApiConfig.PEOPLE_LIST_URL, params, new ResponseCallback2<List<UserInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<UserInfo> response) {
                // Replies that arrive after the dialog is detached are dropped.
                if (isAdded()) {
                    // The strip is emptied first so it shows only this item's likers. start is
                    // then 0, so for example 5 users are inserted at positions 0 to 4.
                    peopleAdapter.getData().clear();
                    peopleAdapter.notifyDataSetChanged();
                    if (response != null && response.size() > 0) {

                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPeopleList();
                            }
                        });

                        int start = peopleAdapter.getData().size();
                        peopleAdapter.getData().addAll(response);
                        peopleAdapter.notifyItemRangeInserted(start, response.size());
                        arrowView.setVisibility(View.VISIBLE);
                    } else {
                        arrowView.setVisibility(View.GONE);
                        contentView.setOnClickListener(null);
                    }

                    // has_favour 1 shows the highlighted icon and removes the click listener. Any
                    // other value, including a missing key (optInt defaults to 0), shows the
                    // normal icon and makes this dialog the click handler. Without a data object,
                    // the icon and listener stay as they were.
                    JSONObject jsonObject = resultHolder.getDataObject();
                    if (jsonObject != null) {
                        int haveZan = jsonObject.optInt("has_favour", 0);
                        if (haveZan == 1) {
                            favourIcon.setBackgroundResource(R.mipmap.pic_zan_highlight);
                            zanLayout.setOnClickListener(null);
                        } else {
                            favourIcon.setBackgroundResource(R.drawable.pic_zan);
                            zanLayout.setOnClickListener(MediaZanDialog.this);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                ToastUtils2.showMessage(msg);
            }
        });
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void addImage(ImageInfo info) {
        if (info != null) {
            images.add(info);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager is null if initViews never ran.
        if (mediaPager != null)
            mediaPager.stopVideo();
    }

}
