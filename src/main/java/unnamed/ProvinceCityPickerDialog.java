/*
 * Builds its layout in code: a confirm text on top and two equal-width wheels below. loadGroups
 * fills group names and their city lists in step, so index i of groupNames matches index i of
 * groupCities; the province wheel's position picks the group, and showCities rebuilds the city
 * wheel from that group whenever province scrolling ends. Confirming reads both wheel positions
 * and builds an Address from the chosen City.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroid.common.config.place.City;
import com.nordenex.hepaiandroid.common.config.place.Province;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with a province wheel and a city wheel (the provinces from the place config, and
 * optionally a first "热门" group of hot cities); confirming hands the picked city on as an Address.
 */
public class ProvinceCityPickerDialog extends BaseDialogFragment2 {

    /**
     * Parallel lists: with the hot group on, index 0 is the hot cities and the province cached at
     * position k sits at k+1.
     */
    private final List<String> groupNames = new ArrayList<>();
    private final List<List<City>> groupCities = new ArrayList<>();
    /**
     * Refilled by showCities for each group and handed to a new city adapter every time.
     */
    private final List<String> cityNames = new ArrayList<>();
    private boolean showHotCity = true;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private AddressConfirmListener listener;

    public ProvinceCityPickerDialog() {
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared and reloaded on each view creation, so the lists never hold the same groups
        // twice.
        loadGroups();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView confirmView = new TextView(inflater.getContext());
        confirmView.setText("确定");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(0, 24, 0, 24);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        LinearLayout wheels = new LinearLayout(inflater.getContext());
        provinceWheel = new WheelView(inflater.getContext());
        provinceWheel.setViewAdapter(new ListWheelAdapter(inflater.getContext(), groupNames));
        cityWheel = new WheelView(inflater.getContext());
        // Runs after cityWheel is made, since showCities sets its adapter; group 0 is the hot
        // cities when they are on.
        showCities(0);
        provinceWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only at scroll end, so the city wheel is not rebuilt for every group passed
                // during a fling; it resets to its first city.
                showCities(wheel.getCurrentItem());
            }
        });
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(confirmView);
        layout.addView(wheels);
        return layout;
    }

    private void loadGroups() {
        groupNames.clear();
        groupCities.clear();
        if (showHotCity) {
            groupNames.add("热门");
            groupCities.add(China.getHotCity(getActivity()));
        }
        List<Province> provinces = China.getAllProvincesFromCache();
        if (provinces != null) {
            for (Province province : provinces) {
                groupNames.add(province.getName());
                // A province without cities gets an empty list, keeping both lists the same
                // length.
                groupCities.add(province.getCity() == null ? new ArrayList<City>() : province.getCity());
            }
        }
    }

    private void showCities(int group) {
        cityNames.clear();
        // A group index past the end (e.g. no provinces cached and hot cities off, so no groups)
        // leaves the city wheel empty.
        if (group < groupCities.size()) {
            for (City city : groupCities.get(group)) {
                cityNames.add(city.getName());
            }
        }
        cityWheel.setViewAdapter(new ListWheelAdapter(getActivity(), cityNames));
        cityWheel.setCurrentItem(0);
    }

    private void confirm() {
        int group = provinceWheel.getCurrentItem();
        int index = cityWheel.getCurrentItem();
        // Bounds are checked because either wheel can be empty; with no listener or no valid city
        // the dialog still closes without a callback.
        if (listener != null && group < groupCities.size() && index < groupCities.get(group).size()) {
            City city = groupCities.get(group).get(index);
            Address address = new Address();
            address.setCity(city.getName());
            address.setCityCode(city.getArea_id());
            listener.onAddressConfirmed(address);
        }
        dismissAllowingStateLoss();
    }

    /** False leaves out the hot-city group; set before showing. */
    public void setShowHotCity(boolean showHotCity) {
        this.showHotCity = showHotCity;
    }

    public void setOnAddressConfirmListener(AddressConfirmListener listener) {
        this.listener = listener;
    }

    public interface AddressConfirmListener {
        void onAddressConfirmed(Address address);
    }
}
