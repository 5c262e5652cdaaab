/*
 * Lets the user choose up to ten travel destination tags and returns the chosen list to the caller
 * with RESULT_OK under EXTRA_OBJECT. Categories load from the server into a RecyclerView. Clicking
 * a category fills a flow of sub tags, and clicking a sub tag or adding a custom one appends it to
 * the selected flow. Shared fields (movingSource, movingTab, sourceParent, activeList,
 * currentTabView, pendingAnimation and the start/end coordinates) describe the current move.
 * animateMove reads them when a floating label finishes sliding and removes the source view and
 * data entry. Closing a selected tab reverses the move, restoring the tab to the categories
 * recorded in its position list.
 */
package com.nordenex.hepaiandroid.meet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.DrawRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DividerItemDecoration;
import unnamed.ApiUrls;
import unnamed.HttpClient;
import unnamed.DataPagerImpl;
import unnamed.RequestParams;
import unnamed.StatusCallback;
import unnamed.DensityUtil;
import unnamed.KeyboardUtils;
import unnamed.ToastUtils2;
import unnamed.MainTabAdapter;
import unnamed.ApiUrls2;
import unnamed.BaseResp2;
import unnamed.JsonCallback;
import unnamed.HttpClient2;

/**
 * 选择旅游目的地
 */
public class SelectTravelAddressActivity extends MyDataActivity implements MainTabAdapter.OnTabClickListener {

