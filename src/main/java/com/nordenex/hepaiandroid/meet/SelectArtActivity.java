/*
 * Shows the art activity types from ArtTypeConfig as a grid and, when one is tapped, opens
 * MeetingEatActivity with that type's code and name plus the club id, origin and topic extras this
 * screen was started with. The adapter's click listener calls back into the activity, which builds
 * the intent. A RESULT_OK from the opened screen is passed back up and this screen finishes, so
 * both close together.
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
import com.nordenex.hepaiandroid.common.config.ArtType;

import java.util.List;

import unnamed.ArtTypeConfig;

public class SelectArtActivity extends MyBaseActivity {
	private GridView gridView;
	private int fromType;
	private String clubId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCompStatus(CompStatus.CONTENT);
		setTitle("\u9080\u8bf7\u6587\u827a\u6d3b\u52a8");
		clearTitleBar();
		// A missing extra_from becomes -1; it is not checked here, only forwarded unchanged in
		// startMeeting.
		fromType = getIntent().getIntExtra("extra_from", -1);
		clubId = getIntent().getStringExtra("extra_club_id");
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// Same grid layout as the English corner and game screens; only the type list and adapter
		// differ.
		View view = inflater.inflate(R.layout.activity_select_english_corner, null);
		gridView = (GridView) view.findViewById(R.id.gvTypes);
		List<ArtType> types = ArtTypeConfig.getArtTypes(this);
		gridView.setAdapter(new ArtTypeAdapter(this, types));
		return view;
	}

	public void onArtTypeSelected(ArtType type) {
		startMeeting(type);
	}

	private void startMeeting(ArtType type) {
		Intent intent = new Intent(this, MeetingEatActivity.class);
		// The fixed 8 sets this flow apart from the sibling screens, which send 15 and 7 under the
		// same key with otherwise matching extras.
		intent.putExtra("extra_type", 8);
		intent.putExtra(EXTRA_SUB_TYPE, type.getType());
		intent.putExtra(EXTRA_SUB_NAME, type.getName());
		intent.putExtra("extra_club_id", clubId);
		intent.putExtra("extra_from", fromType);
		// Re-read from the launching intent at tap time instead of being stored; the cast picks
		// the Parcelable overload of putExtra, and an absent extra is forwarded as null.
		intent.putExtra("CREATE_MEET_TOPIC_INFO", (Parcelable) getIntent().getParcelableExtra("CREATE_MEET_TOPIC_INFO"));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out, keeps this screen open so another type can be
		// picked.
		if (resultCode == RESULT_OK) {
			// The empty intent carries only the success signal back to whoever started this
			// screen.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	public class ArtTypeAdapter extends BaseAdapter {
		private List<ArtType> types;
		private Context context;
		private LayoutInflater inflater;

		public ArtTypeAdapter(Context context, List<ArtType> types) {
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
			// Held final so the listener below sends exactly this cell's type; only the text view,
			// not the whole cell, takes taps.
			final ArtType type = types.get(position);
			View view = inflater.inflate(R.layout.grid_item_sport_type, null);
			TextView tvType = (TextView) view.findViewById(R.id.tvType);
			tvType.setText(type.getName());
			tvType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onArtTypeSelected(type);
				}
			});
			return view;
		}
	}

	/**
	 * Keys for the chosen type's code and name in MeetingEatActivity's intent; the sibling
	 * selection screens declare the same strings.
	 */
	public static final String EXTRA_SUB_TYPE = "extra_sub_type";
	public static final String EXTRA_SUB_NAME = "extra_sub_name";
}
