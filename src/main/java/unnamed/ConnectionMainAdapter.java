/*
 * Shows contacts as rows with an optional letter header, an avatar, a display name, VIP styling,
 * an add-to-group action and a favorite marker. Letter headers depend on showIndex and indexMap,
 * both set from outside: a row shows its letter only when indexMap maps that letter to this row's
 * position. The add-to-group action opens the group-selection dialog, and on the result it writes
 * the new group id into the entity and refreshes the row. Tapping the avatar or the row opens user
 * details in ConnectionMainActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectionMainAdapter extends HeaderFooterAdapter2<ContactEntity> {

    private static final String TAG = ConnectionMainAdapter.class.getSimpleName();
    /**
     * Headers stay hidden until setShowIndex(true) is called.
     */
    private boolean showIndex = false;
    private FragmentManager fragmentManager;
    /**
     * Maps a one-character index string to a data-list position. It is set from outside and kept
     * by reference.
     */
    private HashMap<String, Integer> indexMap;

    public ConnectionMainAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_connection_main, null);
        return new ContactHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContactEntity contactEntity = super.getDataList().get(position);
        ContactHolder contactHolder = (ContactHolder) holder;
        contactHolder.bind(contactEntity,position);
    }

    @Override
    public void addAll(ArrayList<ContactEntity> list) {
        if(ObjectUtils.isNotEmpty(list)){
            super.addAll(list);
        }
    }

    class ContactHolder extends RecyclerView.ViewHolder {

        private TextView indexView;
        private ImageView avatarView;
        private TextView nameView;
        private ImageView vipView;
        private View itemRootView;
        private TextView addGroupView;
        private ImageView specialView;

        public ContactHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            itemRootView = view;
            indexView = (TextView) findView(view, R.id.txv_index);
            avatarView = (ImageView) findView(view, R.id.imv_user_header);
            nameView = (TextView) findView(view, R.id.txv_user_name);
            vipView = (ImageView) findView(view, R.id.imv_vip);
            addGroupView = (TextView) findView(view, R.id.txv_add_group);
            specialView = (ImageView) findView(view, R.id.imv_special);
        }

        private void bind(final ContactEntity entity, final int position) {
            // Every branch sets the header's visibility explicitly, because recycled holders may
            // still show a header from an earlier row.
            if(showIndex) {
                if(ObjectUtils.isNotEmpty(entity.getIndex())) {
                    // The index is stored as an Integer character code and cast back to a char,
                    // with '_' shown as '#'. For example, 65 gives "A" and 95 gives "#".
                    char index = (char)entity.getIndex().intValue();
                    String indexStr = String.valueOf(index == '_' ? '#' : index);
                    //判断是否要在该索引的第一行显示索引
                    if(ObjectUtils.isNotEmpty(indexMap)) {
                        // The map holds the position where each letter's section begins, so only
                        // that row shows the header. For example, with {"B"→3}, row 3 shows "B"
                        // and rows 4 and 5, also B, hide it.
                        Integer i = indexMap.get(indexStr);
                        if(ObjectUtils.isNotEmpty(i)) {
                            if (i.intValue() == position) {
                                indexView.setVisibility(View.VISIBLE);
                                indexView.setText(indexStr);
                            } else {
                                indexView.setVisibility(View.GONE);
                            }
                        } else {
                            indexView.setVisibility(View.GONE);
                        }
                    } else {
                        indexView.setVisibility(View.GONE);
                    }
                }else{
                    indexView.setVisibility(View.GONE);
                }
            } else {
                indexView.setVisibility(View.GONE);
            }

            ImageLoader2.loadAvatar(getContext(), ImageLoader2.getImageUrl(entity.getUserPic()), avatarView);
            // A non-empty note name is shown in preference to the nickname.
            if (!TextUtils.isEmpty(entity.getNoteName())) {
                nameView.setText(entity.getNoteName());
            } else {
                nameView.setText(entity.getUserNackname());
            }

            Resources resources = ToastUtils3.getAppContext().getResources();
            if (ObjectUtils.isNotEmpty(entity.getVip())) {
                // Positive VIP levels get the VIP name color and an icon. Zero, a negative value
                // or null falls back to the default color with no icon.
                if (entity.getVip() > 0) {
                    nameView.setTextColor(resources.getColor(R.color.color_ff2828));
                    vipView.setVisibility(View.VISIBLE);
                    // A VIP level of 2 or above shows the level 2 icon.
                    if (1 == entity.getVip()) {
                        vipView.setImageResource(R.drawable.pic_vip1);
                    } else {
                        vipView.setImageResource(R.drawable.pic_vip2);
                    }
                } else {
                    nameView.setTextColor(resources.getColor(com.nordenex.base.R.color.color_2e2e2e));
                    vipView.setVisibility(View.GONE);
                }
            } else {
                nameView.setTextColor(resources.getColor(com.nordenex.base.R.color.color_2e2e2e));
                vipView.setVisibility(View.GONE);
            }

            // Only a group id of 0 shows the add-to-group action.
            if (0 == entity.getGroupId()) {
                addGroupView.setVisibility(View.VISIBLE);
                addGroupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's position is passed to StatusHandler and returned to onResult
                        // as requestCode, while status carries the chosen group id.
                        GroupContactManager.getInstance().showSelectGroupDialog(fragmentManager, entity.getUserId(), new StatusHandler(position) {
                            @Override
                            protected void onResult(int requestCode, int status, String message) {
                                //添加到分组，刷新UI
                                getDataList().get(requestCode).setGroupId(status);
                                // notifyItemChanged takes an adapter position and requestCode is a
                                // data index, so one is added when a header row sits in front.
                                if (hasHeader()) {
                                    notifyItemChanged(requestCode + 1);
                                } else {
                                    notifyItemChanged(requestCode);
                                }
                            }
                        });
                    }
                });
            } else {
                addGroupView.setVisibility(View.GONE);
                // The listener is cleared so that a recycled row can't keep one from an ungrouped
                // contact.
                addGroupView.setOnClickListener(null);
            }

            // Only an isFavor of exactly 1 shows the special marker.
            if (1 == entity.getIsFavor()) {
                specialView.setVisibility(View.VISIBLE);
            } else {
                specialView.setVisibility(View.GONE);
            }

            // One listener is shared by the avatar and the whole row. It passes "USER_ID" in a
            // bundle under "FRG_BUNDLE", along with the fragment class name under "FRG_NAME".
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ConnectionMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", entity.getUserId());
                    intent.putExtra("FRG_NAME", UserDetailFragment.class.getName());
                    intent.putExtra("FRG_BUNDLE", bundle);
                    getContext().startActivity(intent);
                }
            };

            avatarView.setOnClickListener(onClickListener);
            itemRootView.setOnClickListener(onClickListener);
        }
    }

    /**
     * This does not refresh the list. The new value applies when rows next bind.
     */
    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }
    public boolean isShowIndex() {
        return showIndex;
    }

    /**
     * Kept by reference, so later changes to the map show up at the next bind.
     */
    public void setIndexMap(HashMap<String, Integer> indexMap) {
        this.indexMap = indexMap;
    }
}
