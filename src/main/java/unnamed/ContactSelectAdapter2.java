/*
 * Shows a selectable contact list in a RecyclerView. Each row has an avatar, a display name, a
 * signature, sex and age, a VIP badge and an optional letter header. Each row's check state is
 * read from and written to the shared ContactSelector2 passed in. Every toggle calls select or
 * unselect with the value set through setSelectPosition, then passes that same value to the
 * OnIndexChangeListener. Letter headers appear only when showIndex is on and setIndexMap has
 * supplied a map from letter to row position. ContactHolder.bind rebuilds every listener on each
 * bind because holders are recycled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录选项列表  通用
 *
 */
public class ContactSelectAdapter2 extends HeaderFooterAdapter2<ContactEntity> {

    /**
     * Maps a header letter, as a one-character string with '#' standing for the '_' index, to the
     * single row position that shows that header. While it is null, no headers are shown.
     */
    private HashMap<String, Integer> indexMap;
    private boolean showIndex = false;
    private ContactSelector2 selectionManager = null;
    private OnIndexChangeListener selectionListener;
    /**
     * Value passed to the selector and the listener on every toggle. It is whatever
     * setSelectPosition last set (default 0) and is the same for every row. It is not the row's
     * own position.
     */
    private int selectPosition;

    public ContactSelectAdapter2(Context context,
                                ContactSelector2 selectionManager, OnIndexChangeListener listener) {
        super(context);
        this.selectionManager = selectionManager;
        selectionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.listitem_select_contact, parent, false);
        return new ContactHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactEntity entity = super.getDataList().get(position);
        ((ContactHolder) holder).bind(entity, position);
    }

    @Override
    public void addAll(ArrayList<ContactEntity> list) {
        // A null list is ignored, so the base list is left unchanged.
        if (ObjectUtils.isNotNull(list)) {
            super.addAll(list);
        }
    }

    class ContactHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView signView;
        public ImageView avatarView;
        public CheckBox checkBox;
        public SexAgeView sexAgeView;
        public ImageView vipIcon;
        public TextView firstTagView;

        public View itemRoot;

        public ContactHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            findViews(itemView);
        }

        private void findViews(View layoutView) {

            nameView = (TextView) findView(layoutView,
                    R.id.tvName);
            signView = (TextView) findView(layoutView,
                    R.id.tvInfo);
            avatarView = (ImageView) findView(layoutView,
                    R.id.ivIcon);
            checkBox = (CheckBox) findView(layoutView,
                    R.id.cbxSelect);
            sexAgeView = (SexAgeView) findView(layoutView,
                    R.id.ivSexAge);
            vipIcon = (ImageView) findView(layoutView, R.id.ivVip);

            firstTagView = (TextView) findView(layoutView,
                    R.id.tvFirstTag);
        }

        public void bind(final ContactEntity contact, final int position) {
            // A null contact returns before anything is set, so the recycled row keeps the views
            // and listeners of its previous contact.
            if (!ObjectUtils.isNotNull(contact))
                return;

            //设置头像
            ImageLoader2.load(
                    getContext(),
                    ImageLoader2.appendSuffix(contact
                            .getUserPic()),
                    avatarView);

            //设置用户名,支持设置备注名功能
            String userName = TextUtils.isEmpty(contact
                    .getNoteName()) ? contact.getUserNackname() : contact
                    .getNoteName();
            // A non-empty note name wins over the nickname. For example, note name "" and nickname
            // "A" shows "A".
            nameView.setText(userName);

            //设置签名
            signView.setText(contact.getSigner());

            /*
             * 以下logic为处理通讯录右侧a-z索引条的ui逻辑：
             *  1.没有就各种隐藏各种索引字母界面UI
             *  2.有就设置显示索引字母
             *  3.控制索引字母UI是否显示
             */
            if (showIndex) {
                if (ObjectUtils.isNotNull(contact.getIndex())) {
                    //初始化索引字母tag
                    char tag = (char) (contact.getIndex().intValue());
                    // The index is stored as a character code. 65 gives tag "A", while '_' is
                    // shown as "#".
                    final String firstTag = String
                            .valueOf(tag == '_' ? '#' : tag);
                    if (ObjectUtils.isNotNull(indexMap)) {
                        Integer indexVal = indexMap.get(firstTag);
                        if (ObjectUtils.isNotNull(indexVal)) {
                            // Only the row whose position equals the mapped value shows the
                            // letter. If "A" maps to 3, row 3 shows "A" and rows 4 and 5 with the
                            // same index hide it.
                            if (indexVal.intValue() == position) {
                                firstTagView.setVisibility(View.VISIBLE);
                                firstTagView.setText(firstTag);
                            } else {
                                firstTagView.setVisibility(View.GONE);
                            }
                        } else {
                            firstTagView.setVisibility(View.GONE);
                        }
                    } else {
                        firstTagView.setVisibility(View.GONE);
                    }
                } else {
                    firstTagView.setVisibility(View.GONE);
                }
            } else {
                firstTagView.setVisibility(View.GONE);
            }

            // The old listener is detached first. It belongs to whichever contact this recycled
            // holder showed before, and resetting the check state would otherwise fire select or
            // unselect for that contact.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectionManager.isSelected(contact));
            //设置通讯录当前条目的checkbox选择逻辑
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        selectionManager.select(contact, selectPosition);
                    } else {
                        selectionManager.unselect(contact, selectPosition);
                    }
                    if (selectionListener != null) {
                        selectionListener.onIndexChanged(selectPosition);
                    }

                }
            });

            //当前条目选中
            if (selectionManager.isSelected(contact)) {
                // The state equals the one set just above, so CompoundButton fires no change event
                // and the new listener is not triggered by binding.
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            //设置当前条目是否禁用
            if (selectionManager.isSelectable(contact)) {
                // When isSelectable returns true, the checkbox is disabled and the row click
                // handler below ignores taps, so the row cannot be toggled. Otherwise the checkbox
                // is enabled.
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
            }

            //设置当前条目的点击事件
            itemRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectionManager.isSelectable(contact)) {
                        return;
                    }
                    // Tapping the row flips the checkbox, which runs the change listener above.
                    // Row taps and checkbox taps therefore update the selector through the same
                    // path.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            sexAgeView.setSex(contact.getSex());
            sexAgeView.setAge(contact.getAge());

            // VIP levels 1 and 2 show different badge drawables. In all three branches a non-empty
            // vip_font_color replaces the fallback name color. The color is set in every case so a
            // recycled row never keeps another contact's color.
            if (contact.getVip() == 1) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip1);
                //如果标记颜色那么改变
                if (!TextUtils.isEmpty(contact.getVip_font_color()))
                    nameView.setTextColor(Color.parseColor(contact.getVip_font_color()));
                else
                    nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            } else if (contact.getVip() == 2) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip2);
                if (!TextUtils.isEmpty(contact.getVip_font_color()))
                    nameView.setTextColor(Color.parseColor(contact.getVip_font_color()));
                else
                    nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            } else {
                if (!TextUtils.isEmpty(contact.getVip_font_color()))
                    nameView.setTextColor(Color.parseColor(contact.getVip_font_color()));
                else
                    nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                // The badge is hidden for other levels so a recycled VIP row's icon does not
                // linger.
                vipIcon.setVisibility(View.GONE);
            }
        }
    }


    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        // Toggling the header mode refreshes every row so headers appear or vanish at once.
        notifyDataSetChanged();
    }

    public void setIndexMap(HashMap<String, Integer> map) {
        // No refresh happens here, so a new map takes effect only on the next bind. It is usually
        // paired with setShowIndex.
        this.indexMap = map;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean isShowIndex() {
        return showIndex;
    }

}
