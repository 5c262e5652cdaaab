/*
 * Lets the user pick tags for a club class from server categories or typed input, and returns the
 * picks to the calling activity. A category list on the left fills the middle flow with that
 * category's tags. Tapping a tag moves it into the top flow of selected chips, and a chip's close
 * icon sends it back to the categories it came from. Each move flies the shared movingTab view
 * between screen positions. Fields set before the flight tell its end handler what to reveal and
 * what to remove. Save returns the class id with the selected list.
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
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.DrawRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubTagSelectFragment extends BaseFragment2 implements MainTabAdapter.OnTabClickListener{

    /**
     * Sentinel for an unset coordinate, and the start value of currentMainTabIndex.
     */
    private static final int DEFAULT_MOVE_INDEX = -1;
    private Button addTabButton;
    private EditText customTabInput;
    private List<String> mainTabNames;
    private View middleContent;
    private MainTabAdapter mainTabAdapter;
    private FlowLayout interestTagContainer;
    private FlowLayout selectedTagContainer;
    private ClubTagSelection categoryData;
    private List<TagEntity> interestTags;
    private ArrayList<TagEntity> selectedTags;
    /**
     * Floating label that is positioned by margins and translated to show a tag moving between
     * flows.
     */
    private TextView movingTab;
    /**
     * Set by selectTag so that the next chip's onViewSizeChanged starts a fly-in. It is cleared
     * when that flight starts or when a close icon is tapped.
     */
    private boolean needMoveAnimation;
    /**
     * View the current flight starts from; the animation end removes it from movingSourceGroup.
     */
    private View lastSourceView;
    private TagEntity movingTagEntity;
    private int startX = -1;
    private int startY = -1;
    private int endX = -1;
    private int endY = -1;
    /**
     * View hidden during a flight and made visible when the flight ends.
     */
    private View movingPlaceholder;
    /**
     * True while an animation runs. Tag taps and close icons are ignored while it is set.
     */
    private boolean moving;
    private ViewGroup movingSourceGroup;
    private View moveTargetView;
    private int currentMainTabIndex = DEFAULT_MOVE_INDEX;
    private RecyclerView mainTabList;
    /**
     * List from which movingTagEntity is removed when the flight ends.
     */
    private List<TagEntity> targetTags;
    private String clubClassId;
    private List<ClubTagEntity> clubTags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ObjectUtils.isNull(getArguments())) {
            clubClassId = getArguments().getString("CLUB_CLASS_ID");
            clubTags = getArguments().getParcelableArrayList("CLUB_TAGS");
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_sub_category_select, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("添加标签");
        bindViews(view);
        setupViews();
    }

    private void bindViews(View view) {
        addTabButton = (Button) view.findViewById(R.id.btnAddTab);
        customTabInput = (EditText) view.findViewById(R.id.etCustomerTab);
        mainTabList = (RecyclerView) view.findViewById(R.id.rvMainTab);
        interestTagContainer = (FlowLayout) view.findViewById(R.id.flContent);
        movingTab = (TextView) view.findViewById(R.id.tvMoveView);
        selectedTagContainer = (FlowLayout) view.findViewById(R.id.flowSelectedTab);
        middleContent = view.findViewById(R.id.lin_middle_content);
        // Sets both gaps between selected chips to the bdp_10 dimension.
        selectedTagContainer.setHorizontalSpacing(getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
        selectedTagContainer.setVerticalSpacing(getActivity().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10));
    }

    private void setupViews() {
        getToolbarListener().setRightText("保存");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNull(getActivity())) {
                    return;
                }


                // The result is a MainTagEntity holding clubClassId and the current selectedTags
                // list, sent back as EXTRA_CATEGORY_INFO with RESULT_OK.
                Intent intent = new Intent();
                MainTagEntity categoryInfo = new MainTagEntity();
                categoryInfo.setTagClass(clubClassId);
                categoryInfo.setData(selectedTags);
                intent.putExtra("EXTRA_CATEGORY_INFO", categoryInfo);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            }
        });
        mainTabNames = new ArrayList<>();
        interestTags = new ArrayList<>();
        // An existing selection list is kept instead of being replaced.
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }

        // 初始化已经选择的标签
        if (clubTags != null && !clubTags.isEmpty()) {
            for (ClubTagEntity clubTag : clubTags){
                TagEntity tag = new TagEntity();
                // Preset tags take their type from getType2() and keep only the name and type. The
                // positions they came from are filled later by removeTagFromCategories.
                tag.setTagType(clubTag.getType2());
                tag.setTagName(clubTag.getTagName());
                selectedTags.add(tag);
            }
        }
        setupMainTabList();
        switchStatus(10001);
        // The load result is needed before any tag can be selected, because selectTag returns
        // while categoryData is null.
        loadCategoryData();
        addTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCustomTag();
            }
        });
    }

    private void submitCustomTag() {
        String custom = customTabInput.getText().toString().trim();
        if (!TextUtils.isEmpty(custom)) {

            // The length is counted after trimming: a 5-character name is accepted and a
            // 6-character one is refused.
            if (custom.length() > 5) {
                // show toast
                ToastUtils2.showMessage("标签的字数最多不超过5个");
            } else {
                TagEntity tagEntity = new TagEntity();
                tagEntity.setTagName(custom);
                // Typed tags always get type "0".
                tagEntity.setTagType("0");
                lastSourceView = customTabInput;
                movingTagEntity = tagEntity;
                // selectTag returns nothing, so comparing the list size before and after is how
                // acceptance is detected.
                int selectedCount = selectedTags.size();
                selectTag(tagEntity);
                // Once the tag is selected, the input is cleared and a category tag with the same
                // name is dropped from the middle flow, so the same name is never shown both as an
                // option and as selected; a refused tag keeps both.
                if (selectedTags.size() > selectedCount) {
                    customTabInput.setText("");
                    removeDuplicateTab(tagEntity);
                }
            }
        } else {
            ToastUtils2.showMessage("输入的自定义不能为空");
        }
        // The soft keyboard is toggled after every press, whether the tag was accepted or not.
        KeyboardUtils.toggleSoftInput(customTabInput, getActivity(), true);
    }

    private void removeDuplicateTab(TagEntity tagEntity) {
        if (interestTags == null) {
            return ;
        }
        for (int i=0; i<interestTags.size(); i++) {
            // Only the first tag with the same name is removed. The index is valid for both the
            // list and the flow because refreshInterestTabs and the close handler keep children
            // and interestTags in the same order.
            if (TextUtils.equals(tagEntity.getTagName(), interestTags.get(i).getTagName())) {
                // Remove the float ui
                if (i < interestTagContainer.getChildCount()) {
                    interestTagContainer.removeViewAt(i);
                    interestTags.remove(i);
                    return ;
                }
            }
        }
    }

    private void loadCategoryData() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("club_class", clubClassId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestData(ApiConfig2.ApiUrls.CLUB_TAG_CATEGORIES, requestJson.toString(), new ApiCallback<ClubTagSelection>(ClubTagSelection.class) {
                @Override
                public boolean onSuccess(ClubTagSelection result) {
                    // A missing activity or empty result switches to status 10005, the same status
                    // used for request errors and for no network.
                    if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(result)) {
                        switchStatus(10005);
                        return false;
                    }

                    switchStatus(10006);
                    categoryData = result;

                    // 已选中的标签不再出现在第一个分类里
                    if (clubTags != null && !clubTags.isEmpty()) {
                        for (TagEntity entity : selectedTags) {
                            if (categoryData.getType().get(0).getData().contains(entity)) {
                                categoryData.getType().get(0).getData().remove(entity);
                            }
                        }
                    }

                    // Order matters here. Category names fill the left list first. Restoring chips
                    // then strips the selected names from every category, so the first category
                    // shown by onTabClick(null, 0) no longer offers them.
                    refreshMainTabNames();
                    restoreSelectedTags();
                    onTabClick(null, 0);
                    return true;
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
     * Appends to mainTabNames without clearing it. The adapter holds this same list, so
     * notifyDataSetChanged shows the new names.
     */
    public void refreshMainTabNames() {
        if (ObjectUtils.isNull(categoryData)) {
            return ;
        }
        List<MainTagEntity> maintabs = categoryData.getType();
        if (maintabs != null) {
            for (int i = 0; i < maintabs.size(); i++) {
                mainTabNames.add(maintabs.get(i).getTypeName());
            }
        }

        mainTabAdapter.notifyDataSetChanged();
    }

    private void restoreSelectedTags() {
        // needMoveAnimation is only set by selectTag, which needs categoryData, so chips restored
        // at load time appear at once without a flight.
        if (selectedTags != null) {
            for (int i = 0; i < selectedTags.size(); i++) {
                TagEntity tag = selectedTags.get(i);
                if (tag != null) {
                    addSelectedTag(tag);
                }
            }
        }
    }

    /**
     * Builds one selected chip and its close behaviour. removeTagFromCategories runs first so the
     * tag's origin categories are recorded before it is taken out of them.
     */
    public void addSelectedTag(final TagEntity tag) {
        if (ObjectUtils.isNull(getActivity())) {
            return ;
        }

        if (ObjectUtils.isNull(tag)) {
            return ;
        }
        removeTagFromCategories(tag);
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DrawRelativeLayout tabView = (DrawRelativeLayout) View.inflate(getActivity(), R.layout.item_selected_tab, null);
        TextView textView = (TextView) tabView.findViewById(R.id.tvType);
        ImageView ivClose = (ImageView) tabView.findViewById(R.id.ivClose);
        textView.setText(tag.getTagName());
        // During a fly-in the chip is hidden until onViewSizeChanged knows where it lands.
        // movingPlaceholder is the view the animation reveals when it ends.
        if (needMoveAnimation) {
            tabView.setVisibility(View.INVISIBLE);
        }
        // The new chip is the placeholder, so the flight from selectTag reveals it on landing.
        movingPlaceholder = tabView;

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNull(getActivity()) || moving) {
                    return;
                }
                // Clearing the flag keeps a chip's layout callback from starting a second, reverse
                // flight at the same time.
                needMoveAnimation = false;
                startX = startY = endX = endY = DEFAULT_MOVE_INDEX;
                int[] location = new int[2];
                tabView.getLocationOnScreen(location);
                startX = location[0];
                startY = location[1];
                lastSourceView = tabView;
                movingTagEntity = tag;


                // 动画结束的位置
                moveTargetView = middleContent;
                int[] xy = new int[2];
                if (moveTargetView != null) {
                    moveTargetView.getLocationOnScreen(xy);
                } else {
                    endX = DEFAULT_MOVE_INDEX;
                    endY = DEFAULT_MOVE_INDEX;
                }
                // The flight ends at 32% of the screen width on the middle area's top edge. For
                // example, a 1080px-wide screen gives endX 345.
                endX = (int) (getResources().getDisplayMetrics().widthPixels * 0.32);
                endY = xy[1];

                // 移动view的显示
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) movingTab.getLayoutParams();
                // Converts a screen y into movingTab's layout space by subtracting the status bar
                // and the bdp_50 dimension. For example, startY 400 with a 60px bar and a 150px
                // bdp_50 gives a margin of 190.
                lp.topMargin = startY - getStatusBarHeight(getActivity()) - getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_50);
                lp.leftMargin = startX;
                movingTab.setLayoutParams(lp);
                movingTab.setText(tag.getTagName());
                movingTab.invalidate();
                movingTab.setVisibility(View.VISIBLE);
                // When the flight ends, this chip is removed from the selected flow and the tag is
                // removed from selectedTags.
                movingSourceGroup = selectedTagContainer;
                targetTags = selectedTags;
                List<Integer> sourceTabIndexes = tag.getMainTagPositions();
                if (sourceTabIndexes != null) {
                    for (int i = 0; i < sourceTabIndexes.size(); i++) {
                        int index = sourceTabIndexes.get(i);
                        if (index < categoryData.getType().size()) {
                            MainTagEntity tabs = categoryData.getType().get(index);
                            if (tabs != null) {
                                // The tag goes back to the front of every category it was taken
                                // from.
                                tabs.getData().add(0, tag);
                                // If that category is on screen, a hidden chip is inserted at
                                // index 0 of both the flow and interestTags, keeping them aligned.
                                // It becomes the placeholder revealed on landing.
                                if (index == currentMainTabIndex) {
                                    ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    final View newTabView = createInterestTabView(tag);
                                    newTabView.setLayoutParams(params);
                                    newTabView.setVisibility(View.INVISIBLE);
                                    movingPlaceholder = newTabView;
                                    interestTagContainer.addView(newTabView, 0);
                                    interestTags.add(0, tag);
                                }

                            }
                        }
                    }
                }
                if (movingTab != null
                        && endX != DEFAULT_MOVE_INDEX
                        && endY != DEFAULT_MOVE_INDEX) {
                    startMoveAnimation(endX - startX, endY - startY);
                }
            }
        });

        tabView.setOndrawListener(new DrawRelativeLayout.OnDrawListener() {
            @Override
            public void onViewSizeChanged() {
                if (needMoveAnimation) {
                    needMoveAnimation = false;
                    startX = DEFAULT_MOVE_INDEX;
                    startY = DEFAULT_MOVE_INDEX;
                    int[] location = new int[2];
                    lastSourceView.getLocationOnScreen(location);
                    startX = location[0];
                    startY = location[1];
                    if (lastSourceView instanceof EditText) {
                        // For the custom input, startX becomes half the field's width rather than
                        // its screen x; for example, a 600px field starts the flight at 300.
                        startX = lastSourceView.getWidth() / 2;
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) movingTab.getLayoutParams();
                    lp.topMargin = startY - getStatusBarHeight(getActivity()) - getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_50);
                    lp.leftMargin = startX;
                    movingTab.setLayoutParams(lp);
                    movingTab.setText(movingTagEntity.getTagName());
                    movingTab.invalidate();
                    movingTab.setVisibility(View.VISIBLE);
                    // On landing, the tag leaves interestTags. The source view is removed from
                    // whatever movingSourceGroup was last set, which is interestTagContainer after
                    // a tap on a middle tag.
                    targetTags = interestTags;
                    int[] xy = new int[2];
                    tabView.getLocationOnScreen(xy);
                    if (movingTab != null
                            && startX != DEFAULT_MOVE_INDEX
                            && startY != DEFAULT_MOVE_INDEX) {
                        // The translation is the chip's screen position minus the start, so
                        // movingTab ends over the chip.
                        startMoveAnimation(xy[0] - startX, xy[1] - startY);
                    }
                }

            }
        });

        selectedTagContainer.addView(tabView, params);
        selectedTagContainer.invalidate();

    }

    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     * @return 状态高度
     */
    private int getStatusBarHeight(Context context) {
        Rect rect = new Rect();
        Activity activity = (Activity) context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible window frame is used as the status bar height. A value of 0 falls
        // back to the platform's internal status_bar_height dimension read by reflection, and any
        // failure there leaves 0.
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int resId = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private void startMoveAnimation(int x, int y) {
        // The deltas are relative to movingTab's current margins. No fill-after is set, so the
        // label snaps back, but the end handler hides it first.
        TranslateAnimation animation = new TranslateAnimation(0, x, 0, y);
        animation.setDuration(500);
        animation.setRepeatCount(0);


        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                if (movingTab != null) {
                    movingTab.setVisibility(View.VISIBLE);
                }
                if (movingPlaceholder != null) {
                    movingPlaceholder.setVisibility(View.INVISIBLE);
                }
                // Blocks further taps until the end handler clears it, so the shared move fields
                // are not overwritten mid-flight.
                moving = true;

            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                if (movingTab != null) {
                    movingTab.setVisibility(View.INVISIBLE);
                }
                if (movingPlaceholder != null) {
                    movingPlaceholder.setVisibility(View.VISIBLE);
                }
                // The source leaves its flow and the tag leaves its list only on landing, so the
                // original stays visible under the flight.
                if (lastSourceView != null && movingSourceGroup != null) {
                    // remove animation start view
                    movingSourceGroup.removeView(lastSourceView);
                    movingSourceGroup.invalidate();
                }
                if (targetTags != null && movingTagEntity != null) {
                    targetTags.remove(movingTagEntity);
                }
                moving = false;

            }

        });
        movingTab.startAnimation(animation);
    }

    private void removeTagFromCategories(TagEntity selectedTag) {
        if (ObjectUtils.isNull(categoryData)) {
            return ;
        }
        // The old positions are discarded, then the index of each category whose list held a
        // same-named tag is recorded and that entry removed. The close handler uses these indexes
        // to put the tag back.
        selectedTag.setMainTagPositions(new ArrayList<Integer>());
        List<MainTagEntity> categories = categoryData.getType();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                List<TagEntity> tags = categories.get(i).getData();
                if (tags != null) {
                    for (int j = 0; j < tags.size(); j++) {
                        if (TextUtils.equals(selectedTag.getTagName(), tags.get(j).getTagName())) {
                            selectedTag.addMainTagPosition(i);
                            tags.remove(j);
                        }
                    }
                }
            }
        }
    }


    private void setupMainTabList() {
        mainTabList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mainTabAdapter = new MainTabAdapter(getActivity(), mainTabNames);
        mainTabAdapter.setOnTabClickListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        mainTabList.setLayoutManager(lm);
        mainTabList.setAdapter(mainTabAdapter);
        mainTabList.scrollToPosition(0);
    }

    private void refreshInterestTabs() {
        // Views are rebuilt in interestTags order, which is the index alignment that
        // removeDuplicateTab relies on.
        interestTagContainer.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < interestTags.size(); i++) {
            View tabView = createInterestTabView(interestTags.get(i));
            interestTagContainer.addView(tabView, params);
        }
    }

    public View createInterestTabView(final TagEntity tagEntity) {
        final View tabView = View.inflate(getActivity(), R.layout.item_interest_sub_tab, null);
        TextView textView = (TextView) tabView.findViewById(R.id.tvType);
        View llContent = tabView.findViewById(R.id.llContent);
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moving) {
                    return;
                }
                // Sets the source group and view before selectTag, so a flight started by this tap
                // removes this middle chip on landing.
                movingSourceGroup = interestTagContainer;
                lastSourceView = tabView;
                movingTagEntity = tagEntity;
                selectTag(tagEntity);
            }
        });
        textView.setText(tagEntity.getTagName());
        return tabView;
    }
    public void selectTag(TagEntity tag) {
        if (ObjectUtils.isNull(categoryData) || tag == null) {
            return;
        }

        // The limit is checked before the duplicate check. With a tagLimit of 3 and 3 selected,
        // any tap only shows the limit toast.
        if (selectedTags.size() >= categoryData.getTagLimit()) {
            ToastUtils2.showMessage("最多只能添加"+categoryData.getTagLimit()+"个");
            return;
        }
        // Tags are compared by name only, so a typed tag named like a selected category tag is
        // refused.
        if (!isTagSelected(tag)) {
            needMoveAnimation = true;
            movingTab.setVisibility(View.INVISIBLE);
            addSelectedTag(tag);
            selectedTags.add(tag);
        } else {
            // 已在选中列表
            ToastUtils2.showMessage("已在选中列表");
        }
    }

    private boolean isTagSelected(TagEntity tag) {
        boolean exist = false;
        for (int j = 0; j < selectedTags.size(); j++) {
            if (TextUtils.equals(selectedTags.get(j).getTagName(), tag.getTagName())) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    @Override
    public void onTabClick(View view, int position) {
        if (categoryData != null) {
            List<MainTagEntity> mainTabList = categoryData.getType();
            if (mainTabList != null) {
                if (position < mainTabList.size() && mainTabList.get(position) != null) {
                    interestTags.clear();
                    // interestTags is a separate copy of the category list, so removals after a
                    // flight do not change categoryData. Out-of-range or null positions leave the
                    // current view unchanged.
                    interestTags.addAll(mainTabList.get(position).getData());
                    currentMainTabIndex = position;
                    refreshInterestTabs();
                }
            }
        }
    }
}
