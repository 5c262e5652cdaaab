/*
 * Form fragment for a large meeting. It starts the time and address pickers from its host activity
 * and stores their answers in fields when onActivityResult is handed them. On publish it builds a
 * Meeting for validation and a request entity for upload. startTime, address and the coordinates
 * are filled only by onActivityResult, so publish sends whatever they hold at that moment. A
 * successful upload sends a local broadcast, opens the success screen and finishes the host
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.dateSelecorActivity.DateSelectorActivity;
import com.nordenex.hepaiandroid.common.config.place.Address;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.meet.MeetingEatActivity;
import com.nordenex.hepaiandroid.meet.PublishMeetSuccessActivity;
import com.nordenex.hepaiandroidnew.entity.json.req.MeetingReqEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * Content of LargeMeetingActivity: the form of a large meeting (type 10). A time picked in
 * DateSelectorActivity, a place picked in the address picker and a memo are checked and published
 * as MeetingEatActivity does, and the success screen follows. The activity starts the pickers and
 * hands their results here.
 */
public class LargeMeetingFragment extends Fragment implements View.OnClickListener {

    private TextArrowButton timeButton;
    private TextArrowButton addressButton;
    private EditText memoEdit;
    private Button publishButton;
    /**
     * Stays null until a time is picked; its format depends on whether the picker reported a date
     * only.
     */
    private String startTime;
    private String address = "";
    /**
     * -200 lies outside any valid longitude or latitude and marks that no place has been picked;
     * if it is never replaced, it is sent as "-200.0".
     */
    private double longitude = -200;
    private double latitude = -200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_large_meeting, container, false);
        timeButton = (TextArrowButton) root.findViewById(R.id.btnMeetinTime);
        addressButton = (TextArrowButton) root.findViewById(R.id.btnMeetinAddress);
        memoEdit = (EditText) root.findViewById(R.id.etMemo);
        publishButton = (Button) root.findViewById(R.id.btnMeetinPublish);
        timeButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMeetinTime:
                Intent time = new Intent(getActivity(), DateSelectorActivity.class);
                time.putExtra(DateSelectorActivity.extraFromOtherPage, DateSelectorActivity.limitTypeEnd);
                // Request code 0 is not checked on return; the time result is recognised by its
                // result code alone.
                getActivity().startActivityForResult(time, 0);
                break;
            case R.id.btnMeetinAddress:
                Bundle args = new Bundle();
                // The picker fragment is named by class and given its arguments in a bundle inside
                // the intent.
                args.putInt("EXTRA_MODE", 1);
                args.putInt("EXTRA_START_FROM", 4);
                Intent place = new Intent(getActivity(), ContainerActivity.class);
                place.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
                place.putExtra("FRG_BUNDLE", args);
                getActivity().startActivityForResult(place, MeetingEatActivity.REQUEST_SELECT_ADDRESS);
                break;
            case R.id.btnMeetinPublish:
                publish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The time branch is chosen by result code alone, whatever the request code; the address
        // branch needs both its request code and RESULT_OK.
        if (resultCode == DateSelectorActivity.resultCode && data != null) {
            Date date = (Date) data.getSerializableExtra(DateSelectorActivity.extraTime);
            boolean noTimeNoMin = data.getBooleanExtra(DateSelectorActivity.extraNoTimeNoMin, false);
            // startTime keeps a full year-month-day format for the request, while the button shows
            // a shorter month-day label; both drop hours and minutes when noTimeNoMin is set.
            startTime = DateUtils2.formatDate(date, noTimeNoMin ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
            timeButton.setContentText(DateUtils2.formatDate(date, noTimeNoMin ? "MM月dd日" : "MM月dd日 HH:mm"));
        } else if (requestCode == MeetingEatActivity.REQUEST_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            // Precondition: a RESULT_OK answer from the address picker carries an intent holding
            // EXTRA_ADDRESS.
            Address picked = (Address) data.getSerializableExtra("EXTRA_ADDRESS");
            address = picked.getAddress();
            // the picker answers BD-09, the meeting keeps GCJ-02
            CoordinateConverter.LatLng2 coordinate = CoordinateConverter.bd09ToGcj02(picked.getLatitude(), picked.getLongitude());
            latitude = coordinate.getLat();
            longitude = coordinate.getLng();
            addressButton.setContentText(address);
        }
    }

    private void publish() {
        Meeting m = new Meeting();
        m.setMeet_type(10);
        m.setMeet_start_time(startTime);
        m.setMeet_address(address);
        m.setMeet_memo(memoEdit.getText().toString());
        // Validation is shared with MeetingEatActivity and sees only the type, time, address and
        // memo, not the coordinates.
        if (!MeetingEatActivity.validateMeeting(getActivity(), m)) {
            return;
        }
        // Disabled before the request so repeated taps cannot publish twice; only onErrorCode
        // enables it again.
        publishButton.setEnabled(false);
        MeetingReqEntity mmReq = new MeetingReqEntity();
        // The type travels as text, so 10 becomes "10"; the coordinates are likewise sent as
        // strings.
        mmReq.setType(m.getMeet_type() + "");
        mmReq.setStartTime(m.getMeet_start_time());
        mmReq.setAddress(m.getMeet_address());
        mmReq.setMemo(m.getMeet_memo());
        mmReq.setLongitude(longitude + "");
        mmReq.setLatitude(latitude + "");
        // An empty file map sends the JSON with no attachments.
        ApiRequestBuilder.uploadFiles(ApiConfig.BASE_URL, GsonUtils.toJson(mmReq), new HashMap<String, File>(),
                new ApiCallback<Meeting>(Meeting.class) {
                    @Override
                    public boolean onSuccess(Meeting response) {
                        // Stops when the server sent nothing or the fragment was detached before
                        // the answer arrived.
                        if (ObjectUtils.isNull(response) || getActivity() == null) {
                            return false;
                        }
                        // Receivers registered for MEETING_CREATE_SUCCESS on the local broadcast
                        // manager learn of the new meeting.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("MEETING_CREATE_SUCCESS"));
                        Intent success = new Intent(getActivity(), PublishMeetSuccessActivity.class);
                        success.putExtra("extra_object", response);
                        startActivity(success);
                        // RESULT_OK is set before finishing so the screen that opened this
                        // activity sees that publishing succeeded.
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        publishButton.setEnabled(true);
                        return false;
                    }
                });
    }
}
