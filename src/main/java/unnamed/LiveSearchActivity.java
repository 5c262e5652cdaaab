/*
 * Hosts a two-page search screen: a search box, sliding tabs and a ViewPager. Page 0 holds
 * LiveHotSearchFragment and page 1 holds LiveAttentSearchFragment. The pager adapter records each
 * page fragment by position as it is instantiated. The search key checks the text and then hands
 * the keyword to the fragment of the current page through SearchKeywordListener.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.obrania.R;
import com.obrania.widget.ClearEditText;
import com.obrania.widget.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveSearchActivity extends BaseFragment3 {
	/**
	 * Indexed by pager position and filled in by SearchPagerAdapter.instantiateItem. Slots not yet
	 * instantiated hold null.
	 */
	private List<android.support.v4.app.Fragment> pageFragments;
	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private ClearEditText searchEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_live_search;
	}

	@Override
	protected void initViews() {
		pageFragments = new ArrayList<>();
		searchEdit = (ClearEditText) findView(R.id.live_search_edit);
		tabLayout = (SlidingTabLayout) findView(R.id.live_search_tab);
		viewPager = (ViewPager) findView(R.id.live_search_pager);
		// A limit of 3 exceeds the two pages, so both fragments stay alive once created.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new SearchPagerAdapter(this.getChildFragmentManager()));
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {
				viewPager.setCurrentItem(position);
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Rejects empty text and text longer than 10 characters with a toast. Only
					// text of 1 to 10 characters reaches a page.
					if (TextUtils.isEmpty(searchEdit.getText().toString())) {
						Toast.makeText(getActivity(), "搜索不能为空", Toast.LENGTH_SHORT).show();
					} else if (searchEdit.getText().toString().length() > 10) {
						Toast.makeText(getActivity(), "搜索标签不能超过10个字", Toast.LENGTH_SHORT).show();
					} else {
						// pageFragments is filled by position as the pager instantiates pages, so this
						// check skips the search if the current page is not listed yet. The cast requires every
						// listed fragment to implement SearchKeywordListener.
						if (pageFragments != null && !pageFragments.isEmpty()
								&& pageFragments.size() > viewPager.getCurrentItem()) {
							((SearchKeywordListener) pageFragments.get(viewPager.getCurrentItem()))
									.onSearch(searchEdit.getText().toString());
						}
					}
				}
				// Returning false leaves the editor action to the default handling as well.
				return false;
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * Implemented by each page fragment, which resets its list and searches for the given keyword.
	 */
	public interface SearchKeywordListener {
		public void onSearch(String keyword);
	}

	public class SearchPagerAdapter extends
			FragmentStatePagerAdapter {
		/**
		 * Its length gives the page count, and its order matches getItem: position 0 is 直播 and
		 * position 1 is 主播.
		 */
		private String[] titles = new String[]{"直播", "主播"};

		public SearchPagerAdapter(
				FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int index) {
			// Any index other than 0 yields LiveAttentSearchFragment.
			android.support.v4.app.Fragment fragment = android.support.v4.app.Fragment
					.instantiate(LiveSearchActivity.this.getContext(), index == 0 ? LiveHotSearchFragment.class
							.getName() : LiveAttentSearchFragment.class.getName());
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) super
					.instantiateItem(container, position);
			// Removing the fragment first keeps it from being listed at two positions. Padding
			// with nulls makes the index valid: if position 1 comes first into an empty list, two
			// nulls are added and slot 1 is set.
			pageFragments.remove(fragment);
			while (pageFragments.size() <= position) {
				pageFragments.add(null);
			}
			pageFragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
