/*
 * Trip variant of the meeting detail screen. It supplies its own layout, binds extra trip fields
 * after the parent's views, and fills them from the parent's meeting after the parent refreshes.
 * It also has two string helpers: one parses a JSON array into a list, and one joins a list with
 * hyphens.
 */
package com.nordenex.hepaiandroid.meet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.OptionCodeUtils;

public class MeetDetailTripActivity extends MeetDetailActivity {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_meeting_detail_trip, container, false);
    }

    @Override
    public void initViews() {
        // The parent's view binding runs first; these lookups only add the trip-specific fields
        // from this layout.
        super.initViews();
        this.btnTrip = (TextArrowButton) findViewById(R.id.btnMeetingTrip);
        this.btnTripType = (TextArrowButton) findViewById(R.id.btnMeetingTripType);
        this.btnTripConsume = (TextArrowButton) findViewById(R.id.btnMeetingTripConsume);
        this.meetingContent = (TextView) findViewById(R.id.tv_meeting_content_activity_meeting_detail);
        this.subName=(TextView) findViewById(R.id.tvMeetingSubName);

    }

    @Override
    protected void refreshContent() {
        // The parent refreshes first, then the trip fields are filled; they read this.meeting,
        // which must be set by then.
        super.refreshContent();
        this.meetingContent.setText(this.meeting.getMeet_name());
        this.btnTrip.setContentText(this.meeting.getMeet_name());
        // ext1 and ext2 hold option codes that OptionCodeUtils turns into display names for trip
        // type and cost.
        this.btnTripType.setContentText(OptionCodeUtils.getTripTypeName(this.meeting.getExt1()));
        this.btnTripConsume.setContentText(OptionCodeUtils.getTripConsumeName(this.meeting.getExt2()));
        this.subName.setText(this.meeting.getMeet_memo());
    }


    private TextArrowButton btnTrip;
    private TextArrowButton btnTripType;
    private TextArrowButton btnTripConsume;
    private TextView meetingContent;
    private TextView subName;

    /**
     * Returns a new list of the array's elements in order; for example, ["a","b"] gives [a, b].
     * Null or empty input gives an empty list. Malformed JSON is printed and also yields an empty
     * list. A non-string element throws ClassCastException, which is not caught here.
     */
    public List<String> addBlacklist(String json) {
        List<String> informAIndexs = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        informAIndexs.add((String) array.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return informAIndexs;
    }

    /**
     * Joins the items with "-" between them, so [A, B, C] gives "A-B-C"; null or empty input gives
     * "".
     */
    public String showInvitedListItems(List<String> invitedUserLists) {
        StringBuffer sbf = new StringBuffer();
        if (invitedUserLists != null) {
            for (int i = 0; i < invitedUserLists.size(); i++) {
                if (i == 0) {
                    sbf.append(invitedUserLists.get(i));
                } else {
                    sbf.append("-" + invitedUserLists.get(i));
                }
            }
        }
        return sbf.toString();
    }
}
