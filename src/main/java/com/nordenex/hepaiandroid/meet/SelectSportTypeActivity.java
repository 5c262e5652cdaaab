/*
 * Grid screen for choosing a sport type. Types come from SportsTypeConfig and are shown through
 * the inner SportTypeAdapter. Tapping a cell calls onTypeSelected, which starts MeetingEatActivity
 * with type 5, the chosen sport's type and name, and the club id, origin and topic info forwarded
 * from this screen's own intent. When that activity returns RESULT_OK, this screen also finishes
 * with RESULT_OK, passing the success back to its own caller.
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
import com.nordenex.hepaiandroid.common.config.SportsType;
import com.nordenex.hepaiandroid.common.view.DResizableTextView;

import java.util.List;

import unnamed.SportsTypeConfig;

public class SelectSportTypeActivity extends MyBaseActivity {

    /**
     * Same key string that SelectShopActivity reads as its sub-type.
     */
    public static final String EXTRA_SUB_TYPE = "extra_sub_type";
    public static final String EXTRA_SUB_NAME = "extra_sub_name";


    private GridView typeGrid;

    private DResizableTextView titleText;

    private int from;
    private String clubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCompStatus(CompStatus.CONTENT);
        setTitle("邀请运动");
        clearTitleBar();

        // from defaults to -1 and clubId is null when the extras are missing; both are only
        // forwarded to the next screen.
        from = getIntent().getIntExtra("extra_from", -1);
        clubId = getIntent().getStringExtra("extra_club_id");

    }

    /**
     * 创建内容View
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_meeting_type, null);

        typeGrid = (GridView) view.findViewById(R.id.gvTypes);

        List<SportsType> types = SportsTypeConfig.getSportsTypes(this);

        typeGrid.setAdapter(new SportTypeAdapter(this, types));

        return view;
    }

    public void onTypeSelected(SportsType type) {
        openMeetingEat(type);
    }

    private void openMeetingEat(SportsType type) {
        Intent intent = new Intent(this, MeetingEatActivity.class);
        // The fixed extra_type 5 is sent with every sport choice; the sport itself travels in the
        // sub-type and sub-name extras.
        intent.putExtra("extra_type", 5);
        intent.putExtra(EXTRA_SUB_TYPE, type.getType()); // 运动类型
        intent.putExtra(EXTRA_SUB_NAME, type.getName()); // 运动名称
        intent.putExtra("extra_club_id", clubId);
        intent.putExtra("extra_from", from);
        // The cast selects the Parcelable overload of putExtra; a missing extra is forwarded as
        // null.
        intent.putExtra("CREATE_MEET_TOPIC_INFO", (Parcelable) getIntent().getParcelableExtra("CREATE_MEET_TOPIC_INFO"));
        startActivityForResult(intent, 0);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED when the user backs out, keeps this grid open
        // for another choice.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }

    public class SportTypeAdapter extends BaseAdapter {

        private Context context;
        private List<SportsType> types;
        private LayoutInflater inflater;

        public SportTypeAdapter(Context context, List<SportsType> types) {
            this.context = context;
            this.types = types;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            // Selection does not rely on these two methods; getView attaches the click to each
            // cell's text view with the captured SportsType.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and binds the sport name and click handler to its
            // text view.
            final SportsType sportsType = types.get(position);
            View view = inflater.inflate(R.layout.grid_item_sport_type, null);
            TextView tvType = (TextView) view.findViewById(R.id.tvType);
            tvType.setText(sportsType.getName());
            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTypeSelected(sportsType);
                }
            });
            return view;
        }
    }
}
