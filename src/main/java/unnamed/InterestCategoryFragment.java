/*
 * Builds a screen from two independent requests. The first fetches a starting batch of items;
 * handleBoutiqueResult reverses them and passes them, in arguments, to a new child
 * InterestBoutiqueChoiceFragment placed in rel_container. The second fetches a category list; for
 * each category, handleCategories adds a button to the bottom bar, and tapping it reports an event
 * and opens the category's schema URI. initToolbar must run first, because it binds bottomLayout
 * and starts the category request, and loadData runs after it. Each response sets the status on
 * its own, and the category error path defers to a child fragment that already exists.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.ChatInterestCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ChatInterestCategoryListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestCategoryFragment extends BaseFragment2 {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_qu_wen, container, false);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initToolbar(rootView);
        loadData();
    }

    private InterestBoutiqueChoiceFragment choiceFragment;
    private List<ChatInterestCategoryItemRespEntity> categories;

    private void initToolbar(View rootView) {
        // Bound here because handleCategories and addCategoryView add their views to this layout.
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.lin_bottom);
        ToolbarView toolbarView = super.getToolbarListener();
        String title = "趣闻天下";
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            title = bundle.getString("TITLE", "趣闻天下");

            int action = bundle.getInt("ACTION", -1);
            if (-1 != action) {
                EventReporter.reportType(action);
            }
        }
        toolbarView.setTitleText(title);
        toolbarView.setLeftIcon(0);

        // The category request starts here, separately from the item request in loadData.
        loadCategories();
    }

    private void loadData() {
        super.switchStatus(10001);

        // The preference key ends with the current user's id. With no user, nothing is added after
        // the prefix.
        String userId = ObjectUtils.isNotNull(AccountManager.getInstance().getCurrentUser()) ?
                AccountManager.getInstance().getCurrentUser().getUser_id() : "";
        JSONObject jsonObject = new JSONObject();
        try {
            // The stored value is sent as qw_ts and defaults to 0 when nothing is saved. This
            // fragment only reads it.
            jsonObject.put("qw_ts", PrefsHelper.getInstance().getInt("QU_WEN_IM_TS" + userId, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.sendGetRequest(ApiConfig2.ApiUrls.QU_WEN_BOUTIQUE_CHOICE, jsonObject,
                new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(
                        SquareInterestBoutiqueChoiceRespEntity.class) {
                    @Override
                    public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity respEntity) {
                        // A null response returns false and leaves the status as set before the
                        // request.
                        if (ObjectUtils.isNull(respEntity)) {
                            return false;
                        }
                        switchStatus(10006);
                        return handleBoutiqueResult(respEntity);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10005);
                        return false;
                    }
                });
    }

    private boolean handleBoutiqueResult(SquareInterestBoutiqueChoiceRespEntity respEntity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(respEntity)) {
            return false;
        }

        List<DynamicListItemRespEntity> itemRespEntities = respEntity.getDynamicList();
        if (ObjectUtils.isNotNull(itemRespEntities)) {
            // Reversed in place, so the child gets the items in the opposite order to the
            // server's.
            Collections.reverse(itemRespEntities);
        }

        Bundle bundle = new Bundle();
        // A null list is stored as a null entry. The child fragment then gets no starting items.
        bundle.putParcelableArrayList("INTEREST_BOUTIQUE_CHOICE_FIRST_DATA",
                (ArrayList) itemRespEntities);
        SquareTopicCategoryItemRespEntity itemEntity = new SquareTopicCategoryItemRespEntity();
        itemEntity.setTagClass("1");
        bundle.putParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO", itemEntity);
        bundle.putInt("INTEREST_BOUTIQUE_CHOICE_FROM", 3);

        choiceFragment = (InterestBoutiqueChoiceFragment) Fragment.instantiate(getContext(),
                InterestBoutiqueChoiceFragment.class.getName(), bundle);
        if (ObjectUtils.isNotNull(choiceFragment)) {
            // Replaces whatever rel_container holds and adds the change to the back stack.
            // commitAllowingStateLoss lets the commit go ahead even after the fragment's state has
            // been saved.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.rel_container, choiceFragment,
                    ConversationListFragment.class.getName());
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        return true;
    }

    private void loadCategories() {
        super.requestData(ApiConfig2.ApiUrls.QU_WEN_CATEGORY_LIST, "",
                new ApiCallback<ChatInterestCategoryListRespEntity>(
                        ChatInterestCategoryListRespEntity.class) {
                    @Override
                    public boolean onSuccess(ChatInterestCategoryListRespEntity respEntity) {
                        // Status 10006 is set before handling, even when handleCategories then
                        // returns false.
                        switchStatus(10006);
                        return handleCategories(respEntity);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // A failed category request shows 10005 only when no child fragment exists
                        // yet, so it never covers items that have already loaded.
                        if (ObjectUtils.isNull(choiceFragment)) {
                            switchStatus(10005);
                        }
                        return false;
                    }
                });
    }

    private boolean handleCategories(ChatInterestCategoryListRespEntity respEntity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(respEntity)
                || ObjectUtils.isNull(respEntity.getItems())) {
            return false;
        }
        categories = respEntity.getItems();
        // n categories give n buttons separated by n−1 dividers. For 3 categories: button, line,
        // button, line, button.
        for (int i = 0; i < categories.size(); i++) {
            addCategoryView(categories.get(i));
            if (i < categories.size() - 1) {
                View lineView = new View(getActivity());
                lineView.setBackgroundColor(getResources().getColor(R.color.color_d8d8d8));
                // 1 pixel wide and as tall as the bar, so the line stands vertically between
                // buttons.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                bottomLayout.addView(lineView, lp);
            }
        }
        return true;
    }

    private LinearLayout bottomLayout;

    private void addCategoryView(final ChatInterestCategoryItemRespEntity itemEntity) {
        // A null entry adds no button, but the loop in handleCategories still adds the divider
        // after it.
        if (ObjectUtils.isNull(itemEntity)) {
            return;
        }
        View tvView = View.inflate(getActivity(), R.layout.item_message_quwen_category, null);
        LinearLayout linearLayout = (LinearLayout) tvView.findViewById(R.id.lin_content);
        ImageView imageView = (ImageView) tvView.findViewById(R.id.imv_category_icon);
        TextView textView = (TextView) tvView.findViewById(R.id.txv_category_name);
        textView.setText(itemEntity.getTitle());
        ImageLoader2.loadImage(getActivity(), itemEntity.getIcon(),
                imageView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportType(itemEntity.getItemType());
                // A failure to parse the schema or start the activity is caught, so the tap then
                // has no effect beyond the reported event.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(itemEntity.getSchema()));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // Width 0 with weight 1 makes every button share the bar's width equally. The height comes
        // from bdp_42.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_42), 1);
        bottomLayout.addView(tvView, lp);
    }

}
