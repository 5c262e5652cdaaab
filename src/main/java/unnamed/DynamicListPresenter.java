/*
 * Loads a paged list of moments and keeps its own copy whose indices match the view's rows.
 * Attaching a view requests the current page; page 1 replaces the copy and any later page is
 * appended. Item actions such as praise and view recording post JSON and, on success, change the
 * entity in place and rebind its on-screen row through refreshItemView. Menu actions work on the
 * moment stored by selectMoment, and opening a link first probes the URL on a background thread.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicListPresenter extends BasePresenter<DynamicListContract.View> implements DynamicListContract.Presenter {
    /**
     * Page sent with each list request; refresh sets it to 1 and loadNextPage raises it by one
     * before requesting.
     */
    private int page = 1;
    /**
     * Kept in the same order as the view's rows, so an index found here is the position passed to
     * removeItemAt.
     */
    private List<DynamicListItemRespEntity> moments = new ArrayList<>();

    /**
     * Set only by selectMoment; cancelFavorite and delete read its item id without a null check,
     * so a moment must be selected first.
     */
    private DynamicListItemRespEntity selectedMoment;
    private int selectedPosition;

    @Override
    protected void onAttach(DynamicListContract.View view) {
        super.onAttach(view);
        // Each attach requests the page currently stored, so reattaching a view reloads that page,
        // not page 1, unless refresh ran.
        loadMoments();
    }

    @Override
    public void loadMoments() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //动态列表
        ApiRequestBuilder.getJsonString(ApiConfig.ApiUrls.momentList, jsonObject.toString(), new ApiCallback<DynamicListRespEntity>(DynamicListRespEntity.class) {

            @Override
            public boolean onSuccess(DynamicListRespEntity entity) {
                onMomentsLoaded(entity);
                return true;
            }

            @Override
            public boolean onErrorCode(int statusCode) {
                // On an error status the view only gets a fixed page count; the list is left as it
                // was.
                if (ObjectUtils.isNotEmpty(getView())) {
                    getView().setPageCount(10005);
                }
                return false;
            }
        });
    }

    @Override
    public void onMomentsLoaded(DynamicListRespEntity respEntity) {
        // A response arriving after the view is detached is dropped, leaving moments unchanged.
        if (ObjectUtils.isEmpty(getView())) {
            return;
        }

        // A null or empty response shows the empty state on any page, even when earlier pages are
        // listed, and nothing is added.
        if (respEntity == null || respEntity.getItems() == null || respEntity.getItems().isEmpty()) {
            getView().showEmpty();
        } else {
            if (page == 1) {
                // The response's own list becomes the copy, so later pages are appended into that
                // same list object.
                moments = respEntity.getItems();
                getView().showMoments(respEntity.getItems());
            } else {
                moments.addAll(respEntity.getItems());
                getView().appendMoments(respEntity.getItems());
            }
            getView().showMomentsPage(respEntity);
        }
    }

    @Override
    public void refresh() {
        page = 1;
        loadMoments();
    }

    @Override
    public void loadNextPage() {
        // For example page 2 becomes 3, and since it is not 1 the result is appended in
        // onMomentsLoaded.
        page++;
        loadMoments();
    }

    @Override
    public void openMoment(DynamicListItemRespEntity entity) {
        List<String> tags = CollectionApi.getMenuItems(entity.getUserId(), entity.getIsCollect());
        // The cast requires getMenuItems to return an ArrayList; the labels depend on the author
        // id and the collect flag.
        getView().showTags((ArrayList<String>) tags);
    }



    @Override
    public void praise(final int position, final DynamicListItemRespEntity entity) {
        MomentStatus momentStatus = new MomentStatus();
        momentStatus.setMomentId(entity.getItemId());
        momentStatus.setOrigin(0);
        postJson(ApiConfig.ApiUrls.praise, GsonUtils.toJson(momentStatus), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // Only result 1 counts as success; a null response or any other result shows the
                // failure message and leaves the entity untouched.
                if (ObjectUtils.isEmpty(response) || response.getResult() != 1) {
                    ToastUtils2.showMessage("点赞失败");
                }
                // A null response only shows the failure message above.
                if (ObjectUtils.isNotEmpty(response) && 1 == response.getResult()) {
                    ToastUtils2.showMessage("点赞成功");
                    // The entity is updated before refreshItemView rebinds the row, so the row
                    // shows the new praise count and praiser.
                    addPraiseUser(entity);
                    {
                        refreshItemView(position, entity);
                    }

                }
                return false;
            }

            @Override
            public boolean onErrorCode(int statusCode) {
                return false;
            }
        });
    }

    /**
     * Converts the adapter position to a child index by subtracting the first visible position,
     * e.g. position 7 with first visible 5 gives child 2. Rows above the screen give a negative
     * index and are skipped; rows below give an index past the child count, for which getChildAt
     * returns null, so off-screen rows are never rebound.
     */
    private void refreshItemView(int position, DynamicListItemRespEntity entity) {
        int firstVisibleItemPosition = getView().getLayoutManager().findFirstVisibleItemPosition();
        int childPosition = position - firstVisibleItemPosition;
        if (childPosition >= 0) {
            final android.view.View childVisiableItemView = getView().getRecyclerView().getChildAt(position - firstVisibleItemPosition);
            if (childVisiableItemView != null) {
                if (getView().getAdapter() != null) {
                    // Only the row whose media is the one playing takes the adapter's state.
                    ImageInfoRespEntity firstImage = findFirstImage(entity);
                    // A moment without any media is never marked as playing.
                    entity.setPlaying(ObjectUtils.isNotEmpty(firstImage)
                            && TextUtils.equals(getView().getAdapter().getPlayingUrl(), firstImage.getUrl())
                            && getView().getAdapter().isPlaying());
                }
                // The cast requires the row's view holder to be a DynamicListItemBinder.
                DynamicListItemBinder holder = (DynamicListItemBinder) getView().getRecyclerView().getChildViewHolder(childVisiableItemView);
                entity.setToRefresh(true);
                holder.bindListItem(position, entity);
            }
        }
    }

    /**
     * Type 7 moments use the first long-text video; other moments, or a type 7 moment without such
     * videos, use the first media entry; the result is null when neither list has entries.
     */
    private ImageInfoRespEntity findFirstImage(DynamicListItemRespEntity entity) {
        ImageInfoRespEntity imageInfoRespEntity = null;
        if (entity.getType() == 7 && entity.getLongTextInfo() != null && entity.getLongTextInfo().getVideoSerial() != null && entity.getLongTextInfo().getVideoSerial().size() > 0) {
            imageInfoRespEntity = entity.getLongTextInfo().getVideoSerial().get(0);
        } else if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0) {
            imageInfoRespEntity = entity.getMediaSerial().get(0);
        }
        return imageInfoRespEntity;
    }

    @Override
    public void forward(DynamicListItemRespEntity entity) {
        // Posts the moment id and its vote option, so getVoteInfo must be non-null; with a null
        // callback no result is handled here.
        MomentVoteOption momentVoteOption = new MomentVoteOption();
        momentVoteOption.setMomentId(entity.getItemId());
        momentVoteOption.setVoteOption(entity.getVoteInfo().getVoteOption());
        postJson(ApiConfig.ApiUrls.voteOption, GsonUtils.toJson(momentVoteOption), null);
    }

    @Override
    public void submitTags(DynamicListItemRespEntity moment) {
        MomentVote momentVote = new MomentVote();
        momentVote.setMomentId(moment.getItemId());
        List<String> optionList = moment.getListVoteInfo().getChooseOptions();
        String listVoteOption = "";
        // Joins the chosen options with commas and no trailing comma, e.g. A, B, C gives A,B,C; an
        // empty list sends an empty string.
        for (int i = 0; i < optionList.size(); i++) {
            String option = optionList.get(i);
            listVoteOption += option;
            if (i != optionList.size() - 1) {
                listVoteOption = listVoteOption.concat(",");
            }
        }
        momentVote.setListVoteOption(listVoteOption);
        postJson(ApiConfig.ApiUrls.momentVote, GsonUtils.toJson(momentVote), null);
    }


    @Override
    public void onItemUpdated(int position, DynamicListItemRespEntity moment) {
    }

    @Override
    public void afterCommentSent(int position, DynamicListItemRespEntity moment) {
        // The view is recorded for the moment passed in, but share acts on the selected moment,
        // which may differ.
        recordMomentView(position, moment);
        share();
    }

    @Override
    public void openLink(final DynamicListItemRespEntity entity) {
        // No probe and no callback happen when there is no first link or its URL is empty.
        if (entity.getFirstLink() == null || TextUtils.isEmpty(entity.getFirstLink().getLinkUrl())) {
            return;
        }
        checkUrlReachable(entity.getFirstLink().getLinkUrl(), new ToggleListener() {
            @Override
            public void onToggle(boolean result) {
                // The toggle runs on the main thread after the probe, when the view may already be
                // detached.
                if (result && ObjectUtils.isNotEmpty(getView())) {
                    getView().openLink(entity);
                }
            }
        });
    }

    @Override
    public void onMenuAction(String menu) {
        // Labels are compared exactly; an unmatched label does nothing.
        if (menu.equals("分享")) {
            share();
        } else if (menu.equals("取消收藏")) {
            cancelFavorite();
        } else if (menu.equals("举报")) {
            report();
        } else if (menu.equals("删除")) {
            delete();
        }
    }

    @Override
    public void selectMoment(DynamicListItemRespEntity entity, int position) {
        selectedMoment = entity;
        selectedPosition = position;
    }

    @Override
    public void share() {
        if (!ObjectUtils.isEmpty(selectedMoment)) {
            CollectionApi.shareMoment(getView().getActivity(), selectedMoment);
        }
    }

    @Override
    public void cancelFavorite() {
        final DynamicListItemRespEntity moment = selectedMoment;
        CollectionApi.cancelCollect(moment.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // A favorite event with status 0 for this moment is posted before the moment is
                // removed from the list.
                EventBus.getDefault().post(new FavoriteEvent().setMomentId(moment.getItemId()).setStatus(0));
                removeMoment(moment);
                return false;
            }

            @Override
            public boolean onErrorCode(int statusCode) {
                return false;
            }
        }, true);
    }

    @Override
    public void report() {
        if (selectedMoment != null) {
            ReportLauncher.openUserReport(getView().getActivity(), String.valueOf(selectedMoment.getUserId()), String.valueOf(selectedMoment.getItemId()), 5);
        }
    }

    @Override
    public void delete() {
        final DynamicListItemRespEntity moment = selectedMoment;
        CollectionApi.deleteMoment(moment.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // Removal runs before the broadcast and the later uncollect, and all three use
                // the moment selected when delete was called.
                removeMoment(moment);
                getView().getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                CollectionApi.cancelCollect(moment.getItemId(), null, false);
                return false;
            }

            @Override
            public boolean onErrorCode(int statusCode) {
                return false;
            }
        });
    }

    /**
     * If the moment is not in the list, nothing is removed.
     */
    private void removeMoment(DynamicListItemRespEntity moment) {
        // indexOf matches by equals, so an equal instance also counts; the same index is removed
        // here and in the view to keep both aligned.
        int indexOf = moments.indexOf(moment);
        if (indexOf < 0) {
            return;
        }
        moments.remove(indexOf);
        getView().removeItemAt(indexOf);
    }

    /**
     * Probes the URL on AsyncTask's thread pool and reports true only for status 200, 301 or 302;
     * a null or empty URL, another status or any exception reports false. onPostExecute delivers
     * the result to a non-null listener on the main thread.
     */
    public void checkUrlReachable(final String url, final ToggleListener listener) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return checkUrl(voids);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                notifyResult(result);
            }


            protected Boolean checkUrl(Void... params) {
                boolean isLive = false;
                if (url != null && url.length() > 0) {
                    try {
                        URL parsedUrl = new URL(url);
                        HttpURLConnection urlConn = (HttpURLConnection) parsedUrl.openConnection();
                        try {
                            int responseCode = urlConn.getResponseCode();
                            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                                isLive = true;
                            }
                        } finally {
                            // disconnect runs in finally so the connection is released even when
                            // getResponseCode throws.
                            urlConn.disconnect();
                        }
                    } catch (Exception ignored) {
                    }
                }

                return Boolean.valueOf(isLive);
            }

            protected void notifyResult(Boolean result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onToggle(result.booleanValue());
                }

            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void recordMomentView(int position, final DynamicListItemRespEntity momentsInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is sent as a string by concatenating it with an empty string.
            jsonObject.put("moment_id", momentsInfo.getItemId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        postJson(ApiConfig.ApiUrls.recordView, jsonObject.toString(),
                new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
            @Override
            public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity entity) {
                if (ObjectUtils.isNotEmpty(momentsInfo)) {
                    // On success the local share count goes up by one, e.g. 4 to 5, and the row is
                    // rebound; getMomentAddon must be non-null.
                    int ShareNum = momentsInfo.getMomentAddon().getShareNum();
                    ShareNum += 1;
                    momentsInfo.getMomentAddon().setShareNum(ShareNum);
                    refreshItemView(position, momentsInfo);
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int statusCode) {
                return false;
            }
        });
    }


    /**
     * Adds the current user to the front of the praise list with id 0, sets praiseDone to 1 and
     * raises the praise count by one. The current user id must parse as an int or parseInt throws,
     * and getMomentAddon must be non-null.
     */
    private DynamicListItemRespEntity addPraiseUser(DynamicListItemRespEntity entity) {
        PraiseUserInfoRespEntity respEntity = new PraiseUserInfoRespEntity();
        respEntity.setId(0);
        respEntity.setMomentId(entity.getItemId());
        respEntity.setUserId(Integer.parseInt(UserAccountManager.getInstance().getCurrentUser().getUser_id()));
        respEntity.setUserNickname(UserAccountManager.getInstance().getCurrentUser().getUser_nickname());
        respEntity.setUserPic(UserAccountManager.getInstance().getCurrentUser().getUser_pic());
        List<PraiseUserInfoRespEntity> data = entity.getPraiseList();
        // When ObjectUtils reports the list empty, a new list is made, which setPraiseList stores
        // at the end.
        if (ObjectUtils.isEmpty(data)) {
            data = new ArrayList<>();
        }
        data.add(0, respEntity);
        entity.setPraiseDone(1);
        MomentAddonRespEntity addonRespEntity = entity.getMomentAddon();
        addonRespEntity.setPraiseNum(addonRespEntity.getPraiseNum() + 1);
        entity.setMomentAddon(addonRespEntity);
        entity.setPraiseList(data);
        return entity;
    }


    /**
     * The callback may be null, as forward and submitTags pass it.
     */
    private void postJson(String url, String json, ApiCallback callback) {
        ApiRequestBuilder.postJsonString(url, json, callback);
    }
}
