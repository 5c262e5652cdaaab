/*
 * Collects the fields of a meet-up invitation and publishes them to the server. The fields are
 * time, place, head count, sex and pay choices, a memo, up to three photos, a voice clip, the
 * invited people and topics. Intent extras set the meet type, sub-type, club id and entry point,
 * which decide the visible rows and the people-object defaults, and a template held by
 * MeetTemplateManager may restyle the form. Pickers and child screens report back through
 * onActivityResult, which writes into fields such as startTime, stopTime, address, the coordinates
 * and selectedImages. On publish, buildMeeting snapshots those fields into a Meeting,
 * validateMeeting checks it, and publishMeeting prepares the files on a background thread before
 * uploading them with the request JSON.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.dateSelecorActivity.DateSelectorActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.ChooseGroup;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroid.meet.dao.CinemaInfo;
import com.nordenex.hepaiandroid.meet.dao.MoviceInfo;
import com.nordenex.hepaiandroid.meet.dao.Shop;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.req.MeetingReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetTemplateRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressPickerFragment;
import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiRequestBuilder;
import unnamed.AlertDialogFragment;
import unnamed.BitmapUtils;
import unnamed.CoordinateConverter;
import unnamed.DateUtils2;
import unnamed.EventBus;
import unnamed.EventReporter;
import unnamed.FileUploader;
import unnamed.FormChangedEvent;
import unnamed.GsonUtils;
import unnamed.HttpClient;
import unnamed.ImageCompressor;
import unnamed.ImagePicker;
import unnamed.ImageUrlLoader;
import unnamed.InvitedObjectAdapter2;
import unnamed.KeyboardUtils;
import unnamed.ListDialog;
import unnamed.MeetHolidayModel;
import unnamed.MeetTemplateManager;
import unnamed.NetworkUtils;
import unnamed.NetworkUtils2;
import unnamed.ObjectUtils;
import unnamed.OptionCodeUtils;
import unnamed.PeopleNumberDialog;
import unnamed.SelectedPeopleHolder;
import unnamed.PlayManager;
import unnamed.ProgressDialog;
import unnamed.PromptDialog;
import unnamed.RecorderDialog;
import unnamed.RequestParams;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;
import unnamed.ToastUtils3;
import unnamed.TopicSelectMeetingFragment;
import pl.droidsonroids.gif.GifDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Implements OnClickListener so that one onClick switch handles every row registered in
 * bindListeners, plus the rows that applyTopicTemplate or setupPeopleObjectViews bind again.
 */
public class MeetingEatActivity extends MyBaseActivity implements OnClickListener {

	/**
	 * Option rows whose checked labels buildMeeting turns into server codes through
	 * OptionCodeUtils; each row's check changes also set formChanged through
	 * checkedChangeListener.
	 */
	private ChooseGroup sexGroup,payTypeGroup,pickUpGroup,numberGroup,tripTypeGroup,tripConsumeGroup;
	private TextArrowButton timeButton,endTimeButton,movieButton,addressButton,tripButton,titleButton;
	private Button publishButton;
	//发布更多设置
	private TextView anotherSettingButton;
	private LinearLayout photoButton;
	private RelativeLayout voiceButton,layoutImageOne,layoutImageTwo,layoutImageThree;
	private ImageView closeOne,closeTwo,closeThree,imageOne,imageTwo,imageThree,closeVoice,playVoiceButton,voiceIcon;
	private EditText memoEdit;
	private TextView voiceTitle;
	/**
	 * timeOptions is replaced with travel-specific labels in onClick for type 6; showTimePicker
	 * reads timeOptions, not its argument, when it writes the start-time label.
	 */
	private List<String> timeOptions,tripDurationOptions;
	private ArrayList<String> addressOptions;
	private ArrayList<String> endTimeOptions;
	private Display display;
	//保存用户已经选择的图片地址
	private ArrayList<String> selectedImages = new ArrayList<String>();
	private final int MODE_DEFAULT = 0;
	private final int MODE_FIRST = 1;
	private final int MODE_SECOND = 2;
	/**
	 * True while the start-time list is open and false for the end-time list; both showTimePicker
	 * and the date result (resultCode 24) read it to decide whether a pick goes to startTime or
	 * stopTime.
	 */
	private boolean pickingStart = true;
	private AnimationDrawable voiceAnimation;
	private RecorderDialog recorderDialog;
	/**
	 * The checkbox at index 1 of numberGroup; its text is replaced by the count chosen in the
	 * number dialog, and checking index 1 makes buildMeeting send customManNum.
	 */
	private CheckBox numberCheckBox;
	/**
	 * The numberGroup position that was checked before the custom checkbox was tapped, so the
	 * click handler can put it back until a number is really chosen.
	 */
	private int numberSelectedIndex;
	private PlayManager voicePlayer;
	private final String TAG = MeetingEatActivity.class.getSimpleName();
	/**
	 * In VOICE_STATE_IDLE a press on voiceButton starts recording; in VOICE_STATE_RECORDED a press
	 * plays the saved clip instead.
	 */
	private final int VOICE_STATE_RECORDED = 1;
	private final int VOICE_STATE_IDLE = 2;
	private ScrollView scrollView;
	private File voiceFile;
	private TextView voiceTime;
	private int voiceState;
	private TextView memoCount;
	private boolean voicePlaying;
	/**
	 * Stays -1 until the number dialog sets it, and is only sent when numberGroup has position 1
	 * checked; any other position sends a count of 1.
	 */
	private int customManNum = -1;
	/**
	 * -200 lies outside both valid ranges (longitude ±180, latitude ±90), so these values reach
	 * the server unchanged when no picker has supplied a place, as with type 6, whose address row
	 * is hidden.
	 */
	private double longitude = -200;
	private double latitude = -200;
	//语音录制的长度
	private int voiceSeconds = 0;
	private boolean nearMovieDate = true;
	/**
	 * Last index chosen in the number dialog, handed back to the dialog so reopening it starts on
	 * the earlier choice.
	 */
	private int wheelIndex;
	//标识用户是否编辑了表单
	private boolean formChanged = false;
	
	/**
	 * Key used both to hand the working meeting to OtherFuncActivity and to read the edited copy
	 * back when it returns resultCode 100.
	 */
	public static final String EXTRA_MEETING_PARAMS = "extra_meeting_params";
	//活动的类型
	private int meetType;
	/**
	 * Sub-type from the intent, defaulting to 0; 0 is reported to the event log as an empty string
	 * and, for type 14, selects the shop-specific address label.
	 */
	private int subType;
	private String subName;
	/**
	 * startTime holds "1" or "2" from the list picker, a formatted date, or a compact movie time;
	 * stopTime holds "1" to "6" from the return options or a date. address starts empty, and
	 * validateMeeting reports an empty address as missing for all types except 6.
	 */
	private String startTime,address = "",meetEndTime,stopTime,clubId;
	private MoviceInfo movieInfo;
	/**
	 * Working copy handed to OtherFuncActivity and replaced by its result; showTimePicker keeps
	 * its start time in line with startTime and sends its end time to the date selector as the
	 * lower bound.
	 */
	private Meeting meeting;
	private Shop shop;
	//发布前暂存备用字段。
	private String meetingName,ext1,ext2;
	/**
	 * Boxed so it can take the value from the returned Meeting; initForm sets it to 0 before any
	 * settings come back.
	 */
	private Integer pickUp;
	private int phoCheck,zhimaCheck,videoCheck;
	/**
	 * travelTabs goes back to the travel selector to preselect tags; travelTags is the JSON array
	 * of tag names that becomes the name of a type 6 meeting.
	 */
	private ArrayList<SelectTravelAddressActivity.AdressTab.Tab> travelTabs;
	private JSONArray travelTags;
	private String extraInfo;
	private Request request;

