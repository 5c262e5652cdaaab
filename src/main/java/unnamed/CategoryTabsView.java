/*
 * Gives a caller the view pager, the sliding tab strip and the topic category list it needs to
 * build category tabs, plus a way to set the title.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.List;

public interface CategoryTabsView {
	ViewPager getViewPager();
	
	SlidingTabLayout getTabLayout();
	
	List<SquareTopicCategoryItemRespEntity> getTopicCategories();

	void setTitle(String tital);
}
