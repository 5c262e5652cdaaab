/*
 * Binds live-room entities to host search results. Each row shows an avatar loaded through
 * ImageLoader3 with a placeholder and AvatarTransform, the nickname, a sex and age badge, a VIP
 * icon and the signature. Tapping a row passes the entity's user id to
 * UserNavigator.reportLiveHomeClick. The divider line is shown only on the first data row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.LiveRoomEntity;
import com.obrania.widget.SexAgeView;

public class LiveSearchHostAdapter extends BaseRecyclerAdapter<LiveRoomEntity> {

    public LiveSearchHostAdapter(Context context){
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_live_search_host;
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final LiveRoomEntity entity) {
        ImageView face = (ImageView) holder.findView(R.id.live_search_icon);
        TextView name = (TextView) holder.findView(R.id.live_search_creator);
        SexAgeView sex = (SexAgeView) holder.findView(R.id.live_search_sex_age);
        ImageView vip = (ImageView)holder.findView(R.id.live_search_vip);
        TextView desc = (TextView) holder.findView(R.id.live_search_desc);
        TextView lineTv = (TextView) holder.findView(R.id.line_tv);
        View itemLl = holder.findView(R.id.item_ll);

        // Nothing is bound when either is null, so a recycled row keeps what its previous entity
        // set.
        if(entity != null && context != null) {
            ImageLoader3.with(context)
                    .load(entity.getUserPic())
                    .placeholder(R.mipmap.ic_head)
                    .centerCrop()
                    .transform(new AvatarTransform(context))
                    .into(face);
            name.setText(entity.getUserNickname());
            // 性别为1或2时显示性别和年龄
            switch (entity.getSex()){
                case 1:
                case 2:
                    sex.setVisibility(View.VISIBLE);
                    sex.setSex(entity.getSex());
                    sex.setAge(entity.getAge());
                    break;
                default:
                    sex.setVisibility(View.GONE);
            }
            setVipIcon(vip,entity.getUserVip());
            desc.setText(entity.getSigner());
            // A new listener is set on each bind so that a click uses this row's entity, not the
            // one from an earlier use of the recycled view.
            itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserNavigator.reportLiveHomeClick(context, entity.getUserId());
                }
            });
            // position is a data index, since the base adapter subtracts headers, so the line
            // marks the first result even when headers exist.
            if (position == 0){
                lineTv.setVisibility(View.VISIBLE);
            }else{
                lineTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     *设置VIP图标
     * @param iv
     */
    public void setVipIcon(ImageView iv, int life){
        // Any value other than 1 or 2, including 0, hides the icon. The default label comes first,
        // but the switch still matches by value.
        switch (life) {
            default:
                iv.setVisibility(View.GONE);
                break;
            case 1:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.mipmap.live_vip1);
                break;
            case 2:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.mipmap.live_vip2);
                break;
        }
    }
}
