/*
 * Lets the user pick a kind of meeting to create and hands off to the creation screen for it.
 * createView fills a grid from the configured type infos, falling back to the plain meet type list
 * when there are none, and half a second later checks the device location, either closing the
 * screen or offering to switch the current city. A tap on a grid cell goes through
 * onMeetTypeSelected to one of the open methods, which start child activities with request code 0;
 * onActivityResult then closes this screen on success or saves a chosen area. An EventFlagMessage
 * received through EventBus2 sets eventFlag, which together with a stored first-time flag decides
 * whether back shows a confirmation dialog.
 */
package com.nordenex.hepaiandroid.meet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.config.ConfigService;
import com.nordenex.hepaiandroid.common.config.MeetType;
import com.nordenex.hepaiandroid.common.config.MeetTypeInfo;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.DResizableTextView;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AlertDialogFragment;
import unnamed.AppConfigUtil;
import unnamed.CreateLoveFragment;
import unnamed.DensityUtils;
import unnamed.EventFlagMessage;
import unnamed.EventReporter;
import unnamed.MeetTypeInfoConfig;
import unnamed.ObjectUtils;
import unnamed.PrefsReflector;
import unnamed.PromptDialog;
import unnamed.TrackUtil;
import unnamed.EventBus2;
import unnamed.Subscribe2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Intent extras are read once in onCreate into the fields below, and most of them are passed on
 * unchanged to whichever child screen is opened, so child screens can read them back with these
 * same keys.
 */
public class SelectMeetingTypeActivity extends MyBaseActivity {
    /**
     * Carries the chosen meet type id to MeetingEatActivity and LargeMeetingActivity.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_BITMAP = "extra_bitmap";
    public static final String EXTRA_CLUB_ID = "extra_club_id";
    /**
     * Read into isSingle with a default of 1, so a caller that omits it is treated as single and
     * may open type 16.
     */
    public static final String EXTRA_IS_SINGLE = "extra_is_single";
    public static final String EXTRA_USER = "extra_user";
    /**
     * Read into source with a default of 1; it is sent with every EventReporter call here and
     * forwarded to every child screen except DetailActivity.
     */
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Its value does not follow the extra_ pattern of the other keys, so match it exactly when
     * reading the topic in a child screen.
     */
    public static final String EXTRA_TOPIC_INFO = "CREATE_MEET_TOPIC_INFO";

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    /**
     * Only openMeetingEat sends this; it holds the info's child type, or 0 when the grid is built
     * from the fallback MeetType list.
     */
    public static final String EXTRA_SUB_TYPE = "extra_sub_type";

    private DResizableTextView titleView;

    private GridView typeGrid;
    private ImageView backgroundImage;

    private String bitmapPath;
    /**
     * Set only by onEvent; while true, back skips the first-exit confirmation.
     */
    private boolean eventFlag;

    /**
     * Compared with 1 in openFragmentDetail; any other value blocks type 16 with a prompt.
     */
    private int isSingle;
    private int source;
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    private String clubId;
    /**
     * Passed as both of the first two arguments to PrefsReflector get and put; the stored value
     * reads as true until the exit dialog has been shown once.
     */
    private final String firstKey = "IS_FIRST";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // clubId is taken before super.onCreate, unlike the other extras, and createView reads it
        // to decide whether type 16 is filtered out.
        clubId = getIntent().getStringExtra(EXTRA_CLUB_ID);
        super.onCreate(savedInstanceState);

        setCompStatus(CompStatus.CONTENT);
        initTitleBar();
        bitmapPath = getIntent().getStringExtra(EXTRA_BITMAP);
        isSingle = getIntent().getIntExtra(EXTRA_IS_SINGLE, 1);
        source = getIntent().getIntExtra(EXTRA_FROM, 1);
        topicInfo = getIntent().getParcelableExtra(SelectMeetingTypeActivity.EXTRA_TOPIC_INFO);

