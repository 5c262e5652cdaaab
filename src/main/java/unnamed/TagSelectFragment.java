/*
 * Lets the user pick tags for one category: the category and a relative request path come in as
 * arguments, the tag groups are fetched by a POST request, group names fill a RecyclerView, the
 * chosen group's tags show as chips in contentFlow and the chosen tags show in selectedFlow.
 * Moving a tag in either direction flies the floating moveView between the two areas. The move
 * state (pendingView, pendingTag, sourceContainer, currentTagList, placeholderView) is set before
 * animateMove runs and is used in onAnimationEnd, which removes the moved chip and list entry.
 * Saving returns a copy of the category that carries the selected tags.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.DrawRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 添加标签页面
 */
public class TagSelectFragment extends BaseFragment2 implements MainTabAdapter.OnTabClickListener {
    private FlowLayout contentFlow;
    private FlowLayout selectedFlow;
    private Button addButton;
    private EditText customTagInput;
    private RecyclerView tagRecyclerView;
    private View middleContent;
    private TextView moveView;

    /**
     * Server response; it stays null until a load succeeds, and addTag ignores every request while
     * it is null.
     */
    private ClubTagSelection tagData;
    private List<String> typeNames;
    /**
     * Tags of the visible group, kept index-aligned with the chips in contentFlow by
     * refreshCandidateTags.
     */
    private List<TagEntity> candidateTags;
    /**
     * Starts as the list taken from the category argument, or an empty list if that is null, and
     * is what Save returns.
     */
    private List<TagEntity> selectedTags;
    private MainTabAdapter tabAdapter;

    private String url;
    private MainTagEntity tagCategory;

    /**
     * Move state shared by the click handlers and animateMove; only one move runs at a time
     * because clicks are ignored while animating is true.
     */
    private View sourceView;
    private View placeholderView;
    private ViewGroup sourceContainer;
    private List<TagEntity> currentTagList;
    private View pendingView;
    private TagEntity pendingTag;
    /**
     * Index of the group shown in contentFlow; -1 until onTabClick first succeeds.
     */
    private int selectedTabIndex = -1;
    /**
     * True from addTag until the new selected chip's draw listener starts the flight, so that chip
     * stays hidden until then.
     */
    private boolean pendingHide;
    private boolean animating;
    /**
     * Screen coordinates of the flight; -1 means not yet measured.
     */
    private int startX = -1;
    private int startY = -1;
    private int targetX = -1;
    private int targetY = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category and the request path are both optional; without a category setupContent
        // builds nothing.
        if (!ObjectUtils.isEmpty(getArguments())) {
            tagCategory = getArguments().getParcelable("EXTRA_CATEGORY_INFO");
            url = getArguments().getString("EXTRA_URL");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_sub_category_select, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitle("添加标签");
        initViews(rootView);
        setupContent();
    }

    private void initViews(View rootView) {
        addButton = (Button) rootView.findViewById(R.id.btnAddTab);
        customTagInput = (EditText) rootView.findViewById(R.id.etCustomerTab);
        tagRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvMainTab);
        contentFlow = (FlowLayout) rootView.findViewById(R.id.flContent);
        moveView = (TextView) rootView.findViewById(R.id.tvMoveView);
        selectedFlow = (FlowLayout) rootView.findViewById(R.id.flowSelectedTab);
        middleContent = rootView.findViewById(R.id.lin_middle_content);

