/*
 * Caches one grid cell's views so recycled cells skip lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;

class ViewHolder3 {
    //上方遮罩
    Button checkButton;
    //改变上方按钮选择状态
    ImageView changeCheckView;
    //图片
    ImageView imageView;
}
