/*
 * Presents the game types from GameTypeConfig in a grid; tapping one opens MeetingEatActivity with
 * that type's code and name plus the club id, origin and topic extras given to this screen. Clicks
 * flow from the adapter's listener to onGameTypeSelected and then startMeeting. When the opened
 * screen returns RESULT_OK, this screen returns RESULT_OK to its own caller and finishes, closing
 * the chain in one step.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.config.GameType;

import java.util.List;

import unnamed.GameTypeConfig;

public class SelectGameActivity extends MyBaseActivity {
	private GridView gridView;
	private int fromType;
	private String clubId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCompStatus(CompStatus.CONTENT);
		setTitle("\u9080\u8bf7\u68cb\u724c");
		clearTitleBar();
		// Absent extra_from yields -1, which is forwarded unchanged.
		fromType = getIntent().getIntExtra("extra_from", -1);
		clubId = getIntent().getStringExtra("extra_club_id");
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// Shares the English corner grid layout; the list of game types is what changes.
		View view = inflater.inflate(R.layout.activity_select_english_corner, null);
		gridView = (GridView) view.findViewById(R.id.gvTypes);
		List<GameType> types = GameTypeConfig.getGameTypes(this);
		gridView.setAdapter(new GameTypeAdapter(this, types));
		return view;
	}

	public void onGameTypeSelected(GameType type) {
		startMeeting(type);
	}

	private void startMeeting(GameType type) {
		Intent intent = new Intent(this, MeetingEatActivity.class);
		// The fixed 7 marks this flow; the art and English corner screens send 8 and 15 under the
		// same key.
		intent.putExtra("extra_type", 7);
		intent.putExtra(EXTRA_SUB_TYPE, type.getType());
		intent.putExtra(EXTRA_SUB_NAME, type.getName());
		intent.putExtra("extra_club_id", clubId);
		intent.putExtra("extra_from", fromType);
		// Fetched from the launching intent at tap time; the Parcelable cast selects the matching
		// putExtra overload, and null passes through when the extra is missing.
		intent.putExtra("CREATE_MEET_TOPIC_INFO", (Parcelable) getIntent().getParcelableExtra("CREATE_MEET_TOPIC_INFO"));
		// The request code 0 is never checked on return; only the result code matters.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than OK leave this screen open so the user can choose again.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	public class GameTypeAdapter extends BaseAdapter {
		private List<GameType> types;
		private Context context;
		private LayoutInflater inflater;

		public GameTypeAdapter(Context context, List<GameType> types) {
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
			// Final so the click listener forwards this cell's type; the tap target is the text
			// view, not the whole cell.
			final GameType type = types.get(position);
			View view = inflater.inflate(R.layout.grid_item_sport_type, null);
			TextView tvType = (TextView) view.findViewById(R.id.tvType);
			tvType.setText(type.getName());
			tvType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onGameTypeSelected(type);
				}
			});
			return view;
		}
	}

	/**
	 * Keys carrying the chosen game's code and name; identical strings are declared in the other
	 * selection screens.
	 */
	public static final String EXTRA_SUB_TYPE = "extra_sub_type";
	public static final String EXTRA_SUB_NAME = "extra_sub_name";
}
