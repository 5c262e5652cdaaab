/*
 * Builds a RelativeLayout that shows a leading label followed by check items, each an inflated
 * CheckBox with a tick ImageView, acting as single or multiple choice. The constructor creates the
 * label first, then reads XML attributes into fields and builds items from the value array, either
 * chained in one row or inside a FlowLayout that wraps. The same builder methods can be called
 * later, and they read those fields, so setters for icon or width only shape items added after
 * them. Two lists hold each CheckBox and its tick at the same index, and onClick, setCheckByIndex
 * and setGroupBackgroud use that shared index to keep checked state, ticks and backgrounds in
 * step.
 */
package com.obrania.widget;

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

import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtil;

/**
 * 单选/多选用这个group 直接拖到layout里
 *
 * 关于获取checkbox的选中状态：
 * 1. 请使用getCheckedView() 获取多个选中的checkbox
 * 2. getSingleChecked() 单选的时候获取选中的checkbox
 */
public class ChooseGroup extends RelativeLayout implements View.OnClickListener {
    // empty text
    private TextView emptyText;
    private String text;
    private float textSize;
    private boolean textVisible;
    private int textColor;
    /**
     * 0 means single choice and any other value means multiple choice; onClick, setCheckByIndex
     * and the getSingle... methods all branch on this.
     */
    private int checkType;
    private CharSequence[] groupValues;

    // 排列方式和分割线属性
    private boolean singleLine;
    private float dividerWidth;
    private float dividerHeight;
    private int dividerColor;
    private boolean showDivider;
    private boolean hasDividerColor;

