/*
 * Renders Shop rows with an image, name, distance, rating, per-person price, address, cuisine
 * style, two type badges and a variable list of promotion lines. bindShop sets the fixed fields,
 * then calls bindTypeIcons and updateDividerVisibility. It then rebuilds the promotion area by
 * clearing it and adding one row per favorable string, followed by one row per group string. While
 * attached, each holder's pre-draw listener stores its measured height in the shared itemHeight
 * field, and getLayoutResId returns that number. The codes 1 and 2 serve both as badge icon codes
 * and as promotion row types.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.dao.Shop;

import java.util.List;

public class ShopAdapter extends BaseListAdapter2<Shop> {
    private LayoutInflater inflater;

    /**
     * Code 2 marks the takeaway badge in the icon codes and labels the promotion rows from
     * info.getGroup().
     */
    public final int groupType = 2;
    /**
     * Code 1 marks the subscribe badge in the icon codes and labels the promotion rows from
     * info.getFavorable().
     */
    public final int discountType = 1;
    /**
     * Measured height of the most recently drawn row, written by every holder's pre-draw listener.
     * It is 0 until a row has been drawn.
     */
    private int itemHeight;

    public ShopAdapter(Context context, List<Shop> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's own params apply.
        View view = inflater.inflate(R.layout.item_shop, parent, false);

        return new ShopViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopViewHolder viewHolder = (ShopViewHolder) holder;
        Shop shop = getItems().get(position);
        bindShop(viewHolder, shop);
    }

    private void bindShop(ShopViewHolder viewHolder, Shop shop) {
        String pic = shop.getPic();
        // The false flag is passed to the loader unchanged.
        ImageUrlLoader.loadMaybeSuffixed(viewHolder.iconView,pic,false);
        viewHolder.nameView.setText(shop.getName());
        viewHolder.distanceView.setText(shop.getDistance());
        viewHolder.ratingBar.setRating(shop.getScore());
        // A price gets the currency string as a prefix and a per-person suffix, so price "50"
        // becomes money + "50/人". An empty or null price clears the text, so a reused holder shows
        // no old price.
        if (!TextUtils.isEmpty(shop.getPrice())) {
            viewHolder.priceView.setText(getContext().getResources().getString(R.string.money) + shop.getPrice() + "/人");
        } else {
            viewHolder.priceView.setText("");
        }
        viewHolder.addressView.setText(shop.getAddress());
        viewHolder.styleView.setText(shop.getClass_name());
        bindTypeIcons(viewHolder, shop.getIcon());
        // The Info object and both its arrays are used without null checks here and in the two
        // helpers, so each Shop must carry them.
        Shop.Info info = shop.getH();

        updateDividerVisibility(viewHolder, info);

        // Rows left by the previous shop bound to this holder are removed first, otherwise
        // promotion rows would pile up on reuse.
        viewHolder.discountLayout.removeAllViews();
        // Favorable rows are added before group rows, and that order is the order on screen.
        addPromotionRows(viewHolder, discountType, info.getFavorable());
        addPromotionRows(viewHolder, groupType, info.getGroup());
    }

    public void updateDividerVisibility(ShopViewHolder holder, Shop.Info info) {
        String[] favorableContents = info.getFavorable();
        String[] groupContents = info.getGroup();
        // The divider shows if either array has at least one entry. For example, 0 favorable and 2
        // group entries still show it.
        if (favorableContents.length > 0 || groupContents.length > 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    public void addPromotionRows(ShopViewHolder viewHolder, int type, String[] contents) {
        Resources resources = getContext().getResources();
        // Adds one horizontal row per string: a 20x20 dp badge and the text 10 dp to its right,
        // with 5 dp above and below the row. New views are built on every bind.
        for (int i = 0; i < contents.length; i++) {
            LinearLayout.LayoutParams rowParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.topMargin  = DensityUtils.dpToPx(getContext(),5);
            rowParams.bottomMargin = DensityUtils.dpToPx(getContext(),5);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(),20), DensityUtils.dpToPx(getContext(),20));
            TextView typeView = new TextView(getContext());
            typeView.setTextColor(resources.getColor(R.color.white));
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.obrania.R.dimen.text_font_size_normal));
            typeView.setGravity(Gravity.CENTER);
            typeView.setBackgroundResource(R.drawable.blue_btn_discount_bg);
            // A type other than 1 or 2 leaves the badge blank but still adds the row.
            if (type == discountType) {
                typeView.setText("惠");
            } else if (type == groupType) {
                typeView.setText("外");
            }
            row.addView(typeView, typeParams);

            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView nameView = new TextView(getContext());
            nameView.setTextColor(resources.getColor(com.nordenex.base.R.color.color_989898));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.obrania.R.dimen.text_font_size_normal));
            nameView.setText(contents[i]);
            contentParams.leftMargin = DensityUtils.dpToPx(getContext(),10);
            row.addView(nameView, contentParams);
            viewHolder.discountLayout.addView(row,rowParams);
        }
    }

    /**
     * Sets visibility from the icon codes in array order. An unknown code hides both icons,
     * including one shown by an earlier entry. Both icons start hidden, so a reused holder keeps
     * no old icons.
     */
    private void bindTypeIcons(ShopViewHolder holder, int[] types) {
        holder.takeawayView.setVisibility(View.GONE);
        holder.subscribeView.setVisibility(View.GONE);
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            if (type == discountType) {
                holder.subscribeView.setVisibility(View.VISIBLE);
            } else if (type == groupType) {
                holder.takeawayView.setVisibility(View.VISIBLE);
            } else {
                holder.takeawayView.setVisibility(View.GONE);
                holder.subscribeView.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getLayoutResId() {
        // Returns itemHeight, the last measured row height in pixels, not a layout id. It is 0
        // before any row has been drawn.
        return itemHeight;
    }

    /**
     * An inner (non-static) class, so its listener can write the adapter's itemHeight.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView subscribeView;
        private TextView takeawayView;
        private TextView distanceView;
        private TextView priceView;
        private TextView addressView;
        private TextView styleView;
        /**
         * discountView, discountNameView, groupView and groupNameView are looked up but never set
         * by this adapter. Promotions go into discountLayout instead.
         */
        private TextView discountView;
        private TextView discountNameView;
        private TextView groupView;
        private TextView groupNameView;
        private LinearLayout discountLayout;
        private RatingBar ratingBar;
        private View dividerView;

        public ShopViewHolder(final View itemView) {
            super(itemView);
            bindViews(itemView);
            // Records the height on every draw of every attached row, so the last drawn row wins.
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();
                    return true;
                }
            };
            // The pre-draw listener is added on attach and removed on detach, so only rows
            // currently in a window report their height.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            });
        }

        private void bindViews(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.ivRestaurantIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvRestaurantName);
            subscribeView = (TextView) itemView.findViewById(R.id.tvSubscribe);
            takeawayView = (TextView) itemView.findViewById(R.id.tvTakeaway);
            distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rbStar);
            priceView = (TextView) itemView.findViewById(R.id.tvRestaurantPrice);
            addressView = (TextView) itemView.findViewById(R.id.tvRestauranAddress);
            styleView = (TextView) itemView.findViewById(R.id.tvCookingStyle);
            dividerView = itemView.findViewById(R.id.dividingOne);
            discountView = (TextView) itemView.findViewById(R.id.tvDiscount);
            discountNameView = (TextView) itemView.findViewById(R.id.tvDiscountName);
            groupView = (TextView) itemView.findViewById(R.id.tvGroup);
            groupNameView = (TextView) itemView.findViewById(R.id.tvGroupName);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.llDiscount);
        }

    }
}
