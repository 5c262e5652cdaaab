/*
 * Builds a row or a wrapping grid of checkable text items from XML attributes, with a leading
 * label and optional dividers, and tracks which items are checked. The two-argument constructor
 * runs initView first, so the label exists with a fixed id before parseAttributes builds the
 * items. A boolean attribute then chooses between a RelativeLayout chain and a FlowLayout. Both
 * builders append to checkBoxes and checkIcons in the same loop pass, so index i in one list
 * always matches index i in the other; onClick, setCheckByIndex and the getters rely on that.
 * Clicks come back through onClick, which applies single or multiple selection by selectMode and
 * then notifies the OnCheckedChangeListener.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class ChooseGroup extends RelativeLayout implements View.OnClickListener {

    private List<CheckBox> checkBoxes;
    /**
     * Holds the icon of each item in item order, parallel to checkBoxes.
     */
    private List<ImageView> checkIcons = new ArrayList<ImageView>();
    /**
     * Leading label with id 1001; the first relative item and the flow container are anchored
     * RIGHT_OF it.
     */
    private TextView emptyView;
    /**
     * Read once in parseAttributes; every selection method branches on whether it is 0.
     */
    private int selectMode;
    private OnCheckedChangeListener checkedChangeListener;

    private String text;
    private float textSize;
    private boolean textVisible;
    private int textColor;
    private CharSequence[] textArray;
    private int itemBackgroundRes;
    private int textColorRes;
    /**
     * During building, -1 stands for an absent attribute and is turned into WRAP_CONTENT before
     * use.
     */
    private int checkWidth = -1;
    private int checkHeight;
    private int checkIconRes;
    /**
     * Stays null until setGroupBackgroud runs; while it is null, selection changes leave item
     * backgrounds alone.
     */
    private Drawable checkedBackground;
    private boolean showDivider;
    private float dividerWidth;
    private float dividerHeight;
    private int dividerColor;

    /**
     * With null attrs, only the label with its default text is created and no items are added.
     */
    public ChooseGroup(Context context) {
        this(context, null);
    }

    public ChooseGroup(Context context, AttributeSet attrs) {
        // initView must come before parseAttributes, because parsing writes into emptyView and
        // chains items to its id.
        super(context, attrs);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.initView();
        this.parseAttributes(attrs);
    }

    public void initView() {
        checkBoxes = new ArrayList<CheckBox>();
        RelativeLayout.LayoutParams tvParam;
        emptyView = new TextView(this.getContext());
        // The fixed id is needed because RelativeLayout rules refer to views by id.
        emptyView.setId(1001);
        tvParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        tvParam.setMargins(
                DensityUtils.dpToPx(getContext(), 15), 0,
                DensityUtils.dpToPx(getContext(), 7), 0);
        emptyView.setGravity(Gravity.CENTER_VERTICAL);
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this turns vertical
        // centering on.
        tvParam.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
        emptyView.setText("empty");
        this.addView(emptyView, tvParam);
    }

    public void parseAttributes(AttributeSet attrs) {
        // With no attrs nothing is read, no items are built, and the label keeps its defaults.
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ChooseGroup);
            text = a.getString(2);
            if (!TextUtils.isEmpty(text)) {
                emptyView.setText(text);
            }
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the default -1 marks an
            // absent attribute.
            textSize = a.getDimension(0, -1);
            if (textSize != -1) {
                emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // Defaults to true; GONE also removes the label's space from the layout.
            textVisible = a.getBoolean(11,
                    true);
            if (textVisible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white, so hasValue decides whether
            // the color was given, here and for dividerColor.
            textColor = a.getColor(1, -1);
            if (a.hasValue(1)) {
                emptyView.setTextColor(textColor);
            }

            // 0 means only one item can be checked at a time
            selectMode = a.getInt(6,
                    0);
            // Null when the attribute is absent; both builders then add nothing.
            textArray = a.getTextArray(7);

            // True, the default, chains the items in one row; false wraps them in a FlowLayout.
            boolean displayType = a.getBoolean(
                    12, true);
            if (displayType) {
                this.addRelativeItems(textArray, a);
            } else {
                this.addFlowItems(textArray, a);
            }

            // Recycled only after the builders have run, because both read per-item attributes
            // from this TypedArray.
            a.recycle();
        }
    }

    /**
     * Each item comes from the inflated item layout and is placed RIGHT_OF viewLast, which starts
     * as the label and then moves to the last item or to the divider after it. For three texts
     * with dividers, the chain is label, item 10000, divider 100000, item 10001, divider 100001,
     * item 10002. Attributes are read again on every pass, so all items share one style.
     */
    public void addRelativeItems(CharSequence[] textArray, TypedArray a) {
        if (textArray != null && textArray.length > 0) {
            RelativeLayout.LayoutParams cbParam;
            RelativeLayout.LayoutParams vParam;
            CheckBox checkBox = null;
            ImageView checkIcon = null;
            View view;
            View viewLast = emptyView;
            for (int i = 0; i < textArray.length; i++) {
                view = View.inflate(this.getContext(),
                        R.layout.layout_chooce_group_item, null);
                checkBox = (CheckBox) view
                        .findViewById(R.id.chb_choose_group);
                checkIcon = (ImageView) view
                        .findViewById(R.id.imv_choose_group);
                // The icon gets a background only when the attribute names a resource; otherwise
                // the inflated icon is left as is.
                checkIconRes = a.getResourceId(15, -1);
                if (checkIconRes != -1) {
                    checkIcon.setBackgroundResource(checkIconRes);
                }

                checkIcons.add(checkIcon);
                checkBox.setText(textArray[i]);
                checkBox.setGravity(Gravity.CENTER);

                itemBackgroundRes = a.getResourceId(
                        8, -1);
                if (itemBackgroundRes != -1) {
                    checkBox.setBackgroundResource(itemBackgroundRes);
                }

                // Without a text color resource, the text color comes from the
                // R.color.text_bg_selecter color state list.
                textColorRes = a.getResourceId(
                        9, -1);
                if (textColorRes != -1) {
                    checkBox.setTextColor(this.getResources().getColorStateList(textColorRes));
                } else {
                    checkBox.setTextColor(getResources().getColorStateList(
                            R.color.text_bg_selecter));
                }

                textSize = a.getDimension(
                        10, -1);
                if (textSize != -1) {
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // The casts drop any fraction. Without the checks, an absent -1 would reach
                // LayoutParams and be read as MATCH_PARENT.
                checkWidth = (int) a.getDimension(13, -1);
                checkHeight = (int) a.getDimension(14, -1);
                if (checkWidth == -1) {
                    checkWidth = LayoutParams.WRAP_CONTENT;
                }

                if (checkHeight == -1) {
                    checkHeight = LayoutParams.WRAP_CONTENT;
                }
                // Inside a RelativeLayout subclass this LayoutParams is
                // RelativeLayout.LayoutParams; margins are 5 dp top and bottom and 7 dp left.
                cbParam = new LayoutParams(
                        checkWidth,
                        checkHeight);
                cbParam.topMargin = DensityUtils.dpToPx(getContext(), 5);
                cbParam.leftMargin = DensityUtils.dpToPx(getContext(), 7);
                cbParam.bottomMargin = DensityUtils.dpToPx(getContext(), 5);
                checkBox.setLayoutParams(cbParam);
                checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.blue_btn_white_big_corners));
                checkBox.setPadding(DensityUtils.dpToPx(getContext(), 7), DensityUtils.dpToPx(getContext(), 2),
                        DensityUtils.dpToPx(getContext(), 7), DensityUtils.dpToPx(getContext(), 2));
                // CompoundButton toggles its checked state before it calls this listener, so
                // onClick sees the state after the toggle.
                checkBox.setOnClickListener(this);
                vParam = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                vParam.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
                vParam.leftMargin = DensityUtils.dpToPx(getContext(), 8);

                // Items take ids 10000 + i and dividers 100000 + i, so RIGHT_OF can reference
                // either.
                view.setId(10000 + i);
                vParam.addRule(RelativeLayout.RIGHT_OF, viewLast.getId());
                // The first item starts checked with its icon shown in every mode, so a
                // single-select group never starts with nothing checked.
                if (i == 0) {
                    checkBox.setChecked(true);
                    checkIcon.setVisibility(View.VISIBLE);
                }
                this.addView(view, vParam);
                showDivider = a.getBoolean(3, true);
                // No divider follows the last item; when one is added, viewLast becomes it so that
                // the next item chains to the divider.
                if (showDivider && i < textArray.length - 1) {
                    viewLast = new View(getContext());
                    viewLast.setId(100000 + i);
                    viewLast.setBackgroundColor(getResources().getColor(
                            android.R.color.darker_gray));
                    vParam = new RelativeLayout.LayoutParams(
                            DensityUtils.dpToPx(getContext(), 1),
                            DensityUtils.dpToPx(getContext(), 20));
                    vParam.addRule(RelativeLayout.CENTER_VERTICAL,
                            LayoutParams.MATCH_PARENT);
                    vParam.addRule(RelativeLayout.RIGHT_OF, view.getId());
                    vParam.leftMargin = DensityUtils.dpToPx(getContext(), 8);
                    this.addView(viewLast, vParam);
                    // The divider starts at 1 x 20 dp in darker_gray; width, height and color
                    // attributes override those values after it has been added.
                    dividerWidth = a
                            .getDimension(4, -1);
                    if (dividerWidth != -1) {
                        vParam = (LayoutParams) viewLast
                                .getLayoutParams();
                        vParam.width = (int) dividerWidth;
                        viewLast.setLayoutParams(vParam);
                        viewLast.invalidate();
                    }
                    dividerHeight = a.getDimension(5, -1);
                    if (dividerHeight != -1) {
                        vParam = (LayoutParams) viewLast
                                .getLayoutParams();
                        vParam.height = (int) dividerHeight;
                        viewLast.setLayoutParams(vParam);
                        viewLast.invalidate();
                    }
                    dividerColor = a.getColor(16, -1);
                    if (a.hasValue(16)) {
                        viewLast.setBackgroundColor(dividerColor);
                    }
                } else {
                    // Without a divider, the next item anchors directly to this item.
                    viewLast = view;
                }

                checkBoxes.add(checkBox);
            }
        }
    }

    /**
     * Puts one FlowLayout right of the label, 20 dp from the top, and adds every item and divider
     * to it in order, with 10 dp spacing in both directions. The label's vertical centering is
     * cleared and it gets a 13 dp top margin instead. Per-item styling follows the same rules as
     * addRelativeItems.
     */
    public void addFlowItems(CharSequence[] textArray, TypedArray a) {
        if (textArray != null && textArray.length > 0) {
            RelativeLayout.LayoutParams cbParam;
            RelativeLayout.LayoutParams vParam;
            RelativeLayout.LayoutParams floParam;
            CheckBox checkBox = null;
            View emptyViewTemp;
            ImageView checkIcon = null;
            View view;
            vParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            vParam.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
            vParam.topMargin = DensityUtils.dpToPx(getContext(), 20);
            vParam.leftMargin = DensityUtils.dpToPx(getContext(), 8);
            vParam.addRule(RIGHT_OF, emptyView.getId());
            FlowLayout fl = new FlowLayout(getContext());
            this.addView(fl, vParam);
            fl.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 10));
            fl.setVerticalSpacing(DensityUtils.dpToPx(getContext(), 10));
            floParam = (LayoutParams) emptyView
                    .getLayoutParams();
            floParam.topMargin = DensityUtils.dpToPx(getContext(), 13);
            // An addRule value of 0 clears the rule, so the label no longer centers against the
            // grid's height.
            floParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            emptyView.setLayoutParams(floParam);

            for (int i = 0; i < textArray.length; i++) {
                view = View.inflate(this.getContext(),
                        R.layout.layout_chooce_group_item, null);
                checkBox = (CheckBox) view
                        .findViewById(R.id.chb_choose_group);
                checkIcon = (ImageView) view
                        .findViewById(R.id.imv_choose_group);
                checkIconRes = a.getResourceId(
                        15, -1);
                if (checkIconRes != -1) {
                    checkIcon.setBackgroundResource(checkIconRes);
                }

                checkIcons.add(checkIcon);
                checkBox.setText(textArray[i]);
                // Keeps each item's text on one line.
                checkBox.setSingleLine();
                checkBox.setGravity(Gravity.CENTER);

                itemBackgroundRes = a.getResourceId(
                        8, -1);
                if (itemBackgroundRes != -1) {
                    checkBox.setBackgroundResource(itemBackgroundRes);
                }

                textColorRes = a.getResourceId(
                        9, -1);
                if (textColorRes != -1) {
                    checkBox.setTextColor(this.getResources().getColorStateList(textColorRes));
                } else {
                    checkBox.setTextColor(getResources().getColorStateList(
                            R.color.text_bg_selecter));
                }

                textSize = a.getDimension(
                        10, -1);
                if (textSize != -1) {
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.blue_btn_white_big_corners));
                checkWidth = (int) a.getDimension(13, -1);
                checkHeight = (int) a.getDimension(14, -1);
                // A side left at -1 falls back to WRAP_CONTENT instead of being read as
                // MATCH_PARENT.
                if (checkWidth == -1 && checkHeight == -1) {
                    cbParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                } else {
                    cbParam = new LayoutParams(
                            checkWidth == -1 ? LayoutParams.WRAP_CONTENT : checkWidth,
                            checkHeight == -1 ? LayoutParams.WRAP_CONTENT : checkHeight);
                }
                cbParam.topMargin = DensityUtils.dpToPx(getContext(), 5);
                cbParam.leftMargin = DensityUtils.dpToPx(getContext(), 7);
                cbParam.bottomMargin = DensityUtils.dpToPx(getContext(), 5);
                checkBox.setLayoutParams(cbParam);

                // Same initial state as in the relative layout: the first item is checked and
                // shows its icon.
                if (i == 0) {
                    checkBox.setChecked(true);
                    checkIcon.setVisibility(View.VISIBLE);
                }
                checkBox.setPadding(DensityUtils.dpToPx(getContext(), 7), DensityUtils.dpToPx(getContext(), 2),
                        DensityUtils.dpToPx(getContext(), 7), DensityUtils.dpToPx(getContext(), 2));
                checkBox.setOnClickListener(this);
                fl.addView(view, new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                showDivider = a.getBoolean(3, true);
                // Dividers are separate children of the FlowLayout, placed between items in the
                // same order; they get a 5 dp top margin and the same default size, color and
                // overrides as in the relative layout.
                if (showDivider && i < textArray.length - 1) {
                    emptyViewTemp = new View(getContext());
                    emptyViewTemp.setId(100000 + i);
                    emptyViewTemp.setBackgroundColor(getResources().getColor(
                            android.R.color.darker_gray));
                    MarginLayoutParams marginParams = new MarginLayoutParams(
                            DensityUtils.dpToPx(getContext(), 1),
                            DensityUtils.dpToPx(getContext(), 20));
                    marginParams.topMargin = DensityUtils.dpToPx(getContext(), 5);
                    fl.addView(emptyViewTemp, marginParams);
                    dividerWidth = a.getDimension(4, -1);
                    if (dividerWidth != -1) {
                        ViewGroup.LayoutParams dividerParams = emptyViewTemp
                                .getLayoutParams();
                        dividerParams.width = (int) dividerWidth;
                        emptyViewTemp.setLayoutParams(dividerParams);
                        emptyViewTemp.invalidate();
                    }
                    dividerHeight = a.getDimension(5, -1);
                    if (dividerHeight != -1) {
                        ViewGroup.LayoutParams dividerParams = emptyViewTemp
                                .getLayoutParams();
                        dividerParams.height = (int) dividerHeight;
                        emptyViewTemp.setLayoutParams(dividerParams);
                        emptyViewTemp.invalidate();
                    }
                    dividerColor = a.getColor(16, -1);
                    if (a.hasValue(16)) {
                        emptyViewTemp.setBackgroundColor(dividerColor);
                    }
                }

                checkBoxes.add(checkBox);
            }
        }
    }

    public void setCheckWidth(int checkWidth) {
        this.checkWidth = checkWidth;
    }

    /**
     * In mode 0 the clicked box is forced to checked, even if the click had just unchecked it, and
     * every other box is unchecked with its icon hidden. In other modes the box keeps whatever the
     * click toggled it to, and its icon follows that state. The listener always fires, with the
     * resulting state.
     */
    @Override
    public void onClick(View v) {
        // The cast holds because only item checkboxes register this group as their click listener.
        CheckBox checkedView = (CheckBox) v;
        if (selectMode == 0) {
            checkedView.setChecked(true);
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i) == checkedView) {
                    checkIcons.get(i).setVisibility(View.VISIBLE);
                    // Backgrounds are swapped only after setGroupBackgroud has supplied
                    // checkedBackground; unchecked items get the default rounded drawable back.
                    if (checkedBackground != null) {
                        checkBoxes.get(i).setBackgroundDrawable(checkedBackground);

                    }
                } else {
                    checkBoxes.get(i).setChecked(false);
                    checkIcons.get(i).setVisibility(View.GONE);
                    if (checkedBackground != null) {
                        checkBoxes.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_btn_white_big_corners));
                    }
                }
            }
        } else {
            // Only the clicked item's icon changes; other items keep their state.
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i) == checkedView) {
                    checkIcons.get(i).setVisibility(checkedView.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckChanged(checkedView,
                    checkedView.isChecked());
        }
    }

    /**
     * Builds a new list on each call, in item order; it is empty when nothing is checked or there
     * are no items.
     */
    public List<CheckBox> getCheckedView() {
        List<CheckBox> checkedViews = new ArrayList<CheckBox>();
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) {
                checkedViews.add(cb);
            }
        }
        return checkedViews;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Same walk as getCheckedView, but collects each checked item's text as a String.
     */
    public List<String> getCheckedValues() {
        List<String> checkedValues = new ArrayList<String>();
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) {
                checkedValues.add(cb.getText().toString());
            }
        }
        return checkedValues;
    }

    /**
     * Returns an empty string outside mode 0 or when nothing is checked. The loop keeps
     * overwriting, so if items 1 and 3 were both checked, item 3's text wins.
     */
    public String getSingleCheckedValue() {
        String checkedValue = "";
        if (selectMode == 0) {
            for (CheckBox cb : checkBoxes) {
                checkedValue = cb.isChecked() ? cb.getText().toString()
                        : checkedValue;
            }
        }

        return checkedValue;
    }

    /**
     * Returns -1 outside mode 0 or when nothing is checked; otherwise it returns the last checked
     * index, for example 3 when items 1 and 3 are checked.
     */
    public int getSingleCheckedPosition() {
        int checkedPosition = -1;
        if (selectMode == 0) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    checkedPosition = i;
                }
            }
        }

        return checkedPosition;
    }

    /**
     * Returns null outside mode 0 or when nothing is checked; otherwise it returns the last
     * checked box in item order.
     */
    public CheckBox getSingleChecked() {
        CheckBox checkedView = null;
        if (selectMode == 0) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkedView = checkBoxes.get(i).isChecked() ? checkBoxes.get(i)
                        : checkedView;
            }
        }

        return checkedView;
    }

    /**
     * An out-of-range index does nothing. In mode 0 the current item is unchecked and index is
     * checked, the listener is called, and only then are icons and backgrounds synced across all
     * items. For current 0 and index 2, box 0 is unchecked, box 2 is checked, icons 0 and 1 are
     * hidden and icon 2 is shown. In other modes only the item at index changes, and no listener
     * is called.
     */
    public void setCheckByIndex(int index) {
        if (index >= 0 && index < checkBoxes.size()) {
            if (selectMode == 0) {
                CheckBox currentChecked = this.getSingleChecked();
                if (currentChecked != null) {
                    currentChecked.setChecked(false);
                }
                checkBoxes.get(index).setChecked(true);
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckChanged(
                            checkBoxes.get(index),
                            checkBoxes.get(index).isChecked());
                }

                for (int i = 0; i < checkIcons.size(); i++) {
                    if (i == index) {
                        checkIcons.get(i).setVisibility(View.VISIBLE);
                        if (checkedBackground != null) {
                            checkBoxes.get(i).setBackgroundDrawable(checkedBackground);
                        }
                    } else {
                        checkIcons.get(i).setVisibility(View.GONE);
                        if (checkedBackground != null) {
                            checkBoxes.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_btn_white_big_corners));
                        }
                    }
                }
            } else {
                checkBoxes.get(index).setChecked(true);
                checkIcons.get(index).setVisibility(View.VISIBLE);
                if (checkedBackground != null) {
                    checkBoxes.get(index).setBackgroundDrawable(checkedBackground);
                }
            }
        }
    }

    /**
     * Returns null for an index at or past the size.
     */
    public CheckBox getCheckBox(int index) {
        return index < checkBoxes.size() ? checkBoxes.get(index) : null;
    }

    public void setCheckIcon(int checkIcon) {
        this.checkIconRes = checkIcon;
    }

    /**
     * Returns the internal list itself, so a caller's changes to it affect the group.
     */
    public List<ImageView> getCheckIconList() {
        return checkIcons;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The result is
     * a 50 dp corner-radius drawable with a zero-width stroke, kept as checkedBackground so later
     * selections reuse it. getSingleCheckedPosition is -1 outside mode 0, so there every item gets
     * the default drawable here.
     */
    public void setGroupBackgroud(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DensityUtils.dpToPx(this.getContext(), 50));
        drawable.setStroke(0, Color.parseColor(color));
        checkedBackground = drawable;
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i == this.getSingleCheckedPosition()) {
                checkBoxes.get(i).setBackgroundDrawable(drawable);
            } else {
                checkBoxes.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_btn_white_big_corners));
            }
        }
    }

    /**
     * Called from onClick, and from setCheckByIndex in mode 0, with the box and its resulting
     * checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckChanged(CheckBox view, boolean isChecked);
    }
}
