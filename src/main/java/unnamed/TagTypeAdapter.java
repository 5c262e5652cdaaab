/*
 * Lists tag types with one row marked as selected. The selected row gets a white background and a
 * visible underline, and the other rows get a light grey background with no line. selectedIndex is
 * a position in items, starting at 0 or at the constructor's type argument. setSelectedType finds
 * the index by matching getType and refreshes the list, while setSelectedIndex only stores it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.LiveTagTypeEntity;

public class TagTypeAdapter extends BaseListAdapter3<LiveTagTypeEntity> {

    private int selectedIndex = 0;

    public TagTypeAdapter(Context context){
        super(context);
    }

    public TagTypeAdapter(Context context, int type){
        super(context);
        // The type argument is used directly as the selected row position.
        this.selectedIndex = type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TagTypeViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_tag_type, null);
            viewHolder = new TagTypeViewHolder();
            viewHolder.rootLayout = (LinearLayout)view.findViewById(R.id.ll_item_tag_type_root);
            viewHolder.nameView = (TextView)view.findViewById(R.id.txt_item_tag_type_name);
            viewHolder.lineView = view.findViewById(R.id.view_item_tag_type_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TagTypeViewHolder)view.getTag();
        }
      // getItem returns null for a position past the end of the list.
      final LiveTagTypeEntity entity = getItem(position);
        viewHolder.nameView.setText(entity.getTypeName());

        // Both branches set the background and the line, so a recycled row never keeps the old
        // selection look.
        if(selectedIndex == position) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.rootLayout.setBackgroundResource(R.color.white);
        } else{
            viewHolder.rootLayout.setBackgroundResource(R.color.color_f6f6f6);
            viewHolder.lineView.setVisibility(View.GONE);
        }
        return view;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Does not call notifyDataSetChanged, so the change appears on the next refresh.
        this.selectedIndex = selectedIndex;
    }

    /**
     * 根据类型选择第几个默认选择
     * @param type
     */
    public void setSelectedType(LiveTagTypeEntity type){
        // The loop does not stop at a match, so with duplicate types the last matching index wins.
        // With no match, the previous selection stays.
        for (int i = 0; i < items.size(); i++){
            if (items.get(i).getType().equals(type.getType())){
                this.selectedIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    class TagTypeViewHolder{
        public LinearLayout rootLayout;
        public TextView nameView;
        public View lineView;

        private TagTypeViewHolder() {}
    }
}
