/*
 * Shows a user's interest categories as cards of tag rows, in one of two modes chosen by the
 * constructor. With a user id, usesGivenList is true and one card is drawn from interestGroups:
 * group 0 becomes category rows, and group 1 becomes a row of single-choice tag boxes whose
 * selected tag opens a panel of its sub-tags beneath its line. Otherwise onResume calls loadData,
 * which fetches a MyInteretList and draws each group as its own card. The click handler, the
 * pre-draw listener and showSpreadTags share the selection state (selectedBox, selectedIndex,
 * selectedTagIndex, spreadView). Opening an editor sets edited, so the next onResume in given-list
 * mode reloads through loadInterestsForUser(targetUserId).
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.nordenex.hepaiandroid.personal.MyInterestActivity;
import com.nordenex.hepaiandroid.personal.dao.InteretList;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;
import com.nordenex.hepaiandroid.personal.dao.MyInteretList;

import java.util.ArrayList;
import java.util.List;

public class InterestFragment extends BaseStatusFragment implements View.OnClickListener, OnCompleteListener {
    private LinearLayout contentRoot;
    private LayoutInflater inflater;
    public static final int TYPE_OWN_INTEREST = 31;
    public static final int TYPE_OTHER_INTEREST = 30;
    /**
     * Outer list of interest groups. In given-list mode index 0 holds category rows and index 1
     * the selectable tags. It is set by a constructor, copied from myInterest in renderInterests,
     * or replaced in loadInterestsForUser.
     */
    private List<List<InteretList>> interestGroups;
    /**
     * Created lazily and reused for every card and row added here. Its topMargin is rewritten
     * before each addView call (0, 5 or 10 dp).
     */
    private LinearLayout.LayoutParams itemParams, dividerParams;
    /**
     * The checked box in the tag flow. It is set to the default box in addTagBoxes and to the
     * tapped box in onClick, and it is read by indexOfBox and alignTriangle.
     */
    private CheckBox selectedBox;
    /**
     * Holds only the non-null tags' boxes, in the order they were added to tagFlow. A box's
     * position here can differ from the tag index stored on it when currentTags has null entries.
     */
    private List<CheckBox> tagBoxes;
    private FlowLayout tagFlow, spreadFlow;

    /**
     * The tag group behind tagBoxes. selectedIndex indexes into this list.
     */
    private List<InteretList> currentTags;
    /**
     * spreadView is the inflated sub-tag panel placed inside tagFlow. It is kept so the old panel
     * can be removed before a new one goes in.
     */
    private View spreadView, triangleView;
    private ScrollView scrollView;
    private String userId;
    private String targetUserId;
    /**
     * Shown in the title card. A tap on the title opens the common-interest page only while this
     * is above zero.
     */
    private int sameInterestCount;
    /**
     * True when a constructor received a user id. It picks between the single given-list card and
     * the network-loaded cards.
     */
    private boolean usesGivenList = false;
    public static final int TYPE_ADD_INTEREST = 32;
    /**
     * Sent as EXTRA_TYPE when openMyInterestEditor starts MyInterestActivity.
     */
    public static final int TYPE_MY_INTEREST = 2;//我的兴趣
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TYPE_LABEL = "EXTRA_TYPE_NAME";
    /**
     * Recomputed in refresh. It is true only when a user is logged in and userId matches that
     * account's id.
     */
    private boolean isSelf = false;
    /**
     * Position in currentTags of the selected tag, or -1 before any box has been built.
     */
    private int selectedIndex = -1;
    // index of the tag box that is checked when the boxes are first built
    private static int defaultSelectedIndex = 0;
    /**
     * Index in tagBoxes of the last box on the selected box's line. The panel is inserted at this
     * index plus one.
     */
    private int selectedTagIndex = -1;
    /**
     * Set while a default selection still needs its panel drawn after the first layout pass.
     */
    private boolean pendingSelect = false;

    /**
     * True once any row or header opened an editor. The flag is never cleared here.
     */
    public boolean isEdited() {
        return edited;
    }

    private boolean edited = false;

    /**
     * One shared set of params (wrap width, 32dp height) for all tag boxes.
     */
    private ViewGroup.MarginLayoutParams boxParams;

    /**
     * 兴趣变换监听器，用来获取最新的的兴趣内容
     */
    public interface InterestChangeListener {
        /**
         * 当兴趣改变将会调用这个回调函数
         *
         * @param tags 更新后的兴趣列表
         */
        void onInterestChanged(List<List<InteretList>> tags);
    }

    public List<List<InteretList>> getInterestGroups() {
        return interestGroups;
    }

    /**
     * Given-list mode with no groups yet. Nothing is drawn until loadInterestsForUser fills
     * interestGroups.
     */
    @SuppressLint("ValidFragment")
    public InterestFragment(String userId) {
        super();
        this.myInterest = null;
        this.usesGivenList = true;
        this.userId = userId;
    }

    @SuppressLint("ValidFragment")
    public InterestFragment(String userId, List<List<InteretList>> groups) {
        super();
        usesGivenList = true;
        this.userId = userId;
        interestGroups = groups;
    }

    /**
     * Network mode, with from left at 0.
     */
    @SuppressLint("ValidFragment")
    public InterestFragment() {

    }

    /**
     * Called only from loadInterestsForUser, after the groups have been replaced.
     */
    private InterestChangeListener listener;
    /**
     * Sent to the server as the "from" request parameter in loadData.
     */
    private int from;

    @SuppressLint("ValidFragment")
    public InterestFragment(int type) {
        this.from = type;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for addTagView, which inflates tag views with it. Tag views cannot be built before
        // this method runs.
        this.inflater = inflater;
        View root = inflater.inflate(R.layout.fragment_my_interest, null);
        // Must come before refresh, because rendering writes into contentRoot.
        bindViews(root);
        refresh();
        return root;
    }

    private void bindViews(View root) {
        contentRoot = root.findViewById(R.id.llContentRoot);
        scrollView = root.findViewById(R.id.slvRoot);
    }

    private void refresh() {
        // Resetting first means a logged-out user is never treated as the owner. TextUtils.equals
        // compares null safely.
        isSelf = false;
        if (AccountManager.getInstance().isLogin()) {
            isSelf = TextUtils.equals(userId, AccountManager.getInstance().getAccount().getUser_id());
        }

        setStatus(CompStatus.CONTENT);
        if (interestGroups != null)
            renderInterests();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network mode reloads on every resume. Given-list mode reloads only after an editor was
        // opened, using the id from setTargetUserId.
        if (!usesGivenList) {
            loadData();
        } else {
            if (edited)
                loadInterestsForUser(targetUserId);
        }
    }

    @Override
    public void loadData() {
        // GET request carrying the common params plus "from". The callback stores the result in
        // myInterest and redraws.
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("from", from + "");
        BeanResponse<MyInteretList> interestListBeanResponse = new BeanResponse<>(MyInteretList.class);

        new HttpClient(getContext(), interestListBeanResponse).get(
                ApiConfig.URL_MY_INTEREST, params,
                new StatusCallback<MyInteretList>(this) {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(MyInteretList interestTabBeanList) {
                        myInterest = interestTabBeanList;
                        renderInterests();
                        setStatus(CompStatus.CONTENT);
                    }

                    @Override
                    public void onError(Throwable e, int code, String msg) {
                        super.onError(e, code, msg);
                        // Moves the status back to CONTENT after the base callback's error
                        // handling runs.
                        setStatus(CompStatus.CONTENT);
                    }
                });
    }

    private MyInteretList myInterest;

    public void renderInterests() {
        // Skips rendering when the response arrives after the fragment has been detached.
        if (getContext() == null || !isAdded()) return;
        contentRoot.removeAllViews();
        if (!usesGivenList) {
            if (myInterest == null || myInterest.getList() == null) return;
            // In network mode the loaded data replaces interestGroups. A missing response or list
            // leaves the previous cards cleared.
            interestGroups = myInterest.getList();
        }

        if (interestGroups == null) return;
        if (usesGivenList) {
            renderInterestGroups(interestGroups);
            return;
        }
        // Each non-null group becomes its own card through addInterestGroup.
        for (int i = 0; i < interestGroups.size(); i++) {
            List<InteretList> interestList = interestGroups.get(i);
            if (interestList == null) continue;

            addInterestGroup(interestList);
        }
    }

    /**
     * Reads only myInterest, which only loadData fills. It returns false in given-list mode and
     * before a load succeeds, and true as soon as any entry of any group has a non-empty tag_list.
     */
    public boolean hasTags() {
        if (myInterest != null) {
            List<List<InteretList>> groups = myInterest.getList();
            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {

                    List<InteretList> group = groups.get(i);
                    for (int j = 0; j < group.size(); j++) {

                        List<InteretTab> list = group.get(j).getTag_list();
                        if (list != null && list.size() > 0) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 兴趣列表
     */
    private void renderInterestGroups(final List<List<InteretList>> interestGroups) {
        // Clears the whole content so a reload replaces the card instead of adding a second one.
        contentRoot.removeAllViews();
        LinearLayout linearLayout = (LinearLayout) View.inflate(getContext(), R.layout.layout_my_interest_bg, null);
        if (itemParams == null) {
            itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // An empty outer list yields an empty card with no title.
        if (interestGroups.size() > 0) {
            // The title row is fixed at 48dp.
            LinearLayout.LayoutParams topParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 48));
            RelativeLayout commonInterest = (RelativeLayout) View.inflate(getContext(), R.layout.layout_my_interest_title, null);
            bindTitle(commonInterest);
            linearLayout.addView(commonInterest, topParmas);

            List<InteretList> interestGroup = interestGroups.get(0);
            addInterestRows(linearLayout, interestGroup);

            if (interestGroups.size() > 1) {
                List<InteretList> tagGroups = interestGroups.get(1);
                if (tagGroups != null) {
                    // For the owner, the header and flow are added even for an empty tag list, so
                    // the editor arrow stays reachable. For others they appear only when there are
                    // tags.
                    if (isSelf) {
                        addDivider(linearLayout);
                        addSameInterestRow(linearLayout);
                        addTagFlow(linearLayout, tagGroups);
                    } else {
                        if (tagGroups.size() > 0) {
                            addDivider(linearLayout);
                            addSameInterestRow(linearLayout);
                            addTagFlow(linearLayout, tagGroups);
                        }
                    }
                }

                // The placeholder is independent of the branch above. Example: groups [[], []] for
                // the owner draw the title, a divider, the header, an empty flow and this text.
                // For another user they draw only the title and this text. With a single group the
                // placeholder never appears.
                if ((tagGroups == null || tagGroups.size() == 0)
                        && (interestGroup == null || interestGroup.size() == 0)) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(getContext(),72));
                    TextView textView = new TextView(getContext());
                    textView.setText("对方初来乍到，还未来得及设置兴趣标签!");
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                    linearLayout.addView(textView, layoutParams);
                }
            }
        }

        // The given-list card sits 5dp below the top. Network cards use 10dp.
        itemParams.topMargin = DensityUtils.dp2px(getContext(), 5);
        contentRoot.addView(linearLayout, itemParams);

    }

    /**
     * Adds the "also likes" header above the tag flow. For the owner it also adds a right arrow,
     * and the whole row opens MyInterestActivity after setting edited.
     */
    private void addSameInterestRow(LinearLayout linearLayout) {
        RelativeLayout rl = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getActivity());
        if (isSelf) {
            textView.setText("我还喜欢");
        } else {
            textView.setText("Ta还喜欢");
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.parseColor("#989898"));
        rl.addView(textView, tvParams);
        if (isSelf) {
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.ic_arrow_button_arrow);
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.rightMargin = DensityUtils.dp2px(getContext(), 10);
            rl.addView(imageView, arrowParams);

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edited = true;
                    openMyInterestEditor();
                }
            });

        }
        LinearLayout.LayoutParams rlParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParms.leftMargin = DensityUtils.dp2px(getContext(), 15);
        rlParms.topMargin = DensityUtils.dp2px(getContext(), 10);

        linearLayout.addView(rl, rlParms);
    }

    /**
     * Builds a fresh FlowLayout each time, so tagFlow always refers to the most recent card's
     * flow.
     */
    private void addTagFlow(LinearLayout linearLayout, List<InteretList> tagGroup) {
        if (tagGroup != null) {
            tagFlow = new FlowLayout(getContext());
            tagFlow.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 8));
            tagFlow.setVerticalSpacing(DensityUtils.dp2px(getContext(), 10));

            addTagBoxes(tagFlow, tagGroup);

            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parentParams.setMargins(DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
            linearLayout.addView(tagFlow, parentParams);
        }

    }

    private void addTagBoxes(FlowLayout tagFlow, List<InteretList> tagGroup) {
        // Resets the box list and the backing group on every build, so stale boxes from an earlier
        // render are no longer consulted.
        tagBoxes = new ArrayList<>();
        currentTags = tagGroup;
        for (int i = 0; i < tagGroup.size(); i++) {
            InteretList tag = tagGroup.get(i);
            if (tag != null) {
                final CheckBox ct = createTagBox();
                tagBoxes.add(ct);
                // Stores the position in tagGroup, not in tagBoxes, so onClick can map a box back
                // to its InteretList even when null entries are skipped.
                ct.setTag(i);
                ct.setText(tag.getType_name());
                ct.setOnClickListener(this);
                // Checks the default box and queues its panel. The panel needs real positions, so
                // drawing it waits for the pre-draw listener below.
                if (i == defaultSelectedIndex) {
                    pendingSelect = true;
                    ct.setChecked(true);
                    selectedBox = ct;
                    selectedIndex = defaultSelectedIndex;
                }


                if (boxParams == null)
                    boxParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 32));

                if (i == tagGroup.size() - 1) {
                    // The pre-draw listener goes on the last box only, so positions are read once
                    // all boxes have been laid out. indexOfBox and alignTriangle depend on real
                    // getTop and getLeft values. The listener removes itself on its first call,
                    // so the work runs once per build.
                    ct.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (pendingSelect) {
                                selectedTagIndex = indexOfBox(selectedBox);
                                showSpreadTags();
                                pendingSelect = false;
                            }
                            ct.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }

                tagFlow.addView(ct, boxParams);
            }
        }
    }

    /**
     * Builds one selectable tag box. Its text colour follows a colour state list, so the checked
     * box reads differently from the others.
     */
    public CheckBox createTagBox() {
        CheckBox tagStyle = new CheckBox(getContext());
        tagStyle.setGravity(Gravity.CENTER);
        tagStyle.setBackgroundResource(R.drawable.blue_btn_tag_border_corners_bg);
        tagStyle.setTextColor(getResources().getColorStateList(R.color.text_bg_selecter));
        tagStyle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagStyle.setButtonDrawable(getResources().getDrawable(R.drawable.theme_black_btn_bg));
        tagStyle.setPadding(DensityUtils.dp2px(getContext(), 14), 0, DensityUtils.dp2px(getContext(), 14), 0);
        return tagStyle;
    }

    @Override
    public void onClick(View v) {
        // Acts like a radio group: the tapped box is checked, every other box is cleared, and
        // selectedIndex is taken from the tapped box's stored position.
        if (v instanceof CheckBox) {
            selectedBox = (CheckBox) v;
            selectedBox.setChecked(true);
            for (int i = 0; i < tagBoxes.size(); i++) {
                CheckBox ct = tagBoxes.get(i);
                if (ct != selectedBox) {
                    ct.setChecked(false);
                } else {
                    selectedIndex = (Integer) ct.getTag();
                }
            }

            // Runs after layout, so getTop values are real. The line is recomputed on each tap and
            // the panel is moved under it.
            selectedTagIndex = indexOfBox(selectedBox);
            showSpreadTags();
        }

    }

    /**
     * Moves the sub-tag panel under the selected box's line. The old panel is removed first, so
     * tagFlow's child indices again match tagBoxes. The panel is inserted after the last box of
     * that line, and only when the selected tag has sub-tags. Example: six boxes in lines [0,1,2]
     * and [3,4,5], box 1 tapped, so selectedTagIndex is 2 and the panel goes in as child 3.
     */
    public void showSpreadTags() {
        if (selectedTagIndex != -1) {
            if (spreadView != null) {
                tagFlow.removeView(spreadView);
            }

            if(selectedIndex==-1){
                return;
            }
            // selectedIndex counts positions in currentTags, including null entries, because
            // addTagBoxes checks i against defaultSelectedIndex. onClick reads the same position
            // from the tag stored on each box.
            InteretList selectedTag = currentTags.get(selectedIndex);
            if (selectedTag.getTag_list() != null && selectedTag.getTag_list().size() > 0) {
                ViewGroup.MarginLayoutParams spreadFlowParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                spreadFlowParams.topMargin = DensityUtils.dp2px(getContext(), 0);

                spreadView = View.inflate(getContext(), R.layout.layout_my_interest_spread_flow, null);
                spreadFlow = (FlowLayout) spreadView.findViewById(R.id.flowTagRoot);

                triangleView = spreadView.findViewById(R.id.viewTriangle);
                alignTriangle(triangleView, selectedBox);
                spreadFlow.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 8));
                spreadFlow.setVerticalSpacing(DensityUtils.dp2px(getContext(), 10));
                spreadFlow.setPadding(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10));
                addTagTexts(spreadFlow, selectedTag);
                tagFlow.addView(spreadView, selectedTagIndex + 1, spreadFlowParams);
            }
        }
    }

    /**
     * Shifts the triangle so it points at the selected box's centre. Example: left 100, width 80
     * and a triangle width of 20 give a leftMargin of 100 + 40 - 10 = 130. The cast requires the
     * triangle's params in the panel layout to be LinearLayout params.
     */
    private void alignTriangle(View triangle, CheckBox selectedBox) {
        if (selectedBox != null) {
            int left = selectedBox.getLeft();
            int width = selectedBox.getWidth();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) triangle.getLayoutParams();
            layoutParams.leftMargin = left + width / 2 - layoutParams.width / 2;
            triangle.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces the panel's contents with one grey 12dp text per sub-tag. The caller has already
     * checked that getTag_list is non-empty.
     */
    private void addTagTexts(FlowLayout spreadFlow, InteretList selectedTag) {
        if (selectedTag != null) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            spreadFlow.removeAllViews();
            for (int i = 0; i < selectedTag.getTag_list().size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setText(selectedTag.getTag_list().get(i).getTag_name());
                textView.setTextColor(Color.parseColor("#989898"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                spreadFlow.addView(textView, params);
            }
        }
    }

    /**
     * Finds the last box whose top equals the selected box's top, which is the last box on the
     * same line. Example: tops [0,0,0,40,40] with box 1 selected return 2. The selected box itself
     * is in the list, so a box taken from tagBoxes yields at least its own index.
     */
    public int indexOfBox(CheckBox selectedBox) {
        int top = selectedBox.getTop();
        int index = -1;
        for (int i = 0; i < tagBoxes.size(); i++) {
            CheckBox checkBox = tagBoxes.get(i);
            if (checkBox.getTop() == top) {
                index = i;
            }
        }
        return index;
    }

    /**
     * The owner's card hides the common-interest block. For another user it shows the count and
     * links to a web page.
     */
    private void bindTitle(RelativeLayout root) {
        RelativeLayout linearLayout = (RelativeLayout) root.findViewById(R.id.rlRootContent);
        LinearLayout llSameInterests = (LinearLayout) root.findViewById(R.id.llSameInterest);
        TextView tvSameInterestCount = (TextView) root.findViewById(R.id.tvSameInterestCount);
        if (isSelf) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            setSameInterestText(tvSameInterestCount, sameInterestCount);
            llSameInterests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (sameInterestCount > 0) {
                        Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
                        // Adds the common params to the same-interest URL, then appends
                        // target_user_id. targetUserId is read at tap time, so setTargetUserId may
                        // be called after rendering.
                        intent.putExtra("extra_url", HttpClient.buildUrl(ApiConfig.URL_SAME_INTEREST, ApiConfig.createParams(getContext())) + "&target_user_id=" + targetUserId);
                        intent.putExtra("extra_title", "共同兴趣");
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    private void openMyInterestEditor() {
        Intent intent = new Intent(getActivity(), MyInterestActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_MY_INTEREST);
        // Started through the host activity, so the activity receives the result, not this
        // fragment. The refresh comes from onResume and the edited flag.
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Colours only the count red. "你们有" is three characters, so count 3 gives "你们有3个共同兴趣" with the
     * span over [3, 4), and count 12 spans [3, 5).
     */
    public void setSameInterestText(TextView tvSameInterestCount, int sameInterestCount) {
        String countStr = sameInterestCount + "";
        String text = "你们有" + countStr + "个共同兴趣";
        CharSequence builder = SpanUtils.withForegroundColor(text,
                "你们有".length(), "你们有".length() + countStr.length()
                , Color.parseColor("#ff1313"));
        tvSameInterestCount.setText(builder);
    }


    /**
     * Network-mode card, holding the rows of one group with a 10dp top margin.
     */
    public void addInterestGroup(List<InteretList> interestGroup) {
        LinearLayout linearLayout = (LinearLayout) View.inflate(getContext(), R.layout.layout_my_interest_bg, null);
        if (itemParams == null)
            itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addInterestRows(linearLayout, interestGroup);

        itemParams.topMargin = DensityUtils.dp2px(getContext(), 10);
        contentRoot.addView(linearLayout, itemParams);
    }

    /**
     * 添加兴趣标签
     */
    public void addInterestRows(LinearLayout linearLayout, List<InteretList> interestGroup) {
        if (interestGroup != null) {
            for (int i = 0; i < interestGroup.size(); i++) {
                InteretList interestList = interestGroup.get(i);
                if (interestList == null) continue;
                if (i != 0) {
                    addDivider(linearLayout);
                }

                RelativeLayout interestRow = createInterestRow(interestList);
                itemParams.topMargin = DensityUtils.dp2px(getContext(), 0);
                linearLayout.addView(interestRow, itemParams);
            }
        }
    }

    /**
     *  添加 分割线
     */
    public void addDivider(LinearLayout linearLayout) {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        if (dividerParams == null)
            dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.rightMargin = DensityUtils.dp2px(getContext(), 10);
        dividerParams.leftMargin = DensityUtils.dp2px(getContext(), 10);
        linearLayout.addView(divider, dividerParams);
    }

    /**
     * 单个的兴趣标签
     *
     * @param interestList 一个兴趣类
     * @return 一个包含兴趣标题和它的具体标签的容器
     */
    public RelativeLayout createInterestRow(final InteretList interestList) {
        RelativeLayout rl = (RelativeLayout) View.inflate(getContext(), R.layout.layout_my_interest_tag_item, null);
        TextView tagTitle = (TextView) rl.findViewById(R.id.tvTagTitle);
        FlowLayout tagRoot = (FlowLayout) rl.findViewById(R.id.flowTagRoot);
        LinearLayout llEditArrayRoot = (LinearLayout) rl.findViewById(R.id.llEditTag);

        tagRoot.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5));
        tagRoot.setVerticalSpacing(DensityUtils.dp2px(getContext(), 5));
        tagTitle.setText(interestList.getType_name());

        final List<InteretTab> list = interestList.getTag_list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addTagView(tagRoot, list.get(i));
            }
        }

        // Rows can be edited by the owner, and always in network mode. A tap sets edited and opens
        // EditInterestActivity for that category.
        if (isSelf || !usesGivenList) {
            llEditArrayRoot.setVisibility(View.VISIBLE);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edited = true;
                    openEditInterest(interestList.getType(), interestList.getType_name());
                }
            });
        } else {
            llEditArrayRoot.setVisibility(View.GONE);
        }

        return rl;
    }

    /**
     * 添加兴趣标签
     *
     * @param tagRoot 父容器
     * @param tag     单个的兴趣标签Bean类
     */
    public void addTagView(FlowLayout tagRoot, InteretTab tag) {
        if (tag != null) {
            // Each tag is 28dp high and as wide as its text.
            ViewGroup.MarginLayoutParams htagParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 28));
            // Uses the inflater stored in onCreateContentView, so it cannot run before the view is
            // created.
            TextView tagStyle = (TextView) inflater.inflate(R.layout.layout_my_interest_tag, null);
            tagStyle.setText(tag.getTag_name());
            tagStyle.setBackgroundResource(R.drawable.blue_btn_white_border_noraml);
            tagRoot.addView(tagStyle, htagParams);
            tagRoot.invalidate();
        }
    }

    private void openEditInterest(int type, String typeName) {
        Intent intent = new Intent(getActivity(), EditInterestActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TYPE_LABEL, typeName);
        // Plain startActivity with no result. Changes show up through onResume once edited is
        // true.
        getActivity().startActivity(intent);
    }

    /**
     * Read by bindTitle when the card is built, so it must be set before rendering for the shown
     * number to match.
     */
    public void setSameInterestCount(int count) {
        this.sameInterestCount = count;
    }

    public void setTargetUserId(String userId) {
        this.targetUserId = userId;
    }

    /**
     * Posts to the user-info endpoint for the given id and takes the account's interest groups. A
     * null account or null interest list leaves the current card untouched.
     */
    public void loadInterestsForUser(final String userId) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("user_id", userId);

        PagedResponse<Account> pagedResponse = new PagedResponse<>(Account.class);
        new HttpClient(getContext(), pagedResponse).post(HttpClient.buildUrl(ApiConfig.URL_USER_INFO, ApiConfig.createParams(getContext())), params, new StatusCallback<Account>(this, false) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Account accountBeanList) {
                if (accountBeanList != null) {
                    if (accountBeanList.getInterest() != null) {
                        interestGroups = accountBeanList.getInterest();
                        // The listener is notified even when the fragment is no longer added, so a
                        // host can still take the new groups.
                        if (isAdded()) renderInterestGroups(interestGroups);
                        if (listener != null) {
                            listener.onInterestChanged(interestGroups);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                super.onError(e, code, msg);
            }
        });
    }

    @Override
    public void onComplete() {
        // Scrolls the content back to the top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    public void setListener(InterestChangeListener listener) {
        this.listener = listener;
    }
}
