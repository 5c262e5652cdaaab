/*
 * Opens a location picker and reports back through a callback that receives either a location
 * message or an address string.
 */
package unnamed;

import android.content.Context;

import com.nordenex.imsdk.entity.HepLocationMessage;

/**
 * 地理信息选择器
 */
public interface LocationProvider {

  /**
   * 展示地理信息选择窗
   *
   * @param context 上下文
   * @param callback 地理信息回调
   */
  void showLocationPicker(Context context, LocationPickerCallback callback);

  interface LocationPickerCallback {

    void onLocationPicked(HepLocationMessage location);

    void onAddressPicked(String addressArray);
  }
}
