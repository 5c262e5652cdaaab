/*
 * Lists meetings in a child MeetListFragment, under a row of round type buttons and a filter
 * summary. Buttons come from MeetTypeInfo entries when MeetTypeInfoConfig returns any, else from
 * AppConfigUtil's MeetType list; useDefaultTypes records which list is live, and a button's
 * position in the RadioGroup is its index into that list. Checking a button, a filter result, or a
 * type preselected through the arguments all end in changeType on the list fragment. The shared
 * FiterInfo holds the sort and sex choices that getFilterText turns into the summary.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.config.MeetType;
import com.nordenex.hepaiandroid.common.config.MeetTypeInfo;
import com.nordenex.hepaiandroid.common.view.CusDrawableSizeRadioButton;
import com.nordenex.hepaiandroid.common.view.TriangleView;
import com.nordenex.hepaiandroid.meet.MeetListFragment;
import com.nordenex.hepaiandroid.personal.FiterInfo;

import java.util.List;

public class InvitationFragment extends Fragment implements OnCompleteListener {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_CHILD_TYPE = "extra_child_type";
    private MeetListFragment meetListFragment;
    private List<MeetType> meetTypes;
    /**
     * Position of the checked button, an index into meetTypes or meetTypeInfos depending on
     * useDefaultTypes; applyFilterChange reuses it to reload the current type.
     */
    private int selectedTypeIndex;
    public static final String EXTRA_SORT_TYPE = "extra_sort_type";

    private RadioGroup typeRadioGroup;
    private TextView filterContentText;
    private TriangleView triangleArrow;
    private RelativeLayout filterContentRoot;
    private ImageView arrowImage;
    private AppBarLayout appBarLayout;

    private boolean filterVisible;
    /**
     * Filter shared with meetListFragment through setFilter; created lazily in initViews and
     * resetFilter, and replaced when request 1 returns a new one.
     */
    private FiterInfo filterInfo;

    private List<MeetTypeInfo> meetTypeInfos;
    /**
     * True when the fallback MeetType list fills the buttons; decides which list and which
     * changeType arguments are used.
     */
    private boolean useDefaultTypes;

    private String tag = InvitationFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The list is a fragment declared in the layout, so it is looked up through the child
        // manager after inflation; the listeners below call it directly.
        meetListFragment = (MeetListFragment) this.getChildFragmentManager().findFragmentById(R.id.fragment_meeting_list_fragment_invitation);

        typeRadioGroup = (RadioGroup) view.findViewById(R.id.rg_type_fragment_invitation);
        RadioButton radioButton;

        meetTypeInfos = MeetTypeInfoConfig.getMeetTypeInfos(getActivity());
        // A null or empty info list falls back to the default types; buttons are added in list
        // order so child i matches list entry i.
        if (meetTypeInfos != null && meetTypeInfos.size() > 0) {
            useDefaultTypes = false;
            for (MeetTypeInfo info : meetTypeInfos) {
                radioButton = createTypeButtonInfo(info);
                typeRadioGroup.addView(radioButton);
            }
        } else {
            useDefaultTypes = true;
            meetTypes = AppConfigUtil.loadMeetTypes(getActivity());
            for (MeetType type : meetTypes) {
                radioButton = createTypeButton(type);
                typeRadioGroup.addView(radioButton);
            }
        }

        selectedTypeIndex = 0;
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup passes a view id, so the checked child is found by scanning positions
                // to get an index into the backing list.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (radioButton.isChecked()) {
                        selectedTypeIndex = i;
                        if (useDefaultTypes) {
                            meetListFragment.changeType(meetTypes.get(selectedTypeIndex).getId(), 0);
                        } else {
                            meetListFragment.changeType(meetTypeInfos.get(selectedTypeIndex).getId(), meetTypeInfos.get(selectedTypeIndex).getChild_type());
                        }
                        break;
                    }
                }
            }
        });

        if (filterInfo == null) {
            filterInfo = new FiterInfo();
        }
        if (!TextUtils.isEmpty(AppConfigUtil.getCityCode())) {
            filterInfo.setFilter_area_id(AppConfigUtil.getCityCode());
        }

        //设置筛选参数的默认排序方式
        if (getArguments() != null) {
            String stype = getArguments().getString(EXTRA_SORT_TYPE);
            // A missing or empty sort argument selects sort type 1, shown as "最新" in
            // getFilterText; any other value must be numeric, since Integer.valueOf throws
            // NumberFormatException otherwise.
            filterInfo.setSort_type(TextUtils.isEmpty(stype) ? 1 : Integer.valueOf(stype));
        }

        // The filter reaches the list before the first button is checked below, because that check
        // fires the listener above and calls changeType.
        meetListFragment.setFilter(filterInfo);

        // Checking child 0 triggers onCheckedChanged, so the first type is loaded on creation with
        // selectedTypeIndex 0.
        if (typeRadioGroup.getChildCount() > 0) {
            ((RadioButton) typeRadioGroup.getChildAt(0)).setChecked(true);
        }

        filterContentRoot = (RelativeLayout) view.findViewById(R.id.rlFiterContentRoot);
        filterContentText = (TextView) view.findViewById(R.id.tvFiterContent);
        triangleArrow = (TriangleView) view.findViewById(R.id.viewArrowDown);
        filterContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetListFragment.openFilter();
            }
        });

        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (meetListFragment != null) {
                    // Pull-to-refresh is allowed only while the app bar is fully expanded; any
                    // nonzero offset, negative while collapsing, turns it off.
                    if (verticalOffset == 0) {
                        meetListFragment.setRefreshEnabled(true);
                    } else {
                        meetListFragment.setRefreshEnabled(false);
                        Log.e("offset", "offset:<0:" + verticalOffset);
                    }
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString(EXTRA_FROM);
            String type = bundle.getString(EXTRA_TYPE);
            String childType = bundle.getString(EXTRA_CHILD_TYPE);
            // Preselection only searches meetTypeInfos, so child positions line up only when those
            // infos built the buttons; an empty list finds nothing and the first button stays
            // checked.
            if (!TextUtils.isEmpty(type) && meetTypeInfos != null) {
                int typeInt = 0;
                try {
                    // An unparsable type leaves typeInt at 0, which is then matched against the
                    // ids like any other value.
                    typeInt = Integer.parseInt(type);
                } catch (Exception e) {

                }
                // Type 14 is matched by child_type instead of id: type "14" with child type "3"
                // checks the first info whose child_type is 3.
                if (14 != typeInt) {
                    for (int i = 0; i < meetTypeInfos.size(); i++) {
                        if (typeInt == meetTypeInfos.get(i).getId()) {
                            // check() fires onCheckedChanged, which updates selectedTypeIndex and
                            // reloads the list for the found type.
                            typeRadioGroup.check(typeRadioGroup.getChildAt(i).getId());
                            break;
                        }
                    }
                } else if (!TextUtils.isEmpty(childType)) {
                    int childTypeInt = 0;
                    try {
                        childTypeInt = Integer.parseInt(childType);
                    } catch (Exception e) {

                    }
                    for (int i = 0; i < meetTypeInfos.size(); i++) {
                        if (childTypeInt == meetTypeInfos.get(i).getChild_type()) {
                            typeRadioGroup.check(typeRadioGroup.getChildAt(i).getId());
                            break;
                        }
                    }
                }
            }
        }

        filterContentText.setText(getFilterText());
    }

    /**
     * Called with true when the returned filter is active: the summary is refreshed and the list
     * scrolled to the top. With false the shared filter is reset and handed back to the list. Both
     * paths then reload the selected type so the list refetches under the new filter.
     */
    private void applyFilterChange(boolean isFilter) {
        filterVisible = isFilter;
        if (isFilter) {
            filterContentText.setText(getFilterText());
            meetListFragment.getRecyclerView().scrollToPosition(0);
        } else {
            resetFilter();
            meetListFragment.setFilter(filterInfo);
            filterContentText.setText(getFilterText());
        }
        if (useDefaultTypes) {
            meetListFragment.changeType(meetTypes.get(selectedTypeIndex).getId(), 0);
        } else {
            meetListFragment.changeType(meetTypeInfos.get(selectedTypeIndex).getId(), meetTypeInfos.get(selectedTypeIndex).getChild_type());
        }

    }

    /**
     * Clears the text filters and zeroes sort, sex, mode and the check flags; the area id set in
     * initViews is left as it is.
     */
    private void resetFilter() {
        if (filterInfo == null) {
            filterInfo = new FiterInfo();
        }
        filterInfo.setFilter_adept("");
        filterInfo.setFilter_like("");
        filterInfo.setFilter_learn("");
        filterInfo.setIs_filter(0);
        filterInfo.setSort_type(0);
        filterInfo.setSex(0);
        filterInfo.setMode(0);
        filterInfo.setIdentity_check(0);
        filterInfo.setPho_check(0);
        filterInfo.setVideo_check(0);
    }

    /**
     * Builds "<sort> · <sex>": sort type 1 gives "最新" and anything else "距离"; sex 1 gives "男", 2
     * gives "女", other values "性别不限". Sort 1 with sex 2 yields "最新 · 女", and a null filter yields
     * an empty string.
     */
    public String getFilterText() {
        StringBuffer sb = new StringBuffer();
        if (filterInfo != null) {
            if (filterInfo.getSort_type() == 1) {
                sb.append("最新");
            } else {
                sb.append("距离");
            }
            sb.append(" · ");
            if (filterInfo.getSex() == 1 || filterInfo.getSex() == 2) {
                sb.append(filterInfo.getSex() == 1 ? "男" : "女");
            } else {
                sb.append("性别不限");
            }
        }
        return sb.toString();
    }

    /**
     * Fallback button: a 50dp square with 5dp side margins and a 25dp top icon; the type's primary
     * color drives the text color list and fills the oval background.
     */
    private RadioButton createTypeButton(MeetType meetType) {
        int size = DensityUtils.dpToPx(getContext(), 50);
        int padding = DensityUtils.dpToPx(getContext(), 3);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(size, size);
        RadioButton radioButton = new CusDrawableSizeRadioButton(getActivity());
        layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 5);
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 5);
        radioButton.setText(meetType.getName());

        radioButton.setTextColor(ColorStates.buildCheckedColorStateList(Color.parseColor(meetType.getPrimaryColorStr()), Color.WHITE));

        int drawableSize = DensityUtils.dpToPx(getActivity(), 25);
        Drawable drawableTop = meetType.getDrawable2(getActivity());
        drawableTop.setBounds(0, 0, drawableSize, drawableSize);

        radioButton.setCompoundDrawables(null, drawableTop, null, null);
        radioButton.setCompoundDrawablePadding(DensityUtils.dpToPx(getActivity(), 5));
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        radioButton.setSingleLine();
        radioButton.setButtonDrawable(android.R.color.transparent);
        radioButton.setBackgroundDrawable(null);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(padding, padding, padding, padding);

        //设置背景
        StateListDrawable stateListDrawable = new StateListDrawable();

        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(Color.parseColor(meetType.getPrimaryColorStr()));
        // Only the checked state has a drawable, so an unchecked button shows no background.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shapeDrawable);
        radioButton.setBackgroundDrawable(stateListDrawable);
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    private RadioButton createTypeButtonInfo(final MeetTypeInfo info) {
        int size = DensityUtils.dpToPx(getContext(), 50);
        int padding = DensityUtils.dpToPx(getContext(), 3);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(size, size);
        final RadioButton radioButton = new CusDrawableSizeRadioButton(getActivity());
        layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 5);
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 5);
        radioButton.setText(info.getName());

        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so the info's
        // color fields must hold valid color strings.
        radioButton.setTextColor(ColorStates.buildCheckedColorStateList(Color.parseColor(info.getTab_font_color()), Color.WHITE));

        int drawableSize = DensityUtils.dpToPx(getActivity(), 25);
        final StateListDrawable drawableTop;
        drawableTop = new StateListDrawable();
        // The empty state list is attached at once with fixed 25dp bounds, so the button lays out
        // with room for the icon before any image arrives.
        drawableTop.setBounds(0, 0, drawableSize, drawableSize);
        // 先加载未选中图标，再加载选中图标，两者都就绪后设置状态图
        Glide.with(getActivity()).load(info.getIcon1()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(final GlideDrawable unChecked, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // A detached fragment has no activity for Glide.with, so the second load is
                // skipped and the icon stays empty.
                if (getActivity() == null) {
                    return;
                }
                Glide.with(getActivity()).load(info.getIcon2()).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable checked, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Checked goes in first because a StateListDrawable uses the first entry
                        // whose states match; the unchecked entry covers every other case.
                        drawableTop.addState(new int[]{android.R.attr.state_checked}, checked);
                        drawableTop.addState(new int[]{-android.R.attr.state_checked}, unChecked);
                        radioButton.setCompoundDrawables(null, drawableTop, null, null);
                    }
                });
            }
        });
        radioButton.setCompoundDrawables(null, drawableTop, null, null);
        radioButton.setCompoundDrawablePadding(DensityUtils.dpToPx(getActivity(), 5));
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        radioButton.setSingleLine();
        radioButton.setButtonDrawable(android.R.color.transparent);
        radioButton.setBackgroundDrawable(null);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(padding, padding, padding, padding);

        //设置背景
        StateListDrawable stateListDrawable = new StateListDrawable();

        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(Color.parseColor(info.getBgcolor()));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shapeDrawable);
        radioButton.setBackgroundDrawable(stateListDrawable);
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        meetListFragment.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request 1 carries a FiterInfo under "extra_object"; is_filter 1 keeps it active and
            // anything else resets it. Other OK results reload with type 0 and child type 0.
            if (requestCode == 1 && data != null) {
                // This replaces the shared filter; a result without the extra sets it to null and
                // skips applyFilterChange.
                filterInfo = (FiterInfo) data.getSerializableExtra("extra_object");
                if (filterInfo != null) {
                    applyFilterChange(filterInfo.getIs_filter() == 1);
                }
            } else {
                meetListFragment.changeType(0, 0);
            }
        }

        // Result code 7 re-checks the first button, which loads its type through the listener, and
        // changeType(0, 0) then runs after it.
        if (resultCode == 7) {
            if (typeRadioGroup.getChildCount() > 0) {
                ((RadioButton) typeRadioGroup.getChildAt(0)).setChecked(true);
            }
            meetListFragment.changeType(0, 0);
        }
    }

    @Override
    public void onComplete() {
        if (meetListFragment != null) {
            if (meetListFragment.getAdapter().getItemCount() > 0) {
                meetListFragment.getRecyclerView().smoothScrollToPosition(0);

            }
        }
    }
}