    /**
     * Filled in build order and parallel to checkIconViews, so index i in both lists belongs to
     * the same inflated item.
     */
    private List<CheckBox> checkBoxes;
    private int checkIcon;
    private List<ImageView> checkIconViews = new ArrayList<ImageView>();
    private int groupBackground;
    private int groupTextColor;
    /**
     * Stays null until setGroupBackgroud runs; after that, onClick and setCheckByIndex put it on
     * the selected box and the default corner drawable on the others.
     */
    private Drawable groupBackgroundDrawable;
    /**
     * -1 marks "not set"; addItemsInLine turns it into WRAP_CONTENT in the field itself, so later
     * calls see WRAP_CONTENT rather than -1.
     */
    private int checkWidth = -1;
    private int checkHeight;
    private OnCheckedChangeListener checkedChangeListener;

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBox buttonView, boolean isChecked);
    }

    public ChooseGroup(Context context) {
        this(context, null);
    }

    public ChooseGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 一直居中
        setGravity(Gravity.CENTER_VERTICAL);
        // initViews must come first, because applyAttributes writes the label text and the item
        // builders anchor RIGHT_OF the label's id.
        initViews();
        applyAttributes(attrs);
    }

    public void initViews() {
        checkBoxes = new ArrayList<CheckBox>();
        emptyText = new TextView(getContext());
        // Id 1001 is the anchor that the first row item, or the flow container, is placed
        // RIGHT_OF.
        emptyText.setId(1001);
        LayoutParams txtLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // 固定的左右margin
        txtLp.setMargins(UiUtil.dipToPx(getContext(), 15), 0,
                UiUtil.dipToPx(getContext(), 7), 0);
        emptyText.setGravity(Gravity.CENTER_VERTICAL);
        txtLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        emptyText.setText("empty");
        addView(emptyText, txtLp);
    }

    public void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray emptyArr = getContext().obtainStyledAttributes(attrs,
                    R.styleable.LiveChooseGroup);
            // 标签文字
            text = emptyArr.getString(R.styleable.LiveChooseGroup_android_text);
            // A null or empty attribute keeps the default "empty" label text.
            if (!TextUtils.isEmpty(text)) {
                emptyText.setText(text);
            }
            // 文字大小
            textSize = emptyArr.getDimension(
                    R.styleable.LiveChooseGroup_android_textSize, -1);
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX; -1 is the
            // default that means no size was given.
            if (textSize != -1) {
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // 文字是否显示
            textVisible = emptyArr
                    .getBoolean(R.styleable.LiveChooseGroup_liveTextVisibility,
                            true);
            if (textVisible) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            // 文字颜色
            textColor = emptyArr.getColor(
                    R.styleable.LiveChooseGroup_android_textColor, -1);
            // getColor returns an int, and opaque white is 0xFFFFFFFF, which is also -1, so
            // hasValue decides whether the color was set, here and for dividerColor.
            if (emptyArr.hasValue(R.styleable.LiveChooseGroup_android_textColor)) {
                emptyText.setTextColor(textColor);
            }
            // 单选还是多选
            checkType = emptyArr.getInt(
                    R.styleable.LiveChooseGroup_liveChoseType, 0);
            // 单选框的各项
            groupValues = emptyArr
                    .getTextArray(R.styleable.LiveChooseGroup_liveGroupValues);
            // 是否单行排列
            singleLine = emptyArr
                    .getBoolean(R.styleable.LiveChooseGroup_liveSingLine, true);
            // Must run before the items are built, since both builders read the icon, background,
            // text color, size and divider fields it fills.
            readDividerAttributes(emptyArr);

            // 单行或流式排列
            if (singleLine) {
                addItemsInLine(groupValues);
            } else {
                addItemsInFlow(groupValues);
            }
            // Recycled only after the items are built; the builders use fields that were copied
            // out, not the TypedArray.
            emptyArr.recycle();
        }
    }

    /**
     * Reads the item styling as well as the divider settings. It assigns textSize again from
     * liveGroupTextSize, so the label keeps the size applied earlier while the items use this
     * value, or -1 if it is absent. Resource ids and dimensions default to -1, which the builders
     * treat as unset.
     */
    private void readDividerAttributes(TypedArray emptyArr) {
        // 选中图标
        checkIcon = emptyArr.getResourceId(R.styleable.LiveChooseGroup_liveCheckIcon, -1);
        // 背景图
        groupBackground = emptyArr
                .getResourceId(R.styleable.LiveChooseGroup_liveGroupBackground, -1);
        // group文字颜色
        groupTextColor = emptyArr.getResourceId(
                R.styleable.LiveChooseGroup_liveGroupTextColor, -1);
        // gruop的文字大小
        textSize = emptyArr.getDimension(
                R.styleable.LiveChooseGroup_liveGroupTextSize, -1);
        // 控制checkBox的大小
        checkWidth = (int) emptyArr.getDimension(
                R.styleable.LiveChooseGroup_liveCheckWidth, -1);
        checkHeight = (int) emptyArr.getDimension(
                R.styleable.LiveChooseGroup_liveCheckHeight, -1);

        // 分割线属性
        showDivider = emptyArr.getBoolean(
                R.styleable.LiveChooseGroup_liveShowDivider, true);
        dividerWidth = emptyArr.getDimension(
                R.styleable.LiveChooseGroup_liveDividerWidth, -1);
        dividerHeight = emptyArr.getDimension(
                R.styleable.LiveChooseGroup_liveDividerHeight, -1);
        dividerColor = emptyArr.getColor(
                R.styleable.LiveChooseGroup_liveDividerColor, -1);
        hasDividerColor = emptyArr.hasValue(R.styleable.LiveChooseGroup_liveDividerColor);
    }

    /**
     * Uses the singleLine value read from XML (false when the group was created without
     * attributes) to pick the builder. New items are added to checkBoxes and checkIconViews, and
     * nothing already present is removed.
     */
    public void setGroupValues(String[] values) {
        if (singleLine) {
            // 单行显示 每一项并排紧挨着
            addItemsInLine(values);
        } else {
            // 多行显示 每一项以格子的形式换行排布
            addItemsInFlow(values);
        }
    }


    /**
     * 向group中添加checkBox 这里的checkbox并排显示
     *
     * @param values
     */
    public void addItemsInLine(CharSequence[] values) {
        // A null or empty array adds nothing.
        if (values != null && values.length > 0) {
            // view的并行布局 新加的View紧挨着最后一个
            View lastCheckBox = emptyText;
            // For three values with dividers on, the chain is label, item 10000, divider 100000,
            // item 10001, divider 100001, item 10002, and each view is placed RIGHT_OF the one
            // before it.
            for (int i = 0; i < values.length; i++) {
                // 这个布局里面是个checkbox 和一个imageview 文字和勾
                View inflateView = View.inflate(getContext(),
                        R.layout.live_layout_chooce_group_item, null);
                // 找到checkbox
                CheckBox checkbox = (CheckBox) inflateView.findViewById(R.id.chb_choose_group);
                ImageView imageView = (ImageView) inflateView.findViewById(R.id.imv_choose_group);
                // 添加选中图标
                if (checkIcon != -1) {
                    imageView.setBackgroundResource(checkIcon);
                }
                // 将添加的选中图标数据保存起来
                checkIconViews.add(imageView);
                //1.设置项的文本
                checkbox.setText(values[i]);
                // 设置居中
                checkbox.setGravity(Gravity.CENTER);
                // 支持背景的配置
                if (groupBackground != -1) {
                    checkbox.setBackgroundResource(groupBackground);
                }
                // 支持文本色的配置
                if (groupTextColor != -1) {
                    //注意这个地方其实是color的selector
                    checkbox.setTextColor(getResources().getColorStateList(groupTextColor));
                } else {
                    //默认的color的selector
                    checkbox.setTextColor(getResources().getColorStateList(R.color.live_text_bg_selecter));
                }
                // 支持文字大小的配置
                if (textSize != -1) {
                    checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // 2.设置LayoutParams checkbox对象的属性
                if (checkWidth == -1) {
                    checkWidth = LayoutParams.WRAP_CONTENT;
                }
                if (checkHeight == -1) {
                    checkHeight = LayoutParams.WRAP_CONTENT;
                }
                LayoutParams checkLp = new LayoutParams(checkWidth, checkHeight);
                // 设置上下左间距
                checkLp.topMargin = UiUtil.dipToPx(getContext(), 5);
                checkLp.leftMargin = UiUtil.dipToPx(getContext(), 7);
                checkLp.bottomMargin = UiUtil.dipToPx(getContext(), 5);
                checkbox.setLayoutParams(checkLp);
                // 设置按钮图标
                checkbox.setButtonDrawable(getResources().getDrawable(
                        R.drawable.blue_btn_white_big_corners));
                checkbox.setPadding(UiUtil.dipToPx(getContext(), 7),
                        UiUtil.dipToPx(getContext(), 2),
                        UiUtil.dipToPx(getContext(), 7),
                        UiUtil.dipToPx(getContext(), 2));
                checkbox.setOnClickListener(this);

                // 设置父布局
                LayoutParams groupLp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                groupLp.addRule(RelativeLayout.CENTER_VERTICAL,
                        RelativeLayout.TRUE);
                // 设置左侧的间距
                groupLp.leftMargin = UiUtil.dipToPx(getContext(), 8);
                // 设置view的id
                inflateView.setId(10000 + i);
                // lastCheckBox is the label on the first pass and afterwards the previous item or
                // divider, which keeps the row chained left to right.
                groupLp.addRule(RelativeLayout.RIGHT_OF, lastCheckBox.getId());
                // The first item starts checked with its tick shown in both choice modes, so
                // single choice always begins with one selection.
                if (i == 0) {
                    checkbox.setChecked(true);
                    imageView.setVisibility(VISIBLE);
                }
                addView(inflateView, groupLp);

                // 添加分割线
                if (showDivider && i < values.length - 1) {
                    View divider = new View(getContext());
                    divider.setId(100000 + i);
                    divider.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    LayoutParams dividerLP = new LayoutParams(UiUtil.dipToPx(getContext(), 1), UiUtil.dipToPx(getContext(), 20));
                    dividerLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    dividerLP.addRule(RelativeLayout.RIGHT_OF, inflateView.getId());
                    dividerLP.leftMargin = UiUtil.dipToPx(getContext(), 8);
                    addView(divider, dividerLP);
                    // 设置分割线的自定义属性
                    if (dividerWidth != -1) {
                        // The params are changed after addView, so setLayoutParams is needed for
                        // the new size to reach layout.
                        LayoutParams dividerLp = (LayoutParams) divider.getLayoutParams();
                        dividerLp.width = (int) dividerWidth;
                        divider.setLayoutParams(dividerLp);
                        divider.invalidate();
                    }
                    if (dividerHeight != -1) {
                        LayoutParams dividerLp = (LayoutParams) divider.getLayoutParams();
                        dividerLp.height = (int) dividerHeight;
                        divider.setLayoutParams(dividerLp);
                        divider.invalidate();
                    }
                    if (hasDividerColor) {
                        divider.setBackgroundColor(dividerColor);
                    }

                    // The next item is anchored to this divider, not to the item, so the divider
                    // sits between the two items.
                    lastCheckBox = divider;
                } else {
                    lastCheckBox = inflateView;
                }
                checkBoxes.add(checkbox);
            }
        }
    }


    // 格子流似排列 样式 每个checkbox之间留出点距离
    public void addItemsInFlow(CharSequence[] values) {
        if (values != null && values.length > 0) {
            // The flow container fills the width to the right of the label, and the items wrap
            // inside it instead of being chained with RIGHT_OF.
            LayoutParams flowLp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 居中对齐
            flowLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            flowLp.topMargin = UiUtil.dipToPx(getContext(), 20);
            flowLp.leftMargin = UiUtil.dipToPx(getContext(), 8);
            flowLp.addRule(RelativeLayout.RIGHT_OF, emptyText.getId());
            FlowLayout flowLayout = new FlowLayout(getContext());
            addView(flowLayout, flowLp);
            flowLayout.setHorizontalSpacing(UiUtil.dipToPx(getContext(), 10));
            flowLayout.setVerticalSpacing(UiUtil.dipToPx(getContext(), 10));
            // Removes the label's vertical centering and gives it a 13dp top margin, so the label
            // lines up with the first row of the grid rather than the middle of the whole group.
            LayoutParams emptyLP = (LayoutParams) emptyText.getLayoutParams();
            emptyLP.topMargin = UiUtil.dipToPx(getContext(), 13);
            emptyLP.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            emptyText.setLayoutParams(emptyLP);

            for (int i = 0; i < values.length; i++) {
                // 这个布局里面是个checkbox 和一个imageview 文字和勾
                View inflateView = View.inflate(getContext(),
                        R.layout.live_layout_chooce_group_item, null);
                // 找到checkbox
                CheckBox checkbox = (CheckBox) inflateView.findViewById(R.id.chb_choose_group);
                ImageView imageView = (ImageView) inflateView.findViewById(R.id.imv_choose_group);
                // 添加选中图标
                if (checkIcon != -1) {
                    imageView.setBackgroundResource(checkIcon);
                }
                // 将添加的选中图标数据保存起来
                checkIconViews.add(imageView);
                //1.设置项的文本
                checkbox.setText(values[i]);
                // Keeps each label on one line, so an item's height in the grid does not change
                // with its text length.
                checkbox.setSingleLine();
                // 设置居中
                checkbox.setGravity(Gravity.CENTER);
                // 支持背景的配置
                if (groupBackground != -1) {
                    checkbox.setBackgroundResource(groupBackground);
                }
                // 支持文本色的配置
                if (groupTextColor != -1) {
                    //注意这个地方其实是color的selector
                    checkbox.setTextColor(getResources().getColorStateList(groupTextColor));
                } else {
                    //默认的color的selector
                    checkbox.setTextColor(getResources().getColorStateList(R.color.live_text_bg_selecter));
                }
                // 支持文字大小的配置
                if (textSize != -1) {
                    checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                // 设置按钮图标
                checkbox.setButtonDrawable(getResources().getDrawable(
                        R.drawable.blue_btn_white_big_corners));
                // 2.设置LayoutParams checkbox对象的属性
                LayoutParams flowCheckLp = null;
                // Width and height are tested together. A side left at -1 falls back to
                // WRAP_CONTENT instead of being read as MATCH_PARENT.
                if (checkWidth == -1 && checkHeight == -1) {
                    flowCheckLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                } else {
                    // Example: checkWidth 120 and checkHeight -1 give params of 120 by
                    // WRAP_CONTENT.
                    flowCheckLp = new LayoutParams(
                            checkWidth == -1 ? LayoutParams.WRAP_CONTENT : checkWidth,
                            checkHeight == -1 ? LayoutParams.WRAP_CONTENT : checkHeight);
                }

                // 设置上下左间距
                flowCheckLp.topMargin = UiUtil.dipToPx(getContext(), 5);
                flowCheckLp.leftMargin = UiUtil.dipToPx(getContext(), 7);
                flowCheckLp.bottomMargin = UiUtil.dipToPx(getContext(), 5);
                checkbox.setLayoutParams(flowCheckLp);
                // As in the row layout, item 0 starts checked with its tick visible.
                if (i == 0) {
                    checkbox.setChecked(true);
                    imageView.setVisibility(VISIBLE);
                }
                checkbox.setPadding(UiUtil.dipToPx(getContext(), 7),
                        UiUtil.dipToPx(getContext(), 2),
                        UiUtil.dipToPx(getContext(), 7),
                        UiUtil.dipToPx(getContext(), 2));
                checkbox.setOnClickListener(this);

                LayoutParams inflateLP = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Items are added to the FlowLayout, not to this RelativeLayout, so no ids or
                // RIGHT_OF rules are needed here.
                flowLayout.addView(inflateView, inflateLP);

                // 添加分割线
                if (showDivider && i < values.length - 1) {
                    View divider = new View(getContext());
                    divider.setId(100000 + i);
                    divider.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    // The divider has only a 5dp top margin in the flow and no rules; the same
                    // width, height and color attributes are applied after it is added.
                    ViewGroup.MarginLayoutParams dividerLP = new ViewGroup.MarginLayoutParams(UiUtil.dipToPx(getContext(), 1), UiUtil.dipToPx(getContext(), 20));
                    dividerLP.topMargin = UiUtil.dipToPx(getContext(), 5);
                    flowLayout.addView(divider, dividerLP);
                    // 设置分割线的自定义属性
                    if (dividerWidth != -1) {
                        ViewGroup.LayoutParams dividerLp = divider.getLayoutParams();
                        dividerLp.width = (int) dividerWidth;
                        divider.setLayoutParams(dividerLp);
                        divider.invalidate();
                    }
                    if (dividerHeight != -1) {
                        ViewGroup.LayoutParams dividerLp = divider.getLayoutParams();
                        dividerLp.height = (int) dividerHeight;
                        divider.setLayoutParams(dividerLp);
                        divider.invalidate();
                    }
                    if (hasDividerColor) {
                        divider.setBackgroundColor(dividerColor);
                    }
                }
                checkBoxes.add(checkbox);
            }
        }
    }

    public void setCheckWidth(int checkWidth) {
        this.checkWidth = checkWidth;
    }

    /**
     * 在点击回调中 进行了判断 单选的时候只允许单选 多选的时候可以多选
     * 在点击回调里手动设置checkbox的选中状态
     */
    @Override
    public void onClick(View v) {
        // The cast holds because the builders register this listener only on CheckBoxes.
        CheckBox clickedBox = (CheckBox) v;
        if (checkType == 0) {// 单选
            // CompoundButton toggles its state before the click listener runs, so clicking the
            // checked box would uncheck it; forcing true keeps one selection. Every other box is
            // then unchecked and its tick hidden.
            clickedBox.setChecked(true);
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i) == v) {
                    checkIconViews.get(i).setVisibility(VISIBLE);
                    if (groupBackgroundDrawable != null) {
                        checkBoxes.get(i).setBackgroundDrawable(groupBackgroundDrawable);
                    }
                } else {
                    checkBoxes.get(i).setChecked(false);
                    checkIconViews.get(i).setVisibility(GONE);
                    if (groupBackgroundDrawable != null) {
                        checkBoxes.get(i).setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.blue_btn_white_big_corners));
                    }
                }
            }
        } else {
            // In multiple choice the click's own toggle stands, and only the clicked item's tick
            // is made to follow its new state.
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i) == v) {
                    checkIconViews.get(i).setVisibility(clickedBox.isChecked() ? VISIBLE : GONE);
                }
            }
        }
        // 触发选中动作的接口
        if (checkedChangeListener != null) {
            // The listener gets the state after the group has adjusted it, so in single choice it
            // always sees true.
            checkedChangeListener.onCheckedChanged(clickedBox, clickedBox.isChecked());
        }
    }

    // 方法返回选中的view
    public List<CheckBox> getCheckedView() {
        // Returns a new list in build order; in single choice it normally holds one box.
        List<CheckBox> checkedBox = new ArrayList<CheckBox>();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                checkedBox.add(checkBox);
            }
        }
        return checkedBox;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Texts are copied in build order, which matches the order of the values that were passed in.
     */
    public List<String> getCheckedValues() {
        List<String> checkedValues = new ArrayList<String>();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                checkedValues.add(checkBox.getText().toString());
            }
        }
        return checkedValues;
    }

    /**
     * Returns "" in multiple choice mode or when nothing is checked; if several boxes were
     * checked, the last one in build order wins.
     */
    public String getSingleCheckedValue() {//单选
        String checkedValue = "";
        if (checkType == 0) {// 单选
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.isChecked()) {
                    checkedValue = checkBox.getText().toString();
                }
            }
        }
        return checkedValue;
    }

    /**
     * Returns -1 in multiple choice mode or when nothing is checked, otherwise the index of the
     * last checked box in build order.
     */
    public int getSingleCheckedPosition() {//单选 获取位置
        int checkedPos = -1;
        if (checkType == 0) {// 单选
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    checkedPos = i;
                }
            }
        }
        return checkedPos;
    }

    /**
     * Returns null in multiple choice mode or when no box is checked.
     */
    public CheckBox getSingleChecked() {
        CheckBox checkedBox = null;
        if (checkType == 0) {// 单选
            for (CheckBox box : checkBoxes)
                if (box.isChecked()) {
                    checkedBox = box;
                }
        }
        return checkedBox;
    }

    public void setCheckByIndex(int pos) {
        // An index outside 0..size-1 is ignored without any change.
        if (pos < 0 || pos >= checkBoxes.size()) {
            return;
        }

        if (checkType == 0) { // 单选
            // Clears the current selection before checking pos; unlike onClick, the listener is
            // called only for the newly checked box, not for the one that was cleared.
            getSingleChecked().setChecked(false);
            checkBoxes.get(pos).setChecked(true);
            // 触发选中动作的接口
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(checkBoxes.get(pos), checkBoxes.get(pos).isChecked());
            }
            // Walks every tick so only pos shows one, and swaps backgrounds only when
            // setGroupBackgroud has set a custom drawable.
            for (int i = 0; i < checkIconViews.size(); i++) {
                if (i == pos) {
                    checkIconViews.get(i).setVisibility(VISIBLE);
                    if (groupBackgroundDrawable != null) {
                        checkBoxes.get(i).setBackgroundDrawable(groupBackgroundDrawable);
                    }
                } else {
                    checkIconViews.get(i).setVisibility(GONE);
                    if (groupBackgroundDrawable != null) {
                        checkBoxes.get(i).setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.blue_btn_white_big_corners));
                    }
                }
            }
        } else {
            // Multiple choice only adds to the selection; other boxes keep their state and no
            // listener call is made.
            checkBoxes.get(pos).setChecked(true);
            checkIconViews.get(pos).setVisibility(VISIBLE);
            if (groupBackgroundDrawable != null) {
                checkBoxes.get(pos).setBackgroundDrawable(groupBackgroundDrawable);
            }
        }
    }

    public CheckBox getCheckBox(int i) {
        // Returns null for any index at or past the number of items.
        if (i < checkBoxes.size()) {
            return checkBoxes.get(i);
        } else
            return null;
    }

    /**
     * Only items built after this call use the new icon; ticks that already exist keep their
     * background.
     */
    public void setCheckIcon(int iconRes) {
        this.checkIcon = iconRes;
    }

    public List<ImageView> getCheckIconList() {
        // Returns the internal list itself, so changes by the caller affect the ticks that onClick
        // and setCheckByIndex show or hide.
        return checkIconViews;
    }

    public void setGroupBackgroud(String bgColor) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse. The 50dp radius makes a pill
        // shape, and the zero-width stroke draws no border.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(bgColor));
        bg.setCornerRadius(UiUtil.dipToPx(getContext(), 50));
        bg.setStroke(0, Color.parseColor(bgColor));
        groupBackgroundDrawable = bg;

        // 显示选中背景
        for (int i = 0; i < checkBoxes.size(); i++) {
            // In multiple choice getSingleCheckedPosition returns -1, so every box gets the
            // default drawable and none gets the new color until setCheckByIndex is called.
            if (i == getSingleCheckedPosition()) {
                checkBoxes.get(i).setBackgroundDrawable(bg);
            } else {
                checkBoxes.get(i).setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.blue_btn_white_big_corners));
            }
        }
    }
}