        initPlaceholder();

        // Registers for EventFlagMessage delivery to onEvent; onDestroy unregisters, so the two
        // calls stay paired across the activity's life.
        EventBus2.getDefault().register((Object) this);

        EventReporter.reportTypeEvent("261", source, "", "");
    }

    private void initTitleBar() {
        getTitleBar().setLeftImage(R.drawable.btn_return);
        getTitleBar().setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle("活动");
    }

    @Override
    public void onBackPressed() {
        // Clears the static contact selection on every back press, whichever branch follows.
        SelectContactsActivity.clearSelectedContacts();
        boolean is_first = (boolean) PrefsReflector.get(
                firstKey, firstKey, true);
        // The dialog appears only when no EventFlagMessage set the flag and the stored flag is
        // still true; only the negative button gets a listener here, which reports and finishes.
        if ((!eventFlag) && is_first) {
            AlertDialogFragment fragment = new AlertDialogFragment( getResources().getString(R.string.ensure_first_exit_meet_edit));
            fragment.setNegativeText("任性退出");
            fragment.setPositiveText("继续发布");
            fragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    EventReporter.reportTypeEvent("262", source, "", "");
                    SelectMeetingTypeActivity.this.finish();
                }
            });
            // Stored before the dialog is shown, so any later back press takes the else branch,
            // even if this dialog is dismissed without a choice.
            PrefsReflector.put(firstKey, firstKey, false);
            fragment.show(getSupportFragmentManager());
        } else {
            // Normal exit path: reports and lets the superclass handle back.
            EventReporter.reportTypeEvent("263", source, "", "");
            super.onBackPressed();
        }
    }

    public void startConfigService(String action) {
        Intent i = new Intent(this, ConfigService.class);
        i.setAction(action);
        startService(i);
    }

    @Subscribe2
    public void onEvent(EventFlagMessage event) {
        // A null event is ignored, leaving eventFlag as it was.
        if (ObjectUtils.isNotNull(event)) {
            eventFlag = event.getFlag();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_meeting_type, null);

        typeGrid = (GridView) view.findViewById(R.id.gvTypes);
        backgroundImage = (ImageView) view.findViewById(R.id.ivBg);

        // The first entry is dropped without a check, so loadMeetTypes must return a non-empty
        // list here.
        List<MeetType> meetTypes = AppConfigUtil.loadMeetTypes(SelectMeetingTypeActivity.this);
        meetTypes.remove(0);

        // The info list may be null or empty; its first entry is dropped only when at least one
        // exists.
        List<MeetTypeInfo> typeInfos = MeetTypeInfoConfig.getMeetTypeInfos(SelectMeetingTypeActivity.this);
        if (ObjectUtils.isNotNull(typeInfos) && (typeInfos.size() > 0))
            typeInfos.remove(0);

        // Filtering runs only when a club id came in and the info list exists.
        if (!TextUtils.isEmpty(clubId) && ObjectUtils.isNotNull(typeInfos)) {
            for (int index=0; index< typeInfos.size(); index++){
                // opened with a club id: type 16 is not offered
                if (typeInfos.get(index).getId() == 16)
                    typeInfos.remove(index);
            }
        }

        // The adapter shows typeInfos when it has entries and otherwise meetTypes, so the two
        // lists are not merged.
        typeGrid.setAdapter(new MeetTypeAdapter(SelectMeetingTypeActivity.this, meetTypes, typeInfos));
        // The location check is posted to the grid's queue with a 500 ms delay rather than run
        // during view creation.
        typeGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                // no located city and none of the location types 61, 161, 66
                if (TextUtils.isEmpty(AppConfigUtil.getLocationCityCode()) && (!TextUtils.equals(AppConfigUtil.getLocationType(), "61"))
                        && (!TextUtils.equals(AppConfigUtil.getLocationType(), "161"))
                        && (!TextUtils.equals(AppConfigUtil.getLocationType(), "66"))) {
                    // Both the confirm button and any dismissal finish the activity, so the user
                    // cannot stay on this screen without a location.
                    PromptDialog promptDialog = new PromptDialog("小拍无法获取您的位置，开启定位后可体验精彩同城活动。");

                    promptDialog.setButtonText("确认");
                    promptDialog.setConfirmListener(new PromptDialog.ConfirmListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {

                            SelectMeetingTypeActivity.this.finish();
                        }
                    });
                    promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            SelectMeetingTypeActivity.this.finish();
                        }
                    });
                    promptDialog.show(getSupportFragmentManager());
                } else if (!TextUtils.isEmpty(AppConfigUtil.getLocationCityCode()) && !TextUtils.equals(AppConfigUtil.getCityCode(), AppConfigUtil.getLocationCityCode()) && !AppConfigUtil.isManuallyLocation()) {
                    SpannableStringBuilder ct = new SpannableStringBuilder();
                    ct.append(new SpannableString("活动发布到同城才会有人应约哦，是否需要将活动发布到"));
                    SpannableString cityString = new SpannableString(AppConfigUtil.getLocationCity());
                    // The red span covers the whole city name, from index 0 to its length.
                    cityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff0000)), 0, cityString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ct.append(cityString);
                    ct.append(new SpannableString("?"));

                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.setSpannableMessage(ct);
                    alertDialogFragment.setPositiveText("需要");
                    alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {

                            // requestDynamicList runs before setCityCode, so it still receives the
                            // old city code as its third argument and the located code as its
                            // fourth.
                            AppConfigUtil.setManuallyLocation(true);
                            TrackUtil.requestDynamicList(1, 0, AppConfigUtil.getCityCode(), AppConfigUtil.getLocationCityCode());
                            AppConfigUtil.setCityName(AppConfigUtil.getLocationCity());
                            AppConfigUtil.setCityCode(AppConfigUtil.getLocationCityCode());
                        }
                    });
                    // The negative button has no listener here, so declining leaves the city
                    // settings unchanged.
                    alertDialogFragment.setNegativeText("不需要");

                    alertDialogFragment.show(getSupportFragmentManager());
                }
            }
        }, 500);

        return view;
    }

    private void initPlaceholder() {
    }

    /**
     * Builds one cell per type, reading from typeInfos when it has entries and otherwise from
     * meetTypes; getCount and getView use the same test, so they always agree on which list is
     * used.
     */
    public class MeetTypeAdapter extends BaseAdapter {
        private List<MeetType> meetTypes;
        private List<MeetTypeInfo> typeInfos;
        private Context context;
        private LayoutInflater inflater;

        public MeetTypeAdapter(Activity mContext, List<MeetType> types, List<MeetTypeInfo> infos) {
            context = mContext;
            meetTypes = types;
            typeInfos = infos;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // For example, nine infos reduced to eight by the removals give eight cells; a null or
            // empty info list falls back to the size of meetTypes.
            return ObjectUtils.isNotNull(typeInfos) && (typeInfos.size() > 0) ? typeInfos.size() : meetTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View childView = inflater.inflate(R.layout.griditem_meet_type, null);
            TextView textView = (TextView) childView.findViewById(R.id.tvType);
            if (ObjectUtils.isNotNull(typeInfos) && (typeInfos.size() > 0)) {
                final MeetTypeInfo info = typeInfos.get(position);
                // The icon loads asynchronously; each of the three colour strings used below must
                // be in a form Color.parseColor accepts, or it throws when the image arrives.
                Glide.with(context).load(info.getIcon3()).into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> anim) {
                        // Guards the drawable work for the case where context is null when the
                        // image arrives.
                        if (ObjectUtils.isNotNull(context)) {
                            GradientDrawable circle = new GradientDrawable();
                            circle.setColor(Color.parseColor(info.getIcon_bgcolor()));
                            circle.setCornerRadius(DensityUtils.dp2px(context, 100.0F));
                            circle.setStroke(DensityUtils.dp2px(context, 1.0F), Color.parseColor(info.getBorder_color()));

                            // Layer 0 is a filled, rounded, bordered background and layer 1 is the
                            // loaded icon drawn over it.
                            LayerDrawable drawable = new LayerDrawable(new Drawable[]{circle, glideDrawable});
                            // Insetting layer 1 by bdp_12 on every side leaves a ring of the
                            // background visible around the icon.
                            drawable.setLayerInset(1, SelectMeetingTypeActivity.this.getResources().getDimensionPixelSize(R.dimen.bdp_12)
                                    , SelectMeetingTypeActivity.this.getResources().getDimensionPixelSize(R.dimen.bdp_12)
                                    , SelectMeetingTypeActivity.this.getResources().getDimensionPixelSize(R.dimen.bdp_12)
                                    , SelectMeetingTypeActivity.this.getResources().getDimensionPixelSize(R.dimen.bdp_12));

                            // setCompoundDrawables uses the drawable's own bounds, so they must be
                            // set here or the drawable has no size; both sides use bdp_50, giving
                            // a square.
                            drawable.setBounds(0, 0, SelectMeetingTypeActivity.this.getResources().getDimensionPixelSize(R.dimen.bdp_50), SelectMeetingTypeActivity.this.getResources().getDimensionPixelSize(R.dimen.bdp_50));
                            textView.setCompoundDrawables(null, drawable, null, null);
                            // The text colour changes only after the icon loads; until then the
                            // layout's default colour shows.
                            textView.setTextColor(Color.parseColor(info.getFront_color()));

                        }

                    }
                });
                // The name is set at once, so a cell shows text before its icon arrives.
                textView.setText(info.getName());
                // Clicks are handled on the TextView itself, not through a grid item click
                // listener.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.reportTypeEvent("264", source, "" + info.getId(), "");
                        // The info's child type is passed on; it reaches a child screen only for
                        // the ids that go to openMeetingEat.
                        onMeetTypeSelected(info.getId(), info.getChild_type());
                    }
                });
            } else {
                final MeetType meetType = meetTypes.get(position);
                textView.setCompoundDrawables(null, meetType.getDrawable1(context), null, null);
                textView.setText(meetType.getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.reportTypeEvent("264", source, "" + meetType.getId(), "");
                        // Fallback types have no child type, so 0 is passed.
                        onMeetTypeSelected(meetType.getId(), 0);
                    }
                });
            }
            return childView;
        }
    }

    /**
     * Ids 1, 2, 3, 4, 6, 9 and 14 open MeetingEatActivity with that same id; 5, 7, 8, 10, 15 and
     * 16 open their own screens, and any other id does nothing. The analytics event names are not
     * derived from the id, so each case keeps its own name.
     */
    public void onMeetTypeSelected(int meetType, int child_type) {
        switch (meetType) {
            case 1:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType1");
                openMeetingEat(1, child_type);

                break;
            case 2:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType2");
                openMeetingEat(2, child_type);

                break;
            case 3:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType3");
                openMeetingEat(3, child_type);

                break;
            case 4:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType4");
                openMeetingEat(4, child_type);

                break;
            case 5:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType5");
                openSportType();
                break;
            case 6:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType6");
                openMeetingEat(6, child_type);
                break;
            case 7:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType7");
                openGame();
                break;
            case 8:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType8");
                openArt();
                break;
            case 9:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType9");
                openMeetingEat(9, child_type);
                break;
            case 10:
                // The only case that logs no analytics event; it passes the id but not the child
                // type.
                openLargeMeeting(meetType);

                break;
            case 14:
                openMeetingEat(14, child_type);
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType11");

                break;
            case 15:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType10");
                openEnglishCorner();
                break;
            case 16:
                MobclickAgent.onEvent(SelectMeetingTypeActivity.this, "MeetType12");
                openFragmentDetail(16);
                break;
            default:
                break;
        }

    }

    /**
     * Hosts CreateLoveFragment in DetailActivity by class name, with the type in a bundle under
     * MEET_TYPE; source, topic and club id are not forwarded on this path.
     */
    private void openFragmentDetail(int type) {
        if (isSingle == 1) {
            Intent intent = new Intent(SelectMeetingTypeActivity.this, DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("MEET_TYPE", type);
            intent.putExtra("FRG_NAME", CreateLoveFragment.class.getName());
            intent.putExtra("FRG_BUNDLE", bundle);
            startActivityForResult(intent, 0);
        } else {
            PromptDialog promptDialog = new PromptDialog("您已非单身，请勿发布征婚信息");
            promptDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Unlike the other open methods, this one does not forward the club id.
     */
    private void openLargeMeeting(int type) {
        Intent intent = new Intent(SelectMeetingTypeActivity.this, LargeMeetingActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        startActivityForResult(intent, 0);
    }

    /**
     * The same three extras (source, topic info, club id) go to SelectEnglishCornerActivity here
     * and to the art, game and sport screens below.
     */
    private void openEnglishCorner() {
        Intent intent = new Intent(SelectMeetingTypeActivity.this, SelectEnglishCornerActivity.class);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        startActivityForResult(intent, 0);
    }

    private void openArt() {
        Intent intent = new Intent(SelectMeetingTypeActivity.this, SelectArtActivity.class);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        startActivityForResult(intent, 0);
    }

    private void openGame() {
        Intent intent = new Intent(SelectMeetingTypeActivity.this, SelectGameActivity.class);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        startActivityForResult(intent, 0);
    }

    private void openSportType() {
        Intent intent = new Intent(SelectMeetingTypeActivity.this, SelectSportTypeActivity.class);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        startActivityForResult(intent, 0);
    }

    /**
     * The only open method that sends both the type and the sub type.
     */
    private void openMeetingEat(int type, int sub_type) {
        Intent intent = new Intent(SelectMeetingTypeActivity.this, MeetingEatActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SUB_TYPE, sub_type);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        startActivityForResult(intent, 0);
    }

    /**
     * Every child starts with request code 0, so only resultCode is checked to decide what
     * happened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful child result closes this chooser too and hands its caller result code 7
        // with an empty intent.
        if (resultCode == RESULT_OK) {
            setResult(7, new Intent());

            finish();
        } else if (resultCode == 123) {
            Address addressInfo = (Address) data.getSerializableExtra("extra_object");
            if (addressInfo != null) {
                String areaCode = "";
                String areaName = "";
                // The most specific named area wins: city, then province, then country. For
                // example, an empty city with province X uses X and its province code; if all
                // three are empty, both values stay empty and are still saved.
                if (!TextUtils.isEmpty(addressInfo.getCity())) {
                    areaCode = addressInfo.getCityCode();
                    areaName = addressInfo.getCity();
                } else if (!TextUtils.isEmpty(addressInfo.getProvince())) {
                    areaCode = addressInfo.getProvinceCode();
                    areaName = addressInfo.getProvince();
                } else if (!TextUtils.isEmpty(addressInfo.getCountry())) {
                    areaCode = addressInfo.getCountryCode();
                    areaName = addressInfo.getCountry();
                }

                AppConfigUtil.setManuallyLocation(true);
                // Called before setCityCode, so it receives the previous city code and the new
                // area code.
                TrackUtil.requestDynamicList(1, 0, AppConfigUtil.getCityCode(), areaCode);
                AppConfigUtil.setCityName(areaName);
                AppConfigUtil.setCityCode(areaCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static contact selection again here, covering exits that do not pass through
        // onBackPressed, and ends the EventBus2 registration made in onCreate.
        SelectContactsActivity.clearSelectedContacts();
        EventBus2.getDefault().unregister((Object) this);
    }
}
