/*
 * Lets the user pick a nearby place and returns it to the calling activity. The text in the field
 * is sent as a keyword to a nearby point-of-interest search around the coordinates given in the
 * arguments. Results are listed in a child PoiListFragment, and tapping one returns its city,
 * address, name and coordinates as an OK result and closes the activity. initView must run first,
 * because it creates the list fragment and the PoiSearch that searchNearby and the result listener
 * use. The first search uses the address argument, or the city name from AppConfigUtil when that
 * is blank.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

public class AddressSearchFragment extends BaseFragment2 {
    /**
     * Argument keys for the search centre and the starting text; the latitude and longitude keys
     * are reused for the coordinates in the result Intent.
     */
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longtitude";
    public static final String KEY_ADDRESS = "key_address";

    /**
     * Result Intent extras for the picked place, written by the selection listener set up in
     * showResultFragment.
     */
    public static final String KEY_POI_NAME = "key_poi_name";
    public static final String KEY_POI_CITY = "key_poi_city";
    public static final String KEY_POI_ADDRESS = "key_poi_address";

    /**
     * Child list that shows the results; assigned in showResultFragment and filled by
     * poiSearchListener.
     */
    private PoiListFragment resultFragment;

    private EditText addressEdit;

    private ImageView clearButton;

    /**
     * Exists only between initView and onDestroyView, where it is destroyed and set to null.
     */
    private PoiSearch poiSearch;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_search, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        toolbarListener.setTitle("搜索地址");
        // Runs before any search is started, so resultFragment is assigned before a result can
        // reach poiSearchListener.
        showResultFragment();

        addressEdit = findView(view, R.id.tvAddress);
        clearButton = findView(view, R.id.imvClear);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressEdit.setText("");
            }
        });

        // The search centre is read once and kept for every later search; the fragment must have
        // arguments, and a missing coordinate reads as 0.0 from getDouble.
        final LatLng latLng = new LatLng(getArguments().getDouble(KEY_LATITUDE), getArguments().getDouble(KEY_LONGITUDE));
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This callback sees the text before the edit, so the button is updated again in
                // the two later callbacks with the new text.
                updateClearButton(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank text starts no search, so the list keeps the last results; together with
                // afterTextChanged, each non-blank edit issues two nearby searches.
                if (!SpanUtils.isBlank(s.toString())) {
                    switchStatus(10001);
                    searchNearby(latLng, s.toString());
                }
                updateClearButton(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!SpanUtils.isBlank(s.toString())) {
                    switchStatus(10001);
                    searchNearby(latLng, s.toString());
                }
                updateClearButton(s.toString());
            }
        });

        // Created before setText below, because setting the text fires the watcher, which already
        // calls searchNearby on this object.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        String keywords = getArguments().getString(KEY_ADDRESS);
        addressEdit.setText(keywords);

        // A blank address argument falls back to the configured city name as the keyword, still
        // centred on latLng.
        if (SpanUtils.isBlank(keywords)) {
            searchNearby(latLng, AppConfigUtil.getCityName());
        }
        else {
            searchNearby(latLng, keywords);
        }
    }

    @Override
    public void onDestroyView() {
        // The field is nulled after destroy, so a repeated call does not destroy it twice.
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        super.onDestroyView();
    }

    /**
     * The clear button is shown only while the text is non-blank; the isShown checks skip
     * setVisibility when nothing would change.
     */
    private void updateClearButton(String text) {
        if (SpanUtils.isBlank(text)) {
            if (clearButton.isShown()) {
                clearButton.setVisibility(View.GONE);
            }
        }
        else {
            if (!clearButton.isShown()) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every result switches the status to 10006 and replaces the whole list.
     */
    private OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            }
            switchStatus(10006);
            // A null list is replaced by an empty one, so the old results are still cleared.
            if (poiResult.getAllPoi() != null) {
                resultFragment.showPois(poiResult.getAllPoi());
            }
            else {
                resultFragment.showPois(new ArrayList<PoiInfo>());
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            // Only a detail error changes the status; a successful detail result is otherwise
            // ignored.
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                switchStatus(10005);
            }

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };


    /**
     * Asks for the first page of 10 places within radius 1600 of latLng, nearest first; the answer
     * arrives through poiSearchListener, not as a return value.
     */
    private void searchNearby(LatLng latLng, String keywords) {
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.pageNum(1).pageCapacity(10).radius(1600).sortType(PoiSortType.distance_from_near_to_far)
                .keyword(keywords).location(latLng);

        poiSearch.searchNearby(option);
    }

    /**
     * Each call builds a new list fragment and replaces whatever sits in flAddressPoiFragment.
     */
    private void showResultFragment() {
        resultFragment = new PoiListFragment();
        resultFragment.setOnPoiSelectedListener(new PoiListFragment.OnPoiSelectedListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo, int position) {
                Intent i = new Intent();
                //封装返回数据
                i.putExtra(AddressSearchFragment.KEY_POI_CITY, poiInfo.city);
                i.putExtra(AddressSearchFragment.KEY_POI_ADDRESS, poiInfo.address);
                i.putExtra(AddressSearchFragment.KEY_POI_NAME, poiInfo.name);
                // Coordinates go back under the same keys that were used for the incoming
                // arguments.
                i.putExtra(AddressSearchFragment.KEY_LATITUDE, poiInfo.location.latitude);
                i.putExtra(AddressSearchFragment.KEY_LONGITUDE, poiInfo.location.longitude);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        });

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flAddressPoiFragment, resultFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Commit the transaction
        transaction.commitAllowingStateLoss();
    }
}