    /**
     * Category names for the left list, shared by reference with typeAdapter; collectTypeNames
     * fills it, and the adapter shows them only after notifyDataSetChanged.
     */
    private List<String> typeNames;
    private RecyclerView mainTabList;
    private MainTabAdapter typeAdapter;
    private FlowLayout subFlow;
    /**
     * Tabs of the category now shown, kept in the same order as subFlow's children, because
     * removeSubTab removes from both at the same index.
     */
    private List<AdressTab.Tab> subTabs;
    /**
     * Server response, null until loadData succeeds; its per-category tab lists are edited in
     * place as tabs are selected and closed.
     */
    private AdressTab tabData;
    /**
     * Set in onCreateContentView and used by addSelectedTabView to inflate selected tab views.
     */
    private LayoutInflater inflater;
    private FlowLayout selectedFlow;
    private AdressTab.Tab movingTab;//当前正在移动的标签
    /**
     * Tabs the user has chosen, seeded from the intent extra and returned as the same list;
     * selectTab caps it at ten entries.
     */
    private ArrayList<AdressTab.Tab> selectedTabs;
    private View movingSource;
    /**
     * Set by selectTab just before addSelectedTabView; the new view's size listener reads it,
     * starts the slide once and clears it, so restored tabs appear without animation.
     */
    private boolean pendingAnimation=false;//是否需要移动动画
    private View currentTabView;
    public static final String EXTRA_OBJECT = "extra_object";
    private Button addTabButton;
    private EditText customTabInput;
    private Button saveButton;
    /**
     * Floating label that actually slides: margins place it at the start point, a translation
     * moves it, and it is hidden again when the animation ends.
     */
    private TextView moveView;
    private View targetContainer;//动画终点参照的容器
    /**
     * A value of -1 means unset; the close handler returns without animating while an end value is
     * still -1.
     */
    private int startX=-1, startY=-1, endX=-1, endY=-1;//动画的起止位置
    private View middleContent; //中间的界面
    private ViewGroup sourceParent; //需要移除起点View的父控件
    private List<AdressTab.Tab> activeList;//需要从该list中移除一个tab
    /**
     * True from animation start to end; tap handlers ignore clicks while it is set, so the shared
     * move fields are not overwritten mid-slide.
     */
    private boolean animating;
    /**
     * Index of the category shown in subFlow, -1 until the first onTabClick; a closed tab
     * reappears in subFlow only when its category equals this.
     */
    private int selectedTypePosition=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCompStatus(CompStatus.CONTENT);
        clearTitleBar();
        setTitle("旅游目的地");
        // Views are bound first because initData calls setupRecycler, which needs mainTabList.
        initViews();
        initData();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        this.inflater =inflater;
        View rootView = inflater.inflate(R.layout.activity_edit_trip, null);
        return rootView;
    }

    private void initViews() {
        addTabButton = (Button) findViewById(R.id.btnAddTab);
        customTabInput = (EditText) findViewById(R.id.etCustomerTab);
        mainTabList = (RecyclerView) findViewById(R.id.rvMainTab);
        subFlow = (FlowLayout) findViewById(R.id.flContent);
        saveButton = (Button) findViewById(R.id.btnSave);
        moveView = (TextView) findViewById(R.id.tvMoveView);
        // The activity's own onClick handles both buttons by view id.
        saveButton.setOnClickListener(this);
        addTabButton.setOnClickListener(this);
        selectedFlow = (FlowLayout) findViewById(R.id.flowSelectedTab);
        selectedFlow.setHorizontalSpacing(DensityUtil.dip2px(this, 10.0F));
        selectedFlow.setVerticalSpacing(DensityUtil.dip2px(this, 10.0F));
        middleContent = findViewById(R.id.lin_middle_content);
    }

    private void initData() {
        // Null when the caller passed no extra, in which case an empty list is used below.
        selectedTabs = (ArrayList<AdressTab.Tab>) getIntent().getSerializableExtra(EXTRA_OBJECT);
        typeNames = new ArrayList<>();
        subTabs = new ArrayList<>();
        if (selectedTabs==null){
            selectedTabs = new ArrayList<>();
        }
        setupRecycler();
        startLoad();
        CenterTitleBar titleBar = getTitleBar();
        titleBar.setRightText("保存");
        // The title bar's "保存" text does the same as the save button.
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResult();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnSave:
                returnResult();
                break;
            case R.id.btnAddTab:
                addCustomTab();
                break;
        }
    }

    /**
     * Returns the selected list itself, including tabs added in this session and each tab's
     * recorded category positions, then closes the screen.
     */
    private void returnResult() {
        //把结果返回回去
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OBJECT, selectedTabs);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadData() {
        RequestParams params = ApiUrls.getCommonParams(this);
        DataPagerImpl<AdressTab> dataPager =new DataPagerImpl<>(AdressTab.class);
        HttpClient httpClient = new HttpClient(this, dataPager);
        httpClient.get(ApiUrls.ADDRESS_TAB_URL, params, new StatusCallback<AdressTab>(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AdressTab adressTab) {
                // The order matters: names are collected and shown, restored tabs are stripped
                // from tabData, and only then is category 0 built, so restored tabs no longer
                // appear in its sub list.
                tabData = adressTab;
                collectTypeNames(adressTab);
                typeAdapter.notifyDataSetChanged();
                restoreSelectedTabs();//如果有已选的值，再把它加到对应的位置上去，并且在子列表里消失
                onTabClick(null, 0);//默认显示第一个分类的子标签
                setCompStatus(CompStatus.CONTENT);
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                ToastUtils2.showMessage(strMsg);
                // Only an errorNo of -1 switches to the network-invalid status; any other error
                // just shows its message.
                if (errorNo == -1) {
                    setCompStatus(CompStatus.EMPTY_INVALID_NEWWORK);
                }
            }
        });
    }

    /**
     * Rejects empty input and names over ten characters; an 11-character name shows the length
     * message. Valid names are posted to the server first, and only a result of 1 adds the tab
     * locally.
     */
    private void addCustomTab() {
        final String tagName = customTabInput.getText().toString();
        if (!TextUtils.isEmpty(tagName)) {
            if(tagName.length() <= 10){
                JSONObject jo = new JSONObject();
                try {
                    jo.put("tag", tagName);
                } catch (Exception e) {
                }
                // The JSON body is {"tag": name}; the put can only fail on a bad key, so the empty
                // catch never changes the body.
                HttpClient2.postJsonString(ApiUrls2.ApiEndpoints.ADD_TAG, jo.toString(), new JsonCallback<BaseResp2>(BaseResp2.class) {
                    @Override
                    public boolean onSuccess(BaseResp2 resp) {
                        // The returned flag goes back to JsonCallback and is false only when the
                        // response is null.
                        boolean step = true;
                        if (resp == null) {
                            step = false;
                        } else if (resp.getResult() == 1) {
                            AdressTab.Tab tab = new AdressTab.Tab();
                            tab.setTag_name(tagName);

                            //清空输入框
                            customTabInput.setText(null);

                            // The input box is the slide's start point, so the label appears to
                            // fly from it to the new selected tab.
                            movingSource = customTabInput; //移动的起点设为输入框
                            movingTab = tab; //移动的数据设为输入框的文字
                            // Comparing sizes before and after tells whether selectTab actually
                            // added the tab, since it refuses duplicates and an eleventh tab; only
                            // then is a same-named entry dropped from the sub list.
                            int selectedCount = selectedTabs.size();
                            selectTab(tab);
                            if (selectedTabs.size() > selectedCount) {
                                removeSubTab(tab);
                            }

                            KeyboardUtils.toggleSoftInput(customTabInput, SelectTravelAddressActivity.this, true);
                        } else {
                            // Any result other than 1 clears the input and shows the server
                            // message if there is one.
                            customTabInput.setText(null);
                            if (!TextUtils.isEmpty(resp.getMsg())) {
                                ToastUtils2.showMessage(resp.getMsg());
                            }
                        }
                        return step;
                    }

                    @Override
                    public boolean onErrorCode(int resultCode) {
                        return false;
                    }
                });
            }else{
                ToastUtils2.showMessage("目的地的字数最多不超过10个");
            }

        } else {
            ToastUtils2.showMessage("输入的自定义不能为空");
        }
    }

    /**
     * Removes the first sub tab whose name matches, using one index for both subTabs and subFlow,
     * so the two must stay in the same order; the child-count check skips removal when the flow
     * has fewer views.
     */
    private void removeSubTab(AdressTab.Tab tab) {
        if(subTabs!=null){
            for(int i=0; i<subTabs.size(); i++){
                if(TextUtils.equals(tab.getTag_name(),subTabs.get(i).getTag_name()) && i< subFlow.getChildCount()){
                    subFlow.removeViewAt(i);
                    subTabs.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Runs while pendingAnimation is still false, so each restored view is visible at once. Each
     * call also strips same-named tabs from tabData's categories and records their positions.
     */
    private void restoreSelectedTabs() {
        if (selectedTabs != null) {
            for (int i = 0; i < selectedTabs.size(); i++) { //遍历用户已经选过的标签，并添加到已选标签列表中
                AdressTab.Tab tab = selectedTabs.get(i);
                if (tab != null) {
                    addSelectedTabView(tab); //添加到界面上
                }
            }
        }
    }

    /**
     * Appends to typeNames without clearing it, one name per category in server order; a null
     * response or null category list adds nothing.
     */
    public void collectTypeNames(AdressTab response) {
        if (response != null) {
            List<AdressTab.TabType> types = response.getType();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    typeNames.add(types.get(i).getType_name());
                }
            }
        }
    }

    private void setupRecycler() {
        mainTabList.addItemDecoration(new DividerItemDecoration(this, 1));
        typeAdapter = new MainTabAdapter(this, typeNames);
        typeAdapter.setOnTabClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mainTabList.setLayoutManager(layoutManager);
        mainTabList.setAdapter(typeAdapter);
        // Starts at the first category, matching the default onTabClick(null, 0) after loading.
        mainTabList.scrollToPosition(0);
    }

    /**
     * Rebuilds the whole sub flow from subTabs in list order, so subFlow's index i always holds
     * subTabs' item i after this runs.
     */
    private void refreshSubTabs() {
        subFlow.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < subTabs.size(); i++) {
            View tabView = createSubTabView(subTabs.get(i));
            subFlow.addView(tabView, params);
        }

    }

    /**
     * Builds one sub tag view. A click while no animation runs sets the move so that, when the
     * slide ends, this view leaves subFlow; the size listener later sets activeList to subTabs so
     * the tab leaves subTabs too. If selectTab refuses the tab, the fields are set but no slide
     * starts.
     */
    public View createSubTabView(final AdressTab.Tab tab) {
        final View rootView = View.inflate(this, R.layout.item_interest_sub_tab, null);
        TextView tvType = (TextView) rootView.findViewById(R.id.tvType);
        View content = rootView.findViewById(R.id.llContent);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!animating){
                    sourceParent = subFlow; //设定起点父容器
                    movingSource = rootView;//设定移动目标
                    movingTab = tab; //设定移动数据
                    selectTab(tab); //把要移动的数据添加到已选中列表去
                }
            }
        });
        tvType.setText(tab.getTag_name());
        return rootView;
    }

    /**
     * The view argument is not read, so loadData passes null. Positions at or beyond the category
     * count are ignored; otherwise subTabs becomes a copy of that category's current list.
     */
    @Override
    public void onTabClick(View view, int position) {
        if(tabData!=null){
            List<AdressTab.TabType> type = tabData.getType();
            if(type!=null&&position<type.size()){
                AdressTab.TabType obj = type.get(position);
                if(obj!=null){
                    subTabs.clear();
                    subTabs.addAll(obj.getData());
                    selectedTypePosition = position;
                    refreshSubTabs(); //刷新子标签
                }
            }
        }
    }

    /**
     * Up to ten tabs: with nine selected a tenth is accepted, with ten the limit message shows.
     * The view is created before the tab joins selectedTabs, so positions are extracted first.
     */
    public void selectTab(AdressTab.Tab tab) {
        if (tab == null) {
            return;
        }

        if (selectedTabs.size() < 10) { //最多只能选择十个标签
            if (!containsTab(tab)) { //判断是否已经选中过该标签
                pendingAnimation=true; //要产生移动动画
                addSelectedTabView(tab); //添加到已选的列表中
                selectedTabs.add(tab);
            } else {
                ToastUtils2.showMessage("目的地已在选中列表");
            }
        } else {
            ToastUtils2.showMessage("目的地最多只能添加10个");
        }
    }

    public void addSelectedTabView(final AdressTab.Tab tab) {
        selectedFlow.setVisibility(View.VISIBLE);
        // This must run before the view is created. It records which categories hold a tab with
        // this name and removes those entries from tabData, so restored or chosen tabs no longer
        // show in any category's sub list. Before tabData has loaded, only the positions are cleared.
        extractMainTagPositions(tabData, tab);//选中一个标签之前，先把数据所属的标签记录
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DrawRelativeLayout tabView = (DrawRelativeLayout) inflater.inflate(R.layout.item_selected_tab, null);
        TextView tvType = (TextView) tabView.findViewById(R.id.tvType);
        ImageView ivClose = (ImageView) tabView.findViewById(R.id.ivClose);
        tvType.setText(tab.getTag_name());
        // The new view stays invisible until its size listener runs the slide; animation end makes
        // currentTabView visible.
        if(pendingAnimation)
            tabView.setVisibility(View.INVISIBLE); //让新添加的tabView先隐身 ，之后再显示，自动触发重绘动画
        currentTabView = tabView;  //把当前的tabView保存起来
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing a tab slides it back out of the selected flow. At animation end the view
                // leaves selectedFlow and the tab leaves selectedTabs, while the data goes back
                // into the categories it was taken from.
                if(!animating){
                    pendingAnimation=false;//不需要自动触发动画
                    int[] xy;
                    startX=startY=endX=endY=-1;

                    //设定起始位置
                    xy = new int[2];
                    tabView.getLocationOnScreen(xy);
                    startX = xy[0];
                    startY = xy[1];

                    movingSource = tabView; //每一次都设定新的值
                    movingTab = tab;

                    //设定结束位置
                    targetContainer = middleContent;
                    xy = new int[2];
                    if (targetContainer != null) {
                        targetContainer.getLocationOnScreen(xy);
                    }else{
                        endX=-1;
                        endY=-1;
                    }
                    // The end x is fixed at 32% of the screen width, for example 345 px on a 1080
                    // px wide screen; the end y is the top of middleContent on screen.
                    endX = (int)(getResources().getDisplayMetrics().widthPixels*0.32);
                    endY = xy[1];//由于子控件与父控件没有紧挨着，因此startY的动画位置与tabView的位置存在一定的误差

                    RelativeLayout.LayoutParams rtbParams = (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                    // The margin turns a screen y into the label's layout y by subtracting the
                    // status bar and the bdp_50 size; for example with startY 600 and the two
                    // heights summing to 222, the margin is 378.
                    rtbParams.topMargin=startY-getStatusBarHeight(SelectTravelAddressActivity.this)-getResources().getDimensionPixelSize(R.dimen.bdp_50);
                    rtbParams.leftMargin=startX;
                    moveView.setLayoutParams(rtbParams);
                    moveView.setText(tab.getTag_name());

                    sourceParent = selectedFlow;
                    activeList = selectedTabs; //当前activeList为已选列表，此时将子列表中的该数据移除到父列表中 ，开始动画

                    // Each recorded category gets the tab back at the head of its list, which
                    // matches where createSubTabView's copy is inserted below.
                    List<Integer> list = tab.getMainTagPostion();//把被移除的数据恢复到主列表中
                    if(list!=null){
                        for(int i=0; i<list.size(); i++){
                            int position = list.get(i);//该tab在tabData中所属分类的位置
                            if(position<tabData.getType().size()){
                                AdressTab.TabType o= tabData.getType().get(position);
                                if(o!=null){
                                    o.getData().add(0, tab);//添加到头部
                                    // When the category is the one on screen, a hidden view goes
                                    // into subFlow index 0 and the tab into subTabs index 0,
                                    // keeping both in step; making it currentTabView lets
                                    // animation end reveal it.
                                    if(position==selectedTypePosition){
                                        // 恢复到子列表中的被选中标签的初始位置
                                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        View tabView = createSubTabView(tab);
                                        tabView.setLayoutParams(params);
                                        tabView.setVisibility(View.INVISIBLE);//让其隐身才能显示动画效果
                                        currentTabView=tabView;
                                        subFlow.addView(tabView, 0);
                                        subTabs.add(0, tab);
                                    }
                                }
                            }
                        }
                    }
                    if(moveView==null||endX==-1||endY==-1)return;
                    animateMove(endX-startX, endY-startY);
                }
            }
        });

        // The size listener runs when the view has been laid out, so on-screen positions are valid
        // for measuring the slide.
        tabView.setOndrawListener(new DrawRelativeLayout.OnDrawListener() {
            @Override
            public void onViewSizeChanged() {
                if(pendingAnimation){
                    pendingAnimation=false;//动画只执行一次
                    int[] xy;
                    startX=startY=-1;

                    //设定起始位置
                    xy = new int[2];
                    // Starts from whatever view the current move set: a sub tag view or the input
                    // box.
                    movingSource.getLocationOnScreen(xy);
                    startX = xy[0];
                    startY = xy[1];

                    if(movingSource instanceof EditText){ //当起点为输入框时，要修改一下起点的位置
                        // For the input box only the x changes, to half its width.
                        startX = movingSource.getWidth()/2;
                    }

                    RelativeLayout.LayoutParams rtbParams = (RelativeLayout.LayoutParams) moveView.getLayoutParams();
                    rtbParams.topMargin=startY-getStatusBarHeight(SelectTravelAddressActivity.this)-getResources().getDimensionPixelSize(R.dimen.bdp_50);
                    rtbParams.leftMargin=startX;
                    moveView.setLayoutParams(rtbParams);
                    moveView.setText(movingTab.getTag_name());

                    //当前的数据都先添加到已选列表中，再从子列表中删除，这个过程有动画效果
                    activeList = subTabs; //当前activeList为子列表，此时将子列表中的该数据移除 ，开始动画
                    //获取结束位置
                    xy = new int[2];
                    // The end point is the new selected view's own screen position, so the label
                    // lands exactly where that view will show.
                    tabView.getLocationOnScreen(xy);
                    if(moveView==null||startX==-1||startY==-1)return;
                    animateMove(xy[0]-startX, xy[1]-startY);
                }
            }
        });
        // The view is added only after both listeners are attached.
        selectedFlow.addView(tabView, params);
        selectedFlow.invalidate();
    }

    //获取状态栏高度
    private int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        java.lang.reflect.Field field = null;
        int statusBarResId = 0, statusBarHeight = 0;
        // 先从窗口可见区域获取，获取不到时再通过反射读取系统资源
        Rect rect = new Rect();
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                dimenClass = Class.forName("com.android.internal.R$dimen");
                dimenInstance = dimenClass.newInstance();
                field = dimenClass.getField("status_bar_height");
                statusBarResId = Integer.parseInt(field.get(dimenInstance).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarResId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }
    /**
     * 将本次选中的数据的所属分类，记录并保存起来
     */
    private void extractMainTagPositions(AdressTab data, AdressTab.Tab tab) {
        // A fresh list each time, so selecting the same tab again does not pile up old category
        // indexes.
        tab.setMainTagPostion(new ArrayList<Integer>());
        List<AdressTab.TabType> type = data != null ? data.getType() : null;
        if(type!=null){
            for(int i =0; i<type.size(); i++){
                List<AdressTab.Tab> list = type.get(i).getData();
                if(list!=null){
                    for(int j=0; j<list.size();j++){
                        if(TextUtils.equals(tab.getTag_name(),list.get(j).getTag_name())){
                            // Stores the category index i, so one name found in several categories
                            // records each index and is later restored to each.
                            tab.addMainTagPosition(i);
                            list.remove(j); //删除被选中的数据在主列表中的同步数据
                        }
                    }
                }
            }
        }
    }


    /**
     * The label moves by x and y pixels from its current place over 500 ms, with no repeat. Start
     * and end swap the label and currentTabView, so only one of them is visible at a time.
     */
    private void animateMove(int x, int y) {
        TranslateAnimation anim = new TranslateAnimation(0, x, 0, y);
        anim.setDuration(500);
        anim.setRepeatCount((int) 0f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(moveView!=null)
                moveView.setVisibility(View.VISIBLE);
                if(currentTabView!=null)
                currentTabView.setVisibility(View.INVISIBLE);
                // Set in onAnimationStart rather than before startAnimation, so taps in the gap
                // before it fires still pass the check.
                animating=true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(moveView!=null)
                moveView.setVisibility(View.INVISIBLE);
                if(currentTabView!=null)
                currentTabView.setVisibility(View.VISIBLE);
                //动画结束后删除起点的View，看起来就像View被移动了一样
                if(movingSource!=null&&sourceParent!=null){
                    sourceParent.removeView(movingSource);
                }
                // The data leaves whichever list the move named: subTabs for a selection,
                // selectedTabs for a close.
                if(activeList!=null&&movingTab!=null){
                    activeList.remove(movingTab);
                }
                animating=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        moveView.startAnimation(anim);
    }

    /**
     * Duplicates are judged by tag name only; TextUtils.equals also treats two null names as
     * equal.
     */
    private boolean containsTab(AdressTab.Tab tab) {
        for (int i = 0; i < selectedTabs.size(); i++) {
            if (TextUtils.equals(selectedTabs.get(i).getTag_name(), tab.getTag_name())) {
                return true;
            }
        }
        return false;
    }

    private void removeSelectedTab(AdressTab.Tab tab) {
        AdressTab.Tab selectedTab;
        for (int i = 0; i < selectedTabs.size(); i++) {
            selectedTab = selectedTabs.get(i);
            if (TextUtils.equals(tab.getTag_name(), selectedTab.getTag_name())) {
                selectedTabs.remove(i);
            }
        }
    }

    /**
     * Server model: a list of categories, each holding its own list of tabs.
     */
    public static class AdressTab implements Serializable {
        private List<TabType> type;

        public List<TabType> getType() {
            return type;
        }

        public void setType(List<TabType> type) {
            this.type = type;
        }

        /**
         * Tabs are matched by tag_name everywhere in this screen, never by identity.
         */
        public static class Tab implements Serializable {
            private String tag_name;

            public Tab() {
                super();
                mainTagPostion = new ArrayList<>();
            }

            /**
             * Category indexes filled by extractMainTagPositions and read by the close handler to
             * put the tab back where it came from.
             */
            private List<Integer> mainTagPostion;//要记录这个数据属于哪个Tabtype属性主列表中

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public void addMainTagPosition(int i){
                this.mainTagPostion.add(i);
            }

            public void setMainTagPostion(List<Integer> mainTagPostion) {
                this.mainTagPostion = mainTagPostion;
            }

            public List<Integer> getMainTagPostion() {
                return this.mainTagPostion;
            }
        }

        /**
         * The screen reads only type_name, which fills the category list, and data, which holds
         * the category's tabs; the int type is carried but not used here.
         */
        public static class TabType implements Serializable {
            private int type;
            private String type_name;
            private List<Tab> data;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public List<Tab> getData() {
                return data;
            }

            public void setData(List<Tab> data) {
                this.data = data;
            }
        }
    }

}
