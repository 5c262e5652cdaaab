/*
 * Shows a paged list of TemplateItem rows fetched over HTTP, in a RecyclerView-based list supplied
 * by MyListActivity. One pager object is created per activity and handed to both the HTTP client
 * and the list callback. Its load-more flag decides whether requestData asks for the next page or
 * restarts at page 0. onCreate sets the initial state, onResume calls refreshList each time the
 * screen returns, and a long press removes a row from the adapter's data.
 */
package com.nordenex.hepaiandroid.common.template;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyListActivity;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ApiConfig;
import unnamed.ApiUrls;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.ListCallback;
import unnamed.ImageUrlLoader;

public class TemplateListActivity extends MyListActivity {

	private static final String listUrl = ApiUrls.HOST + "/test/list";
	private PagedResponse<TemplateItem> pager;
	/**
	 * Zero-based page index sent with each request.
	 */
	private int page = 0;

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// / 初始化
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	public TemplateListActivity() {
		pager = new PagedResponse<TemplateItem>(TemplateItem.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();

		// Padding values are in pixels, so the visible inset varies with screen density.
		getListView().setPadding(40, 40, 40, 40);
	}

	private void initData() {
		// onCreate resets the page, and every refresh in requestData resets it again.
		page = 0;
		setLoadMoreEnabled(false);
		showLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	public BaseListAdapter createAdapter() {
		return new TemplateAdapter(this, null);
	}

	/**
	 * While the pager reports load-more, page numbers step 0, 1, 2; any refresh sends page 0
	 * again.
	 */
	@Override
	public void requestData() {
		// 参数
		RequestParams params = ApiConfig.createParams(this);
		// 分页
		if (pager.isLoadMore()) {
			page++;
		} else {
			page = 0;
		}
		params.put("page", page + "");

		// 请求
		HttpClient client = new HttpClient(this, pager);
		client.get(listUrl, params, new ListCallback(this, pager));
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	/// 事件处理
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long row) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		super.onItemClick(adapterView, view, position, id);
		if (position >= 0) {
			// The removal changes only the adapter's data; nothing is sent to the server.
			getAdapter().getData().remove(position);
			getAdapter().notifyItemRemoved(position);
			// Rows from position down are rebound so that their positions match the shortened data.
			getAdapter().notifyItemRangeChanged(position, getAdapter().getData().size());
		}
		// Returning true marks the long press as handled.
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	/// 数据
	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static class TemplateItem {
		/**
		 * Gson reads the JSON key imgUrl into this field; text uses its field name as its key.
		 */
		@SerializedName("imgUrl")
		String imageUrl;
		String text;

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	/**
	 * 数据源适配器（映射到界面元素列表）
	 */
	public class TemplateAdapter extends BaseListAdapter<TemplateItem> {

		public TemplateAdapter(Context context, List<TemplateItem> data) {
			super(context, data);
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int pos) {
			// 获得视图
			View view = View.inflate(TemplateListActivity.this, R.layout.listitem_template, null);
			TemplateHolder holder = new TemplateHolder(view);
			// 布局参数
			RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.mainLayout.setLayoutParams(params);

			return holder;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
			TemplateHolder hd = (TemplateHolder) holder;
			// 获得数据源
			TemplateItem item = getData().get(pos);
			// 加载显示
			ImageUrlLoader.load(hd.icon, item.getImageUrl());
			hd.label.setText(item.getText());
		}

		/**
		 * 视图持有
		 */
		public class TemplateHolder extends RecyclerView.ViewHolder {

			public RelativeLayout mainLayout;
			public ImageView icon;
			public TextView label;

			public TemplateHolder(View view) {
				super(view);

				// Each findViewById returns null when that id is absent from the inflated layout.
				mainLayout = (RelativeLayout) view.findViewById(R.id.lytMain);
				icon = (ImageView) view.findViewById(R.id.ivIcon);
				label = (TextView) view.findViewById(R.id.tvText);
			}

		}
	}

}
