/*
 * Shows the friends of one group as a pull-to-refresh list with an alphabet side bar. Each resume
 * registers with ContactManager for the group, gets its friends back, sorts them with favourites
 * first and "#" letters last, fills the adapter, updates the friend-count footers, and stretches
 * the bottom view so that short lists fill the screen. With more than five friends, it builds the
 * side bar letters in the background, and touching a letter switches the list between
 * favourite-first and plain alphabetical order. The registration is renewed on every resume and
 * removed on pause, and its callback re-runs the same refresh. Group 0 also gets the header
 * shortcuts and the add-to-group action, and its letter scrolls are shifted by one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.view.BottomLoadStateView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.hepaiandroid.connection.ConnectionNewFriendActivity;
import com.nordenex.hepaiandroid.connection.EditFriendActivity;
import com.nordenex.hepaiandroid.connection.MyGroupChatActivity;
import com.nordenex.hepaiandroid.connection.RecentContactActivity;
import com.nordenex.hepaiandroid.connection.SearchFriendActivity;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class FriendListFragment extends BasePullableListFragment {
    /**
     * The same adapter that createAdapter returns; refreshFriends and the side bar listener use
     * this field directly.
     */
    private ConnectionListAdapter adapter;

    private SideBar sideBar;
    private LinearLayout sideBarLayout;

    /**
     * Set to true by sortFriends when any non-favourite friend's first letter is "#", then passed
     * to the side bar; this class never sets it back to false.
     */
    private boolean hasSpecialLetter = false;

    /**
     * Replaced on every refreshFriends call and set to null on pause, so it always matches the
     * listener currently registered.
     */
    private RefreshCallback refreshCallback = null;

    /**
     * One count label for each footer made by createFooterView; refreshFriends rewrites all of
     * them with the current count.
     */
    private List<TextView> countViews = new ArrayList<>();
    /**
     * Set by the constructor or restored from the arguments in onCreate; refreshFriends and
     * onPause read its id directly, so it must be set before the fragment resumes.
     */
    private Group mGroup;
    /**
     * Kept so that refreshFriends can resize it to fill leftover screen height when the list is
     * short.
     */
    private BottomLoadStateView bottomLoadStateView;

    public FriendListFragment() {

    }

    /**
     * The group sets which friends are listed. Group id 0 is the "all" group and gets the extra
     * header rows and the add-to-group action. It is kept in the arguments too, so a fragment that
     * the system makes again through the no-argument constructor gets it back in onCreate.
     */
    public FriendListFragment(Group group) {
        mGroup = group;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read only when the constructor did not set the field, i.e. after the
        // system made the fragment again.
        if (mGroup == null && getArguments() != null) {
            mGroup = (Group) getArguments().getSerializable("group");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers a fresh listener each time; onPause unregisters it, so each resume is paired
        // with one removal.
        refreshFriends();
        finishLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops the contact manager from holding on to this fragment and
        // refreshing it while it is paused.
        ContactManager.getInstance().unregisterGroupListener(mGroup.getGroup_id(), refreshCallback);
        refreshCallback = null;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_connects, null);

        RecyclerView recyclerView = (RecyclerView) contentView
                .findViewById(R.id.pullableRecycleView);
        sideBar = (SideBar) contentView.findViewById(R.id.sidrbar);
        sideBarLayout = (LinearLayout) contentView.findViewById(R.id.sidrbar_ll);

        // Makes the list fill its parent so the side bar and bottom view measure against the full
        // height.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        setRecyclerView(recyclerView);

        View refreshView = contentView.findViewById(R.id.refreshView);
        ((MainTabHost) getPullHelper()).bindRefreshView(refreshView, this);

        // All friends arrive as one list, so paging stays off and onLoadMore does nothing.
        setLoadMoreEnabled(false);

        return contentView;
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Starts with no items; refreshFriends fills it on resume.
        adapter = new ConnectionListAdapter(getContext(), null);


        if (ObjectUtils.isNotNull(mGroup)) {
            int group_id = mGroup.getGroup_id();
            adapter.setGroupFilter(group_id);
            if (group_id == 0) {
                //只有全部里面才能添自己为好友
                adapter.setAddClickListener(new ConnectionListAdapter.ConnectionAddListener() {
                    @Override
                    public void onAddClick(int position) {

                        // The position is used as an index into the adapter's items without any
                        // header shift.
                        final Friend friend = adapter.getItems().get(position);
                        ContactManager.getInstance().showGroupPicker(getChildFragmentManager(),
                                friend.getUser_id(), friend.getFriend_id(), new FriendGroupCallback(position) {
                                    @Override
                                    public void onResult(int pos, int groupId, String groupName) {
                                        // Stores the same "0,<id>" form used by
                                        // ConnectionDataCache.addFriendToGroup, so the row shows
                                        // the new group at once.
                                        friend.setGroup_ids("0," + groupId);
                                        // Shifted by one, the same offset used for group 0 when
                                        // scrolling to a letter.
                                        adapter.notifyItemChanged(pos + 1);
                                    }
                                });
                    }
                });
            }
        }

        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), EditFriendActivity.class);
        // The tapped friend is passed to the edit screen as an intent extra.
        intent.putExtra("friend", (Friend) getAdapter().getItems().get(position));
        startActivity(intent);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        View headContent = null;
        if (ObjectUtils.isNotNull(mGroup)) {

            headContent = inflater.inflate(R.layout.fragment_connects_header_new, null);
            RelativeLayout rel_new_friend = (RelativeLayout) findView(headContent, R.id.rel_new_friend);
            RelativeLayout rel_recent_contact = (RelativeLayout) findView(headContent, R.id.rel_recent_contact);
            RelativeLayout rel_my_group_chat = (RelativeLayout) findView(headContent, R.id.rel_my_group_chat);
            LinearLayout ll_content = (LinearLayout) findView(headContent, R.id.ll_content);
            TextView tv_search_friend = (TextView) findView(headContent, R.id.tv_search_friends);
            RelativeLayout rl_serach_friends = (RelativeLayout) findView(headContent, R.id.rl_search_friends);

            // The block of shortcut rows is shown only in group 0; the search row stays visible in
            // every group.
            if (mGroup.getGroup_id() != 0) {
                ll_content.setVisibility(View.GONE);
            } else {
                ll_content.setVisibility(View.VISIBLE);
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks from ids not listed below leave the intent null, so nothing is
                    // started.
                    Intent intent = null;
                    switch (v.getId()) {
                        case R.id.rl_search_friends:
                        case R.id.tv_search_friends:
                            intent = new Intent(getContext(), SearchFriendActivity.class);
                            break;
                        case R.id.rel_new_friend:
                            intent = new Intent(getContext(), ConnectionNewFriendActivity.class);
                            break;
                        case R.id.rel_recent_contact:
                            intent = new Intent(getContext(), RecentContactActivity.class);
                            break;
                        case R.id.rel_my_group_chat:
                            intent = new Intent(getContext(), MyGroupChatActivity.class);
                            break;
                    }

                    if (ObjectUtils.isNotNull(intent)) {

                        startActivity(intent);
                    }
                }
            };
            tv_search_friend.setOnClickListener(listener);
            rl_serach_friends.setOnClickListener(listener);
            rel_new_friend.setOnClickListener(listener);
            rel_recent_contact.setOnClickListener(listener);
            rel_my_group_chat.setOnClickListener(listener);
        } else {
            headContent = super.createHeaderView(inflater);
        }
        return headContent;
    }

    @Override
    public BottomLoadStateView createBottomView(LayoutInflater inflater) {

        // Five separate footers are built, one for each constructor argument; each call also adds
        // its count label to countViews.
        BottomLoadStateView stateView = new BottomLoadStateView(getActivity(),
                createFooterView(), createFooterView(), createFooterView(),
                createFooterView(), createFooterView());
        stateView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottomLoadStateView = stateView;
        return stateView;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View emptyView = null;
        emptyView = inflater.inflate(R.layout.layout_connects_nodata, null);
        emptyView.setBackgroundColor(getResources().getColor(com.obrania.R.color.color_ececec));
        int padding_top = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_160);
        int padding_bottom = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_160);

        TextView tv_nodata = (TextView) emptyView.findViewById(com.obrania.R.id.tv_nodata);
        tv_nodata.setPadding(0, padding_top, 0, padding_bottom);

        Button btn_nodata = (Button) emptyView.findViewById(R.id.btn_nodata);

        final int padding = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_18);
        btn_nodata.setPadding(padding, 0, padding, 0);
        btn_nodata.setTextSize(16);
        String tag_name = "";
        if(ObjectUtils.isNotNull(mGroup)){
            tag_name = mGroup.getName();
        }
        // A blank name, "全部" or "好友" gets the generic text; any other name is put into the text,
        // e.g. group "Design" gives "去发现Design好友吧~".
        if (SpanUtils.isBlank(tag_name) || "全部".equals(tag_name) || "好友".equals(tag_name)){
            btn_nodata.setText("去发现好友吧~");
        }else {
            btn_nodata.setText("去发现" + tag_name + "好友吧~");
        }

        final String tagName = tag_name;
        btn_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                intent.putExtra("extra_from_tag", tagName);
                intent.putExtra("extra_tag_from_type", 1);
                if (ObjectUtils.isNotNull(mGroup)){
                    // The group's tags go along as a JSON array from buildTagJson, or an empty
                    // string when the group has none.
                    intent.putExtra("extra_filter_tag_list",buildTagJson(mGroup));
                }

                startActivity(intent);
            }
        });

        return emptyView;
    }

    @Override
    public void onLoadMore() {

    }

    private void refreshFriends() {
        // When ContactManager reports a change for this group, the callback runs this whole
        // refresh again and so registers a new callback.
        refreshCallback = new RefreshCallback() {
            @Override
            public void refresh() {
                refreshFriends();
            }
        };

        final ArrayList<Friend> friends = ContactManager.getInstance().registerGroupListener(mGroup.getGroup_id(), refreshCallback);
        // Hidden first; it is shown again only when there are more than five friends.
        sideBarLayout.setVisibility(View.GONE);

        if (ObjectUtils.isNull(friends) || friends.isEmpty()) {
            // 没有好友时显示"去发现好友吧~"
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            for (int i = 0; i < countViews.size(); i++) {
                // The count is 0 here because the items were just cleared.
                countViews.get(i).setText("共" + getAdapter().getDataCount() + "位好友");
            }
            // Group 0 stays in the content state so its header shortcuts remain visible, and the
            // bottom view takes the screen height less three bdp_62 rows and one bdp_230 block.
            if (mGroup.getGroup_id() == 0) {
                setStatus(CompStatus.CONTENT);
                int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                int loadStaHeight = screenHeight - getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_62) * 3 - getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_230);
                bottomLoadStateView.getLayoutParams().height = loadStaHeight;
            } else {
                setStatus(CompStatus.EMPTY);
            }
        } else {
            setStatus(CompStatus.CONTENT);

            // sortFriends also sets the side bar's favourite flag and hasSpecialLetter, so it must
            // run before the letters are built.
            final ArrayList<Friend> sorted = sortFriends(friends, false);
            adapter.setFriends(sorted);
            for (int i = 0; i < countViews.size(); i++) {
                countViews.get(i).setText("共" + getAdapter().getDataCount() + "位好友");
            }

            int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

            int size = friends.size();
            final int maxMove = 5; // 屏幕内能显示的最多好友数

            // 设置侧边栏
            if (size > maxMove) { // 屏幕内好友数超过5个，才允许显示侧边栏
                sideBarLayout.setVisibility(View.VISIBLE);
                // The letters are computed off the main thread from the sorted list; onPostExecute
                // runs on the main thread, where it hands them to the side bar and then binds the
                // touch listener.
                new AsyncTask<Void, Void, ArrayList<String>>() {

                    @Override
                    protected ArrayList<String> doInBackground(Void... params) {
                        return getFirstLetters(sorted);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<String> result) {
                        super.onPostExecute(result);
                        sideBar.setLetters(result, hasSpecialLetter);
                        setupSideBar(friends);
                    }
                }.execute();
            }

            // Leftover height is the screen height less one bdp_62 row per friend and one bdp_230
            // block; if bdp_62 is 124 px and bdp_230 is 460 px, a 1920 px screen with 3 friends
            // gives 1920 - 372 - 460 = 1088.
            int headHeight = screenHeight - getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_62) * size
                    - getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_230);

            // 最低显示好友数，默认显示5条，如果布局显示高度足够则显示6条
            int minMove = (headHeight > getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_62) * 2) ? 6 : 5;

            // 好友较少时用底部视图填满剩余高度
            if (size < minMove) {
                // With many friends the leftover height is negative, so it is clamped to 0 before
                // it is used as a height.
                if (headHeight < 0) {
                    headHeight = 0;
                }
                bottomLoadStateView.getLayoutParams().height = headHeight;
            }
            bottomLoadStateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a JSON array with one {"name": ...} object for each non-null tag, e.g. tags A and B
     * give [{"name":"A"},{"name":"B"}]; with no tags it returns the empty string.
     */
    private String buildTagJson(Group group) {
        String res = "";
        List<Group.Tag> tag_list =  group.getTag_list();
        if (tag_list!=null && tag_list.size()>0){
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            int len = tag_list.size();
            for (int i = 0; i < len; i++) {
                Group.Tag tag = tag_list.get(i);
                if (i!=tag_list.size()-1){
                    if (ObjectUtils.isNotNull(tag)){
                        stringBuffer.append("{\"name\":\""+tag.getTag_name()+"\"}"+",");
                    }

                }else{
                    if (ObjectUtils.isNotNull(tag)){
                        stringBuffer.append("{\"name\":\""+tag.getTag_name()+"\"}");
                    }

                }
            }
            stringBuffer.append("]");
            res = stringBuffer.toString();
        }
        return res;
    }

    /**
     * Builds one footer: a count label and a discover button that opens the same screen, with the
     * same extras, as the empty view's button.
     */
    private LinearLayout createFooterView() {
        LinearLayout containerLayout = new LinearLayout(getActivity());
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        TextView countView = new TextView(getContext());
        countView.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
        countView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_20);
        if (countView != null) {
            // Shows the count at build time; refreshFriends later overwrites it through
            // countViews.
            countView.setText("共" + getAdapter().getItems().size() + "位好友");
        }
        countViews.add(countView);
        containerLayout.addView(countView, textParams);
        Button button = new Button(getActivity());
        int padding = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_18);
        button.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_23);
        params.setMargins(0, margin, 0, margin);

        String tag_name = "";
        if(ObjectUtils.isNotNull(mGroup)){
            tag_name = mGroup.getName();
        }
        if (SpanUtils.isBlank(tag_name) || "全部".equals(tag_name) || "好友".equals(tag_name)){
            button.setText("去发现好友吧~");
        }else {
            button.setText("去发现" + tag_name + "好友吧~");
        }
        button.setTextSize(16);


        final String tagName = tag_name;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                intent.putExtra("extra_from_tag", tagName);
                intent.putExtra("extra_tag_from_type", 1);
                if (mGroup!=null){
                    intent.putExtra("extra_filter_tag_list",buildTagJson(mGroup));
                }

                startActivity(intent);
            }
        });
        containerLayout.addView(button, params);
        return containerLayout;
    }

    /**
     * Keeps each distinct first letter in the order it first appears and puts "@" at the front,
     * e.g. friends A, A, B, # give [@, A, B, #]; the side bar maps "@" back to the favourite-first
     * order.
     */
    private ArrayList<String> getFirstLetters(List<Friend> friends) {
        final ArrayList<String> firstLetters = new ArrayList<>();
        int size = friends.size();
        for (int i = 0; i < size; i++) {
            String letter = friends.get(i).getFirst_letter();
            if (!firstLetters.contains(letter)) {
                firstLetters.add(letter);
            }
        }
        firstLetters.add(0, "@");
        return firstLetters;
    }

    /**
     * Sorts the given list in place by Friend's natural order, then walks it backwards: favourites
     * go to the front, "#" friends to the end, and the rest keep their order. Sorted [#x, A,
     * B(favourite), C] becomes [B, A, C, #x].
     */
    private ArrayList<Friend> sortFriends(ArrayList<Friend> friends, boolean firstA) {
        final ArrayList<Friend> res = new ArrayList<>();

        if (friends != null) {
            // 先排一遍顺序
            Collections.sort(friends);
            final ArrayList<Friend> starFriends = new ArrayList<>();
            // 第二遍调整#元素的顺序
            for (int i = friends.size() - 1; i >= 0; i--) {

                if(1 == friends.get(i).getIs_favor()){
                    starFriends.add(0,friends.get(i));
                    // Tells the side bar there are favourites; this method only ever sets it to
                    // true.
                    sideBar.setFavor(true);
                }
                else if ("#".equals(friends.get(i).getFirst_letter())) {
                    res.add(friends.get(i));
                    hasSpecialLetter = true;
                } else {
                    res.add(0, friends.get(i));
                }
            }
            res.addAll(0,starFriends);
            // With firstA the favourites lose their front place: the whole result is sorted again,
            // and only the "#" friends are moved to the end.
            if (firstA) {
                // 调整使#元素排到最大
                final ArrayList<Friend> reordered = new ArrayList<>();
                Collections.sort(res);

                for (int i = res.size() - 1; i >= 0; i--) {
                    if ("#".equals(res.get(i).getFirst_letter())) {
                        reordered.add(res.get(i));
                    } else {
                        reordered.add(0, res.get(i));
                    }
                }
                return reordered;
            }
        }
        return res;
    }

    /**
     * "@" switches the adapter to mode 0 (favourite-first) and any other letter switches it to
     * mode 1 (plain alphabetical), reloading the items only when the mode changes; the list then
     * scrolls to the first row for that letter.
     */
    private void setupSideBar(final ArrayList<Friend> friends) {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(final String s) {
                if (s.equals("@")) {
                    if (adapter.getMode() != 0) {
                        sideBar.setDisplayStart(false);
                        adapter.setMode(0);
                        adapter.getItems().clear();
                        adapter.getItems().addAll(sortFriends(friends, false));
                        adapter.notifyDataSetChanged();
                    }

                    // For "@" the position is used without the -1 check that other letters get.
                    int pos = adapter.findLetterPosition(s.charAt(0));
                    // In group 0 the scroll target is shifted by one position; other groups scroll
                    // to the position as found.
                    if (mGroup.getGroup_id() == 0) {
                        ((LinearLayoutManager) getRecyclerView()
                                .getLayoutManager()).scrollToPositionWithOffset(pos + 1,
                                0);
                    }else{
                        ((LinearLayoutManager) getRecyclerView()
                                .getLayoutManager()).scrollToPositionWithOffset(pos ,
                                0);
                    }
                } else {
                    if (adapter.getMode() != 1) {
                        sideBar.setDisplayStart(true);
                        adapter.setMode(1);
                        adapter.getItems().clear();
                        adapter.getItems().addAll(sortFriends(friends, true));
                        adapter.notifyDataSetChanged();
                    }

                    int pos = adapter.findLetterPosition(s.charAt(0));
                    // -1 means no friend has that letter, so the list is not scrolled.
                    if (pos != -1) {
                        if (mGroup.getGroup_id() == 0) {
                            ((LinearLayoutManager) getRecyclerView()
                                    .getLayoutManager()).scrollToPositionWithOffset(pos + 1,
                                    0);
                        }else {
                            ((LinearLayoutManager) getRecyclerView()
                                    .getLayoutManager()).scrollToPositionWithOffset(pos,
                                    0);
                        }
                    }
                }
            }
        });
    }
}
