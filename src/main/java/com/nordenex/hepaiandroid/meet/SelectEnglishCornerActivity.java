/*
 * Lists the English corner types from EnglishCornerConfig in a grid and, on a tap, opens
 * MeetingEatActivity with the chosen type's code and name together with the club id, origin and
 * topic info received at launch. Those launch extras are copied into fields in onCreate and read
 * again only when a type is tapped. The adapter routes each tap back to the activity, and a
 * RESULT_OK from the opened screen is relayed to this screen's caller before it finishes.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.config.EnglishCornerType;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;

import java.util.List;

import unnamed.EnglishCornerConfig;

/**
 * 选择口语角类型并发起邀请
 */
public class SelectEnglishCornerActivity extends MyBaseActivity {
	private GridView gridView;
	private int fromType;
	/**
	 * Taken once from the launching intent and forwarded as is; stays null when that extra is
	 * absent.
	 */
	private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
	private String clubId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCompStatus(CompStatus.CONTENT);
		setTitle("\u9080\u8bf7\u53e3\u8bed\u89d2");
		clearTitleBar();
		// Defaults to -1 when the caller sent no extra_from; the value is passed on without
		// checks.
		fromType = getIntent().getIntExtra("extra_from", -1);
		// The cast throws ClassCastException if the extra holds another Parcelable type; a missing
		// extra just gives null.
		topicInfo = (TopicHomeRespEntityV8.TopicInfoBean) getIntent().getParcelableExtra("CREATE_MEET_TOPIC_INFO");
		clubId = getIntent().getStringExtra("extra_club_id");
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// Inflated with a null parent, so the base class decides where the returned view is
		// attached.
		View view = inflater.inflate(R.layout.activity_select_english_corner, null);
		gridView = (GridView) view.findViewById(R.id.gvTypes);
		List<EnglishCornerType> types = EnglishCornerConfig.getEnglishCornerTypes(this);
		gridView.setAdapter(new EnglishCornerTypeAdapter(this, types));
		return view;
	}

	public void onEnglishCornerTypeSelected(EnglishCornerType type) {
		startMeeting(type);
	}

	private void startMeeting(EnglishCornerType type) {
		Intent intent = new Intent(this, MeetingEatActivity.class);
		// The fixed 15 separates this flow from the art (8) and game (7) screens, which use the
		// same key and extras.
		intent.putExtra("extra_type", 15);
		intent.putExtra(EXTRA_SUB_TYPE, type.getType());
		intent.putExtra(EXTRA_SUB_NAME, type.getName());
		intent.putExtra("extra_club_id", clubId);
		intent.putExtra("extra_from", fromType);
		// Sends the copy made in onCreate, whereas the art and game screens re-read the launching
		// intent at this point.
		intent.putExtra("CREATE_MEET_TOPIC_INFO", topicInfo);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only success closes this screen; a cancel leaves the grid up for another choice.
		if (resultCode == RESULT_OK) {
			// A fresh empty intent passes back no data from MeetingEatActivity, only the OK
			// result.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	public class EnglishCornerTypeAdapter extends BaseAdapter {
		private List<EnglishCornerType> types;
		private Context context;
		private LayoutInflater inflater;

		public EnglishCornerTypeAdapter(Context context, List<EnglishCornerType> types) {
			super();
			this.context = context;
			this.types = types;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return types.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the anonymous listener captures this position's type; taps register on the
			// text view only.
			final EnglishCornerType type = types.get(position);
			View view = inflater.inflate(R.layout.grid_item_sport_type, null);
			TextView tvType = (TextView) view.findViewById(R.id.tvType);
			tvType.setText(type.getName());
			tvType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onEnglishCornerTypeSelected(type);
				}
			});
			return view;
		}
	}

	/**
	 * Intent keys for the sub-type code and name; the same strings appear in the sibling selection
	 * screens.
	 */
	public static final String EXTRA_SUB_TYPE = "extra_sub_type";
	public static final String EXTRA_SUB_NAME = "extra_sub_name";
}
