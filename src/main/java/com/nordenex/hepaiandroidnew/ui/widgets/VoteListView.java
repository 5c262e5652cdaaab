/*
 * Builds a vertical poll from a feed item's vote info: a header row, one row per option showing
 * its vote count and truncated percentage, and a submit button while the poll is not yet done.
 * Taps on option rows update a shared list of selected option ids. In single-choice polls a tap
 * replaces the selection; otherwise it toggles the option, up to the maximum. The submit button
 * passes the bound position, the item and that list to the registered callback, and without a
 * callback submitting does nothing.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteListInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteListItemInfoRespEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ObjectUtils;
import unnamed.ToastUtils2;

public class VoteListView extends LinearLayout {

    /**
     * Receives a vote request; optionIds is the view's own selection list, not a copy, and the
     * next setData clears it.
     */
    public interface VoteListCallback {
        void onVote(int position, DynamicListItemRespEntity item, List<Integer> optionIds);
    }

    private VoteListCallback callback;
    /**
     * Position and item are kept from the last setData so the submit listener reports the
     * currently bound item.
     */
    private int position = 0;
    private DynamicListItemRespEntity item = null;
    /**
     * Option rows in option order, used by single-choice taps to uncheck every row.
     */
    private List<VoteListItemView> itemViews = new ArrayList<>();
    /**
     * Ids of checked options in tap order: at most one entry in single choice, at most the poll's
     * maximum otherwise.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    public VoteListView(Context context) {
        this(context, null);
    }

    public VoteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(int position, final DynamicListItemRespEntity item, boolean isUser) {
        // With no item or vote info the method returns before removeAllViews, so rows from the
        // previous bind stay on screen.
        if (ObjectUtils.isNull(item) || ObjectUtils.isNull(item.getListVoteInfo())) {
            return;
        }
        this.position = position;
        this.item = item;
        final VoteListInfoRespEntity listVoteInfo = item.getListVoteInfo();
        // Clearing views, rows and selection first lets the same view be rebound without stacking
        // rows or carrying over old selections.
        removeAllViews();
        itemViews.clear();
        selectedIds.clear();
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 2 dp margins are converted to pixels; at density 3 each is 6 px, and this one lp is
        // shared by the header and every option row.
        lp.bottomMargin = (int) (2 * getResources().getDisplayMetrics().density);
        lp.topMargin = (int) (2 * getResources().getDisplayMetrics().density);
        VoteListItemView headerView = (VoteListItemView) LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_vote_list_item, null);
        // The header reuses the option row layout. Its title depends on whether maximum is 1, with
        // the maximum shown in the multi-choice case, and its subtitle carries the total vote
        // count, with percent fixed at 0.
        headerView.setData(true, listVoteInfo.getMaximum() == 1 ? "单选投票" : String.format("多选投票（最多%d项)", listVoteInfo.getMaximum()), String.format("已有%d人投票", listVoteInfo.getVoteCount()), 0, listVoteInfo.isAnimation());
        headerView.setIsIndicator(true);
        headerView.setIsUser(isUser);
        addView(headerView, lp);
        List<VoteListItemInfoRespEntity> items = listVoteInfo.getListVoteOptions();
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                final VoteListItemView itemView = (VoteListItemView) LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_vote_list_item, null);
                // Share of all votes, truncated to a whole percent: 3 of 8 votes gives 37.5,
                // stored as 37.
                int percent = (int) (items.get(i).getOptionCount() / (float) listVoteInfo.getVoteCount() * 100);
                // A check mark prefix is added when chooseOptions contains the option id as text,
                // marking options already chosen.
                String num = listVoteInfo.getChooseOptions().contains("" + items.get(i).getId()) ? "√ " + "" : "";
                // The first argument is true only when voteDone is 1.
                itemView.setData(1 == listVoteInfo.getVoteDone(), items.get(i).getOption(), num + items.get(i).getOptionCount() + "票", percent, listVoteInfo.isAnimation());
                itemView.setIsIndicator(false);
                itemView.setIsUser(isUser);
                addView(itemView, lp);
                itemViews.add(itemView);
                // Captured per iteration so each click listener acts on its own option.
                final VoteListItemInfoRespEntity info = items.get(i);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single choice replaces the selection; multiple choice toggles up to the maximum
                        if (1 == listVoteInfo.getMaximum()) {
                            for (int j = 0; j < itemViews.size(); j++) {
                                itemViews.get(j).setChecked(false);
                            }
                            selectedIds.clear();
                            selectedIds.add(info.getId());
                            itemView.setChecked(true);
                        } else {
                            if (selectedIds.contains(info.getId())) {
                                // Removing by the position found with indexOf means remove(int)
                                // never treats the id itself as a list index.
                                selectedIds.remove(selectedIds.indexOf(info.getId()));
                                itemView.setChecked(false);
                            } else {
                                // Example: with maximum 2 and two ids selected, a third tap shows
                                // a toast naming the limit and leaves the selection and checks
                                // unchanged.
                                if (selectedIds.size() < listVoteInfo.getMaximum()) {
                                    selectedIds.add(info.getId());
                                    itemView.setChecked(true);
                                } else {
                                    ToastUtils2.showMessage("最多可选" + listVoteInfo.getMaximum() + "项");
                                    return;
                                }
                            }
                        }
                    }
                });
            }
            // The animation flag is switched off on the entity after the rows have received it, so
            // later binds of the same entity pass false.
            if (listVoteInfo.isAnimation()) {
                listVoteInfo.setAnimation(false);
            }

            // The submit row appears only while voteDone is not 1, and it is added without lp, so
            // it gets no 2 dp margins.
            if (1 != listVoteInfo.getVoteDone()) {
                View voteSubmitView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_vote_list_submit, null);
                Button submitButton = (Button) voteSubmitView.findViewById(R.id.btn_dynamic_vote_list_submit);
                addView(voteSubmitView);
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty selection shows a prompt toast and skips the callback.
                        if (selectedIds.size() == 0) {
                            ToastUtils2.showMessage("请选择投票项");
                            return;
                        }
                        if (ObjectUtils.isNotNull(callback)) {
                            callback.onVote(VoteListView.this.position, VoteListView.this.item, selectedIds);
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier callback; if it is null, submit does nothing after the empty-selection
     * check.
     */
    public void setVoteListResultCallBack(VoteListCallback callback) {
        this.callback = callback;
    }


}
