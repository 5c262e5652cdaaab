/*
 * Runs a topic-creation form in which the user picks an image, title, introduction, city, optional
 * address and category, then uploads them with the image as one multipart request. Before the
 * first upload, a title lookup asks the server whether the topic already exists. Its reply
 * switches the form between the normal layout, a topic-exists notice and an existing-topic card
 * with subscribe and apply-for-manager actions. The state field links that lookup to submitTopic.
 * The shared address object is rewritten by the city and address picker results that arrive
 * through onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroidnew.entity.json.resp.CreateTopicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建话题页面
 */

public class CreateTopicFragment extends BaseFragment2 implements View.OnClickListener {
	/**
	 * Lookup states shared by submitTopic and checkTitleExists. INITIAL means no lookup has run
	 * yet, PENDING means a submit waits for one, LOADED means a lookup returned, and RETRY means
	 * the last lookup failed. When the fragment has no arguments, state stays 0, matches none of
	 * these, and submit goes straight to the local checks.
	 */
	private static final int STATE_INITIAL = 410;
	private static final int STATE_LOADED = 862;
	private static final int STATE_RETRY = 521;
	private static final int STATE_PENDING = 612;

	/**
	 * Actions for subscribe. The two subscribe values are sent to the server as the subscription
	 * type, while unsubscribe uses a separate request with no type.
	 */
	public static final int ACTION_UNSUBSCRIBE = 0;
	public static final int ACTION_SUBSCRIBE_ALL = 1;
	public static final int ACTION_SUBSCRIBE_SELECTED = 2;

	private int state;
	private String initialTitle;

	private RoundedImageView topicImage;
	private TextView titleText, commenceCountText, memberCountText;
	private Button subscribeButton, applyButton;

	private ImageView topicIcon, replaceIcon;
	private TextView selectImageHint;
	private EditText titleEdit, contentEdit;
	private TextView addressText; // 话题地址
	private TextView areaText; // 话题城市
	private TextView categoryNameText; // 话题类别
	private RelativeLayout areaLayout;
	private RelativeLayout sortLayout; // 话题类别Layout
	private RelativeLayout addressLayout;
	private CheckBox privacyCheckBox; // 隐私条款选框
	private TextView privacyPolicyText; // 隐私条款
	private Button submitButton;
	private LinearLayout cityLayout;
	private TextView cityText;
	private TextView duplicatedText;

	/**
	 * Last lookup reply. It stays null until a lookup succeeds, and the subscribe, apply and
	 * suggested-title actions all read it.
	 */
	private TopicInfo topicInfo;
	private LinearLayout contentLayout;
	private LinearLayout normalLayout;
	private LinearLayout existLayout1;
	private LinearLayout existLayout2;

	/**
	 * Local path of the picked image. Only handleImageResult sets it, and submitTopic refuses to
	 * upload while it is empty.
	 */
	private String imagePath;
	/**
	 * False until the first address result with a usable city code, then it stays true. It is
	 * handed to the address picker with each launch.
	 */
	private boolean defaultLocation; // 是手动选择的还是自动定位的

