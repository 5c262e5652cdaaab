/*
 * Shows the clubs of one account in a list, plus a checkbox that sends a club show flag to the
 * server. The account and the self flag come from the fragment arguments in onCreate, or the
 * account comes later through setAccount. onViewCreated binds the views, builds the list with
 * setupList and fills it with refreshClubs. refreshClubs builds the list itself if no adapter
 * exists yet, so an account that arrives after the view exists still gets a list. When the account
 * is not the viewer's own, the hint checkbox and its text are hidden.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;

import org.json.JSONObject;

public class ClubRelatedInfoFragment extends Fragment {

    private TextView hintText;
    private CheckBox hintCheckBox;
    private RecyclerView clubRecycler;
    private ClubRelatedAdapter adapter;
    /**
     * Holds the club list and the user id for the adapter. It is null until the arguments or
     * setAccount supply one.
     */
    private Account account;

    private TextView myClubTitle;
    /**
     * Stays false when the argument is absent. It picks the title text and decides whether the
     * hint controls stay visible.
     */
    private boolean isSelf;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!ObjectUtils.isEmpty(getArguments())){
            // Without arguments, account stays null until setAccount supplies it.
            account = (Account)getArguments().getSerializable("PREVIEW_ACCOUNT_INFO_ENTITY");
            isSelf = getArguments().getBoolean("TOPIC_RELATED_CREATE_IS_SELF",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_related_info,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because setupList and refreshClubs use the bound views.
        // setupList must run before refreshClubs so the adapter exists when it is filled.
        bindViews(view);
        setupList();
        refreshClubs();
    }

    /**
     * May be called before the view exists. refreshClubs then returns early, and onViewCreated
     * fills the list from this account later.
     */
    public void setAccount(Account account){
        this.account = account;
        refreshClubs();
    }


    private void bindViews(View v){
        hintText = (TextView)v.findViewById(R.id.txv_club_hint);
        hintCheckBox = (CheckBox)v.findViewById(R.id.chb_club_hint);
        clubRecycler = (RecyclerView)v.findViewById(R.id.rcv_club_my_list);
        myClubTitle = (TextView)v.findViewById(R.id.txv_my_club_title);
    }

    private void setupList(){
        // With no account, no adapter is made. refreshClubs calls this again once an account is
        // set.
        if(ObjectUtils.isEmpty(account)){
            return;
        }
        // The adapter keeps the user id it was built with. A later setAccount reuses this adapter
        // and only swaps its items.
        adapter = new ClubRelatedAdapter(getActivity(), account.getUser_id());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        clubRecycler.setLayoutManager(manager);
        clubRecycler.setAdapter(adapter);
        hintCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UI state and the server flag are inverted relative to each other. A
                // checked box shows state 0 in the UI and sends flag 1 (show).
                boolean checked = hintCheckBox.isChecked();
                updateHintUi(checked?0:1);
                pushHintFlag(checked?1:0);
            }
        });

    }

    /**
     * Posts {"type":"2","flag":flag}. Both callbacks return false and do nothing with the
     * response.
     */
    private void pushHintFlag(int flag){
        if(ObjectUtils.isEmpty(getActivity())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type","2");
            jsonObject.put("flag",flag);
        }catch (Exception e){
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.ApiUrls.UPDATE_CLUB_SHOW_FLAG, jsonObject.toString(), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object resp) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * The guard skips the refresh while the fragment is detached or has no account.
     */
    private void refreshClubs(){
        if( ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(account)){
            return;
        }
        // This covers an account set through setAccount after onViewCreated ran without one.
        if(adapter == null){
            setupList();
        }
        // An empty club list clears the existing items.
        adapter.getDataList().clear();
        if(ObjectUtils.isNotEmpty(account.getClub_list())){
            adapter.getDataList().addAll(account.getClub_list());
        }
        adapter.notifyDataSetChanged();
        // Only the viewer's own club page keeps the checkbox that changes the show flag.
        if(isSelf) {
            myClubTitle.setText("\u6211\u7684\u4ff1\u4e50\u90e8");
        } else {
            myClubTitle.setText("Ta\u7684\u4ff1\u4e50\u90e8");
            hintCheckBox.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
    }


    /**
     * 0 checks the box and 1 unchecks it. Callers pass 0 for a checked box and 1 otherwise.
     */
    private void updateHintUi(int hideFlag){
        if(hideFlag==0){
            hintCheckBox.setChecked(true);
            hintText.setText("\u5c55\u793a");
        }else {
            hintCheckBox.setChecked(false);
            hintText.setText("\u9690\u85cf");
        }
    }

}
