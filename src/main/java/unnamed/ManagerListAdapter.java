/*
 * Backs a plain list of managers given at construction. getCount and getItem read that list
 * directly. getView inflates a manager row, caches its views in a holder and sets the nickname.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;

import java.util.List;

public class ManagerListAdapter extends SimpleBaseAdapter {

    private Context context;
    private List<UserEntity> managers;

    public ManagerListAdapter(Context context, List<UserEntity> managers) {
        this.context = context;
        // The list is kept as passed, so later changes to it show up once the adapter is notified.
        this.managers = managers;
    }

    class ViewHolder {
        ImageView icon;
        TextView nameText;
    }

    @Override
    public int getCount() {
        return managers.size();
    }

    @Override
    public Object getItem(int position) {
        return managers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_manager, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_manager_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_item_manager_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast relies on getItem returning the UserEntity at that position.
        UserEntity entity = (UserEntity) getItem(position);
        holder.nameText.setText(entity.getNickname());
        // TODO: 设置头像
        return convertView;
    }
}
