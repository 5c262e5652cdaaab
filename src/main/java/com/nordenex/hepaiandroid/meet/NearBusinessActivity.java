/*
 * Lets the user pick a location scope, either the whole current city or one business area inside a
 * district, and returns the choice to the calling activity as a DistrictInfo.BizAreas. loadData
 * fetches the districts for the configured city code, and showDistricts fills a four-column
 * district grid. A district tap swaps the shared bizAreas list shown in the second grid, and a
 * business-area tap builds the result from the activity-level selectedDistrict and
 * selectedBizArea. setupBizAreaList must run before any district data arrives, because
 * showDistricts and the district click write into bizAreas and notify bizAreaAdapter. Both
 * adapters and the city chip use the same pair of drawables for selected and unselected looks.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroid.common.view.MyGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.BaseListAdapter2;
import unnamed.AppConfigUtil;
import unnamed.HttpClient;
import unnamed.ApiResponse2;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.DensityUtils;
import unnamed.ToastUtils2;
import unnamed.ObjectUtils;

public class NearBusinessActivity extends MyDataActivity {
    /**
     * Key under which returnResult stores the chosen BizAreas in the result Intent; the caller
     * must read it back with this same key.
     */
    public static final String EXTRA_OBJECT = "extra_object";
    private TextView cityView;
    private RecyclerView districtListView, bizAreaListView;
    private String cityName;
    /**
     * Set only by a district tap and read by the business-area tap to prefix the returned label;
     * it stays null until the user taps a district.
     */
    private DistrictInfo selectedDistrict;
    private DistrictInfo.BizAreas selectedBizArea;
    private DistrictAdapter districtAdapter;
    private BizAreaAdapter bizAreaAdapter;
    /**
     * Backing list for bizAreaAdapter; it is changed in place with clear/addAll and then
     * bizAreaAdapter is notified, rather than being replaced.
     */
    private ArrayList<DistrictInfo.BizAreas> bizAreas;
    /**
     * Passed to HttpClient in loadData; it is built with DistrictInfo.class, matching the
     * List<DistrictInfo> the success callback receives.
     */
    private ApiResponse2 modelType = new PagedResponse<DistrictInfo>(
            DistrictInfo.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setupContent, since setupContent writes to cityView and binds
        // bizAreaListView.
        initViews();
        setupContent();
        initExtras();
    }

    private void initExtras() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_near_business, null);
    }

    private void initViews() {
        cityView = (TextView) findViewById(R.id.tvCity);
        districtListView = (RecyclerView) findViewById(R.id.rlArea);
        bizAreaListView = (RecyclerView) findViewById(R.id.rlDistrict);

        // Tapping the city chip finishes at once with a whole-city result, after resetting both
        // grids' highlights.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes cityName from AppConfigUtil so the returned label is the current city,
                // and switches the chip to its selected style.
                setCityName(AppConfigUtil.getCityName());
                clearDistrictSelection();
                clearBizAreaSelection();
                // Coordinates of -200 mark a whole-city selection
                DistrictInfo.BizAreas districtInfo = new DistrictInfo.BizAreas();
                districtInfo.setBiz_area_name(cityName);
                districtInfo.setLat(-200);
                districtInfo.setLng(-200);
                returnResult(districtInfo);
            }
        });
    }

    /**
     * districtAdapter exists only after showDistricts has run, so before a successful non-empty
     * load this does nothing, and selectedDistrict is left as it is.
     */
    public void clearDistrictSelection() {
        if (districtAdapter != null) {
            districtAdapter.setSelectedPosition(-1);
            districtAdapter.notifyDataSetChanged();
            selectedDistrict = null;
        }
    }

    /**
     * bizAreaAdapter is created in setupContent, so after onCreate this branch always runs.
     */
    public void clearBizAreaSelection() {
        if (bizAreaAdapter != null) {
            bizAreaAdapter.setSelectedPosition(-1);
            bizAreaAdapter.notifyDataSetChanged();
            selectedBizArea = null;
        }
    }

    /**
     * A null or empty name gives the grey unselected look; any other value gives the blue look
     * with white text. A district tap passes "" here to move the highlight off the city chip.
     */
    public void setCityName(String name) {
        this.cityName = name;
        if (!TextUtils.isEmpty(cityName)) {
            cityView.setBackgroundResource(R.drawable.blue_btn_black_border_corner_bg);
            cityView.setTextColor(getResources().getColor(R.color.white));
        } else {
            cityView.setBackgroundResource(R.drawable.blue_btn_gray_border_bg);
            cityView.setTextColor(getResources().getColor(R.color.color_2e2e2e));
        }
    }

    private void setupContent() {
        clearTitleBar();
        setTitle("大概地点");
        // Only the chip text is set here; the cityName field stays null until the chip is tapped.
        cityView.setText(AppConfigUtil.getCityName());
        setupBizAreaList();
        startLoad();
    }

    /**
     * Builds a new adapter on each load. It prefills the business-area grid with the first
     * district's areas but leaves that district unhighlighted and selectedDistrict null. For
     * example, with districts [A(a1, a2), B], the grid shows a1 and a2, and tapping a1 right away
     * returns "a1" with no district prefix.
     */
    private void showDistricts(List<DistrictInfo> districts) {
        districtAdapter = new DistrictAdapter(this, districts);
        if (districts.size() > 0) {
            if (ObjectUtils.isNotEmpty(districts.get(0).getBiz_areas())) {
                bizAreas.clear();
                bizAreas.addAll(districts.get(0).getBiz_areas());
                bizAreaAdapter.notifyDataSetChanged();
            }
        }
        // Four columns, the same as the business-area grid.
        MyGridLayoutManager layoutManager= new MyGridLayoutManager(this, 4, districtListView, districtAdapter);
        districtListView.setLayoutManager(layoutManager);
        districtListView.setAdapter(districtAdapter);
    }

    private void setupBizAreaList() {
        bizAreas = new ArrayList<>();
        bizAreaAdapter = new BizAreaAdapter(this, bizAreas);
        MyGridLayoutManager layoutManager= new MyGridLayoutManager(this, 4, bizAreaListView, bizAreaAdapter);
        bizAreaListView.setLayoutManager(layoutManager);
        bizAreaListView.setAdapter(bizAreaAdapter);
    }

    @Override
    public void loadData() {
        RequestParams requestParams = ApiConfig.getCommonParams(this);
        // Limits the district list to the city code that AppConfigUtil holds.
        requestParams.put("filter_area_id", AppConfigUtil.getCityCode());

        new HttpClient(this, modelType).get(ApiConfig.DISTRICT_LIST_URL, requestParams, new ResponseCallback2<List<DistrictInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<DistrictInfo> result) {
                // A null or empty result leaves both grids as they were but still switches the
                // screen to CONTENT.
                if (result != null && result.size() > 0) {
                    showDistricts(result);
                }
                setCompStatus(CompStatus.CONTENT);
            }

            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                super.onError(e, errorNo, strMsg);
                // The server message is shown as a toast, and the screen switches to its
                // error-empty state.
                ToastUtils2.showMessage(strMsg);
                setCompStatus(CompStatus.EMPTY_ERROR);
            }

        });
    }

    /**
     * Puts the value under EXTRA_OBJECT, sets RESULT_OK and finishes, so each result path ends
     * this activity.
     */
    private void returnResult(DistrictInfo.BizAreas areas) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OBJECT, areas);
        setResult(RESULT_OK, intent);
        finish();
    }

    public class DistrictAdapter extends BaseListAdapter2 {
        private Context context;
        private List<DistrictInfo> districts;
        /**
         * -1 matches no row, so no district is highlighted until one is tapped.
         */
        private int selectedPosition = -1;

        public DistrictAdapter(Context context, List<DistrictInfo> datas) {
            super(context, datas);
            this.context = context;
            this.districts = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_near_business_area, null);
            return new DistrictHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DistrictHolder districtHolder = (DistrictHolder) holder;
            // districts is the same list passed to super, so position indexes the rows the base
            // adapter counts.
            final DistrictInfo district = districts.get(position);
            districtHolder.areaText.setText(district.getDistrict_name());
            if (selectedPosition == position) {
                districtHolder.areaText.setBackgroundResource(R.drawable.blue_btn_black_border_corner_bg);
                districtHolder.areaText.setTextColor(getResources().getColor(R.color.white));
            } else {
                districtHolder.areaText.setBackgroundResource(R.drawable.blue_btn_gray_border_bg);
                districtHolder.areaText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
            }

            districtHolder.areaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A district tap does not return a result. It only fills the business-area
                    // grid, clears its highlight, highlights this district and unhighlights the
                    // city chip.
                    if (district != null) {
                        if (district.getBiz_areas() != null) {//当区下面没有商圈的时候直接返回
                            // A non-null but empty list also passes the check above, which leaves
                            // the business-area grid blank while the district is still selected.
                            bizAreas.clear();
                            bizAreas.addAll(district.getBiz_areas());
                            clearBizAreaSelection();
                            // position is captured when the row is bound; notifyDataSetChanged
                            // rebinds every row, so the highlight moves to this one.
                            selectedPosition = position;
                            selectedDistrict = district;
                            notifyDataSetChanged();
                            setCityName("");
                        }
                    }
                }
            });
        }

        @Override
        public int getLayoutResId() {
            return DensityUtils.dip2px(context, 38);
        }

        /**
         * This only stores the index; callers must call notifyDataSetChanged afterwards, as
         * clearDistrictSelection does.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public class DistrictHolder extends RecyclerView.ViewHolder {
            private TextView areaText;

            public DistrictHolder(View itemView) {
                super(itemView);
                areaText = (TextView) itemView.findViewById(R.id.tvArea);
            }
        }
    }

    public class BizAreaAdapter extends BaseListAdapter2<DistrictInfo.BizAreas> {
        private Context context;
        private int selectedPosition = -1;

        public BizAreaAdapter(Context context, List<DistrictInfo.BizAreas> datas) {
            super(context, datas);
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_near_business_area, null);
            return new BizAreaHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            BizAreaHolder areaHolder = (BizAreaHolder) holder;
            // getData() comes from BaseListAdapter2; this adapter keeps no list of its own.
            final DistrictInfo.BizAreas area = getData().get(position);
            areaHolder.areaText.setText(area.getBiz_area_name());
            if (selectedPosition == position) {
                areaHolder.areaText.setBackgroundResource(R.drawable.blue_btn_black_border_corner_bg);
                areaHolder.areaText.setTextColor(getResources().getColor(R.color.white));
            } else {
                areaHolder.areaText.setBackgroundResource(R.drawable.blue_btn_gray_border_bg);
                areaHolder.areaText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
            }
            areaHolder.areaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns a new BizAreas rather than the tapped item. Only the coordinates and
                    // a composed name are copied, so biz_area_id is left null. With district "X"
                    // selected and area "Y" tapped, the name becomes "X Y"; with no district
                    // selected it is just "Y".
                    selectedBizArea = area;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    DistrictInfo.BizAreas bizAreas = new DistrictInfo.BizAreas();
                    if (selectedBizArea != null) {
                        bizAreas.setLat(selectedBizArea.getLat());
                        bizAreas.setLng(selectedBizArea.getLng());
                        StringBuffer sb = new StringBuffer();
                        if (selectedDistrict != null) {
                            sb.append(selectedDistrict.getDistrict_name() + " ");
                        }
                        sb.append(selectedBizArea.getBiz_area_name());
                        bizAreas.setBiz_area_name(sb.toString());
                    } else if (selectedDistrict != null){
                        bizAreas.setBiz_area_name(selectedDistrict.getDistrict_name());
                    }
                    returnResult(bizAreas);
                }
            });
        }

        @Override
        public int getLayoutResId() {
            return DensityUtils.dip2px(context, 38);
        }

        public class BizAreaHolder extends RecyclerView.ViewHolder {
            private TextView areaText;

            public BizAreaHolder(View itemView) {
                super(itemView);
                areaText = (TextView) itemView.findViewById(R.id.tvArea);
            }
        }

        /**
         * Like the district adapter, this needs a following notifyDataSetChanged for the highlight
         * to change on screen.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    /**
     * It implements Serializable, and so does its nested list element, so a BizAreas can be put
     * into an Intent extra through putExtra(String, Serializable).
     */
    public static class DistrictInfo implements Serializable {
        private String district_id;
        private String district_name;
        private List<BizAreas> biz_areas;

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public void setDistrict_name(String district_name) {
            this.district_name = district_name;
        }

        public List<BizAreas> getBiz_areas() {
            return biz_areas;
        }

        public void setBiz_areas(List<BizAreas> biz_areas) {
            this.biz_areas = biz_areas;
        }

        /**
         * Both the business-area rows and the returned result use this type. lat and lng are
         * doubles that stay 0 unless they are set, and the city-chip path sets them to -200.
         */
        public static class BizAreas implements Serializable {
            private String biz_area_name;
            private String biz_area_id;
            private double lng;
            private double lat;

            public String getBiz_area_name() {
                return biz_area_name;
            }

            public void setBiz_area_name(String biz_area_name) {
                this.biz_area_name = biz_area_name;
            }

            public String getBiz_area_id() {
                return biz_area_id;
            }

            public void setBiz_area_id(String biz_area_id) {
                this.biz_area_id = biz_area_id;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }
        }
    }
}
