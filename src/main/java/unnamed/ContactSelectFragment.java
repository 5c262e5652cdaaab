/*
 * Shows a list of friends with a check state on each row. The list is sorted by first letter with
 * the "#" group moved to the end, and an alphabet side bar appears when there are six or more
 * friends. Selection is stored in each Friend's select_status (1 selected, 0 not) and mirrored by
 * user id into the shared SelectPartFriendActivity.allFriends list. saveSelection copies from the
 * list to the shared list, restoreSelection copies back, and selectAll writes both. Row taps and
 * checkbox events both go through setFriendSelected, which saves the state and then reports the
 * whole current selection to an OnSelectionChangedListener. In limit mode, friends whose user id
 * appears in excludedFriends cannot be toggled or bulk-selected.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.hepaiandroid.meet.SelectPartFriendActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 选择联系人
@SuppressLint("ValidFragment")
public class ContactSelectFragment extends BasePullableListFragment {
    private int scrollPosition = 0;

    private OnSelectionChangedListener selectionListener;

    private List<Friend> cachedFriends;
    /**
     * The source list given to a constructor. refreshList sorts this same object in place before
     * copying it into the adapter.
     */
    private List<Friend> friends;

    private int selectType;
    /**
     * When true, rows whose user id matches an entry in excludedFriends are locked against clicks
     * and selectAll.
     */
    private boolean limitMode = false;
    private List<Friend> excludedFriends;

    private FriendSelectAdapter adapter;
    private SideBar sideBar;
    private RecyclerView recyclerView;
    private LinearLayout sideBarContainer;

    /**
     * Constructor arguments are kept only in fields, not in the fragment's arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public ContactSelectFragment() { }
    @SuppressLint("ValidFragment")
    public ContactSelectFragment(int selectType) {
        this.selectType = selectType;
    }
    @SuppressLint("ValidFragment")
    public ContactSelectFragment(int selectType, List<Friend> friends) {
        this.selectType = selectType;
        this.friends = friends;
    }

    @SuppressLint("ValidFragment")
    public ContactSelectFragment(int selectType, List<Friend> friends, boolean limitMode) {
        this.selectType = selectType;
        this.friends = friends;
        this.limitMode=limitMode;
    }

    @SuppressLint("ValidFragment")
    public ContactSelectFragment(int selectType, List<Friend> friends, boolean limitMode,
                                 List<Friend> excludedFriends) {
        this.selectType = selectType;
        this.friends = friends;
        this.limitMode=limitMode;
        this.excludedFriends=excludedFriends;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // setupViews uses recyclerView, sideBar and sideBarContainer, which createContentView
        // stores in fields, so it must run after the content view exists.
        setupViews();

        return contentView;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_contacts_select, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.pullableRecycleView);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        sideBarContainer = (LinearLayout) view.findViewById(R.id.sidrbar_ll);
        // Hands the list to the base fragment, which later returns it from getRecyclerView for the
        // side bar scrolling.
        setRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupViews() {
        scrollPosition = 0;

        setPullEnabled(false);
        initRecyclerView();

        // A null or empty list shows the EMPTY status. refreshList still runs afterwards: it does
        // nothing for null, and for an empty list it hides the side bar and clears the adapter.
        if (friends ==null || friends.size() == 0) {
            setCompStatus(CompStatus.EMPTY);
        }
        refreshList();
        setupSideBar();
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The adapter starts with null data, and refreshList fills it through getDataList(). The
        // adapter is also kept in a field so the side bar can call getPositionForLetter.
        adapter = new FriendSelectAdapter(getContext(), null, selectType, limitMode,
                excludedFriends);
        // Checkbox events take the same setFriendSelected path as row taps, so the shared cache
        // and the listener are updated either way.
        adapter.setOnCheckListener(new FriendSelectAdapter.OnFriendSelectListener() {
            @Override
            public void onChecked(Friend friend, int position) {
                setFriendSelected(true, position);
            }

            @Override
            public void onUnchecked(Friend friend, int position) {
                setFriendSelected(false, position);
            }
        });

        return adapter;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    /** The rows marked selected. */
    public List<Friend> getSelectedItems() {
        // Builds a new list on every call, in adapter order, holding only friends whose
        // select_status is exactly 1.
        List<Friend> selected = new ArrayList<>();
        List<Friend> data = getAdapter().getDataList();
        for (Friend friend : data) {
            if (friend.getSelect_status() == 1) {
                selected.add(friend);
            }
        }
        return selected;
    }

    @Override
    public void refreshList() {
        if (friends != null) {
            List<Friend> sortedFriends = sortByLetter(friends);
            // The threshold uses the size of the friends list. Six or more friends show the side
            // bar with its distinct letters; five or fewer hide it.
            if (friends.size() >= 6) {
                sideBarContainer.setVisibility(View.VISIBLE);
                ArrayList<String> letterList = collectLetters(sortedFriends);
                sideBar.setLetters(letterList, true);
            } else {
                sideBarContainer.setVisibility(View.GONE);
            }
            // The adapter's own list object is cleared and refilled rather than replaced.
            getAdapter().getDataList().clear();
            getAdapter().getDataList().addAll(sortedFriends);
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sorts the given list in place by Friend's natural ordering. It then moves every friend whose
     * first letter is "#" to the end, keeping their relative order. For example, a sorted [#x, A1,
     * B1] becomes [A1, B1, #x].
     */
    private List<Friend> sortByLetter(List<Friend> friends) {
        List<Friend> sorted = new ArrayList<>();
        if (friends != null) {
            Collections.sort(friends);
            List<Friend> hashGroup = new ArrayList<>();
            for (Friend friend : friends) {
                if ("#".equals(friend.getFirst_letter())) {
                    hashGroup.add(friend);
                } else {
                    sorted.add(friend);
                }
            }
            sorted.addAll(hashGroup);
        }
        return sorted;
    }

    /**
     * Returns the distinct first letters in the order they are first seen. Because the input is
     * already sorted, this is the side bar order: letters A, A, C, # give [A, C, #].
     */
    private ArrayList<String> collectLetters(List<Friend> friends) {
        ArrayList<String> letters = new ArrayList<>();
        int source_size = friends.size();

        for (int i = 0; i < source_size; i++) {
            String letter = friends.get(i).getFirst_letter();
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters;
    }

    private void setupSideBar() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForLetter(s.charAt(0));
                // Only the first character of the touched letter is used. The cast assumes the
                // recycler was given a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position,0); //滚动到顶部
            }
        });
    }

    // 选中的朋友切换选中/取消状态
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In limit mode, the tapped friend is searched for in excludedFriends by user id, and a
        // match makes the tap do nothing. With excludedFriends null, every row can be toggled.
        if(limitMode){
                Friend friend=(Friend)getAdapter().getDataList().get(position);
                boolean isexist=false;
                if(excludedFriends!=null  && friend!=null) {
                    for (int i = 0; i < excludedFriends.size(); i++) {
                        Friend excludedFriend=excludedFriends.get(i);
                        if(TextUtils.equals(friend.getUser_id(),excludedFriend.getUser_id())){
                            isexist=true;
                            break;
                        }
                    }
                }
                if(!isexist){
                    // A status of 0 selects the row, and any other value clears it.
                    if(((FriendSelectAdapter)(getAdapter())).getDataList().get(position).getSelect_status()==0){
                        setFriendSelected(true, position);
                    } else{
                        setFriendSelected(false, position);
                    }
                }
        }else{
            if(((FriendSelectAdapter)(getAdapter())).getDataList().get(position).getSelect_status()==0){
                setFriendSelected(true, position);
            } else {
                setFriendSelected(false, position);
            }
        }
    }

    /**
     * Writes 1 or 0 into the row. saveSelection then pushes the status of every row, not just this
     * one, into allFriends and notifies the adapter. Last, the listener receives a newly built
     * selection list and the changed position.
     */
    public void setFriendSelected(boolean isSelected, int position) {
        ((Friend) getAdapter().getDataList().get(position)).setSelect_status(isSelected ? 1 : 0);
        // 保存到缓存的数据对象中
        saveSelection();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(getSelectedItems(), position);
        }
    }

    /**
     * Does nothing unless both the adapter list and SelectPartFriendActivity.allFriends are
     * non-null. In limit mode with excludedFriends null, no row changes, although the adapter is
     * still notified. Each updated row's status is copied to every allFriends entry with the same
     * user id.
     */
    public void selectAll(boolean select) {
        List<Friend> friendList = getAdapter().getDataList();
        if (friendList != null && SelectPartFriendActivity.allFriends != null) {
            for (int i = 0; i < friendList.size(); i++) {
                if(limitMode){
                    if(excludedFriends!=null){
                        Friend friend=friendList.get(i);
                        boolean isexist=false;
                        for (int j = 0; j < excludedFriends.size(); j++) {
                            Friend excludedFriend=excludedFriends.get(j);
                            if(TextUtils.equals(friend.getUser_id(),excludedFriend.getUser_id())){
                                isexist=true;
                                break;
                            }
                        }
                        if(!isexist){
                            friend.setSelect_status(select ? 1 : 0);
                                /*  需要映射到缓存的数据对象中    */
                            for (int j = 0; j < SelectPartFriendActivity.allFriends.size(); j++) {
                                if(TextUtils.equals(SelectPartFriendActivity.allFriends.get(j).getUser_id(),friend.getUser_id())){
                                    SelectPartFriendActivity.allFriends.get(j).setSelect_status(friend.getSelect_status());
                                }
                            }
                        }
                    }
                } else {
                    friendList.get(i).setSelect_status(select ? 1 : 0);
                            /*  需要映射到缓存的数据对象中    */
                    for (int j = 0; j < SelectPartFriendActivity.allFriends.size(); j++) {
                        if(TextUtils.equals(SelectPartFriendActivity.allFriends.get(j).getUser_id(),friendList
                                .get(i).getUser_id())){
                            SelectPartFriendActivity.allFriends.get(j).setSelect_status(friendList.get(i).getSelect_status() );
                        }
                    }
                }
            }

            getAdapter().notifyDataSetChanged();
        }
    }

    // 将缓存中的选中状态放回到 list 中
    public void restoreSelection() {
        // Returns early if called before createAdapter has run.
        if (getAdapter() == null) {
            return;
        }

        List<Friend> data = getAdapter().getDataList();
        if (data != null && SelectPartFriendActivity.allFriends != null) {
            // For each row, the status is copied from every allFriends entry with a matching user
            // id. If several entries match, the last one wins, and rows with no match keep their
            // status. The work grows as rows times allFriends.
            for (int i = 0; i < data.size(); i++) {
                for (int j=0; j < SelectPartFriendActivity.allFriends.size(); j++) {
                    if (TextUtils.equals(SelectPartFriendActivity.allFriends.get(j).getUser_id(),
                            data.get(i).getUser_id())) {
                        data.get(i).setSelect_status
                                (SelectPartFriendActivity.allFriends.get(j).getSelect_status());
                    }
                }
            }

            getAdapter().notifyDataSetChanged();
        }
    }

    // 将选择状态保存到缓存中
    public void saveSelection() {
        if (getAdapter() == null) {
            return;
        }

        List<Friend> data = getAdapter().getDataList();
        // The reverse of restoreSelection: every allFriends entry whose user id matches a row
        // takes that row's status, so duplicate entries stay in step.
        if (data != null && SelectPartFriendActivity.allFriends != null) {
            for (int i = 0; i < data.size(); i++) {
                for (int j=0; j < SelectPartFriendActivity.allFriends.size(); j++) {
                    if (TextUtils.equals(SelectPartFriendActivity.allFriends.get(j).getUser_id(),
                            data.get(i).getUser_id())) {
                        SelectPartFriendActivity.allFriends.get(j).setSelect_status(data.get(i).getSelect_status());
                    }
                }
            }

            getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.selectionListener = onSelectionChangedListener;
    }

    public interface OnSelectionChangedListener {
        /**
         * selection is the full set of selected rows after the change, and selectedPos is the row
         * that changed.
         */
        void onSelectionChanged(List<Friend> selection ,int selectedPos);
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View layoutemptyView = inflater.inflate(R.layout.layout_nodata, null);
        TextView tv_em_content = (TextView) layoutemptyView.findViewById(com.obrania.R.id.tv_nodata);
        Button btn_freshing = (Button) layoutemptyView.findViewById(R.id.btn_nodata);
        ImageView imageView = (ImageView) layoutemptyView.findViewById(R.id.iv_nodata);
        imageView.setBackgroundResource(R.drawable.pic_upset);
        btn_freshing.setVisibility(View.GONE);
        tv_em_content.setText("暂无数据");
        btn_freshing.setText("试试刷新");

        return layoutemptyView;
    }
}