        selectedFlow.setHorizontalSpacing(getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
        selectedFlow.setVerticalSpacing(getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
    }

    private void setupContent() {
        // The Save button, add button, lists and loading are all set up only when a category was
        // passed in.
        if (!ObjectUtils.isEmpty(tagCategory)) {
            getToolbarListener().setRightText("保存");
            getToolbarListener().setRightVisibility(View.VISIBLE);
            getToolbarListener().setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isEmpty(getActivity())) {
                        Intent intent = new Intent();
                        MainTagEntity category = new MainTagEntity();
                        category.setTypeName(tagCategory.getTypeName());
                        category.setTagClass(tagCategory.getTagClass());
                        category.setType(tagCategory.getType());
                        category.setTagList(selectedTags);
                        category.setRedirUrl(url);
                        intent.putExtra("EXTRA_CATEGORY_INFO", category);
                        // RESULT_CANCELED is passed back with the category, which carries the
                        // current selectedTags and url.
                        getActivity().setResult(Activity.RESULT_CANCELED, intent);
                        getActivity().finish();
                    }
                }

            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCustomTag();
                }
            });
            typeNames = new ArrayList<>();
            candidateTags = new ArrayList<>();
            // The tags already chosen for this category are shown as selected from the start.
            selectedTags = tagCategory.getTagList();
            if (selectedTags == null) {
                selectedTags = new ArrayList<>();
            }
            // The adapter must exist before loadTagData, because fillTypeList notifies it once the
            // data arrives.
            setupRecyclerView();
            if (!TextUtils.isEmpty(url)) {
                switchStatus(10001);
                loadTagData();
            } else {
                switchStatus(10005);
            }
        }
    }

    private void addCustomTag() {
        String customText = customTagInput.getText().toString().trim();
        if (!TextUtils.isEmpty(customText)) {
            // The five-character rule applies only when the server set a nonzero tag limit; for
            // example "abcdef" is refused under a limit of 3 but accepted when the limit is 0.
            if (customText.length() > 5 && tagData != null && tagData.getTagLimit() != 0) {
                ToastUtils2.showMessage("标签的字数最多不超过5个");
            } else {
                TagEntity customTag = new TagEntity();
                customTag.setTagName(customText);
                customTag.setTagType("0");
                // pendingView is the input box, so the fly-in starts from the input. Any candidate
                // chip with the same name is removed once the tag is added, so the tag is not offered twice.
                pendingView = customTagInput;
                pendingTag = customTag;
                // addTag can refuse the tag for the limit or a duplicate name, so the size is
                // compared before and after and the input is cleared only when the tag was really
                // added.
                int selectedCount = selectedTags.size();
                addTag(customTag);
                if (selectedTags.size() > selectedCount) {
                    customTagInput.setText("");
                    removeTagView(customTag);
                }
            }
        } else {
            ToastUtils2.showMessage("输入的自定义不能为空");
        }
        // Runs on every path, including the empty-input case.
        KeyboardUtils.toggleSoftInput(customTagInput, getActivity(), true);
    }

    /**
     * Drops the first candidate with the same name, both chip and list entry, using the shared
     * index; the index check keeps removeViewAt within the chips that exist.
     */
    private void removeTagView(TagEntity tag) {
        if (candidateTags != null) {
            for (int i = 0; i < candidateTags.size(); i++) {
                TagEntity currentTag = candidateTags.get(i);
                if (TextUtils.equals(tag.getTagName(), currentTag.getTagName()) && (i < contentFlow.getChildCount())) {
                    contentFlow.removeViewAt(i);
                    candidateTags.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Sends {"type": category type} to the base URL plus the relative path; a missing network,
     * empty data or an error code all end in status 10005.
     */
    private void loadTagData() {
        if (NetworkUtils2.isConnected(getContext())) {
            JSONObject params = new JSONObject();
            try {
                params.put("type", tagCategory.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendPostRequest(ApiConfig2.ApiUrls.url + url, params.toString(), new ApiCallback<ClubTagSelection>(ClubTagSelection.class) {
                @Override
                public boolean onSuccess(ClubTagSelection data) {
                    if (!ObjectUtils.isEmpty(getActivity()) && !ObjectUtils.isEmpty(data)) {
                        switchStatus(10006);
                        tagData = data;
                        fillTypeList();
                        // Server-preselected tags are used only when the caller passed none.
                        if (ObjectUtils.isNotEmpty(tagData.getTag()) && selectedTags.size() == 0) {
                            selectedTags.addAll(tagData.getTag());
                        }
                        // Selected chips are built before the first group is shown, because
                        // resolveMainTagPositions strips each selected tag from the group data, so
                        // those tags don't appear again as candidates.
                        addSelectedTags();
                        onTabClick(null, 0);
                        return true;
                    } else {
                        switchStatus(10005);
                        return false;
                    }
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10005);
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10005);
        }
    }

    /**
     * Appends each group's name to typeNames, which is the same list the adapter was built with,
     * so notifyDataSetChanged shows them in order.
     */
    public void fillTypeList() {
        if (!ObjectUtils.isEmpty(tagData)) {
            List<MainTagEntity> mainTags = tagData.getType();
            if (mainTags != null) {
                for (int i = 0; i < mainTags.size(); i++) {
                    MainTagEntity mainTag = mainTags.get(i);
                    typeNames.add(mainTag.getTypeName());
                }
            }
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * pendingHide is false during the first load, so these chips appear at once without a flight.
     */
    private void addSelectedTags() {
        if (selectedTags != null) {
            for (int i = 0; i < selectedTags.size(); i++) {
                TagEntity tag = selectedTags.get(i);
                if (tag != null) {
                    addSelectedTagView(tag);
                }
            }
        }
    }

    /**
     * Builds a selected chip for the tag and records which groups held a tag of the same name. Its
     * close button flies the tag back toward the candidate area and returns it to those groups,
     * and its draw listener starts the incoming flight after addTag.
     */
    public void addSelectedTagView(final TagEntity tag) {
        if (!ObjectUtils.isEmpty(getActivity()) && !ObjectUtils.isEmpty(tag)) {
            resolveMainTagPositions(tag);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final DrawRelativeLayout tagWidget = (DrawRelativeLayout) View.inflate(getActivity(), R.layout.item_selected_tab, null);
            TextView titleView = (TextView) tagWidget.findViewById(R.id.tvType);
            ImageView closeView = (ImageView) tagWidget.findViewById(R.id.ivClose);
            titleView.setText(tag.getTagName());
            // While a flight is pending the chip keeps its place but stays hidden; animateMove
            // shows it at the end.
            if (pendingHide) {
                tagWidget.setVisibility(View.INVISIBLE);
            }
            placeholderView = tagWidget;
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while any flight is running, since the shared move fields would
                    // otherwise be overwritten.
                    if (!ObjectUtils.isEmpty(getActivity()) && !animating) {
                        pendingHide = false;
                        startX = startY = targetX = targetY = -1;
                        int[] location = new int[2];
                        tagWidget.getLocationOnScreen(location);
                        startX = location[0];
                        startY = location[1];
                        pendingView = tagWidget;
                        pendingTag = tag;
                        // The return flight aims at middleContent's vertical position.
                        sourceView = middleContent;
                        int[] targetLocation = new int[2];
                        if (sourceView != null) {
                            sourceView.getLocationOnScreen(targetLocation);
                        } else {
                            targetX = -1;
                            targetY = -1;
                        }
                        // The horizontal target is fixed at 32% of the screen width: on a
                        // 1080-pixel screen 1080 * 0.32 = 345.6, cast to 345.
                        targetX = (int) (getResources().getDisplayMetrics().widthPixels * 0.32);
                        targetY = targetLocation[1];
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                        // Turns the chip's screen y into a top margin for moveView by subtracting
                        // the status bar height and the bdp_50 dimension; the left margin is the
                        // raw screen x.
                        layoutParams.topMargin = (startY - getStatusBarHeight(getActivity()) - getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_50));
                        layoutParams.leftMargin = startX;
                        moveView.setLayoutParams(layoutParams);
                        moveView.setText(tag.getTagName());
                        moveView.invalidate();
                        moveView.setVisibility(View.VISIBLE);
                        // On animation end the chip is removed from selectedFlow and the tag from
                        // selectedTags.
                        sourceContainer = selectedFlow;
                        currentTagList = selectedTags;
                        // Positions were filled by resolveMainTagPositions when the chip was
                        // built; a null list means no group held this name.
                        List<Integer> positions = tag.getMainTagPositions();
                        if (positions != null) {
                            for (int i = 0; i < positions.size(); i++) {
                                int position = positions.get(i);
                                // Every category this tag was taken from gets the tag back at its
                                // head. Only the visible tab gets a hidden placeholder view at
                                // index 0.
                                if (position < tagData.getType().size()) {
                                    MainTagEntity mainTag = tagData.getType().get(position);
                                    if (mainTag != null) {
                                        mainTag.getData().add(0, tag);
                                        if (position == selectedTabIndex) {
                                            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            View tagView = createTagView(tag);
                                            tagView.setLayoutParams(params);
                                            tagView.setVisibility(View.INVISIBLE);
                                            placeholderView = tagView;
                                            contentFlow.addView(tagView, 0);
                                            // Kept at index 0 in both the chip list and
                                            // candidateTags so the two stay aligned.
                                            candidateTags.add(0, tag);
                                        }
                                    }
                                }
                            }
                        }
                        // The flight is the offset from the chip to the target, e.g. start x 600
                        // and target x 345 give -255.
                        if (moveView != null && targetX != -1 && targetY != -1) {
                            animateMove(targetX - startX, targetY - startY);
                        }
                    }
                }
            });
            tagWidget.setOndrawListener(new DrawRelativeLayout.OnDrawListener() {
                @Override
                public void onViewSizeChanged() {
                    // pendingHide is cleared first so this flight starts only once per addTag.
                    if (pendingHide) {
                        pendingHide = false;
                        startX = startY = -1;
                        int[] location = new int[2];
                        pendingView.getLocationOnScreen(location);
                        startX = location[0];
                        startY = location[1];
                        // For the input box the start x is half its width instead of its screen x.
                        if (pendingView instanceof EditText) {
                            startX = pendingView.getWidth() / 2;
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                        layoutParams.topMargin = (startY - getStatusBarHeight(getActivity()) - getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_50));
                        layoutParams.leftMargin = startX;
                        moveView.setLayoutParams(layoutParams);
                        moveView.setText(pendingTag.getTagName());
                        moveView.invalidate();
                        moveView.setVisibility(View.VISIBLE);
                        // At the end the tag is removed from candidateTags and pendingView from
                        // whichever container sourceContainer names.
                        currentTagList = candidateTags;
                        int[] targetLocation = new int[2];
                        tagWidget.getLocationOnScreen(targetLocation);
                        if (moveView != null && startX != -1 && startY != -1) {
                            // The chip's own screen position is the target, so the floating label
                            // lands where the hidden chip will appear.
                            animateMove(targetLocation[0] - startX, targetLocation[1] - startY);
                        }
                    }
                }
            });
            selectedFlow.addView(tagWidget, params);
            selectedFlow.invalidate();
        }
    }

    /**
     * Uses the top of the window's visible frame; if that is 0 it reads the platform
     * status_bar_height dimension by reflection, and if that fails it returns 0.
     */
    private int getStatusBarHeight(Context context) {
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int id = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Flies moveView by the given offset over 500 ms with no repeat. At the start the placeholder
     * is hidden and animating is set; at the end the label is hidden, the placeholder shown,
     * pendingView removed from sourceContainer and pendingTag removed from currentTagList.
     */
    private void animateMove(int toX, int toY) {
        TranslateAnimation animation = new TranslateAnimation(0, toX, 0, toY);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (moveView != null) {
                    moveView.setVisibility(View.VISIBLE);
                }
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.INVISIBLE);
                }
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (moveView != null) {
                    moveView.setVisibility(View.INVISIBLE);
                }
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
                // removeView is skipped if either field is still null.
                if (pendingView != null && sourceContainer != null) {
                    sourceContainer.removeView(pendingView);
                    sourceContainer.invalidate();
                }
                if (currentTagList != null && pendingTag != null) {
                    currentTagList.remove(pendingTag);
                }
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        moveView.startAnimation(animation);
    }

    /**
     * Gives the tag a new position list, records each group index holding a tag with the same name
     * and removes that entry from the group. For example, a tag "A" found in groups 0 and 2 ends
     * with positions [0, 2] and leaves both groups.
     */
    private void resolveMainTagPositions(TagEntity tag) {
        if (!ObjectUtils.isEmpty(tagData)) {
            tag.setMainTagPositions(new ArrayList());
            List<MainTagEntity> mainTagEntities = tagData.getType();
            if (mainTagEntities != null) {
                for (int i = 0; i < mainTagEntities.size(); i++) {
                    List<TagEntity> subTagEntities = mainTagEntities.get(i).getData();
                    if (subTagEntities != null) {
                        for (int j = 0; j < subTagEntities.size(); j++) {
                            if (TextUtils.equals(tag.getTagName(), subTagEntities.get(j).getTagName())) {
                                tag.addMainTagPosition(i);
                                subTagEntities.remove(j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The adapter is built over typeNames, the list fillTypeList later appends to.
     */
    private void setupRecyclerView() {
        tagRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        tabAdapter = new MainTabAdapter(getActivity(), typeNames);
        tabAdapter.setOnTabClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setAdapter(tabAdapter);
        tagRecyclerView.scrollToPosition(0);
    }

    /**
     * Rebuilds every chip from candidateTags in order, so chip index i always matches list index i
     * afterward.
     */
    private void refreshCandidateTags() {
        contentFlow.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < candidateTags.size(); i++) {
            View tagView = createTagView(candidateTags.get(i));
            contentFlow.addView(tagView, params);
        }
    }

    /**
     * A chip click records contentFlow and this chip as the move source before addTag, so a
     * successful add flies from this chip and removes it at the end.
     */
    public View createTagView(final TagEntity tag) {
        final View tagView = View.inflate(getActivity(), R.layout.item_interest_sub_tab, null);
        TextView titleView = (TextView) tagView.findViewById(R.id.tvType);
        tagView.findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating) {
                    sourceContainer = contentFlow;
                    pendingView = tagView;
                    pendingTag = tag;
                    addTag(tag);
                }
            }
        });
        titleView.setText(tag.getTagName());
        return tagView;
    }

    /**
     * A tag limit of 0 means no limit; with a limit of 3 and three tags selected, a fourth is
     * refused with a toast.
     */
    public void addTag(TagEntity tag) {
        if (!ObjectUtils.isEmpty(tagData) && tag != null) {
            if (selectedTags.size() < tagData.getTagLimit() || tagData.getTagLimit() == 0) {
                if (!isTagSelected(tag)) {
                    pendingHide = true;
                    moveView.setVisibility(View.INVISIBLE);
                    // The hidden chip is created before the tag joins selectedTags; its draw
                    // listener then starts the flight.
                    addSelectedTagView(tag);
                    selectedTags.add(tag);
                } else {
                    ToastUtils2.showMessage("已在选中列表");
                }
            } else {
                ToastUtils2.showMessage("最多只能添加" + tagData.getTagLimit() + "个");
            }
        }
    }

    /**
     * Names are compared, not objects, so a custom tag with the same name as a chosen one counts
     * as a duplicate.
     */
    private boolean isTagSelected(TagEntity tag) {
        for (int i = 0; i < selectedTags.size(); ++i) {
            if (TextUtils.equals(selectedTags.get(i).getTagName(), tag.getTagName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the candidates with a copy of that group's data and rebuilds the chips; an
     * out-of-range position or missing data leaves the current group shown.
     */
    @Override
    public void onTabClick(View view, final int position) {
        if (tagData != null) {
            List<MainTagEntity> mainTagEntities = tagData.getType();
            if (mainTagEntities != null && position < mainTagEntities.size() && mainTagEntities.get(position) != null) {
                candidateTags.clear();
                candidateTags.addAll(mainTagEntities.get(position).getData());
                selectedTabIndex = position;
                refreshCandidateTags();
            }
        }
    }
}