	/**
	 * Request codes that onActivityResult routes to the matching result handler.
	 */
	public final int REQUEST_PICK_IMAGE = 4000;
	public final int REQUEST_SQUARE_SORT = 4001;
	private static final int REQUEST_SELECT_CITY = 563; // 选择城市
	private static final int REQUEST_SELECT_ADDRESS = 41;
	private Address address;
	private SquareTopicCategoryItemRespEntity category;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (!ObjectUtils.isNull(bundle)) {
			// The title passed in becomes the starting text of the title field in bindViews.
			initialTitle = bundle.getString("TOPIC_CREATE_TITEL");
			// Set only when arguments exist, so only then does the first submit run a title lookup
			// before uploading.
			state = STATE_INITIAL;
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_create_topic, null);

	}

	@Override
	protected void initView(View view, @Nullable Bundle savedInstanceState) {
		getToolbarListener().setTitle("创建话题");
		// Views must be bound before listeners, because bindListeners uses the fields that
		// bindViews fills.
		bindViews(view);
		bindListeners();
	}

	private void bindViews(View view) {
		submitButton = findView(view, R.id.btn_create_topic_sure);

		topicIcon = findView(view, R.id.imv_create_topic_icon);
		selectImageHint = findView(view, R.id.txv_create_topic_select_image);
		replaceIcon = findView(view, R.id.imv_create_topic_replacle);

		titleEdit = findView(view, R.id.edt_create_topic_title);
		contentEdit = findView(view, R.id.edt_create_topic_content);
		sortLayout = findView(view, R.id.rel_create_topic_select_sort);

		addressLayout = findView(view, R.id.rel_create_topic_select_address);

		categoryNameText = findView(view, R.id.txv_create_topic_category_name);

		privacyCheckBox = findView(view, R.id.chb_topic_create_privacy_policy);
		privacyPolicyText = findView(view, R.id.txv_topic_create_privacy_policy);
		// The privacy box starts checked, so the last submit check fails only if the user unticks
		// it.
		privacyCheckBox.setChecked(true);

		{
			contentLayout = findView(view, R.id.ll_create_topic_content); // 内容布局
			areaLayout = findView(view, R.id.rel_create_topic_select_area);

			normalLayout = findView(view, R.id.ll_create_topic_normal);
			areaText = findView(view, R.id.txv_create_topic_area);

			{
				existLayout1 = findView(view, R.id.ll_create_topic_exist1);
				existLayout2 = findView(view, R.id.ll_create_topic_exist2);

				duplicatedText = findView(view, R.id.txv_duplicated_content2);
				cityLayout = findView(view, R.id.ll_create_topic_city);
				cityText = findView(view, R.id.txv_create_topic_city);
				addressText = findView(view, R.id.txv_create_topic_address);

				// 已有话题Layout
				{
					topicImage = findView(view, R.id.rmv_create_topic_icon);
					titleText = findView(view, R.id.txv_create_topic_title2);
					commenceCountText = findView(view, R.id.txv_create_topic_commence_count);
					memberCountText = findView(view, R.id.txv_create_topic_member_count);

					subscribeButton = findView(view, R.id.btn_create_topic_sub);
					applyButton = findView(view, R.id.btn_create_topic_apply);
				}

			}
		}

		if (!TextUtils.isEmpty(initialTitle)) {
			titleEdit.setText(initialTitle);
		}
		// Starts the address as the app's configured city with no position. The value -200 lies
		// outside every valid latitude and longitude, and submitTopic sends it as is until an
		// accepted address result replaces it.
		if (address == null) {
			address = new Address();
		}
		address.setCityCode(AppConfigUtil.getCityCode());
		address.setCity(AppConfigUtil.getCityName());
		address.setLatitude(-200d);
		address.setLongitude(-200d);
		areaText.setText(address.getCity());
		defaultLocation = false;
	}

	private void bindListeners() {
		topicIcon.setOnClickListener(this);
		selectImageHint.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		privacyPolicyText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);

		// Touching the title brings back the full form, hiding any exists notice or card, before
		// the user edits the title.
		titleEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showNormalLayout();
				return false;
			}
		});

		// Leaving the title field, or pressing done or enter, starts a title lookup. Each reply
		// replaces topicInfo and the visible layout.
		titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocused) {
				if (!isFocused) {
					checkTitleExists();
				}
			}
		});
		titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					checkTitleExists();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_create_topic_sure:
				submitTopic();
				break;

			case R.id.txv_create_topic_city:
				// Tapping the suggested title shown on the card copies it into the title field and
				// checks the new title again.
				titleEdit.setText(topicInfo.getSuggestTitle());
				checkTitleExists();
				break;

			case R.id.imv_create_topic_icon:
			case R.id.txv_create_topic_select_image:
				// Asks for an image. The chosen paths come back under REQUEST_PICK_IMAGE.
				ImagePicker.pickImages(getActivity(), REQUEST_PICK_IMAGE, 1, 0, new ImageCompressOption(), 5);
				break;

			case R.id.btn_create_topic_sub:
				onSubscribeClick();
				break;
			case R.id.btn_create_topic_apply:
				onApplyClick();
				break;

			case R.id.rel_create_topic_select_area: {// 话题城市选择
				Intent i = new Intent(getActivity(), SelectCityActivity.class);
				// Result code 123 is the only code onActivityResult accepts from this city picker.
				i.putExtra("SELECT_CITY_FULLCHINA_TAG", true);
				startActivityForResult(i, REQUEST_SELECT_CITY);
				break;
			}
			case R.id.rel_create_topic_select_address: {
				Bundle b = new Bundle();
				// Hands the current address and defaultLocation to the address picker hosted in
				// ContainerActivity. An OK result returns an Address under the same extra key.
				b.putInt("EXTRA_START_FROM", 8);
				b.putInt("EXTRA_MODE", 1);
				b.putBoolean("EXTRA_DEFAULT_LOCATION", defaultLocation);
				b.putSerializable("EXTRA_ADDRESS", address);
				Intent i = new Intent(getActivity(), ContainerActivity.class);
				i.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
				i.putExtra("FRG_BUNDLE", b);
				startActivityForResult(i, REQUEST_SELECT_ADDRESS);
				break;
			}
			case R.id.rel_create_topic_select_sort: {// 话题分类
				Intent i = new Intent(getActivity(), SquareActivity.class);
				i.putExtra("FRG_NAME", TopicCategorySelectFragment.class.getName());
				// Started through the host activity rather than the fragment, so the result
				// reaches this fragment's onActivityResult only if the activity passes it on.
				getActivity().startActivityForResult(i, REQUEST_SQUARE_SORT);
				break;
			}
			case R.id.txv_topic_create_privacy_policy: {// 隐私条款
				Intent i = new Intent(getActivity(), SquareActivity.class);
				i.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
				Bundle bundle = new Bundle();
				String url = ApiConfig2.ApiUrls.PRIVACY_POLICY;
				bundle.putString("WEB_PAGE_URL", url);
				bundle.putString("WEB_PAGE_TITLE", "隐私条款");
				i.putExtra("FRG_BUNDLE", bundle);
				startActivity(i);
			}
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Category results are handled for any result code. handleCategoryResult ignores a
			// missing intent or category, so a cancel keeps the earlier choice.
			case REQUEST_SQUARE_SORT: {
				handleCategoryResult(data);
				break;
			}
			case REQUEST_PICK_IMAGE: {
				if (ImagePicker.isResultOk(resultCode)) {
					handleImageResult(ImagePicker.getResultImages(data));
				}
				break;
			}
			case REQUEST_SELECT_CITY: {
				if (resultCode == 123) {
					handleCityResult(data);
				}
				break;
			}
			case REQUEST_SELECT_ADDRESS:
				if (resultCode == Activity.RESULT_OK) {
					handleAddressResult(data);
				}
				break;
		}
	}

	private void handleAddressResult(final Intent data) {
		// Three outcomes follow. A code equal to the current city updates only the address text. A
		// blank, -1 or -2 code shows a mismatch toast and changes nothing. Any other code also
		// switches the city text to the new city.
		Address newAddress = (Address) data.getSerializableExtra("EXTRA_ADDRESS");
		String addressText = newAddress.getAddress();
		String cityName = newAddress.getCity();
		String poiName = newAddress.getName();
		String cityCode = newAddress.getCityCode();
		boolean cityCodeIsValid = true;
		if (TextUtils.equals(cityCode, address.getCityCode())) {
			this.addressText.setText(addressText);
		} else {
			if (SpanUtils.isBlank(cityCode) || cityCode.equals("-1") || cityCode.equals("-2")) {
				ToastUtils2.showMessage("城市和地址中的信息不一致，请修改");
				cityCodeIsValid = false;
			} else {
				areaText.setText(cityName);
				this.addressText.setText(addressText);
			}
		}
		// Once true, it stays true: an invalid result cannot reset it.
		if (!defaultLocation) {
			defaultLocation = cityCodeIsValid;
		}
		if (cityCodeIsValid) {// 无效的cityCode不修改

			// Copies position, text, place name, city and code, so later submits send the point
			// that was picked.
			address.setLatitude(newAddress.getLatitude());
			address.setLongitude(newAddress.getLongitude());
			address.setAddress(addressText);
			address.setCity(cityName);
			address.setName(poiName);
			address.setCityCode(cityCode);
		}
	}

	private void handleCityResult(Intent data) {
		Address city = (Address) data.getSerializableExtra("extra_object");
		// Choosing "100000" clears and hides the address. Choosing another city clears the old
		// address and its position so they cannot disagree with the new city. The same city keeps
		// them.
		if (city.getCityCode().equals("100000")) {
			addressText.setText("");
			address.setLatitude(-200d);
			address.setLongitude(-200d);
			addressLayout.setVisibility(View.GONE);
		} else if (!city.getCityCode().equals(address.getCityCode())) {
			addressText.setText("");
			address.setLatitude(-200d);
			address.setLongitude(-200d);
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
		}
		// Every branch adopts the picked city's name and code, whichever way the address was
		// handled.
		areaText.setText(city.getCity());
		address.setCity(city.getCity());
		address.setCityCode(city.getCityCode());
	}

	private void handleCategoryResult(Intent data) {
		if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(data))
			return;
		SquareTopicCategoryItemRespEntity category = data
				.getParcelableExtra("TOPIC_CATEGORY_INFO");
		if (ObjectUtils.isNull(category))
			return;
		this.category = category;
		categoryNameText.setText(category.getName());
	}

	private void handleImageResult(List<String> images) {
		// An empty result shows the hint again but keeps any earlier imagePath, so a previously
		// picked picture is still what gets uploaded.
		if (ObjectUtils.isNull(images) || images.size() == 0) {
			selectImageHint.setVisibility(View.VISIBLE);
			return;
		}
		imagePath = images.get(0);
		ImageLoader2.displayImage(getActivity(), "file://" + imagePath, topicIcon);
		selectImageHint.setVisibility(View.GONE);
		replaceIcon.setVisibility(View.VISIBLE);
		topicIcon.setVisibility(View.VISIBLE);
	}

	private void submitTopic() {
		// A failed lookup makes the next submit ask whether to retry. Confirming sets PENDING, so
		// a successful lookup that finds the title free submits again.
		if (state == STATE_RETRY) {
			AlertDialogFragment dialog = new AlertDialogFragment("话题检索失败，是否重试");
			dialog.setCancelText("取消");
			dialog.setConfirmText("确定");
			dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

				@Override
				public void onClick(DialogInterface dialog) {
					state = STATE_PENDING;
					checkTitleExists();
				}
			});
			dialog.show(this.getFragmentManager());
			return;
		}
		// Initial state with a title starts an async title lookup and waits for it: a lookup that
		// succeeds with both statuses 0 calls submitTopic again, which runs the local checks below
		// and uploads; a taken title shows the existing topic and uploads nothing.
		if (state == STATE_INITIAL && !TextUtils.isEmpty(titleEdit.getText().toString())) {
			state = STATE_PENDING;
			checkTitleExists();
			return;
		}
		if (TextUtils.isEmpty(imagePath)) {
			ToastUtils2.showMessage("请添加话题图片");
			return;
		}
		String title = titleEdit.getText().toString();
		if (TextUtils.isEmpty(title)) {
			ToastUtils2.showMessage("请填写话题标题");
			return;
		}
		if (ObjectUtils.isNull(address)) {
			ToastUtils2.showMessage("请选择城市");
			return;
		}
		// Width counts characters from 0x0391 to 0xFFE5 as 2 and Latin-1 as 1, so the title must
		// measure 6 to 20. For example, "话题ab" gives 2+2+1+1 = 6 and passes, while 11 Chinese
		// characters give 22 and fail.
		int width = countCharWidth(title);
		if (width < 6) {
			ToastUtils2.showMessage("话题名字不能少于3个字哦");
			return;
		}
		if (width > 20) {
			ToastUtils2.showMessage("话题名字不能大于10个字哦");
			return;
		}
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtils2.showMessage("请填写话题介绍");
			return;
		}
		// The introduction may measure up to 200, which is 100 Chinese characters or 200 Latin-1
		// ones.
		if (countCharWidth(content) > 200) {
			ToastUtils2.showMessage("话题介绍不能大于100个字哦");
			return;
		}
		if (ObjectUtils.isNull(category)) {
			ToastUtils2.showMessage("请选择话题的分类");
			return;
		}

		if (!privacyCheckBox.isChecked()) {
			ToastUtils2.showMessage("请先阅读隐私条款并且勾选同意");
			return;
		}

		PublishTopicRequest req = new PublishTopicRequest();
		req.setSource("2");
		req.setTopicClass(category.getTagClass());
		req.setTitle(title);
		req.setContent(content);
		req.setAreaId(address.getCityCode());
		// City code 100000 is the choice that hides the address row in handleCityResult, so no
		// address text is sent with it.
		if (!address.getCityCode().equals("100000")) {
			String addr = addressText.getText().toString();
			if (!SpanUtils.isBlank(addr)) {
				req.setAddress(addr);
			}
		}
		// These are -200 (from bindViews or a change of city) unless an accepted address result has
		// replaced them.
		req.setLng(address.getLongitude());
		req.setLat(address.getLatitude());
		Map<String, File> imgs = new HashMap<String, File>();
		File file = new File(imagePath);
		// The picked file is compressed first. Both the original and the compressed result must
		// exist, or the user is asked to add an image again.
		if (file.exists()) {
			file = ImageCompressor.getInstance(MyApplication.getInstance()).compress(file);
			if (file.exists()) {
				imgs.put("UploadForm[topic][0]", file);
				if (NetworkUtils2.isNetworkAvailable(getContext())) {
					KeyboardUtils.toggleSoftInput(contentEdit, getActivity(), true);
					KeyboardUtils.toggleSoftInput(titleEdit, getActivity(), true);
					// Submit is disabled so a second tap cannot start another upload. onErrorCode
					// re-enables it, while success finishes the activity.
					submitButton.setEnabled(false);
					switchStatus(10001);
					uploadFiles(ApiConfig2.ApiUrls.CREATE_TOPIC, GsonUtils.toJson(req), imgs, listener);
				} else {
					ToastUtils3.show("网络不给力，请检查网络！");
				}
			} else {
				ToastUtils2.showMessage("请添加话题图片");
				return;
			}
		} else {
			ToastUtils2.showMessage("请添加话题图片");
		}
	}

	/**
	 * Upload callback. Success posts CreateTopicEvent, opens the new topic's home when a response
	 * body came back, and finishes the activity either way. If the fragment is detached, nothing
	 * runs past the toast.
	 */
	private ApiCallback<CreateTopicRespEntity> listener = new ApiCallback<CreateTopicRespEntity>(
			CreateTopicRespEntity.class) {
		@Override
		public boolean onSuccess(CreateTopicRespEntity bean) {

			switchStatus(10006);
			ToastUtils3.show("话题发布成功");
			if (!ObjectUtils.isNull(getActivity())) {
				EventDispatcher.getDefault().post(new CreateTopicEvent());
				if (ObjectUtils.isNotNull(bean) && ObjectUtils.isNotNull(getActivity())) {
					TopicHomeFragment3.launchWithUpdate(getActivity(),
							bean.getTopicId(), true);
					getActivity().finish();
				} else {
					getActivity().finish();
				}
			}
			return true;
		}

		@Override
		public boolean onErrorCode(int errorCode) {

			switchStatus(10006);
			submitButton.setEnabled(true);
			return false;
		}
	};

	/**
	 * 统计字符长度,1个汉字等于2个字节长度的字符
	 */
	private int countCharWidth(String str) {
		// Characters between 0x0100 and 0x0390, and those above 0xFFE5, add nothing. For "ab中" the
		// result is 1+1+2 = 4.
		char[] chars = str.toCharArray();
		int width = 0;
		for (int i = 0; i < chars.length; i++) {
			if ((chars[i] >= 0x0391) && (chars[i] <= 0xFFE5)) {
				width += 2;
			} else if ((chars[i] >= 0x0000) && (chars[i] <= 0x00FF)) {
				width += 1;
			}
		}
		return width;
	}

	// 查话题
	public void checkTitleExists() {
		// An empty title sends no request and leaves state as it was.
		String title = titleEdit.getText().toString();
		if (TextUtils.isEmpty(title)) {
			return;
		} else {
			TopicRequests.requestTopicHome(title, new ApiCallback<TopicInfo>(TopicInfo.class) {

				@Override
				public boolean onSuccess(TopicInfo info) {
					// A detached fragment or an empty reply leaves both state and topicInfo
					// untouched.
					if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(info)) {
						return false;
					}
					topicInfo = info;

					showTopicState(info);
					// Only a submit-triggered lookup on a free title, with both statuses 0, goes
					// on to upload. Every success sets LOADED, so later submits run only the local
					// checks, with no further lookup.
					if (state == STATE_PENDING && info.getExistStatus() == 0
							&& info.getTitleStatus() == 0) {
						state = STATE_LOADED;
						submitTopic();
					}
					state = STATE_LOADED;
					return true;
				}

				@Override
				public boolean onErrorCode(int errorCode) {
					// The next submit shows the retry dialog instead of uploading.
					state = STATE_RETRY;
					return false;
				}
			});
		}
	}

	public void showTopicState(TopicInfo info) {
		// Exist status 0 with title status 1, or exist type 1, shows the topic-exists notice.
		// Exist type 2 shows the full existing-topic card. Any other exist type changes nothing.
		if (info.getExistStatus() == 0) {
			if (info.getTitleStatus() == 1) {
				showTopicExistsNotice();
			} else {
				showNormalLayout();
			}
		} else {
			if (info.getExistType() == 1) {
				showTopicExistsNotice();
			} else if (info.getExistType() == 2) {
				showExistingTopicCard();
				bindTopicInfo(info);
				showCityInfo(info.getCityStatus(), info.getSuggestTitle());
				// showApplyButton runs after showCityInfo, so its duplicated text replaces the one
				// showCityInfo set.
				showApplyButton(info.getIsExcerpt());
				setSubscribeText(info.getSubscribeType());
			}
		}
	}

	/**
	 * The three show methods keep exactly one of the normal, notice and card layouts visible. The
	 * content section is shown only with the normal layout.
	 */
	public void showNormalLayout() {
		normalLayout.setVisibility(View.VISIBLE);
		existLayout1.setVisibility(View.GONE);
		existLayout2.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	public void showTopicExistsNotice() {
		normalLayout.setVisibility(View.GONE);
		existLayout1.setVisibility(View.VISIBLE);
		existLayout2.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showExistingTopicCard() {
		normalLayout.setVisibility(View.GONE);
		existLayout1.setVisibility(View.GONE);
		existLayout2.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showCityInfo(int cityId, String cityName) {
		// City status 0 shows the suggested title, which onClick copies into the title field when
		// tapped.
		if (cityId == 0) {
			cityLayout.setVisibility(View.VISIBLE);
			cityText.setText(cityName);
			setDuplicatedText(R.string.duplicated_content_3);
		} else {
			cityLayout.setVisibility(View.GONE);
		}
	}

	public void showApplyButton(int isExcerpt) {
		if (isExcerpt == 0) {
			applyButton.setVisibility(View.VISIBLE);
			setDuplicatedText(R.string.duplicated_content_2);
		} else {
			applyButton.setVisibility(View.GONE);
			setDuplicatedText(R.string.duplicated_content_1);
		}
	}

	public void setSubscribeText(int type) {
		// Type 0 means not subscribed, the same test isSubscribed uses.
		if (type == 0) {
			subscribeButton.setText("订阅话题");
		} else {
			subscribeButton.setText("退订话题");
		}
	}

	public void setDuplicatedText(int text) {
		duplicatedText.setText(getString(text));
	}

	public void bindTopicInfo(TopicInfo info) {
		ImageLoader2.with(getContext()).load(info.getTopicMedia()).centerCrop()
				.into(topicImage);
		titleText.setText(info.getTopicTitle());
		memberCountText.setText(info.getMemberCount());
		commenceCountText.setText(info.getCommentCount());
	}

	// 订阅
	public void onSubscribeClick() {
		// Without a lookup reply nothing happens. A subscribed user unsubscribes at once, and
		// anyone else chooses from a menu.
		if (!ObjectUtils.isNull(topicInfo)) {
			if (isSubscribed()) {
				subscribe(ACTION_UNSUBSCRIBE);
			} else {
				showSubscribeMenu();
			}
		}
	}

	// 申请管理
	private void onApplyClick() {
		// Uses the same switchStatus value that the upload callbacks use when an upload ends, and
		// calls it before the request is sent.
		switchStatus(10006);
		TopicRequests.requestTopicRecommend(topicInfo.getTopicId(),
				new ApiCallback<ApplyManageResult>(ApplyManageResult.class) {

					@Override
					public boolean onSuccess(ApplyManageResult bean) {
						if (ObjectUtils.isNull(bean)) {
							return false;
						}
						// A successful application opens the manager dialog at the bottom of the
						// screen. Otherwise the server's message, if any, is shown.
						if (bean.isSuccess()) {
							showSubscribeDialog(true);
						} else {
							if (!SpanUtils.isBlank(bean.getMessage())) {
								ToastUtils3.show(bean.getMessage());
							}
						}
						return true;
					}

					@Override
					public boolean onErrorCode(int errorCode) {
						return false;
					};
				});
	}

	public void showSubscribeDialog(boolean isSubscribe) {
		if (!ObjectUtils.isNull(topicInfo)) {
			ApplyManagerDialog dialog = new ApplyManagerDialog(topicInfo.getTopicId());
			dialog.setGravity(Gravity.BOTTOM);
			dialog.setCancelOutside(true);
			// Skips showing the dialog while the activity is finishing.
			if (!getActivity().isFinishing()) {
				dialog.show(getActivity().getSupportFragmentManager());
			}
		}
	}

	private void showSubscribeMenu() {
		final ListDialog dialog = new ListDialog();
		dialog.setItems(new String[] { "订阅精选", "订阅全部", "取消" });
		dialog.setGravity(Gravity.BOTTOM);
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("item", position + "");
				// Position 0, the first entry, maps to ACTION_SUBSCRIBE_SELECTED and position 1 to
				// ACTION_SUBSCRIBE_ALL. Position 2, the last entry, only dismisses.
				if (position == 0) {
					subscribe(ACTION_SUBSCRIBE_SELECTED);
				} else if (position == 1) {
					subscribe(ACTION_SUBSCRIBE_ALL);
				}
				dialog.dismiss();
			}
		});
		dialog.show(getFragmentManager());
	}

	private void subscribe(final int type) {
		if (!ObjectUtils.isNull(topicInfo)) {
			ApiCallback<BaseResponse2> listener = new ApiCallback<BaseResponse2>(
					BaseResponse2.class) {

				@Override
				public boolean onSuccess(BaseResponse2 bean) {
					if (ObjectUtils.isNotNull(bean) &&
							!SpanUtils.isBlank(bean.getMsg())) {
						ToastUtils2.showMessage(bean.getMsg());
					}
					EventDispatcher.getDefault().post(
							new LoginStateEvent(topicInfo.getTopicId(), type));
					// Repeats the lookup so that topicInfo and the subscribe button text reflect
					// the new subscription.
					checkTitleExists();
					return true;
				}

				@Override
				public boolean onErrorCode(int errorCode) {
					return false;
				}
			};

			switch (type) {
				case ACTION_UNSUBSCRIBE:
					// Unsubscribing uses its own request, which carries no type.
					TopicRequests.requestTopicSubscribers(topicInfo.getTopicId(), listener);
					break;
				case ACTION_SUBSCRIBE_ALL:
				case ACTION_SUBSCRIBE_SELECTED:
					TopicRequests.requestTopicSubscribersByType(topicInfo.getTopicId(),
							type, listener);
					break;
			}
		}
	}

	public boolean isSubscribed() {
		// Matches setSubscribeText: any non-zero type counts as subscribed.
		return (!ObjectUtils.isNull(topicInfo)) && topicInfo.getSubscribeType() != 0;
	}
}
