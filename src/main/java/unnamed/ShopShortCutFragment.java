/*
 * Builds one block per category from the list given to the constructor, each with an icon, a name
 * and a three-column grid of subcategory shortcuts. The blocks are inflated and added to llContent
 * in list order with a 10 dp top margin, and the last block also gets a 10 dp bottom margin. A
 * click on a shortcut goes through the ShortCutAdapter's listener to the listener set on this
 * fragment. Without a list, as with the no-argument constructor, the content stays empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.MyGridLayoutManager;
import com.nordenex.hepaiandroid.meet.dao.CategoryInfoNew;

import java.util.List;

@SuppressLint("ValidFragment")
public class ShopShortCutFragment extends BaseContentFragment {

    private List<CategoryInfoNew> categories;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private ShortCutAdapter.OnShortCutClickListener listener;
    /**
     * Set just before the last list entry is added, so only that block gets the bottom margin. It
     * is not cleared afterwards.
     */
    private boolean isLastRow = false;

    @SuppressLint("ValidFragment")
    public ShopShortCutFragment(List<CategoryInfoNew> categories) {
        this.categories = categories;
    }

    @SuppressLint("ValidFragment")
    public ShopShortCutFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so addCategory can inflate each block.
        this.inflater = inflater;
        // Inflated without a parent. createContentView returns it for the base class to place.
        View view = inflater.inflate(R.layout.fragment_shop_short_cut, null);
        bindViews(view);
        addCategories();
        return view;
    }

    private void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
    }

    private void addCategories() {
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                CategoryInfoNew category = categories.get(i);
                // Null entries are skipped. If the last entry is null, no block gets the bottom
                // margin, because the last-index check sits inside this test.
                if (category != null)
                {
                    if(i == categories.size() -1)
                    {
                        isLastRow = true;
                    }
                    addCategory(category);
                }
            }
        }
    }

    private void addCategory(CategoryInfoNew category) {
        // Inflated without a parent. The LinearLayout params set below define its width and
        // margins.
        View categoryView = inflater.inflate(R.layout.fragment_shop_short_cut_item, null);
        ImageView ivCategoryType = (ImageView) categoryView.findViewById(R.id.ivCategoryType);
        TextView tvCategoryName = (TextView) categoryView.findViewById(R.id.tvCategoryName);
        RecyclerView rvShortCut = (RecyclerView) categoryView.findViewById(R.id.rvShortCut);

        ImageUrlLoader.load(ivCategoryType,category.getCat_pic());
        tvCategoryName.setText(category.getCat_name());
        // A category without subcategories hides its grid and shows only its icon and name.
        if (category.getSubcategories() != null)
        {
            bindSubCategories(rvShortCut,category.getSubcategories());
        }
        else
        {
            rvShortCut.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(getContext(),10);
        // For example, with three categories only the third block gets the bottom margin.
        if(isLastRow) {
            layoutParams.bottomMargin = DensityUtils2.dpToPx(getContext(),10);
        }
        contentLayout.addView(categoryView, layoutParams);
    }

    private void bindSubCategories(RecyclerView categoryView, List<CategoryInfoNew.SubCategory> subCategories) {

        ShortCutAdapter adapter = new ShortCutAdapter(getContext(), subCategories);

        // Three columns. The manager also receives the RecyclerView and the adapter.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), 3, categoryView, adapter);

        categoryView.setLayoutManager(layoutManager);

        categoryView.setAdapter(adapter);

        // Forwards each click to the fragment's listener as read at click time, so setListener may
        // be called after the views exist.
        adapter.setListener(new ShortCutAdapter.OnShortCutClickListener() {
            @Override
            public void onClick(View v, CategoryInfoNew.SubCategory subCategory) {
                if (listener != null) {
                    listener.onClick(v, subCategory);
                }
            }
        });
    }

    public void setListener(ShortCutAdapter.OnShortCutClickListener listener) {
        this.listener = listener;
    }
}
