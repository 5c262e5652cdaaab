package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one marker per POI on a Baidu map, from the start index on, and turns a tap on a marker into
 * onPoiClick with that POI's index in the list.
 */
public abstract class BasePoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final List<Overlay> markers = new ArrayList<>();
    private final List<Integer> markerPoiIndices = new ArrayList<>();
    private List<PoiInfo> poiList = new ArrayList<>();
    private int startIndex;

    public BasePoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void addToMap() {
        for (int i = startIndex; i < poiList.size(); i++) {
            PoiInfo poi = poiList.get(i);
            if (poi.location != null) {
                markers.add(baiduMap.addOverlay(new MarkerOptions().position(poi.location)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pic_gcoding))));
                markerPoiIndices.add(i);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(markerPoiIndices.get(index));
    }

    /** A tap on the POI at that index of the list. */
    public boolean onPoiClick(int index) {
        return false;
    }
}
