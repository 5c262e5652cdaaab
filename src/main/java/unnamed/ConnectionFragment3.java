/*
 * Shows the contacts screen: a status fragment with a centred title bar and content fetched from
 * the connection-list endpoint. onCreateView builds the base view, adds the title bar and calls
 * reload from the base class; loadData is the override that performs the fetch. The reply is
 * parsed into ConnectionData, whose groups and friends come from the JSON keys a and b. On error
 * the message is toasted and the fragment switches to its error status.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ConnectionFragment3 extends BaseStatusFragment {

    private FriendListFragment2 presenter;

    public final String tag = ConnectionFragment3.class.getSimpleName();

    public List<Friend> friends;

    public List<Group> groups = new ArrayList<Group>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the fragment view first; the title bar and reload follow, and that
        // same view is returned.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);

        addTitleBar();

        reload();

        return fragmentView;
    }

    @Override
    public void loadData() {

        RequestParams params = ApiConfig.defaultParams(getActivity());
        PagedResponse<ConnectionData> listData = new PagedResponse<ConnectionData>(ConnectionData.class);
        HttpClient client = new HttpClient(getActivity(), listData);
        // A GET with only the default params; the PagedResponse given to HttpClient is typed to
        // ConnectionData, so the body is parsed into that class.
        client.get(ApiConfig.CONNECTION_LIST, params, new ResponseCallback2<ConnectionData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ConnectionData response) {

            }

            @Override
            public void onError(Throwable error, int code, String msg) {

                ToastUtils2.showMessage(msg);

                // After the toast, the status is set to EMPTY_ERROR from the recycler component's
                // status values.
                setStatus(CompStatus.EMPTY_ERROR);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root params are not applied here; the caller of
        // createContentView places the view.
        return inflater.inflate(R.layout.fragment_connection, null);
    }

    /**
     * Builds the bar with the screen title and its left and right texts, then hands it to
     * setTitleBar.
     */
    private void addTitleBar() {
        CenterTitleBar titleBar = new CenterTitleBar(getContext());
        titleBar.setTitle("人脉");
        titleBar.setLeftText("编辑分组");
        titleBar.setRightText("召集好友");
        setTitleBar(titleBar);
    }

    /**
     * Gson target for the connection-list reply; Gson can reach the private constructor by
     * reflection, and the short keys a and b fill groups and friends.
     */
    static class ConnectionData {
        private ConnectionData() {
        }

        @SerializedName("a")
        private List<Group> groups;

        @SerializedName("b")
        private List<Friend> friends;

        public List<Group> getGroups() {
            return groups;
        }

        public void setGroups(List<Group> groups) {
            this.groups = groups;
        }

        public List<Friend> getFriends() {
            return friends;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
        }
    }
}