	// 请求选择约见对象
	public static final int REQUEST_PEOPLE_OBJECT = 77;
	/**
	 * Request code for the topic picker hosted in SquareActivity; its result is handled by
	 * requestCode in onActivityResult.
	 */
	private static final int REQUEST_TOPIC = 10004;
	public static final int REQUEST_CODE_88 = 88;
	public static final int REQUEST_TRAVEL_ADDRESS = 99;// 请求旅行地点
	public static final int REQUEST_NEAR_BUSINESS = 6666;// 附近商务区
	public static final int REQUEST_SELECT_ADDRESS = 7777;// 选择地址
	/**
	 * Upper limit on topics enforced in handleTopicResult; onClick checks the same limit with the
	 * literal 3.
	 */
	public static final int MAX_ITEMS = 3;
	/**
	 * Describes who the invitation targets. initForm builds it, and it is replaced from
	 * SelectedPeopleHolder when the selector returns. buildMeeting turns its flags into the city,
	 * interest and book status values and the club id, and its contact lists into comma-joined
	 * user ids.
	 */
	private SelectPeopleObjectActivity.PeopleObjectInfo peopleObjectInfo;
	private TextView peopleObjectTitle;
	private TextView peopleObjectDesc;
	private RelativeLayout peopleObjectLayout;
	private LinearLayout interestLayout;
	private RecyclerView interestList;
	private TextView interestLabel;
	private TextView interestCount;
	private LinearLayout appointFriendLayout;
	private TextView appointFriendLabel;
	private TextView appointFriendCount;
	private TextView clubLabel;
	private TextView clubDesc;
	private RecyclerView appointFriendList;
	private InvitedObjectAdapter2 interestAdapter;
	private InvitedObjectAdapter2 appointFriendAdapter;
    /**
     * Topics shown as chips in topicFlow; duplicate checks in handleTopicResult depend on the
     * entity's equals.
     */
    private ArrayList<SquareTopicSelectItemRespEntity> selectedTopics = new ArrayList<>();
    private RelativeLayout topicLayout;
    private FlowLayout topicFlow;
	/**
	 * Entry-point extra, -1 when absent; setupPeopleObjectViews branches on 2, 3, 4 and 5, and
	 * every reported event carries it.
	 */
	private int fromType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the screen as showing content before initForm fills it.
		setStatus(CompStatus.CONTENT);
		// initForm reads views assigned in initViews, so it must run after the content view has
		// been created.
		initForm();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_meeting_eat, null);
		initViews(root);
		return root;
	}

	private List<ContactEntity> selectedContacts = new ArrayList<>();

	private void initViews(View root) {
		// Missing extras give type 1, sub-type 0 and entry point -1; setTitle, setupByMeetType and
		// buildMeeting all branch on these values.
		meetType = getIntent().getIntExtra("extra_type", 1);
		// Contacts chosen on an earlier screen are copied here so initForm can preload them as the
		// selected friends.
		List<ContactEntity> tempList = SelectContactsActivity.getSharedSelectedContacts();
		if(ObjectUtils.isNotNull(tempList)){
			selectedContacts.addAll(tempList);
		}
		clubId = getIntent().getStringExtra("extra_club_id");
		subType = getIntent().getIntExtra("extra_sub_type",0);
		fromType = getIntent().getIntExtra("extra_from", 
				-1);
		// Event "265" carries the entry point, the type and the sub-type, with sub-type 0 sent as
		// an empty string; events 266 and 267 on exit use the same shape.
		EventReporter.reportTypeEvent("265",fromType,""+meetType,subType==0?"":""+subType);
		subName = getIntent().getStringExtra("extra_sub_name");
		timeButton = (TextArrowButton)root.findViewById(R.id.btnMeetinTime);
		scrollView = (ScrollView)root.findViewById(R.id.scrollView);
		addressButton = (TextArrowButton)root.findViewById(R.id.btnMeetinAddress);
		movieButton = (TextArrowButton)root.findViewById(R.id.btnMeetinMoviceName);
		titleButton = (TextArrowButton)root.findViewById(R.id.btnMeetingEntile);
		tripButton = (TextArrowButton)root.findViewById(R.id.btnTripjourney);
		sexGroup = (ChooseGroup)root.findViewById(R.id.cgMeetingSex);
		payTypeGroup = (ChooseGroup)root.findViewById(R.id.cgMeetingPayType);
		pickUpGroup = (ChooseGroup)root.findViewById(R.id.cgMeetingPickUp);
		numberGroup = (ChooseGroup)root.findViewById(R.id.cgMeetingNumber);
		tripTypeGroup = (ChooseGroup)root.findViewById(R.id.cgTripType);
		tripConsumeGroup = (ChooseGroup)root.findViewById(R.id.cgTripConsumeType);
		publishButton = (Button)root.findViewById(R.id.btnMeetinPublish);
		anotherSettingButton = (TextView)root.findViewById(R.id.btnAnotherSetting);
    	photoButton = (LinearLayout)root.findViewById(R.id.btnPhoto);
    	voiceButton = (RelativeLayout)root.findViewById(R.id.btnChatVoice);
		layoutImageOne = (RelativeLayout)root.findViewById(R.id.rlImageOne);
		closeOne = (ImageView)root.findViewById(R.id.ivColseOne);
		imageOne = (ImageView)root.findViewById(R.id.ivImageOne);
		layoutImageTwo = (RelativeLayout)root.findViewById(R.id.rlImageTwo);
		closeTwo = (ImageView)root.findViewById(R.id.ivCloseTwo);
		imageTwo = (ImageView)root.findViewById(R.id.ivImageTwo);
		layoutImageThree = (RelativeLayout)root.findViewById(R.id.rlImageThree);
		closeThree = (ImageView)root.findViewById(R.id.ivCloseThree);
		imageThree = (ImageView)root.findViewById(R.id.ivImageThree);
		memoEdit = (EditText)root.findViewById(R.id.etMemo);
		voiceTitle = (TextView)root.findViewById(R.id.tvVoiceTitle);
		voiceTime = (TextView)root.findViewById(R.id.tvVoiceTime);
		closeVoice = (ImageView)root.findViewById(R.id.ivCloseVoice);
		playVoiceButton = (ImageView)root.findViewById(R.id.ivPlayVoice);
		voiceIcon = (ImageView)root.findViewById(R.id.ivVoice);
		memoCount = (TextView)root.findViewById(R.id.tvEditTextNumber);
		endTimeButton = (TextArrowButton)root.findViewById(R.id.btnMeetinEndTime);

		peopleObjectTitle = (TextView)root.findViewById(R.id.tvPeopleOject);
		peopleObjectDesc = (TextView)root.findViewById(R.id.tvPeopleOjectDescribe);
		peopleObjectLayout = (RelativeLayout)root.findViewById(R.id.rlPeopleObjectRoot);
		interestLabel = (TextView)root.findViewById(R.id.tvPeopleOjectInterest);
		interestLayout = (LinearLayout)root.findViewById(R.id.llInterest);
		interestCount = (TextView)root.findViewById(R.id.tvInterestNumber);
		interestList = (RecyclerView)root.findViewById(R.id.rvInterest);

		appointFriendLabel = (TextView)root.findViewById(R.id.tvPeopleOjectAppointFriend);
		appointFriendLayout = (LinearLayout)root.findViewById(R.id.llAppointFriend);
		appointFriendCount = (TextView)root.findViewById(R.id.tvAppointFriendNumber);
		appointFriendList = (RecyclerView)root.findViewById(R.id.rvAppointFriend);

		clubLabel = (TextView)root.findViewById(R.id.tvPeopleOjectClub);
		clubDesc = (TextView)root.findViewById(R.id.tvPeopleOjectClubDescribe);

        topicLayout = (RelativeLayout) root.findViewById(R.id.rel_create_meet_at_topic);
        topicFlow = (FlowLayout) root.findViewById(R.id.flo_create_meet_at_topic_list);
        topicFlow.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.bdp_5));
        topicFlow.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.bdp_5));

		// Gives the trip and end-time labels the same minimum width so the two rows line up.
		tripButton.setTextMinWidth(getResources().getDimensionPixelSize(R.dimen.bdp_60));
		endTimeButton.setTextMinWidth(getResources().getDimensionPixelSize(R.dimen.bdp_60));

		arrowIcon = (ImageView)root.findViewById(R.id.ivArrow);
		//设置监听等。
		bindListeners();
	}

	private ImageView arrowIcon;

	private void initForm() {

		// With the list still empty the hide loop runs from 2 down to 0, so all three image slots
		// start hidden.
		refreshImagePreviews();
		// Cleared until an address comes back from the address picker; it is then passed to the
		// picker as EXTRA_DEFAULT_LOCATION.
		defaultLocation = false;
		display = this.getWindowManager().getDefaultDisplay();
        voiceState = VOICE_STATE_IDLE;
		meeting = new Meeting();
		meeting.setMeet_type(meetType);
		meeting.setChild_type(subType);
		
		peopleObjectInfo = new SelectPeopleObjectActivity.PeopleObjectInfo();
		// Preselected contacts become the selected friends, and setting the select-friend flag
		// makes refreshPeopleObjectViews show them.
		if(selectedContacts != null && selectedContacts.size() > 0){
			peopleObjectInfo.getSelectFriend().clear();
			peopleObjectInfo.getSelectFriend().addAll(selectedContacts);
			peopleObjectInfo.setIsSelectFriend(true);
		} 
		pickUp = 0;
		setTitle(meetType);
		setupByMeetType(meetType);
		// The listener is attached to the whole view tree, so a focus change anywhere in the
		// window scrolls the form back to the top.
		memoEdit.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				scrollView.scrollTo(0,0);
			}
		});
		timeOptions = new ArrayList<String>();
		timeOptions.add("指定时间");
		timeOptions.add("不限时间");
		timeOptions.add("平时周末");
		//返程
		endTimeOptions = new ArrayList<String>();
		endTimeOptions.add("返程时间");
		endTimeOptions.add("预估时间");
		endTimeOptions.add("可商议");
		addressOptions = new ArrayList<String>();
		// showAddressPicker acts on positions, not labels: 0 picks a shop, 1 a nearby business
		// area, 2 the current location, 3 no limit, so the order added here must stay.
		if(meetType==14&&subType !=0){
			addressOptions.add("指定地点");
		}else{
			addressOptions.add("指定" + SelectShopActivityNew.getTypeName(meetType));
		}
		addressOptions.add("大概地点");
		addressOptions.add("当前地点");
		addressOptions.add("不限地点");
		// showTripDurationPicker turns position p into stopTime p+2, so the first entry gives "2"
		// and the fifth "6".
		tripDurationOptions  = new ArrayList<String>();
		tripDurationOptions.add("当天往返");
		tripDurationOptions.add("1-2天");
		tripDurationOptions.add("2-3天");
		tripDurationOptions.add("一周左右");
		tripDurationOptions.add("十天半个月");
		
		//处理特殊
		numberCheckBox = numberGroup.getCheckBox(1);
		// Tapping the custom checkbox must not leave it checked by itself. The handler unchecks it
		// and lets the group handle the click, then restores the earlier position if the group
		// moved to 1. For example, with position 0 checked, a tap still leaves 0 checked until the
		// dialog returns a valid number and checks index 1.
		numberCheckBox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				numberCheckBox.setChecked(false);
				numberSelectedIndex = numberGroup.getSingleCheckedPosition();
				numberGroup.onClick(v);
				if(numberGroup.getSingleCheckedPosition() == 1){
					numberGroup.setCheckByIndex(numberSelectedIndex);
				}
				showNumberPicker();
			}
		});

		// Set before setupPeopleObjectViews, because the refresh inside it may clear the flag
		// again when no target is chosen.
		objectSelected = true;
		setupPeopleObjectViews();

        // A topic handed in by the caller is added with editable 1, which hides its close button
        // so it cannot be removed from this screen.
        TopicHomeRespEntityV8.TopicInfoBean topicParcelable = getIntent().getParcelableExtra("CREATE_MEET_TOPIC_INFO");
        if (ObjectUtils.isNotNull(topicParcelable)){
            SquareTopicSelectItemRespEntity squareTopicSelectItemRespEntity = new SquareTopicSelectItemRespEntity();
            squareTopicSelectItemRespEntity.setTopicId(Integer.valueOf(topicParcelable.getTopicId()));
            squareTopicSelectItemRespEntity.setTopicTitle(topicParcelable.getTopicTitle());
            squareTopicSelectItemRespEntity.setEditable(1);
            selectedTopics.add(squareTopicSelectItemRespEntity);
            refreshTopicViews();
        }

		//应用模板配置
		applyTopicTemplate();
	}

	/**
	 * Only the first loaded template is used, and only when its type and child type equal this
	 * screen's. Config group 0 covers the title, time and place rows by index, and group 1
	 * restyles the sex, number and pay rows. userEnable 1 removes a row's click listener so its
	 * value cannot be changed.
	 */
	private void applyTopicTemplate() {
		if(MeetTemplateManager.getInstance().isLoaded()){
			List<MeetHolidayModel> templates = MeetTemplateManager.getInstance().getTemplates();
			if(ObjectUtils.isNotNull(templates) && templates.size() > 0){
			MeetHolidayModel holidayModel = templates.get(0);
				if(meetType == holidayModel.getType() && subType == holidayModel.getChildType()){
					setTitle(holidayModel.getTypeName());
					List<MeetHolidayModel.FilterItem> titleGroup = holidayModel.getConfig().get(0);
					for(int i = 0; i < titleGroup.size(); i++){
						switch (i){
							case 0://话题标题
								// A title template from the manager wins over the filter title of
								// the holiday model.
								if(MeetTemplateManager.getInstance().getTitleTemplate() != null){
									MeetTemplateRespEntity.TitleTemplate title = MeetTemplateManager.getInstance().getTitleTemplate();
									titleButton.setContentText(title.getTitle());
								}else {
									titleButton.setContentText(titleGroup.get(i).getFilterTitle());
								}
								break;
							case 1://时间设置
								timeButton.setHintContentText(titleGroup.get(i).getFilterTime());
								if(titleGroup.get(i).getUserEnable() == 1){
									timeButton.setOnClickListener(null);
								}else {
									timeButton.setOnClickListener(this);
								}
								break;
							case 2: //地点设置
								addressButton.setHintContentText(titleGroup.get(i).getFilterPlaceholder());
								if(titleGroup.get(i).getUserEnable() == 1){
									addressButton.setOnClickListener(null);
								}else {
									addressButton.setOnClickListener(this);
								}
								break;
							default:
								break;
						}
					}

					List<MeetHolidayModel.FilterItem> templateConfig = holidayModel.getConfig().get(1);
					for(int i = 0; i < templateConfig.size(); i++){
						switch (i){
							case 0:
								for (int j = 0; j <sexGroup.getCheckIconList().size(); j++){
									final ImageView icon = sexGroup.getCheckIconList().get(j);
									// Each checkbox icon in the row gets the same remote image,
									// set as its background once Glide has loaded it.
									Glide.with(this).load(templateConfig.get(i).getIbIcon()).into(new SimpleTarget<GlideDrawable>() {
										@Override
										public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
											icon.setBackgroundDrawable(drawable);
										}
									});
								}
								sexGroup.setGroupBackgroud(templateConfig.get(i).getIbColor());
								break;
							case 1:
								for (int j = 0; j <numberGroup.getCheckIconList().size(); j++){
									final ImageView icon = numberGroup.getCheckIconList().get(j);
									Glide.with(this).load(templateConfig.get(i).getIbIcon()).into(new SimpleTarget<GlideDrawable>() {
										@Override
										public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
											icon.setBackgroundDrawable(drawable);
										}
									});
								}
								numberGroup.setGroupBackgroud(templateConfig.get(i).getIbColor());
								break;
							case 2:
								for (int j = 0; j <payTypeGroup.getCheckIconList().size(); j++){
									final ImageView icon = payTypeGroup.getCheckIconList().get(j);
									Glide.with(this).load(templateConfig.get(i).getIbIcon()).into(new SimpleTarget<GlideDrawable>() {
										@Override
										public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
											icon.setBackgroundDrawable(drawable);
										}
									});
								}
								payTypeGroup.setGroupBackgroud(templateConfig.get(i).getIbColor());
								break;
							default:
								break;
						}
					}

					// When a publish config exists, its image replaces the publish button
					// background once loaded.
					MeetHolidayModel.PublishConfig publishConfig = holidayModel.getPublishConfig();
					if(ObjectUtils.isNotNull(publishConfig)){
						Glide.with(this).load(publishConfig.getPbgImage()).into(new SimpleTarget<GlideDrawable>() {
							@Override
							public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
								publishButton.setBackgroundDrawable(drawable);
							}
						});
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A non-empty title or memo counts as an edit even when no change listener fired, such as
		// text typed before any option was touched.
		if(!TextUtils.isEmpty(titleButton.getContentText()) || !TextUtils.isEmpty(memoEdit.getText().toString())){
			formChanged = true;
		}
		if (formChanged) {

			// Only the negative button gets a listener: it reports event 267 and closes the
			// screen, while the other button leaves the user on the form.
			AlertDialogFragment fragment = new AlertDialogFragment(getResources().getString(R.string.ensure_exit_meet_edit));
			fragment.setCancelText("取消发布");
			fragment.setConfirmText("继续发布");
			fragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
				@Override
				public void onClick(DialogInterface dialog) {
					EventReporter.reportTypeEvent("267",fromType,""+meetType,subType ==0? "":""+subType);
					MeetingEatActivity.this.finish();
				}
			});
			fragment.show(getSupportFragmentManager());
		} else {
			EventReporter.reportTypeEvent("266",fromType,""+meetType,subType ==0? "":""+subType);
			super.onBackPressed();
		}
		// Posted on every back press, in both branches, so listeners learn whether this form held
		// edits.
		EventBus.getDefault().post(new FormChangedEvent(formChanged));
	}

	/**
	 * based on actual intent param
	 */
	private void setupPeopleObjectViews() {
		// With a club id from the intent the target row is hidden and the club flag set, so
		// buildMeeting sends that club id.
		if (!TextUtils.isEmpty(clubId)){
			peopleObjectInfo.setClub(true);
			peopleObjectLayout.setVisibility(View.GONE);
		}else {
			// Both friend lists scroll horizontally; refreshPeopleObjectViews fills these adapters
			// from peopleObjectInfo.
			appointFriendAdapter = new InvitedObjectAdapter2(this, null);
			LinearLayoutManager layoutManager = new SyLinearLayoutManager(this);
			layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
			appointFriendList.setLayoutManager(layoutManager);
			appointFriendList.setAdapter(appointFriendAdapter);

			interestAdapter = new InvitedObjectAdapter2(this, null);
			LinearLayoutManager grid = new SyLinearLayoutManager(this);
			grid.setOrientation(OrientationHelper.HORIZONTAL);
			interestList.setLayoutManager(grid);
			interestList.setAdapter(interestAdapter);
			// Entry point 2 targets the same city, 3 and 4 keep the current targets with the arrow
			// hidden (3 also cannot reopen the selector), 5 uses the club id, and any other entry
			// defaults to interest-based targeting.
			if (fromType == 2){
				peopleObjectTitle.setText(getResources().getString(R.string.same_city_meeting));
				peopleObjectTitle.setTextColor(getResources().getColor(R.color.color_2e2e2e));
				peopleObjectDesc.setText(getResources().getString(R.string.people_object_same_meeting_descripte));
				peopleObjectInfo.setIsSameMeeting(true);
				refreshPeopleObjectViews();
			} else if (fromType == 3 || fromType == 4) {
				if (fromType == 3){
					peopleObjectLayout.setOnClickListener(null);
				}else {
					peopleObjectLayout.setOnClickListener(this);
				}
				arrowIcon.setVisibility(View.GONE);
				refreshPeopleObjectViews();
			}else if (fromType == 5){
				peopleObjectInfo.setClubId(clubId);
				if (!SpanUtils.isBlank(clubId)){
					peopleObjectInfo.setClub(true);
				}else {
					peopleObjectInfo.setClub(false);
				}
				refreshPeopleObjectViews();
			}else {
				peopleObjectTitle.setText(getResources().getString(R.string.interest_market));
				peopleObjectTitle.setTextColor(getResources().getColor(R.color.color_2e2e2e));
				peopleObjectDesc.setText(getResources().getString(R.string.people_object_interest_descript));
				peopleObjectInfo.setIsInterest(true);
			}
		}
	}

	/**
	 * Type 2 shows the movie row, type 6 swaps the address row for the trip, trip-type,
	 * consumption and end-time rows, types 9 and 14 show the title row, and type 15 hides it.
	 */
	private void setupByMeetType(int meetType) {
		switch (meetType) {
			case 2:
				movieButton.setVisibility(View.VISIBLE);
				break;
			case 6:
				//共同出行
				tripTypeGroup.setVisibility(View.VISIBLE);
				tripConsumeGroup.setVisibility(View.VISIBLE);
				tripButton.setVisibility(View.VISIBLE);
				addressButton.setVisibility(View.GONE);
				endTimeButton.setVisibility(View.VISIBLE);
				timeButton.setText("出发时间");
				timeButton.setTextMinWidth(getResources().getDimensionPixelSize(R.dimen.bdp_60));
				timeButton.setHint("请设置出发时间");
				endTimeButton.setHint("请设置出行天数");
				findViewById(R.id.dividerTrip).setVisibility(View.VISIBLE);
				break;
			case 9:
			case 14:
				//活动主题
				titleButton.setVisibility(View.VISIBLE);
				break;
			case 15:
				titleButton.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void setTitle(int meetType) {
		switch (meetType) {
			case 1:
				setTitle("邀请吃饭");
				break;
			case 2:
				setTitle("邀请看电影");
				break;
			case 3:
				setTitle("邀请K歌");
				break;
			case 4:
				setTitle("邀请酒吧");
				break;
			case 5:
				if(!TextUtils.isEmpty(subName)){
					setTitle("邀" +(TextUtils.equals(subName,"其他")?"运动":subName));
				}else {
					setTitle("邀运动");
				}
				//邀请运动
				break;
			case 6:
				// 邀请旅行
				setTitle("邀请旅行");
				break;
			case 7:
				if(!TextUtils.isEmpty(subName)) {
					setTitle("邀" + (TextUtils.equals(subName, "其他") ? "棋牌" : subName));
				}else {
					setTitle("邀棋牌");
				}
				//邀请棋牌
				break;
			case 8:
				if(!TextUtils.isEmpty(subName)){
					setTitle("邀" +(TextUtils.equals(subName,"其他")?"文艺活动":subName));
				}else {
					setTitle("邀文艺活动");
				}
				break;
			case 9:
				//邀请行业
				setTitle("邀请行业");
				break;
			case 14:
				setTitle("邀请其他");
				break;
			case 15:
				if(!TextUtils.isEmpty(subName)){
					setTitle("邀" +(TextUtils.equals(subName,"其他")?"口语角":subName));
				}else {
					setTitle("邀口语角");
				}
				break;
			default:
				break;
		}
		getTitleBar().setLeftImage(R.drawable.btn_return);
		// The back arrow goes through onBackPressed so it gets the same unsaved-changes prompt as
		// the system back key.
		getTitleBar().setLeftImageOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		timeButton.setOnClickListener(this);
		addressButton.setOnClickListener(this);
		sexGroup.setOnClickListener(this);
		payTypeGroup.setOnClickListener(this);
		pickUpGroup.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		anotherSettingButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		closeOne.setOnClickListener(this);
		closeTwo.setOnClickListener(this);
		closeThree.setOnClickListener(this);
		closeVoice.setOnClickListener(this);
		movieButton.setOnClickListener(this);
		peopleObjectLayout.setOnClickListener(this);
		tripButton.setOnClickListener(this);
		endTimeButton.setOnClickListener(this);
		topicLayout.setOnClickListener(this);
		// Press-and-hold recording: ACTION_DOWN starts recording when idle or plays the clip when
		// one exists, and lifting or cancelling dismisses the recorder dialog only while still
		// idle. Returning true consumes the whole gesture.
		voiceButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(voiceState == VOICE_STATE_IDLE){
						startRecording();
					}else if(voiceState == VOICE_STATE_RECORDED){
						playVoice();
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if(voiceState == VOICE_STATE_IDLE){
						recorderDialog.dismiss();
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
		
		memoEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current length against 500, for example "12/500"; this listener does
				// not enforce the limit.
				memoCount.setText(memoEdit.getText().toString().length()+"/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// A press anywhere on the scroll view calls KeyboardUtils.toggleSoftInput for the memo
		// field; returning false leaves the touch to the scroll view so scrolling still works.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					KeyboardUtils.toggleSoftInput(memoEdit, MeetingEatActivity.this, true);
				}
				return false;
			}
		});

		sexGroup.setOnCheckedChangeListener(checkedChangeListener);
		payTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
		pickUpGroup.setOnCheckedChangeListener(checkedChangeListener);
		numberGroup.setOnCheckedChangeListener(checkedChangeListener);
		tripTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
		tripConsumeGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * Shared by all six option rows; any check change marks the form as edited for onBackPressed.
	 */
	private ChooseGroup.OnCheckedChangeListener checkedChangeListener = new ChooseGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckChanged(CheckBox checkBox, boolean isChecked) {
			formChanged = true;
		}
	};

	/**
	 * A clip is accepted only if the dialog is still resumed, the file is non-empty, lasts at
	 * least one second and exists. A null file after one second or more, or an empty file, shows a
	 * failure toast and resets; a non-empty clip under one second is ignored. Cancelling shows the
	 * microphone permission prompt.
	 */
	public void startRecording() {
		recorderDialog = new RecorderDialog();
		recorderDialog.setResultListener(new RecorderDialog.RecordResultListener() {
			@Override
			public void onResult(File file, int seconds) {
				if (file != null) {
					if (recorderDialog.isResumed()) {
						if (file.length() > 0) {
							if (seconds >= 1) {
								if (file.exists()) {
									voiceFile = file;
									voiceSeconds = seconds;
									formChanged = true;
									showVoice(seconds);
								} else {
									resetVoice();
								}
							}
						} else {
							ToastUtils2.showMessage("录制失败");
							resetVoice();
						}
					}
				} else if (seconds >= 1) {
					ToastUtils2.showMessage("录制失败");
					resetVoice();
				}
			}

			@Override
			public void onCancel() {
				showMicPermissionDialog();
			}
		});
		recorderDialog.show(getSupportFragmentManager());
	}
	/**
	 * Shown from the recorder's cancel callback; it only carries a confirm button and changes no
	 * form state.
	 */
	private void showMicPermissionDialog() {
		PromptDialog promptDialog = new PromptDialog("请在手机设置中允许聚友访问你的“录音”权限！");
		promptDialog.setConfirmText("确认");
		promptDialog.show(getSupportFragmentManager());
	}

	//播放音频
	private void playVoice(){
        // Ignored while a clip is already playing; the play button's background must be an
        // AnimationDrawable, which animates between the player's start and stop callbacks that
        // also flip voicePlaying.
        if (!voicePlaying) {
            voicePlayer = PlayManager.getInstance(this);
            voicePlayer.playFile(voiceFile.getAbsolutePath(), false);
            voiceAnimation = (AnimationDrawable)playVoiceButton.getBackground();
            voicePlayer.setListener(new PlayManager.PlayListener() {
                @Override
                public void onStart() {
                    voiceAnimation.start();
                    voicePlaying = true;
                }

                @Override
                public void onStop() {
                    voiceAnimation.stop();
                    voicePlaying = false;
                }
            });
        }
     }
	
	/**
	 * Switches the voice row to its recorded look and shows the length with a trailing quote, so 7
	 * seconds reads 7"; any running animation is stopped.
	 */
	public void showVoice(int second){
		voiceState = VOICE_STATE_RECORDED;
		voiceTime.setVisibility(View.VISIBLE);
		closeVoice.setVisibility(View.VISIBLE);
		playVoiceButton.setVisibility(View.VISIBLE);
		voiceIcon.setVisibility(View.GONE);
		voiceTitle.setVisibility(View.GONE);
		voiceTime.setText(second+"\"");
		voiceAnimation = (AnimationDrawable)playVoiceButton.getBackground();
		if(voiceAnimation != null){
			voiceAnimation.stop();
		}
	}
	
	/**
	 * Only restores the idle look and state; the recorded file itself is removed in deleteVoice.
	 */
	public void resetVoice(){
		voiceState = VOICE_STATE_IDLE;
		voiceTime.setVisibility(View.GONE);
		closeVoice.setVisibility(View.GONE);
		playVoiceButton.setVisibility(View.GONE);
		voiceIcon.setVisibility(View.VISIBLE);
		voiceTitle.setVisibility(View.VISIBLE);
	}
	
	//发布活动
	public void publishWithUpload(){
		Meeting m = buildMeeting();
		if(validateMeeting(this, m)){
			publishButton.setEnabled(false);
			RequestParams params = ApiConfig.commonParams(this);
			params.put("name", m.getName());
			params.put("start_time", m.getMeet_start_time());
			params.put("stop_time", m.getMeet_stop_time());
			params.put("end_time",m.getMeet_end_time());
			params.put("address", m.getMeet_address());
			params.put("sex", m.getMeet_sex()+"");
			params.put("pay_type", m.getMeet_pay_type()+"");
			params.put("obj", m.getObj()+"");
			params.put("pick", m.getMeet_pick()+"");
			params.put("type", m.getMeet_type()+"");
			params.put("memo", m.getMeet_memo());
			params.put("pho_check", m.getMeet_pho_check()+"");
			params.put("zhima_check", m.getZhima_check()+"");
			params.put("video_check", m.getMeet_video_check()+"");
			params.put("condition", m.getCondition());
			params.put("man_num", m.getMeet_man_num()+"");
			params.put("ext1", m.getExt1());
			params.put("child_type", m.getChild_type()+"");
			params.put("long", m.getLon()+"");
			params.put("lat", m.getLat()+"");
			params.put("ext2", m.getExt2());
			params.put("duration", m.getDuration()+"");
			params.put("f_user_id",m.getF_user_id());
			params.put("city_status", m.getCity_status() + "");
			params.put("interest_status", m.getInterest_status() + "");
			params.put("book_status", m.getBook_status() + "");
			params.put("i_user_id", m.getI_user_id());
			params.put("v_user_id", m.getV_user_id());
            params.put("topic_ids", m.getTopicIds());

			// Keys are the server's form names, with each image under its original index, for
			// example "UploadForm[pic][0]".
			Map<String, List<File>> files = buildUploadFiles();
			
			FileUploader uploader = new FileUploader(params.build(), files, HttpClient.buildUrl(ApiConfig.BASE_URL, ApiConfig.commonParams(this)));
			uploader.upload(new FileUploader.UploadCallback() {
				@Override
				public void onStart() {
					waitDialog = new ProgressDialog();
					waitDialog.show(getSupportFragmentManager());
				}

				
                @Override
				public void onError(int code, String message) {
					setStatus(CompStatus.CONTENT);
					publishButton.setEnabled(true);
					ToastUtils2.showMessage(message);
					waitDialog.dismissAllowingStateLoss();
				}
                
                @Override
                public void onProgress(long sent, long total, int percent) {

				}

				@Override
				public void onSuccess(String response, String message) {
					setStatus(CompStatus.CONTENT);
					try {
						// The server reply is JSON whose "result" field is 1 on success and whose
						// "data" holds the created meeting.
						JSONObject json =new JSONObject(response);
						int result = json.optInt("result");
						if(result == 1){
							publishButton.setEnabled(true);
							Toast.makeText(MeetingEatActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
							Gson gson = new Gson();
							String dataJson = json.optString("data");
							Meeting meeting = gson.fromJson(dataJson, Meeting.class);
							if(meeting != null){
								meeting.getSm_id();
								notifyMeetingCreated(meeting);
							}
						}else{
							Toast.makeText(MeetingEatActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onError(1, "");
					}
					setResult(RESULT_OK, new Intent());
					finish();
					waitDialog.dismissAllowingStateLoss();
				}
			});
			
		}
	}

	private ProgressDialog waitDialog;

	//发布活动
	public void publishMeeting(){
		final Meeting m = buildMeeting();
		if(validateMeeting(this, m)){
			// Disabled until the request ends so repeated taps cannot send a second publish.
			publishButton.setEnabled(false);
			//数据统一到请求实体类中
			final MeetingReqEntity mmReq = new MeetingReqEntity();
			mmReq.setName(m.getName());
			mmReq.setStartTime(m.getMeet_start_time());
			mmReq.setStopTime(m.getMeet_stop_time());
			mmReq.setEndTime(m.getMeet_end_time());
			mmReq.setAddress(m.getMeet_address());
			mmReq.setSex(m.getMeet_sex());
			mmReq.setPayType(m.getMeet_pay_type() + "");
			mmReq.setObj(m.getObj() + "");
			mmReq.setPick(m.getMeet_pick() + "");
			mmReq.setType(m.getMeet_type() + "");
			mmReq.setMemo(m.getMeet_memo());
			mmReq.setPhoCheck(m.getMeet_pho_check() + "");
			mmReq.setZhimaCheck(m.getZhima_check() + "");
			mmReq.setVideoCheck(m.getMeet_video_check() + "");
			mmReq.setCondition(m.getCondition());
			mmReq.setManNum(m.getMeet_man_num() + "");
			mmReq.setExtra1(m.getExt1());
			mmReq.setChildType(m.getChild_type() + "");
			mmReq.setLongitude(m.getLon() + "");
			mmReq.setLatitude(m.getLat() + "");
			mmReq.setExtra2(m.getExt2());
			mmReq.setDuration(m.getDuration() + "");
			mmReq.setFromUserId(m.getF_user_id());
			mmReq.setCityStatus(m.getCity_status() + "");
			mmReq.setInterestStatus(m.getInterest_status() + "");
			mmReq.setBookStatus(m.getBook_status() + "");
			mmReq.setInitiatorUserId(m.getI_user_id());
			mmReq.setViewerUserId(m.getV_user_id());
            mmReq.setTopicIds(m.getTopicIds());
            mmReq.setClubId(m.getClub_id());
			// The dialog is created once and reused on later attempts after an error.
			if(ObjectUtils.isNull(waitDialog)){
				waitDialog = new ProgressDialog();
			}
			//判断网络
			if (NetworkUtils2.isNetworkConnected(this)){
				waitDialog.show(getSupportFragmentManager());
				prepareUploadFiles(new FilesCallback() {
					@Override
					public void onFilesReady(Map<String, File> files) {
						ApiRequestBuilder.uploadFiles(ApiConfig.BASE_URL, GsonUtils.toJson(mmReq),
								files,
								new ApiCallback<Meeting>(Meeting.class) {

									@Override
									public boolean onSuccess(Meeting response) {
										// A null Meeting keeps the screen open, closes the
										// dialog and turns the publish button back on.
										if (!ObjectUtils.isNull(response)){
											notifyMeetingCreated(response);
											setResult(RESULT_OK, new Intent());
											waitDialog.dismissAllowingStateLoss();
											finish();
										}else {
											publishButton.setEnabled(true);
											waitDialog.dismissAllowingStateLoss();
										}
										return false;
									}

									@Override
									public boolean onErrorCode(int code) {
										// Restores the form state and button so the user can edit
										// and publish again.
										setStatus(CompStatus.CONTENT);
										publishButton.setEnabled(true);
										waitDialog.dismissAllowingStateLoss();
										return false;
									}
								});

					}
				});
			}else {
				// Re-enabled here because the button was disabled above before the network check.
				publishButton.setEnabled(true);
				ToastUtils3.showMessage("网络不给力，请检查网络！");
			}
			
		}
	}

	/**
	 * Sends the local broadcast "MEETING_CREATE_SUCCESS" to in-app receivers, then opens the
	 * success screen with the created meeting.
	 */
	private void notifyMeetingCreated(Meeting meeting) {
		Intent intent = new Intent("MEETING_CREATE_SUCCESS");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		Intent successIntent = new Intent(MeetingEatActivity.this, PublishMeetSuccessActivity.class);
		successIntent.putExtra("extra_object", meeting);
		startActivity(successIntent);
	}

	/**
	 * Each existing image is compressed through BitmapUtils with 320 by 320 as its size arguments
	 * and keyed by its position in selectedImages, so a missing second image leaves keys pic[0]
	 * and pic[2]. An existing voice clip is added under "UploadForm[voice][]".
	 */
	private Map<String, List<File>> buildUploadFiles() {
		Map<String, List<File>> files = new HashMap<String, List<File>>();
		if(selectedImages != null && selectedImages.size() > 0){
			for(int i = 0; i < selectedImages.size(); i ++){
				String filePath = selectedImages.get(i);
				File file = new File(filePath);
				if(file.exists()){
					File cFile = BitmapUtils.loadCompressedFile(file, 320, 320);
					if(cFile.exists()){
						List<File> lst = new ArrayList<File>();
						lst.add(cFile);
						files.put("UploadForm[pic][" + i + "]", lst);
					}
				}
			}
		}
		if(voiceFile != null && voiceFile.exists()){
			List<File> lst = new ArrayList<>();
			lst.add(voiceFile);
			files.put("UploadForm[voice][]",lst);
		}
		return files;
	}

	/**
	 * doInBackground does the file work off the main thread and onPostExecute delivers the map on
	 * the main thread. Animated images, meaning more than one frame, are sent uncompressed, copied
	 * to the cache when the name does not end in ".gif". Still images are compressed with
	 * ImageCompressor. Keys follow the list position as in buildUploadFiles.
	 */
	private void prepareUploadFiles(final FilesCallback callback) {
		new AsyncTask<Void, Void, Map<String, File>>() {

            @Override
            protected Map<String, File> doInBackground(Void... params) {
                Map<String, File> files = new HashMap<String, File>();
                if(selectedImages != null && selectedImages.size() > 0){
                    for(int i = 0; i < selectedImages.size(); i ++){
                        String filePath = selectedImages.get(i);
                        File file = new File(filePath);
                        if(file.exists()){
							if (file.exists()){
								if (isAnimatedImage(file)){
									if (!isGifFileName(file.getName())){
										// The image is copied to the cache with ".gif" appended to
										// its name, so "a.png" becomes "a.png.gif". The original
										// path stored in selectedImages stays in place.
										File to = new File(getCacheDir(), file.getName()+".gif");
										copyFile(file, to);
										if(to.exists()) {
											files.put("UploadForm[pic][" + i + "]", to);
										}
									}else {
										files.put("UploadForm[pic][" + i + "]", file);
									}
								}else {
									file = ImageCompressor.with(MyApplication.getInstance()).compress(file);
									if(file.exists()){
										files.put("UploadForm[pic][" + i + "]", file);
									}
								}
							}
                        }
                    }
                }
                //语音文件
                if(voiceFile != null && voiceFile.exists()){
                    files.put("UploadForm[voice][]",voiceFile);
                }

                return files;
            }

            @Override
            protected void onPostExecute(Map<String, File> files) {
                super.onPostExecute(files);
                if(callback != null){
                    callback.onFilesReady(files);
                }
            }
        }.execute();
	}
	/**
	 * Decodes the file as a GIF and reports true only for more than one frame; a file that is not
	 * a GIF throws IOException and gives false, and a single-frame GIF also gives false and is
	 * compressed like a still image. The drawable is recycled in every case.
	 */
	private boolean isAnimatedImage(File imageFile){
		GifDrawable drawable = null;
		try {
			drawable = new GifDrawable(imageFile);
			return drawable.getNumberOfFrames()>1 ? true:false;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (drawable != null) {
				drawable.recycle();
			}
		}
		return false;
	}

	/**
	 * Copies in 8 KB chunks; on a read or write error the partial target is deleted, so the
	 * caller's exists check leaves that image out. Both streams are closed separately so one
	 * failing close does not skip the other.
	 */
	private void copyFile(File from, File to){
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			to.delete();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares the text after the last dot with lowercase "gif" exactly: "a.gif" is true, while
	 * "a.GIF", "gif" with no dot, and "a." are false.
	 */
	private boolean isGifFileName(String fileName){
		boolean flag = false;
		if(!TextUtils.isEmpty(fileName)){
			int index = fileName.lastIndexOf(".");
			if(index>=0 && index<fileName.length()){
				String subName = fileName.substring(index+1);
				if (TextUtils.equals("gif", subName)){
					flag = true;
				}else flag = false;
			}
		}
		return flag;
	}

	/**
	 * Equal paths return at once; otherwise an existing target is deleted first so renameTo can
	 * take its place.
	 */
	private void renameFile(String from, String to){
		if (from.equals(to)){
			return;
		}
		File fileFrom = new File(from);
		File fileTo = new File(to);
		if(fileFrom.exists()){
			if(fileTo.exists()){
				//删除to文件
				fileTo.delete();
			}
			fileFrom.renameTo(fileTo);
		}
	}

	//构建约见对象
	public Meeting buildMeeting() {
		Meeting m = new Meeting();
		m.setName(meetingName);
		m.setMeet_start_time(startTime);
		m.setMeet_stop_time(stopTime);
		m.setMeet_sex(OptionCodeUtils.getSexCode(sexGroup.getSingleCheckedValue()));
		m.setMeet_pay_type(OptionCodeUtils.getPayTypeCode(payTypeGroup.getSingleCheckedValue()));
		m.setMeet_pick(pickUp);
		m.setMeet_type(meetType);
		m.setLon(longitude);
		m.setLat(latitude);
		m.setChild_type(subType);
		m.setMeet_pho_check(phoCheck);
		m.setZhima_check(zhimaCheck);
		m.setMeet_video_check(videoCheck);
		// The condition field is always sent as an empty JSON array.
		m.setCondition("[]");
		m.setDuration((long) voiceSeconds);
		m.setMeet_memo(memoEdit.getText().toString());
		m.setMeet_address(address);
		m.setSelectedPicture(selectedImages);
		m.setObj(0);
		m.setMeet_end_time(meetEndTime);
		if(voiceFile != null && voiceFile.exists()){
			m.setVoice(voiceFile.getAbsolutePath());
		}
		if(meetType == 9 || meetType == 14){
			m.setName(titleButton.getContentText().trim());
			// A title that is blank after trimming is written back as empty, so the row shows its
			// hint again when validation rejects it.
			if(TextUtils.isEmpty(m.getName())){
				titleButton.setContentText("");
			}
		}
		//处理其他人数
		if(numberGroup.getSingleCheckedPosition() == 1){
			m.setMeet_man_num(customManNum);
		}else
		m.setMeet_man_num(1);

		//构建旅行行程参数
		if(meetType == 6){
			ext1 = OptionCodeUtils.getTripTypeCode(tripTypeGroup.getSingleCheckedValue());
			ext2 = OptionCodeUtils.getTripConsumeCode(tripConsumeGroup.getSingleCheckedValue());
			if (travelTags != null){
				// JSONArray.toString gives text such as ["A","B"]; with no tags the name is empty
				// and validateMeeting rejects the trip.
				m.setName(travelTags.toString());
			}else {
				m.setName("");
			}
		}
		if(7==meetType){
		}
		if(meetType == 2){
			ext1 = movieButton.getContentText();
		}

		m.setExt1(ext1);
		m.setExt2(ext2);
		m.setCity_status(peopleObjectInfo.isSameMeeting()?1:0);
		m.setInterest_status(peopleObjectInfo.isInterest()?1:0);
		m.setBook_status(peopleObjectInfo.isStrange() ?1:0);
		//设置俱乐部id
		m.setClub_id(peopleObjectInfo.isClub() ? clubId : "");

		// The raw List casts let the holder's contact lists pass into joinUserIds, which reads
		// getUserId from each element.
		m.setF_user_id(joinUserIds((List)peopleObjectInfo.getShieldFriend()));
		m.setV_user_id(joinUserIds((List)peopleObjectInfo.getSelectFriend()));
		m.setI_user_id(joinUserIds((List)peopleObjectInfo.getInterestFriend()));

		// topicIds stays null until refreshTopicViews runs, which happens only once a topic has
		// been added or returned.
		m.setTopicIds(topicIds);
		return m;
	}



	/**
	 * 验证活动信息：分主题，分活动类型
	 * 
	 * @param m
	 * @return
	 */
	public static boolean validateMeeting(FragmentActivity mActivity, Meeting m) {
		boolean result = false;
		// For types 6, 9 and 14 buildMeeting always sets the name, so trim here runs on a value it
		// has replaced.
		if((m.getMeet_type() == 9 || m.getMeet_type() == 14)&&TextUtils.isEmpty(m.getName().trim())){
			ToastUtils2.showMessage("活动主题不能为空");
		}else if (m.getMeet_type() == 6 && TextUtils.isEmpty(m.getName().trim())) {
			ToastUtils2.showMessage("行程不能为空");
		}else if(SpanUtils.isBlank(m.getMeet_start_time())){
			if (m.getMeet_type() == 6){
				ToastUtils2.showMessage("出行时间不能为空");
			}else {
				ToastUtils2.showMessage("活动时间不能为空");
			}
		}else if(m.getMeet_type() == 6 &&SpanUtils.isBlank( m.getMeet_stop_time())){
			ToastUtils2.showMessage("出行天数不能为空");
		}else if (m.getMeet_type() != 6 && TextUtils.isEmpty(m.getMeet_address().trim())) {
			ToastUtils2.showMessage("活动地址不能为空");
		}else if(TextUtils.isEmpty(m.getMeet_memo().trim())){
			ToastUtils2.showMessage("请输入详情!字数不得低于5个字");
		}else if(m.getMeet_memo().trim().length() < 5){
			ToastUtils2.showMessage("详情字数不得低于5个字。");
		}else if(m.getMeet_type()==2 && TextUtils.isEmpty(m.getExt1())){
			ToastUtils2.showMessage("影片名称不能为空");
		} else if (!objectSelected){
            if (mActivity != null) {
                new PromptDialog("请选择活动对象").show(mActivity.getSupportFragmentManager());
            }
        }else{
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMeetinTime:
			pickingStart = true;
			// For type 6 the start list is swapped for travel labels before the picker opens,
			// because showTimePicker reads its label from timeOptions.
			if(meetType == 6){
				timeOptions = new ArrayList<String>();
				timeOptions.add("指定时间");
				timeOptions.add("近期出发");
				timeOptions.add("可商议");
			}
			showTimePicker(timeOptions);
			break;
		case R.id.btnMeetinAddress:
			if(meetType == 2){
				openMovieSelector();
			}else{
				showAddressPicker();
			}
			break;
		case R.id.btnAnotherSetting:
			openOtherSettings();
			break;
		case R.id.btnMeetinPublish:
			// Checks availability here; publishMeeting checks again through NetworkUtils2 before
			// sending.
			if(NetworkUtils.isNetworkAvailable(this)){
				publishMeeting();
			}else{
				ToastUtils2.showMessage("网络不可用，请检查网络");
			}
			break;
		case R.id.btnMeetinMoviceName:
			openMovieSelector();
			//选择旅行地址
			break;
		case R.id.btnTripjourney:
			openTravelSelector();
			break;
		case R.id.btnMeetinEndTime:
			pickingStart = false;
			showTimePicker(endTimeOptions);
			break;
		case R.id.ivColseOne:
			removeImage(0);
			break;
		case R.id.ivCloseTwo:
			removeImage(1);
			break;
		case R.id.ivCloseThree:
			removeImage(2);
			break;
		case R.id.btnPhoto:
			pickPhotos();
			break;
		case R.id.ivCloseVoice:
			deleteVoice();
			break;


        case R.id.rel_create_meet_at_topic:
            // At most three topics: below the limit the topic picker opens in SquareActivity,
            // otherwise a prompt explains the limit.
            if (selectedTopics.size()<3){
                Intent intent = new Intent(MeetingEatActivity.this, SquareActivity.class);
                intent.putExtra("FRG_NAME",TopicSelectMeetingFragment.class.getName());
                startActivityForResult(intent,REQUEST_TOPIC);
            }else {
                new PromptDialog("最多选择3个话题").show(getSupportFragmentManager());
            }
            break;

            //选择活动对象
		case R.id.rlPeopleObjectRoot:
			openPeopleObjectSelector();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the current movie and start time so the selector can show them; its result arrives
	 * with resultCode 1010.
	 */
	private void openMovieSelector(){
		Intent intent = new Intent(this, SelectMoviceActivity.class);
		intent.putExtra("extra_movice", movieInfo);
		intent.putExtra("extra_date", startTime);
		startActivityForResult(intent, 0);
	}

	/**
	 * Sends the current tabs so the selector can preselect them; the result is read by request
	 * code.
	 */
	private void openTravelSelector(){
		Intent intent = new Intent(this, SelectTravelAddressActivity.class);
		intent.putExtra("extra_object", travelTabs);
		startActivityForResult(intent, REQUEST_TRAVEL_ADDRESS);
	}

	/**
	 * 选择约见对象
	 */
	private void openPeopleObjectSelector() {
		// The target info goes through the holder singleton instead of the intent;
		// onActivityResult reads it back and onDestroy clears the holder.
		Intent intent = new Intent(this, SelectPeopleObjectActivity.class);
		SelectedPeopleHolder.getInstance().setInfo(peopleObjectInfo);
		startActivityForResult(intent, REQUEST_PEOPLE_OBJECT);
	}
	
	/**
	 * Stops any running play animation, deletes the clip file and clears voiceFile, so
	 * buildMeeting and the upload no longer include a voice.
	 */
	private void deleteVoice(){
		 if(voiceAnimation != null && voiceAnimation.isRunning()){
	        	voiceAnimation.stop();
	     }
		  if(voiceFile != null && voiceFile.exists()){
		        voiceFile.delete();
		        voiceFile = null;
		  }
		  voiceState = VOICE_STATE_IDLE;
		  resetVoice();
	}
	
	/**
	 * Hands the working meeting to the settings screen; its edits come back with resultCode 100
	 * and replace the related fields.
	 */
	private void openOtherSettings(){
		Intent intent = new Intent(this, OtherFuncActivity.class);
		//进行参数的打包处理
		intent.putExtra(EXTRA_MEETING_PARAMS, meeting);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Each index is removed only if that many images exist; removal shifts later paths left, so
	 * deleting the first of three moves the others into slots one and two on refresh.
	 */
	public void removeImage(int i){
		switch (i) {
		case 0:
			if(selectedImages.size() >= 1){
				selectedImages.remove(0);
				refreshImagePreviews();
			}
			break;
		case 1:
			if(selectedImages.size() >= 2){
				selectedImages.remove(1);
				refreshImagePreviews();
			}
			break;
		case 2:
			if(selectedImages.size() >= 3){
				selectedImages.remove(2);
				refreshImagePreviews();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks only for the free slots, so with one image selected at most two more can be picked; the
	 * chosen paths arrive under request code 100.
	 */
	private void pickPhotos(){
		int count = 3 - selectedImages.size();
		ImagePicker.open(this,count,0,100,6);
	}
	
	/**
	 * parseSpecialPeopleNumber returns -500 for the entry that resets to position 0 and -100 for
	 * labels parsed here by dropping the last character. A label such as "8人" gives 8, and any
	 * other value is used directly as the count. Position 1 is checked only after a count is
	 * known.
	 */
	private void showNumberPicker(){
		PeopleNumberDialog dialog = new PeopleNumberDialog(19);
		dialog.show(getSupportFragmentManager());
		dialog.setOnSubmitListener(new PeopleNumberDialog.NumberSelectListener(){

			@Override
			public void onNumberSelected(WheelView wheelView, int index,String text) {
				wheelIndex = index;
				int wv = OptionCodeUtils.parseSpecialPeopleNumber(text);
				if(wv != -100 && wv != -500){
					numberCheckBox.setText(text);
					customManNum = wv;
					numberGroup.setCheckByIndex(1);
				}else if(wv == -500){
					numberGroup.setCheckByIndex(0);
				}else{
					numberCheckBox.setText(text);
					int count=Integer.parseInt(text.substring(0,text.length()-1));
					customManNum = count;
					numberGroup.setCheckByIndex(1);
				}
			}
			
		});
		dialog.setSelectedIndex(wheelIndex);
	}
	
	/**
	 * The dialog is 84% of the display width (4.2 / 5). Position 3 stores its own label as the
	 * address, 1 opens nearby business areas, 0 opens a shop or movie selector, and 2 opens the
	 * address picker at the current place.
	 */
	private void showAddressPicker(){
		final ListDialog dialog = new ListDialog();
		dialog.setItems(addressOptions);
		dialog.setGravity(Gravity.CENTER);
		dialog.setWidth((int)(display.getWidth() * 4.2 / 5.0));
		dialog.show(getSupportFragmentManager());
		dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(position==3){
					address = addressOptions.get(3);
					addressButton.setContentText(address);
					formChanged = true;
				}else if(position==1){
					Intent intent=new Intent(MeetingEatActivity.this,NearBusinessActivity.class);
					startActivityForResult(intent, REQUEST_NEAR_BUSINESS);
				}else if(position==0){
					chooseShop(meetType);
				}else if(position==2){
					//当前位置选项
					Address address1 = new Address();
					address1.setAddress(address);
					address1.setName(address);
					CoordinateConverter.LatLng2 coordinateAddress = CoordinateConverter.gcj02ToBd09(latitude,longitude);
					address1.setLatitude(coordinateAddress.getLat());
					address1.setLongitude(coordinateAddress.getLng());

					Bundle args = new Bundle();
					args.putInt("EXTRA_MODE", 1);
					args.putInt("EXTRA_START_FROM", 4);
					args.putBoolean("EXTRA_DEFAULT_LOCATION", defaultLocation);
					args.putSerializable("EXTRA_ADDRESS", address1);
					Intent intent = new Intent(MeetingEatActivity.this, ContainerActivity.class);
					intent.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
					intent.putExtra("FRG_BUNDLE", args);
					startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
				}
				dialog.dismissAllowingStateLoss();
			}

			
		});
	}


	/**
	 * Movie meetings open the movie selector; every other type opens the shop selector with type
	 * and sub-type, and its result comes back with resultCode 120.
	 */
	public void chooseShop(final int meetType) {

		if(meetType == 2){
			Intent intent = new Intent(this, SelectMoviceActivity.class);
			startActivityForResult(intent, 0);
		}else{
			Intent intent = new Intent(this, SelectShopActivityNew.class);
			intent.putExtra("extra_type", meetType);
			intent.putExtra("extra_sub_type", subType);
			startActivityForResult(intent, 0);
		}
	}
	
	private boolean defaultLocation;
	private boolean noTimeNoMin = false;

	/**
	 * Positions 1 and 2 resolve at once. For the start time they store "1" or "2" in startTime and
	 * the meeting; for the end time, 1 opens the duration list and 2 stores stopTime "1". Position
	 * 0 opens DateSelectorActivity for either list, and its date arrives with resultCode 24.
	 */
	private void showTimePicker(List<String> list) {
		final ListDialog dialog = new ListDialog();
		dialog.setItems(list);
		dialog.setGravity(Gravity.CENTER);
		dialog.setWidth((int)(display.getWidth() * 4.2 / 5.0));
		dialog.show(getSupportFragmentManager());
		dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (position==1 || position==2) {
					if (pickingStart) {
						timeButton.setContentText(timeOptions.get(position));
						startTime = "" + position;
						meeting.setMeet_start_time(startTime);//给主约见对象的时间重新赋值
					} else {// 返程时间
						if (position == 1) {
							showTripDurationPicker();
						} else if (position == 2) {
							endTimeButton.setContentText(endTimeOptions.get(position));
							stopTime = "1";
						}
					}
					formChanged = true;
				}else {
					Intent intent = new Intent(MeetingEatActivity.this,DateSelectorActivity.class);
					intent.putExtra("extra_time",startTime);
					// The meeting's end time is passed as the earliest allowed date, and
					// noTimeNoMin reopens the selector in the mode chosen last time.
					intent.putExtra("extra_least_time",meeting.getMeet_end_time());
					intent.putExtra("extra_from_other_page",2);
					intent.putExtra("extra_no_time_no_min",noTimeNoMin);
					startActivityForResult(intent,0);
				}
				dialog.dismissAllowingStateLoss();
			}
			
		});
	}

	/**
	 * The position is offset by two so durations never use "1", the code the negotiable return
	 * option stores; picking the third entry stores "4".
	 */
	private void showTripDurationPicker() {
		final ListDialog dialog = new ListDialog();
		dialog.setItems(tripDurationOptions);
		dialog.setGravity(Gravity.CENTER);
		dialog.setWidth((int)(display.getWidth() * 4.2 / 5.0));
		dialog.show(getSupportFragmentManager());
		dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				stopTime = (position + 2)+"";
				endTimeButton.setContentText(tripDurationOptions.get(position));
				dialog.dismissAllowingStateLoss();
			}
			
		});
	}

    /**
     * This flag is static, so it is shared by every instance. refreshPeopleObjectViews writes it
     * and the static validateMeeting reads it. Each new screen sets it back to true in onCreate, so
     * validation passes the object check until a refresh finds nothing selected.
     */
    private static boolean objectSelected = true;

	/**
	 * Two dispatch schemes share this method. When the result is neither RESULT_OK nor 101, the
	 * branch follows the result code: 100 settings, 24 date, 120 shop, 100010 address, 1010 movie,
	 * 3015 close. Otherwise it follows the request code. RESULT_CANCELED matches none of the first
	 * set and changes nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		 if(resultCode!= RESULT_OK && resultCode != 101){
			if(resultCode == 100){
				// Only a result code of 100 reaches here, and it expects data to carry the edited
				// meeting under EXTRA_MEETING_PARAMS.
				Meeting m =  (Meeting)data.getSerializableExtra(EXTRA_MEETING_PARAMS);
				if(m != null){
					phoCheck = m.getPho_check();
					videoCheck = m.getVideo_check();
					zhimaCheck = m.getZhima_check();
					meetEndTime = m.getMeet_end_time();
					pickUp = m.getMeet_pick();
					meetingName = m.getName();
					ext1 = m.getExt1();
					meeting = m;
				}
				formChanged = true;
			}else if(resultCode == 24){
				Date date = (Date)data.getSerializableExtra("extra_time");
				boolean noTimeNoMinut = data.getBooleanExtra("extra_no_time_no_min",false);
				if(date != null){
					noTimeNoMin = noTimeNoMinut;
					// The date-only mode sends "yyyy-MM-dd" and shows "MM月dd日"; otherwise the hour
					// and minute are added to both forms.
					String time = DateUtils2.formatDate(date, noTimeNoMinut?"yyyy-MM-dd":"yyyy-MM-dd HH:mm");
					String reTime;
					if (noTimeNoMinut){
						reTime= DateUtils2.formatDate(date,"MM月dd日");
					}else {
						reTime = DateUtils2.formatDate(date,"MM月dd日 HH:mm");
					}
					if (pickingStart) {
						startTime = time;
						timeButton.setContentText(reTime);
						meeting.setMeet_start_time(startTime);//给主约见对象的时间重新赋值
					}else{
						stopTime = time;
						endTimeButton.setContentText(reTime);
					}
					formChanged = true;
				}
			}else if(resultCode == 120){
				if(data != null){
					this.shop = (Shop)data.getSerializableExtra("extra_object");
					addressButton.setContentText(shop.getName());
					longitude = shop.getLon();
					latitude = shop.getLat();
					address = shop.getName();
					formChanged = true;
				}
			}else if(resultCode == 100010){
				//存放地址
				Address address = (Address)data.getSerializableExtra("extra_object");
				if(address != null){
					this.longitude = address.getLongitude();//经度
					this.latitude = address.getLatitude();//纬度
					addressButton.setContentText(address.getAddress());
					this.address=address.getAddress();
					formChanged = true;
				}
			}else if(resultCode == 1010){
				// movie
				CinemaInfo cinemaInfo = (CinemaInfo) data.getSerializableExtra("extra_cinema");
				this.movieInfo = (MoviceInfo) data.getSerializableExtra("extra_movice");
				String dateStr = data.getStringExtra("extra_date");
				// The selector's near-showing entry clears startTime and the time row; any other
				// entry is converted from "yyyy-MM-dd HH:mm" to the compact "yyyyMMddHHmmss" form
				// while the row shows the original text.
				if (TextUtils.equals(getString(R.string.near_movice), dateStr)) {
					// 近期开场
					startTime = "";
					nearMovieDate = true;
					timeButton.setContentText(startTime);
				} else {
					nearMovieDate = false;
					startTime = DateUtils2.convertDate(dateStr, "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss");
					timeButton.setContentText(dateStr);
				}
				movieButton.setContentText(movieInfo.getName());
				addressButton.setContentText(cinemaInfo.getName());
				this.longitude = cinemaInfo.getLon();
				this.latitude = cinemaInfo.getLat();
				address = cinemaInfo.getName();
				formChanged = true;
			}else if(resultCode == 3015){
				setResult(RESULT_OK, new Intent());
				finish();
			}

		}else{

			// Request code 100 is the one pickPhotos gives ImagePicker; new paths are appended
			// after any already chosen.
			if (requestCode ==100) {
				ArrayList<String> imagePaths = ImagePicker.getResultPaths(data);
				selectedImages.addAll(imagePaths);
				refreshImagePreviews();
				formChanged = true;
			}else if(requestCode == REQUEST_PEOPLE_OBJECT){
				peopleObjectInfo = SelectedPeopleHolder.getInstance().getInfo();
				refreshPeopleObjectViews();
				formChanged = true;
			}else if(requestCode == REQUEST_TRAVEL_ADDRESS){
				//处理地址
				travelTabs = (ArrayList<SelectTravelAddressActivity.AdressTab.Tab>) data.getSerializableExtra("extra_object");
				//处理标签
				saveTravelTags(travelTabs);
				String displayName = joinTravelTabs(travelTabs);
				tripButton.setContentText(displayName);
				formChanged = true;
			}else if(requestCode == REQUEST_NEAR_BUSINESS){
				//商圈信息
				NearBusinessActivity.DistrictInfo.BizAreas bizAreas = (NearBusinessActivity.DistrictInfo.BizAreas)data.getSerializableExtra("extra_object");
				if(bizAreas != null){
					addressButton.setContentText(bizAreas.getBiz_area_name());
					this.longitude = bizAreas.getLng();
					this.latitude = bizAreas.getLat();
					address = bizAreas.getBiz_area_name();
					formChanged = true;
				}
			}else if(requestCode == REQUEST_SELECT_ADDRESS){
				//添加或选择地址选项回调
				if(resultCode == RESULT_OK){
					defaultLocation = true;
					Address addr = (Address) data.getSerializableExtra("EXTRA_ADDRESS");
					String address1 = addr.getAddress();
					addr.getCity();
					addr.getName();
					addr.getCityCode();
					address = address1;
					CoordinateConverter.LatLng2 coordinate = CoordinateConverter.bd09ToGcj02(addr.getLatitude(),addr.getLongitude());
					latitude = coordinate.getLat();
					longitude = coordinate.getLng();
					addressButton.setContentText(address1);
					formChanged = true;
				}
			}else if(requestCode == REQUEST_TOPIC){
				//选择话题
				handleTopicResult(data);
				formChanged = true;
			}
		}
	}

	/**
	 * A new topic is added only below the limit and when not already present; otherwise a toast
	 * explains why. The chips are rebuilt either way.
	 */
	private void handleTopicResult(Intent data) {
		if (!ObjectUtils.isNull(data) && !ObjectUtils.isNull(this)) {
			SquareTopicSelectItemRespEntity parcelableExtra = data.getParcelableExtra("TOPIC_SELECT_INFO");
			if (!ObjectUtils.isNull(parcelableExtra)) {
				if (selectedTopics.size() < MAX_ITEMS) {
					if (!selectedTopics.contains(parcelableExtra)) {
						selectedTopics.add(parcelableExtra);
					}else {
						ToastUtils2.showMessage("该话题已选过");
					}
				}else {
					ToastUtils2.showMessage("最多选择3个话题");
				}
				refreshTopicViews();
			}
		}
	}

	private String topicIds;

	/**
	 * Rebuilds every chip from selectedTopics and recomputes topicIds. Chips with editable 1 hide
	 * their close button, and the other close buttons remove the topic, its chip and its id
	 * together, leaving the rest untouched.
	 */
	private void refreshTopicViews() {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		topicFlow.removeAllViews();
		for (int i = 0; i < selectedTopics.size(); i++) {
			final SquareTopicSelectItemRespEntity tpi = selectedTopics.get(i);
			final View topicView = View.inflate(this, R.layout.item_dynamic_create_info_topic, null);
			TextView txv_topic_name = (TextView) topicView.findViewById(R.id.txv_topic_name);
			ImageView imv_close = (ImageView) topicView.findViewById(R.id.imv_close);
			if(tpi.getEditable() == 1){
				imv_close.setVisibility(View.GONE);
			}
			txv_topic_name.setText(tpi.getTopicTitle());
			imv_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(tpi.getEditable() != 1){
						selectedTopics.remove(tpi);
						topicFlow.removeView(topicView);
						topicIds = buildTopicIds(selectedTopics);
					}
				}
			});
			topicFlow.addView(topicView,params);
		}
		topicIds = buildTopicIds(selectedTopics);
	}

	/**
	 * Joins topic ids with commas, so ids 12 and 40 give "12,40"; a null or empty list gives "".
	 */
	private String buildTopicIds(List<SquareTopicSelectItemRespEntity> topics) {
		String result = "";
		if(ObjectUtils.isNull(topics) || topics.size() == 0){
			return result;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < topics.size(); i++) {
			SquareTopicSelectItemRespEntity squareTopicSelectItemRespEntity = topics.get(i);
			buffer.append(squareTopicSelectItemRespEntity.getTopicId());
			if(i != topics.size() - 1){
				buffer.append(",");
			}
		}
		result = buffer.toString();
		return result;
	}

	/**
	 * Joins tag names with "-", so tags A, B and C read "A-B-C"; a null list gives "".
	 */
	private String joinTravelTabs(ArrayList<SelectTravelAddressActivity.AdressTab.Tab> tabs){
		StringBuffer sb = new StringBuffer();
		if(tabs != null){
			for(int i = 0; i < tabs.size(); i++){
				//格式化，第一个前边不要连接符，后边都要
				if(i == 0){
					sb.append(tabs.get(i).getTag_name());
				}else{
					sb.append("-" + tabs.get(i).getTag_name());
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * An empty or null list stores null rather than an empty array, which makes buildMeeting send
	 * an empty name for type 6.
	 */
	private void saveTravelTags(ArrayList<SelectTravelAddressActivity.AdressTab.Tab> tabs){
		if(tabs != null && tabs.size() > 0){
			travelTags = new JSONArray();
			for(int i =0; i < tabs.size(); i ++){
				travelTags.put(tabs.get(i).getTag_name());
			}
		}else{
			travelTags = null;
		}
	}
	
	/**
	 * Shows one section per target flag set in peopleObjectInfo and refills both lists from it.
	 * When no flag is set, or the info is null, it shows the red "not chosen" text and clears
	 * objectSelected so validateMeeting blocks publishing.
	 */
	private void refreshPeopleObjectViews(){
		objectSelected = true;
		if(peopleObjectInfo != null){
			boolean hasObject = false;
			if(peopleObjectInfo.isSameMeeting()){
				peopleObjectTitle.setVisibility(View.VISIBLE);
				peopleObjectDesc.setVisibility(View.VISIBLE);
				peopleObjectTitle.setText(getResources().getString(R.string.same_city_meeting));
				peopleObjectTitle.setTextColor(getResources().getColor(R.color.color_2e2e2e));
				peopleObjectDesc.setText(getResources().getString(R.string.people_object_same_meeting_descripte));
				hasObject = true;
			}else{
				peopleObjectTitle.setVisibility(View.GONE);
				peopleObjectDesc.setVisibility(View.GONE);

			}
			if(peopleObjectInfo.isInterest()){
				// 绑定感兴趣的人
				interestLayout.setVisibility(View.VISIBLE);
				interestLabel.setVisibility(View.VISIBLE);
				interestAdapter.getItems().clear();
				interestAdapter.getItems().addAll(this.peopleObjectInfo.getInterestFriend());
				interestAdapter.notifyDataSetChanged();
				interestCount.setText(interestAdapter.getItems().size()+"人");
				hasObject = true;
			}else{
				interestLayout.setVisibility(View.GONE);
				interestLabel.setVisibility(View.GONE);
			}
			if(peopleObjectInfo.isSelectFriend()){
				// 绑定指定的人
				appointFriendLayout.setVisibility(View.VISIBLE);
				appointFriendLabel.setVisibility(View.VISIBLE);
				appointFriendAdapter.getItems().clear();
				appointFriendAdapter.getItems().addAll(this.peopleObjectInfo.getSelectFriend());
				appointFriendAdapter.notifyDataSetChanged();
				appointFriendCount.setText(appointFriendAdapter.getItems().size()+"人");
				hasObject = true;
			}else{
				appointFriendLayout.setVisibility(View.GONE);
				appointFriendLabel.setVisibility(View.GONE);
			}
			if (peopleObjectInfo.isClub()){
				clubLabel.setVisibility(View.VISIBLE);
				clubDesc.setVisibility(View.VISIBLE);
				hasObject = true;
			}else {
				clubLabel.setVisibility(View.GONE);
				clubDesc.setVisibility(View.GONE);
			}
			if (!hasObject){
                objectSelected = false;
                peopleObjectTitle.setVisibility(View.VISIBLE);
                peopleObjectDesc.setVisibility(View.VISIBLE);
                peopleObjectTitle.setText("未选择邀请对象");
                peopleObjectDesc.setText("请选择邀请对象");
                peopleObjectTitle.setTextColor(getResources().getColor(R.color.color_ffF6060F));
            }

		}else {
            objectSelected = false;
            peopleObjectTitle.setVisibility(View.VISIBLE);
            peopleObjectDesc.setVisibility(View.VISIBLE);
            peopleObjectTitle.setText("未选择邀请对象");
            peopleObjectDesc.setText("请选择邀请对象");
            peopleObjectTitle.setTextColor(getResources().getColor(R.color.color_ffF6060F));
        }
	}
	
	/**
	 * Joins user ids with commas and no trailing separator, so ids 5 and 9 give "5,9"; a null or
	 * empty list gives "".
	 */
	public String joinUserIds(List<ContactEntity> ccList){
		StringBuffer sb = new StringBuffer();
		if(ccList != null){
			for(int i = 0; i < ccList.size(); i ++){
				ContactEntity cc = ccList.get(i);
				if(i == 0){
					sb.append(cc.getUserId());
				}else{
					sb.append("," + cc.getUserId());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The first loop shows and loads one slot per path and hides the add button only when the
	 * third slot is filled. The second loop hides every slot from index 2 down to the list size.
	 * With one image, slot 0 is shown and slots 2 and 1 are hidden.
	 */
	public void refreshImagePreviews(){

		for(int i = 0; i < selectedImages.size(); i ++){

			if(i == 0){
				layoutImageOne.setVisibility(View.VISIBLE);
				ImageUrlLoader.load(imageOne,"file://" + selectedImages.get(i));
				photoButton.setVisibility(View.VISIBLE);
			}else if(i == 1){
				layoutImageTwo.setVisibility(View.VISIBLE);
				ImageUrlLoader.load(imageTwo,"file://" + selectedImages.get(i));
				photoButton.setVisibility(View.VISIBLE);
			}else if(i == 2){
				layoutImageThree.setVisibility(View.VISIBLE);
				ImageUrlLoader.load(imageThree,"file://" + selectedImages.get(i));
				photoButton.setVisibility(View.GONE);
			}
		}
		for(int i = 2; i >= selectedImages.size(); i --){
			if(i == 0){
				layoutImageOne.setVisibility(View.GONE);
			}else if(i == 1){
				layoutImageTwo.setVisibility(View.GONE);
			}else if(i == 2){
				layoutImageThree.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Clears the shared holder so target info from this screen does not carry into the next one
	 * that reads it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//onDestory的时候将PeopleObjectHolder指向为空
        SelectedPeopleHolder.getInstance().clear();
    }

	/**
	 * Receives the upload map from prepareUploadFiles on the main thread, keyed by server form
	 * name with one file per key.
	 */
	public interface FilesCallback {
		void onFilesReady(Map<String, File> files);
	}



}
