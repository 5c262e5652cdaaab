/*
 * Shows one topic's details and lets its managers and admins edit them. start() passes a
 * TopicInfoBean in the arguments; initView reads it, bindViews fills the rows known up front and
 * decides which are clickable, and loadTopic fetches the server detail into the detail field,
 * which applyTopic then spreads over the lists, tags, city and address rows. Clicks go through one
 * onClick switch to other screens, dialogs or edit requests; each edit request shows the loading
 * state, calls TopicRequests, restores the normal state and, on success, patches topic, detail and
 * the affected row. Picker results return through onActivityResult, which stores selectedAddress
 * before the city and address updates that read it. Event bus registration, held from onCreate to
 * onDestroy, delivers tag lists, refresh events and close events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroidnew.entity.json.resp.InteretTab;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8.TopicInfoBean;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicAddTagActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for its views, so onClick dispatches on view id; a view reacts
 * only after bindViews, applyTopic or showBlacklist has set this fragment as its listener.
 */
public class TopicInfoFragment2 
	extends BaseFragment2 
	implements View.OnClickListener{

    /**
     * Request code passed to TopicIntroEditFragment.startForResult; onActivityResult matches it
     * and reads the edited text from the "extra_intro" extra.
     */
    public static final int REQUEST_EDIT_INTRO = 1;
    /**
     * Request code for the city picker started from the area row; its result is accepted only with
     * result code 123, not RESULT_OK.
     */
    private static final int REQUEST_SELECT_CITY = 0x233;
    /**
     * Request code for the address picker hosted in ContainerActivity; onActivityResult reads the
     * chosen Address from the "EXTRA_ADDRESS" extra.
     */
    private static final int REQUEST_ADDRESS = 0x29;
    /**
     * Topic passed in by start() and read in initView. Many handlers read it, and successful edits
     * change its fields locally, so later dialogs compare against the new values.
     */
    private TopicInfoBean topic;
    private TextArrowButton titleButton;
    private TextArrowButton introButton;
    private TextArrowButton typeButton;
    private TextArrowButton areaButton;
    private TextArrowButton competenceButton;
    private TextArrowButton upgradeButton;
    private TextArrowButton membersButton;
    private TextArrowButton addressButton;
    private Button quitButton;
    private RecyclerView managerList;
    private RecyclerView memberList;
    private LinearLayout blacklistLayout;
    private LinearLayout tagsLayout;
    private FlowLayout tagsFlow;
    /**
     * Server detail from the last successful loadTopic; it is null until then. The address click,
     * confirmQuit and onActivityResult read it, and the update callbacks patch its city, address
     * and coordinates so it matches what the rows show.
     */
    private TopicDetailResponse detail;
    /**
     * City and code most recently picked, set in onActivityResult before updateCity or
     * updateAddress runs. Both success callbacks read its city and code, so it must be set before
     * either request is sent.
     */
    private Address selectedAddress;
    private ImageView managerNewBadge;

    /**
     * Puts the topic under "extra_topic_entity", the same key initView reads back, and has
     * SquareActivity host this fragment by class name. If the key is changed in one place only,
     * topic is null in initView.
     */
    public static void start(Context ctx, TopicInfoBean topic){
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_topic_entity", topic);
        SquareActivity.startWithBundle(
        		ctx, 
        		TopicInfoFragment2.class.getName(), bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for the @Subscribe2 event handlers below. The matching call in
        // onDestroy must stay paired with this one, or events keep arriving after the fragment is
        // gone.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_info, container, false);
    }

    /**
     * The order matters: topic must be read from the arguments before bindViews, which fills rows
     * from it, and before loadTopic, which sends its id.
     */
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        topic = getArguments().getParcelable("extra_topic_entity");
        bindViews(contentView );
        loadTopic();
    }

    /**
     * Rebuilds the tag flow from a tag list posted on the event bus; a list that
     * ObjectUtils.isEmpty rejects is ignored, and the current tags stay.
     */
    @Subscribe2
    public void onEvent(ArrayList<InteretTab> objects ){
        if(!ObjectUtils.isEmpty(objects))
            showTags(objects);
    }

    /**
     * A TopicRefreshEvent that is not empty triggers a full reload, which shows the loading state
     * and reapplies every row that depends on the detail.
     */
    @Subscribe2
    public void onEvent(TopicRefreshEvent event){
        if(!ObjectUtils.isEmpty(event))
            loadTopic();
    }


    /**
     * Fills the parts that the passed-in topic already knows, before the server detail arrives:
     * title, intro, privilege text, the tag section, and which rows a manager may edit. Rows that
     * depend on the server are filled later by applyTopic.
     */
    private void bindViews(View contentView) {
        toolbarListener.setStyle(0);
        titleButton = (TextArrowButton) findView(contentView,com.obrania.R.id.title);
        introButton = (TextArrowButton) findView(contentView,R.id.introduction);
        typeButton = (TextArrowButton) findView(contentView,R.id.type);
        areaButton = (TextArrowButton) findView(contentView,R.id.area);
        competenceButton = (TextArrowButton) findView(contentView,R.id.competence);
        addressButton = (TextArrowButton) findView(contentView,R.id.address);
        upgradeButton = (TextArrowButton) findView(contentView,R.id.upgrade);
        membersButton = (TextArrowButton) findView(contentView,R.id.members);
        quitButton = (Button) findView(contentView,R.id.quit_manage);
        managerList = (RecyclerView) findView(contentView,R.id.manager_list);
        memberList = (RecyclerView) findView(contentView,R.id.member_list);
        blacklistLayout = (LinearLayout) findView(contentView,R.id.to_blacklist);
        tagsLayout = (LinearLayout) findView(contentView,R.id.topic_tags_layout);
        tagsFlow = (FlowLayout) findView(contentView,R.id.topic_tags_flow);
        managerNewBadge = (ImageView) findView(contentView, R.id.imv_managerlist_new);

        // setButtonText makes a row visible only when its text is non-empty, so a missing title,
        // intro or privilege text leaves that row as the layout defines it.
        setButtonText(titleButton, topic.getTopicTitle() );
        setButtonText(introButton, topic.getTopicContent() );
        setButtonText(competenceButton, topic.getTopicPrivilegeText() );
        // Tags appear only for topic type 2. Of those, only managers get the click listener and
        // the to_set_tag marker that lead to the tag editor; other types hide the whole section.
        if( topic.getTopicType() == 2 ) {
            tagsLayout.setVisibility(View.VISIBLE);
            if( topic.isManager() ){
                tagsLayout.setOnClickListener(this);
                findView(contentView,R.id.to_set_tag).setVisibility(View.VISIBLE);
            }
        } else
            tagsLayout.setVisibility(View.GONE);

        // The members row and both list headers open member screens for every user; the rows only
        // managers may use are wired further down.
        membersButton.setArrowVisibility(View.VISIBLE);
        membersButton.setOnClickListener(this);
        contentView.findViewById(R.id.to_manager).setOnClickListener(this);
        contentView.findViewById(R.id.to_members).setOnClickListener(this);


        hideUpgrade();

        quitButton.setVisibility(View.VISIBLE);
        quitButton.setOnClickListener(this);
        // Managers get edit arrows and listeners on the intro and privilege rows, and on the title
        // only for type 1 topics. Their quit button goes through confirmQuit, while other users'
        // button, labelled differently, goes to quitTopic.
        if( topic.isManager() ){
//  		我是管理者
            toolbarListener.setTitle("\u8bdd\u9898\u7ba1\u7406");
            if( topic.getTopicType() == 1 ) {
                titleButton.setArrowVisibility(View.VISIBLE);
                titleButton.setOnClickListener(this);
            }
            introButton.setArrowVisibility(View.VISIBLE);
            introButton.setOnClickListener(this);
            quitButton.setText("\u9000\u51fa\u7ba1\u7406");
            competenceButton.setArrowVisibility(View.VISIBLE);
            competenceButton.setOnClickListener(this);
        } else {
            toolbarListener.setTitle("\u8bdd\u9898\u8be6\u60c5");
            quitButton.setText("\u7533\u8bf7\u7ba1\u7406");
        }
    }

    /**
     * 管理列表
     * */
    private void showManagers(TopicDetailResponse detail ) {
        // Shows manager avatars in a horizontal list when the detail has any; with none, the list
        // gets no adapter and stays as laid out.
        List<TopicMemberRespEntity> managers = detail.getTopicInfo().getManagers();

        if( !ObjectUtils.isEmpty( managers ) ) {
            LinearLayoutManager manager = new LinearLayoutManager( getContext() );
            manager.setOrientation( LinearLayoutManager.HORIZONTAL );
            managerList.setLayoutManager(manager);
            managerList.setAdapter( new TopicAdminAdapter( getContext() ,managers ) );
            // Opens the manager screen when the finger lifts, yet returns false so the
            // RecyclerView still gets every event and can scroll. The flag is set on ACTION_DOWN
            // and cleared only on ACTION_UP, so a drag that ends in a release also opens the
            // screen.
            managerList.setOnTouchListener(new View.OnTouchListener() {

                private boolean pressed;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch ( event.getAction() ) {

                        case MotionEvent.ACTION_DOWN:
                            pressed = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if( pressed )
                                TopicMembersFragment.start(getActivity(),topic);
                            pressed = false;
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 成员列表
     * */
    private void showMembers(TopicDetailResponse detail ) {
        // Builds the member list like the manager list, but with labels hidden and a trailing
        // footer cell. The footer shows the subscriber count from the passed-in topic, not from
        // the server detail.
        List<TopicMemberRespEntity> members = detail.getTopicInfo().getMembers();

        if( !ObjectUtils.isEmpty( members ) ) {
            LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
            layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
            memberList.setLayoutManager( layoutManager );
            TopicAdminAdapter adapter = new TopicAdminAdapter( getContext() ,members );
            adapter.setHideLabel( true );
            // The footer needs explicit RecyclerView params because inflating with a null parent
            // drops the layout's own params; its width wraps the content and its height fills the
            // row.
            View footer = LayoutInflater
                    .from(getContext()).inflate(R.layout.item_topic_info_admin, null);
            footer.setLayoutParams(
                    new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
            TextView count = (TextView) footer.findViewById(R.id.member_count);
            count.setVisibility(View.VISIBLE);
            // Empty or non-numeric counts skip parsing and are shown as sent. Digit strings up to
            // 9999 also appear unchanged, so "9999" stays "9999".
            if(!TextUtils.isEmpty(topic.getSubCount()) && TextUtils.isDigitsOnly(topic.getSubCount())){
                // Values above 9999 are shown in units of ten thousand with one decimal, rounded
                // up. For example, 12345 becomes 12345/1000 = 12.345, ceil gives 13, and 13/10 =
                // 1.3, so it shows "1.3w". 10000 shows "1.0w". Digit strings longer than int range
                // are shown as sent.
                int num = DateUtils4.parseIntOrDefault(topic.getSubCount(), 0);
                // 超过9999时以"万"为单位显示
                if(num > 9999)
                    count.setText(String.format("%.1fw",
                            Math.ceil( num*1.0f/1000 )/10));
                else
                    count.setText(topic.getSubCount());
            } else {
                count.setText(topic.getSubCount());
            }
            adapter.addFooterView(footer);
            memberList.setAdapter( adapter );
            // Same press-then-release handling as the manager list, but it opens
            // TopicMembersFragment2, the screen the members row also opens.
            memberList.setOnTouchListener( new View.OnTouchListener() {

                private boolean pressed;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch ( event.getAction() ){
                        case MotionEvent.ACTION_DOWN:
                            pressed = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if( pressed )
                                TopicMembersFragment2.launch(getActivity(),topic);
                            pressed = false;
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The blacklist row is visible only to managers. The listener is attached either way, but a
     * GONE view gets no clicks.
     */
    private void showBlacklist(TopicDetailResponse detail) {
        if (topic.isManager()) {
            blacklistLayout.setVisibility(View.VISIBLE);
        }else {
            blacklistLayout.setVisibility(View.GONE);
        }
        blacklistLayout.setOnClickListener(this);
    }

    /**
     * 标签列表
     * */
    private void showTags(List<InteretTab> objects) {
        // Clears the flow before adding, so a second call from the event bus or from applyTopic
        // replaces the tags instead of adding to them. Each tag becomes a new TextView, in list
        // order, with padding from dimension resources, a fixed background, a fixed text color and
        // 12dp text.
        tagsFlow.removeAllViews();
        tagsFlow.setHorizontalSpacing(
        		getContext().getResources()
        		.getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        tagsFlow.setVerticalSpacing(
        		getContext().getResources()
        		.getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
        for( int j = 0; j < objects.size(); j++) {
            ViewGroup.MarginLayoutParams lp 
            	= new ViewGroup.MarginLayoutParams(
            			ViewGroup.LayoutParams.WRAP_CONTENT, 
            			ViewGroup.LayoutParams.WRAP_CONTENT);
            InteretTab tab = objects.get(j);
            TextView tagView = new TextView( getContext() );
            tagView.setText(tab.getTagName() );
            tagView.setPadding(
            		getContext().getResources()
            		.getDimensionPixelSize(com.obrania.R.dimen.bdp_8), 
            		getContext().getResources()
            		.getDimensionPixelSize(com.obrania.R.dimen.bdp_3), 
            		getContext().getResources()
            		.getDimensionPixelSize(com.obrania.R.dimen.bdp_8), 
            		getContext().getResources()
            		.getDimensionPixelSize(com.obrania.R.dimen.bdp_3));

            tagView.setBackgroundResource(R.drawable.blue_btn_topic_tab_light_bg);
            tagView.setTextColor(Color.parseColor("#2e2e2e"));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tagsFlow.addView(tagView, lp);
            tagView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ObjectUtils.isNotEmpty(getContext())){
					}
				}
			});
        }
    }

    /**
     * 隐藏升级话题按钮
     * */
    private void hideUpgrade() {
        // Called from bindViews, so the upgrade row starts hidden whatever the topic's role or
        // type.
        upgradeButton.setVisibility(View.GONE );
    }

    /**
     * Finishes the hosting activity when a CloseTopicEvent arrives, but only while the fragment is
     * still attached to one.
     */
    @Subscribe2
    public void onBusEvent(CloseTopicEvent event) {
        if( ObjectUtils.isNotEmpty(getActivity() ) )
            getActivity().finish();
    }

    /**
     * Only non-empty text changes a row. Empty or null content keeps both its visibility and its
     * earlier text, so a value cleared on the server does not blank the row. A null button is
     * ignored.
     */
    private void setButtonText(TextArrowButton button, String content) {
        if(null != button && !StringUtils.isEmpty(content)){
        	button.setVisibility(View.VISIBLE);
            button.setContentText(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case com.obrania.R.id.title:
                // The title case checks type 1 again before it offers a rename, so the dialog
                // opens only for type 1 topics even when a listener is set.
                if( topic.getTopicType() == 1 )
                    showRenameDialog();
                break;
            case R.id.introduction:
                TopicIntroEditFragment.startForResult( getActivity(), topic, REQUEST_EDIT_INTRO);
                break;
            case R.id.topic_tags_layout:
                TopicAddTagActivity.start(getActivity(), topic);
                break;
            case R.id.area:
                // The result comes back under REQUEST_SELECT_CITY and is handled only for result
                // code 123.
                Intent city = new Intent(getActivity(), SelectCityActivity.class);
                city.putExtra("SELECT_CITY_FULLCHINA_TAG",true);
                startActivityForResult(city, REQUEST_SELECT_CITY);
                break;
            case R.id.address:
                Intent addr = new Intent(getActivity(), ContainerActivity.class);
                // Admins can always open the picker. Others can open it only when the detail has
                // an address and both coordinates are in range: latitude from -90 to 90 and
                // longitude from -180 to 180. For example, a non-admin with latitude 95 gets no
                // picker. This branch reads detail, so it needs a completed load.
                if(topic.isAdmin() || 
                		!(StringUtils.isEmpty(detail.getTopicInfo().getAddress()) 
                				|| detail.getTopicInfo().getLatitude() < -90 
                				|| detail.getTopicInfo().getLatitude() >90 
                				|| detail.getTopicInfo().getLongitude() < -180 
                				|| detail.getTopicInfo().getLongitude() > 180) ) {
                    Address model = new Address();
                    model.setAddress(detail.getTopicInfo().getAddress());
                    model.setName(detail.getTopicInfo().getAddress());
                    model.setCity(detail.getTopicInfo().getCity());
                    model.setCityCode(detail.getTopicInfo().getCityCode());
                    model.setLatitude(detail.getTopicInfo().getLatitude());
                    model.setLongitude(detail.getTopicInfo().getLongitude());
                    Bundle bun = new Bundle();

                    // Mode 1 for admins and 2 for others. Start-from 8, and a default-location
                    // flag that is true when an address exists, are passed to
                    // AddressPickerFragment through the container's FRG_BUNDLE.
                    bun.putInt("EXTRA_MODE", topic.isAdmin() ? 1 : 2);
                    bun.putInt("EXTRA_START_FROM", 8);
                    bun.putBoolean("EXTRA_DEFAULT_LOCATION", !StringUtils.isEmpty(detail.getTopicInfo().getAddress())
                    );
                    bun.putSerializable("EXTRA_ADDRESS", model);
                    addr.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
                    addr.putExtra("FRG_BUNDLE", bun);
                    startActivityForResult(addr, REQUEST_ADDRESS);
                }
                break;
            case R.id.to_manager:
                TopicMembersFragment.start(getActivity(), topic);
                break;
            case R.id.to_members:
            case R.id.members:
                TopicMembersFragment2.launch(getActivity(), topic);
                break;
            case R.id.to_blacklist:
                TopicBlacklistFragment.launch(getActivity(), topic);
                break;
            case R.id.competence:
                showPostPrivilegeDialog();
                break;
            case R.id.competence2:
                showActivityPrivilegeDialog();
                break;
            case R.id.upgrade:
                TopicUpdateIntroFragment.launch(getActivity(), topic);
                break;
            // The same button does two things: managers confirm giving up management, and other
            // users go straight to quitTopic, which sends the apply request.
            case R.id.quit_manage:
                if( topic.isManager() ) confirmQuit();
                else quitTopic();
                break;
        }
    }

    /**
     * 加载话题详情
     * */
    private void loadTopic(){
        // 10001: 加载中, 10006: 正常, 10004: 网络错误
        switchStatus(10001);
        // Shows the loading state, then fetches the detail by topic id. Errors switch to the
        // network error state.
        TopicRequests.queryTopic(topic.getTopicId(), new ApiCallback<TopicDetailResponse>(TopicDetailResponse.class) {
            @Override
            public boolean onSuccess(TopicDetailResponse rsp) {
                // If the fragment is no longer attached, the response is dropped and no view is
                // touched. Otherwise detail is stored before applyTopic, so click handlers see the
                // same data that is being shown.
                if( ObjectUtils.isEmpty( getActivity() ) ) return false;
                detail = rsp;
                applyTopic(rsp);
                switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int rspCode) {
                switchStatus(10004);
                return false;
            }
        });
    }

    /**
     * Runs after every successful load, so each step must work when repeated: the lists get new
     * adapters, the tags are cleared first, and rows are set again. Null detail is ignored.
     */
    private void applyTopic(TopicDetailResponse detail ) {
        if( ObjectUtils.isEmpty( detail ) )
            return;
        
        showManagers(detail );
        showMembers(detail );
        showBlacklist(detail );
        //管理
        if(detail.getTopicInfo().getManagerNewFlag() == 1 ){
            managerNewBadge.setVisibility(View.VISIBLE);
        } else {
            managerNewBadge.setVisibility(View.INVISIBLE);
        }
        ManagerCountEvent event = new ManagerCountEvent();
        event.flag = detail.getTopicInfo().getManagerNewFlag();
        EventBus2.getDefault().post(event);
        
        // Tags from the server are applied only for type 2 topics, matching the section bindViews
        // shows.
        if( topic.getTopicType() == 2 )
            showTags(detail.getTopicInfo().getTags());

        setButtonText(typeButton, detail.getTopicInfo().getTypeName());
        setButtonText(areaButton, detail.getTopicInfo().getCity());
        setButtonText(addressButton,  detail.getTopicInfo().getAddress() );
        // The address row is hidden for one fixed city name or the city code "100000", and shown
        // otherwise. If either city value is empty, the visibility set by setButtonText stays.
        if(!StringUtils.isEmpty(detail.getTopicInfo().getCity()) 
        		&& !StringUtils.isEmpty(detail.getTopicInfo().getCityCode())){
        	if(detail.getTopicInfo().getCity().equals("\u5168\u56fd") 
        			|| detail.getTopicInfo().getCityCode().equals("100000") ){
        		addressButton.setVisibility(View.GONE);
        	} else {
        		addressButton.setVisibility(View.VISIBLE);
        	}
        }
        // Only admins get clickable area and address rows. For admins of type 1 topics the area
        // and title also become editable; other types drop those listeners and hide the arrows,
        // which overrides the title listener bindViews may have set for managers. Non-admins lose
        // the area and address listeners, and their title listener is left as is.
        if (topic.isAdmin()) {
            areaButton.setArrowVisibility(View.VISIBLE);
            addressButton.setArrowVisibility(View.VISIBLE);
            addressButton.setOnClickListener(this);
            if (topic.getTopicType() == 1) {
                areaButton.setOnClickListener(this);
                titleButton.setOnClickListener(this);
                areaButton.setArrowVisibility(View.VISIBLE);
                titleButton.setArrowVisibility(View.VISIBLE);
            } else {
                areaButton.setOnClickListener(null);
                titleButton.setOnClickListener(null);
                areaButton.setArrowVisibility(View.INVISIBLE);
                titleButton.setArrowVisibility(View.INVISIBLE);
            }
        } else {
            areaButton.setArrowVisibility(View.INVISIBLE);
            addressButton.setArrowVisibility(View.INVISIBLE);
            areaButton.setOnClickListener(null);
            addressButton.setOnClickListener(null);

        }
    }

    /**
     * 申请管理
     * */
    private void quitTopic(){
        // Sends requestTopicRecommend for the topic id. On success it opens the bottom
        // ApplyManagerDialog; otherwise it toasts the server message if there is one. An error
        // code leaves the screen in the normal state.
        switchStatus( 10006 );
        TopicRequests.requestTopicRecommend(topic.getTopicId(), new ApiCallback<FlagMessageResult>(FlagMessageResult.class) {
            @Override
            public boolean onSuccess(FlagMessageResult rsp) {
                if( ObjectUtils.isEmpty(rsp ) ) {
                    return false;
                }
                if( rsp.isSuccess() ) {
                    showBottomDialog();
                }
                else if( !StringUtils.isEmpty( rsp.getMessage() ) )
                    ToastUtils3.show( rsp.getMessage() );
                return true;
            }

            @Override
            public boolean onErrorCode(int rspCode) {
                return false;
            }
        } );
    }

    /**
     * The isFinishing check keeps the dialog off an activity that is closing; getActivity() must
     * be non-null when this runs.
     */
    private void showBottomDialog(){
        ApplyManagerDialog dialog = new ApplyManagerDialog(topic.getTopicId());
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setCancelOutside(true);
        if(!getActivity().isFinishing())
            dialog.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * 取消管理
     * */
    private void confirmQuit( ) {
        // Acts only after the detail has loaded. Admins of type 1 topics see one confirmation text
        // and everyone else another; confirming calls doQuit. The outside-cancel flag is set after
        // showDialog.
        if( !ObjectUtils.isEmpty( detail ) ) {
            String content = topic.isAdmin() && topic.getTopicType() == 1
                    ? "\u8bdd\u9898\u672a\u516c\u5f00\uff0c\u60a8\u9000\u51fa\u540e\u5c06\u89e3\u6563\u8bdd\u9898\u3002"
                    : "\u662f\u5426\u653e\u5f03\u8be5\u8bdd\u9898\u7684\u7ba1\u7406\u6743?";
            final AlertDialogFragment dialog
                    = new AlertDialogFragment(content);
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                @Override
                public void onClick(DialogInterface btn) {
                    doQuit();
                }
            });
            dialog.showDialog(getActivity().getSupportFragmentManager());
            dialog.setCancelOutside(true);
        }
    }

    /**
     * Sends the quit request while the loading state shows. On success it posts a TopicChangeEvent
     * with the returned status, toasts any message and finishes the activity, so the screen closes
     * even when the response is empty. An error only restores the normal state.
     */
    private void doQuit() {
        if( !ObjectUtils.isEmpty( topic ) ){
            switchStatus(10001 );
            TopicRequests.requestTopicRelated(topic.getTopicId(),
                    new ApiCallback<QuitTopicResult>(QuitTopicResult.class) {
                        @Override
                        public boolean onSuccess(QuitTopicResult rsp) {
                            switchStatus( 10006 );
                            if( ObjectUtils.isNotEmpty( rsp ) )
                                EventBus2.getDefault().post(new TopicChangeEvent(topic.getTopicId(), rsp.getStatus()));
                            if( ObjectUtils.isNotEmpty( rsp ) && !StringUtils.isEmpty( rsp.getMessage() ) )
                                ToastUtils3.show( rsp.getMessage() );
                            if( ObjectUtils.isNotEmpty(getActivity()) )
                                getActivity().finish();
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int rspCode) {
                            switchStatus( 10006 );
                            return false;
                        }
                    });
        }
    }

    /**
     * 修改话题名称
     * */
    private void showRenameDialog( ) {
        // Opens an input dialog filled with the title row's current text and a maximum length of
        // 10. The input is checked on confirm; if the check fails, a message appears and the title
        // stays.
        final AlertDialogFragment dialog
                = new AlertDialogFragment("\u8bdd\u9898\u540d\u5b57", titleButton.getContentText() );
        dialog.setInputMode(true);
        dialog.setMaxLength(10);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface btn) {
                // The input is read when the positive button is pressed, so the check sees the
                // final text.
                String title = dialog.getInput();
                if( validateTitle(title) ) {
                    renameTopic( title );
                }
            }
        });
        dialog.setCancelOutside(true);
        if(!getActivity().isFinishing())
            dialog.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * On success the title row shows the new title and a TopicUpdateEvent goes to other
     * subscribers. The topic object's title is not changed here, so the next rename dialog takes
     * its text from the row.
     */
    private void renameTopic( final String title ) {
        switchStatus( 10001 );
        TopicRequests.updateTopicInfo(topic.getTopicId()+"",
                title, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 rsp) {
                        switchStatus( 10006 );
                        if(ObjectUtils.isNotEmpty( rsp ) && !StringUtils.isEmpty( rsp.getMsg() ) )
                            ToastUtils3.show( rsp.getMsg() );
                        if(ObjectUtils.isNotEmpty(titleButton))
                            titleButton.setContentText( title );
                        EventBus2.getDefault().post(new TopicUpdateEvent(topic.getTopicId()));
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int rspCode) {
                        switchStatus( 10006 );
                        return false;
                    }
                } );
    }

    /**
     * Returns true only for a non-empty title whose weight from countChars is from 6 to 20
     * inclusive. An empty title shows its message and falls through to the final false. For
     * example, three ASCII letters plus two wide characters weigh 3 + 4 = 7 and pass, while five
     * ASCII letters weigh 5 and fail.
     */
    private boolean validateTitle( String title ) {
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.showMessage("\u8bf7\u586b\u5199\u8bdd\u9898\u6807\u9898");
        }
        else if(countChars(title)<6){
            ToastUtils2.showMessage("\u8bdd\u9898\u540d\u5b57\u4e0d\u80fd\u5c11\u4e8e3\u4e2a\u5b57\u54e6");
            return false;
        } else if(countChars(title)>20){
            ToastUtils2.showMessage("\u8bdd\u9898\u540d\u5b57\u4e0d\u80fd\u5927\u4e8e10\u4e2a\u5b57\u54e6");
            return false;
        }else
            return true;
        return false;
    }
  
    /**
     * Characters from 0x0391 to 0xFFE5 weigh 2 and those from 0x0000 to 0x00FF weigh 1. Characters
     * from 0x0100 to 0x0390, and above 0xFFE5, add nothing. Each half of a surrogate pair lies in
     * 0xD800–0xDFFF, so a character outside the Basic Multilingual Plane weighs 4.
     */
    private int countChars(String str){
    	char[] chars = str.toCharArray();
    	int count = 0;		
    	for(int i = 0;i < chars.length;i ++){
    	    if(chars[i] >= 0x0391 && chars[i] <= 0xFFE5){//宽字符计2
    	     count += 2;
    	    }else if(chars[i] >= 0x0000 && chars[i] <= 0x00FF){//单字节字符计1
    	     count ++;
    	    }
    	}
    	return count;
    }
    
    /**
     * 发帖权限
     * */
    private void showPostPrivilegeDialog() {
        // The chosen index is sent straight as the privilege value, and the last entry cancels.
        // Choosing the current value or the last entry does nothing. For example, with privilege
        // 0, index 2 calls updatePostPrivilege(2) and index 3 does nothing.
        final String options[] = new String[] {"\u4efb\u4f55\u4eba\u53ef\u53d1\u5e16", "\u4ec5\u5141\u8bb8\u8bdd\u9898\u6210\u5458\u53d1\u5e16", "\u4ec5\u5141\u8bb8\u4e3b\u6301\u4eba\u53d1\u5e16", "\u53d6\u6d88"};
        final ListDialog dialog = new ListDialog();
        dialog.setItems(options);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before the choice is checked, so the dialog closes whatever was
                // picked.
                dialog.dismiss();
                Log.e("privilege topic ", String.format("%d , %d", topic.getTopicPrivilege(), position) );
                // 选中当前权限或“取消”时不做修改
                if( position == topic.getTopicPrivilege()  ) {
                } else if( position == options.length -1 ) {
                } else {
                    updatePostPrivilege( position );
                }
            }
        });
        dialog.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * 活动权限
     * */
    private void showActivityPrivilegeDialog() {
        // Uses the same index-as-value scheme for the activity privilege, but compares the choice
        // with getMeetPrivilege.
        final String options[] = new String[] {"\u4efb\u4f55\u4eba\u53ef\u53d1\u5e03\u6d3b\u52a8", "\u4ec5\u5141\u8bb8\u8bdd\u9898\u6210\u5458\u53d1\u5e03\u6d3b\u52a8", "\u4ec5\u5141\u8bb8\u4e3b\u6301\u4eba\u53d1\u5e03\u6d3b\u52a8", "\u53d6\u6d88"};
        final ListDialog dialog = new ListDialog();
        dialog.setItems(options);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                Log.e("privilege meet ", String.format("%d , %d", topic.getTopicPrivilege(), position) );
                // 选中当前权限或“取消”时不做修改
                if( position == topic.getMeetPrivilege() ) {
                } else if( position == options.length -1 ) {
                } else {
                    updateActivityPrivilege(position);
                }
            }
        });
        dialog.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * 修改发帖权限
     * */
    private void updatePostPrivilege( final int newPrivilege ) {
        // On success the new value is set on topic before the competence row is refreshed, since
        // the row's text comes from getTopicPrivilegeText. A PrivilegeChangeEvent of kind 2 goes
        // to other subscribers. On error, topic keeps the old value.
        switchStatus( 10001 );
        TopicRequests.setTopicPrivilege(topic.getTopicId()+"",
                newPrivilege, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 rsp) {
                        switchStatus( 10006 );
                        if( ObjectUtils.isNotEmpty( rsp ) && !StringUtils.isEmpty( rsp.getMsg() ) )
                            ToastUtils3.show( rsp.getMsg() );
                        topic.setTopicPrivilege( newPrivilege );

                        // 2: 发帖权限
                        EventBus2.getDefault().post(new PrivilegeChangeEvent(2, newPrivilege));

                        setButtonText(competenceButton, topic.getTopicPrivilegeText() );
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int rspCode) {
                        switchStatus(10006);
                        return false;
                    }
                });
    }

    /**
     * Works like updatePostPrivilege for the activity privilege and posts kind 1; it stores the
     * new value on topic but refreshes no row.
     */
    private void updateActivityPrivilege(final int newPrivilege) {
        switchStatus( 10001 );
        TopicRequests.setMeetPrivilege(topic.getTopicId()+"",
                newPrivilege, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 rsp) {
                        switchStatus( 10006 );
                        if(ObjectUtils.isNotEmpty( rsp ) && !StringUtils.isEmpty( rsp.getMsg() ) )
                            ToastUtils3.show( rsp.getMsg() );
                        // 1: 活动权限
                        EventBus2.getDefault().post(new PrivilegeChangeEvent(1, newPrivilege));
                        topic.setMeetPrivilege( newPrivilege );
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int rspCode) {
                        switchStatus( 10006 );
                        return false;
                    }
                });
    }

    /**
     * Sends the city code through updateTopicTags. On success, topic and detail take their city
     * and code from selectedAddress, not from the cityCode argument, so selectedAddress must still
     * hold the picked city when the response arrives.
     */
    private void updateCity( final String cityCode ){
        switchStatus( 10001 );
        TopicRequests.updateTopicTags(topic.getTopicId()+"",
                cityCode, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 rsp) {
                        switchStatus( 10006 );
                        if(ObjectUtils.isNotEmpty( rsp ) && !StringUtils.isEmpty( rsp.getMsg() ) )
                            ToastUtils3.show( rsp.getMsg() );
                        topic.setAreaName( selectedAddress.getCity() );
                        topic.setAreaId( selectedAddress.getCityCode() );
                        detail.getTopicInfo().setCity( selectedAddress.getCity() );
                        detail.getTopicInfo().setCityCode(selectedAddress.getCityCode());
                        setButtonText( areaButton, selectedAddress.getCity() );

                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int rspCode) {
                        switchStatus( 10006 );
                        return false;
                    }
                } );
    }

    /**
     * On success the address goes into topic and detail, and the coordinates go into detail as
     * strings. Topic's area name and id are copied from selectedAddress. The address row is set
     * directly, so even an empty address replaces the text, which setButtonText would not do.
     */
    private void updateAddress( final String address, final double lat, final double lng ){
        switchStatus( 10001 );
        TopicRequests.updateTopicLocation(topic.getTopicId()+"",
                address, lat, lng, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 rsp) {
                        switchStatus( 10006 );
                        if(ObjectUtils.isNotEmpty( rsp ) && !StringUtils.isEmpty( rsp.getMsg() ) )
                            ToastUtils3.show( rsp.getMsg() );
                        topic.setAreaName( selectedAddress.getCity() );
                        topic.setAreaId( selectedAddress.getCityCode() );
                        topic.setAddress( address );
                        detail.getTopicInfo().setAddress( address );
                        detail.getTopicInfo().setLatitude( lat+"" );
                        detail.getTopicInfo().setLongitude( lng+"" );
                        addressButton.setContentText( address );
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int rspCode) {
                        switchStatus( 10006 );
                        return false;
                    }
                } );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
            case REQUEST_EDIT_INTRO:
                if (resultCode == Activity.RESULT_OK) {
                    // An empty intro is ignored and the old intro stays.
                    String intro = data.getStringExtra("extra_intro");
                    if (!TextUtils.isEmpty(intro)) {
                        topic.setTopicContent(intro);
                        introButton.setContentText(intro);
                    }
                }
                break;
            case REQUEST_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the intent must carry an Address under EXTRA_ADDRESS, because
                    // its fields are read without a null check.
                    Address model = (Address) data.getSerializableExtra("EXTRA_ADDRESS");
                    String addr = model.getAddress();
                    String cityString = model.getCity();
                    String name = model.getName();
                    String cityCode = model.getCityCode();
                    double lat = model.getLatitude();
                    double lng = model.getLongitude();
                    // The picked address is handled only when the loaded detail has a city code.
                    // selectedAddress is filled first because both update callbacks read it. With
                    // the same city code, only the address changes, using the place name. With a
                    // different code on a type 1 topic and a code that is not empty, "-1" or "-2",
                    // both the address (full text) and the city are updated. Otherwise only a
                    // message is shown.
                    if(!StringUtils.isEmpty(detail.getTopicInfo().getCityCode())){
                        if(selectedAddress != null){
                            selectedAddress.setCity( cityString );
                            selectedAddress.setCityCode( cityCode );
                        } else {
                            selectedAddress = new Address();
                            selectedAddress.setCity( cityString );
                            selectedAddress.setCityCode( cityCode );
                        }
                        if(detail.getTopicInfo().getCityCode().equals( cityCode )){
                            updateAddress( name, lat, lng );
                        } else if(topic.getTopicType() == 1
                                && !StringUtils.isEmpty( cityCode ) && !cityCode.equals( "-1" ) && !cityCode.equals( "-2" )){
                            updateAddress( addr, lat, lng );
                            updateCity( cityCode );
                        } else {
                            ToastUtils2.showMessage( "\u57ce\u5e02\u548c\u5730\u5740\u4e2d\u7684\u4fe1\u606f\u4e0d\u4e00\u81f4\uff0c\u8bf7\u4fee\u6539" );
                        }
                    }
                }
                break;

            case REQUEST_SELECT_CITY:
                // The city is always sent. For type 1 topics whose new code differs from the code
                // in detail, the address is also set to a single space, using coordinates from
                // AppConfigUtil. The address row is then hidden for code "100000" or the fixed
                // city name, and shown otherwise.
                if (resultCode == 123) {
                    selectedAddress = (Address) data.getSerializableExtra("extra_object");
                    if( selectedAddress != null ) {
                        updateCity( selectedAddress.getCityCode() );
                        if(topic.getTopicType() == 1
                                && !selectedAddress.getCityCode().equals( detail.getTopicInfo().getCityCode() )) {
                            updateAddress( " ", AppConfigUtil.getLatitude(), AppConfigUtil.getLongitude() );
                            if(selectedAddress.getCityCode().equals( "100000" ) || selectedAddress.getCity().equals( "\u5168\u56fd" ))
                                addressButton.setVisibility( View.GONE );
                            else
                                addressButton.setVisibility( View.VISIBLE );
                        }
                    }
                }

                break;
        }
    }

}
