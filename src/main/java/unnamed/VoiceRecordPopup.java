/*
 * Drives press-and-hold voice recording from a view's touch events. On a press, the listener from
 * getTouchListener starts the recorder and shows a full-screen popup. As the finger moves it
 * switches between the recording and cancel displays, and on release it discards the recording,
 * rejects it as too short, or finishes and sends it. A 60-second countdown shows the seconds left
 * and finishes the recording itself, a 150 ms runnable redraws the volume icon, and a phone
 * listener active while the popup is up drops the recording when a call rings. state records which
 * display is current and decides what the release does.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.libimsdk.R;

public class VoiceRecordPopup {

	private PopupWindow popupWindow;
	private ImageView volumeImage;
	private TextView timerText;
	private TextView hintText;
	
	/**
	 * Eight icons from quietest to loudest; volumeRunnable picks one by recorder level.
	 */
	private final int[] volumeIcons = {
			R.drawable.rc_ic_volume_1, R.drawable.rc_ic_volume_2, R.drawable.rc_ic_volume_3,
			R.drawable.rc_ic_volume_4, R.drawable.rc_ic_volume_5, R.drawable.rc_ic_volume_6,
			R.drawable.rc_ic_volume_7, R.drawable.rc_ic_volume_8,
	};
	
	private VoiceRecorder recorder;
	private Context context;
	private PhoneStateListener callListener;
	/**
	 * Main-looper handler for the volume polling and the delayed dismiss after a too-short press.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * None until the first press; each show*State method sets it, and ACTION_UP or ACTION_CANCEL
	 * reads it to choose between discarding and sending.
	 */
	private RecordState state = RecordState.None;
	
	/*package private*/ enum RecordState {
		None,
		Cancel,
		Ready,
		Recording,
		TooShort,
	}

	public VoiceRecordPopup(Context context) {
		this.context = context;
		this.recorder = new VoiceRecorder(context);
		
        // abort recording when a call comes in
		// A ringing call discards the recording without sending; going off hook is ignored.
		callListener = new PhoneStateListener() {
        	@Override
        	public void onCallStateChanged(int state, String incomingNumber) {
        		switch (state) {
	        		case TelephonyManager.CALL_STATE_OFFHOOK: // start call
	        			break;
	        		case TelephonyManager.CALL_STATE_RINGING: // incoming call
	        			stopRecording(false);
	        			break;
	        		default:
	        			break;
        		}
        	};
        };
	}
	
	/**
	 * Registering with LISTEN_CALL_STATE starts call callbacks, and LISTEN_NONE, used on dismiss,
	 * stops them.
	 */
	private void listenCallState(int events) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(callListener, events);
	}
	
	private void stopRecording(boolean send) {
		recorder.stopRecording(send);
	}
	
	public void setConversation(HepConversation conversation) {
		this.recorder.setConversation(conversation);
	}

	private static boolean isTouchOutside(View v, MotionEvent e) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		// Outside means left or right of the view, or more than 40 pixels above its top; sliding
		// below the view still counts as inside.
		return e.getRawX() < loc[0]
				|| e.getRawX() > loc[0] + v.getWidth()
				|| e.getRawY() < loc[1] - 40;		
	}
	
	/**
	 * The countdown is stopped before the dismiss so its onFinish cannot send after a cancel; the
	 * file is then discarded.
	 */
	private void cancelRecording() {
		cancelTimer();
		dismissPopup();
		stopRecording(false);
	}
	
	private void showRecordingState() {
		state = RecordState.Recording;
		hintText.setText(R.string.rc_voice_rec);
		hintText.setBackgroundColor(Color.TRANSPARENT);
	}

	private void finishRecording() {
		dismissPopup();
		cancelTimer();
		timerText.setVisibility(View.GONE);
		// A saving stop: the recorder itself decides again whether the file is long and valid
		// enough to send.
		recorder.stopRecording(true);
	}

	private void showTooShortState() {
		state = RecordState.TooShort;
		volumeImage.setImageResource(R.drawable.rc_ic_volume_wraning);		
		hintText.setText(R.string.rc_voice_short);
		// The warning stays for 200 ms before the popup goes and the recording is discarded.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissPopup();
				stopRecording(false);
			}
		}, 200);
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void showCancelState() {
		state = RecordState.Cancel;
		hintText.setText(R.string.rc_voice_cancel);
		timerText.setVisibility(View.GONE);
		volumeImage.setImageResource(R.drawable.rc_ic_volume_cancel);
		hintText.setBackgroundResource(R.drawable.rc_corner_voice_style);			
	}
	
	private void cancelTimer() {
		countDownTimer.cancel();
	}
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: 
					startRecording();
					break;
					
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// A release after sliding out discards the recording.
					if (state == RecordState.Cancel) {
						// cancel recorder
						cancelRecording();
						break;
					}
					
					// Press length comes from the event times: under 1000 ms, for example 800 ms,
					// shows the too-short warning, and 1000 ms or more sends.
					if (event.getEventTime() - event.getDownTime() < 1000) {
						showTooShortState();
					} else {
						finishRecording();
					}

					break;
					
				case MotionEvent.ACTION_MOVE:
					// Each move is checked again, so sliding back inside returns from the cancel
					// display to the recording display.
					if (isTouchOutside(v, event)) {
						showCancelState();
					} else {
						showRecordingState();
					}
					break;
			}
			
			// Returning false does not consume the event, so the view's own touch handling still
			// runs.
			return false;
		}
	};
	
	private void startRecording() {
		// Call listening begins with each press and ends in the popup's dismiss listener.
		listenCallState(PhoneStateListener.LISTEN_CALL_STATE);
		showPopup();
		recorder.startRecording();
		showReadyState();
	}
	
	private void showReadyState() {
		state = RecordState.Ready;
		// Cancelling first makes each new press restart the countdown from 60 s.
		countDownTimer.cancel();
		countDownTimer.start();
		hintText.setText(R.string.rc_voice_rec);
		volumeImage.setImageResource(R.drawable.rc_ic_volume_1);
		hintText.setBackgroundColor(Color.TRANSPARENT);
		// Starts volume polling; the runnable keeps reposting itself until the popup's dismiss
		// listener removes it.
		handler.postDelayed(volumeRunnable, 150);
	}

	private void showPopup() {
		// The popup and its views are built on first show and then reused; the state methods use
		// these text and image views, so showPopup must run before any of them.
		if (popupWindow == null) {
			View v = View.inflate(context, R.layout.rc_wi_vo_popup, null);
			volumeImage = (ImageView) v.findViewById(android.R.id.icon);
			timerText = (TextView) v.findViewById(android.R.id.text1);
			hintText = (TextView) v.findViewById(android.R.id.message);
			popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			// The popup takes no touches, so they keep reaching the recording view beneath it.
			popupWindow.setTouchable(false);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					handler.removeCallbacks(volumeRunnable);
					listenCallState(PhoneStateListener.LISTEN_NONE);
				}
			});
		}
		timerText.setText(null);
		// The context must be an Activity, since its decor view anchors the popup.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	private final static int MAX_RECORD_MS = 60 * 1000;
	private final static int TICK_MS = 1000;
	
	/**
	 * Ticks each second for 60 s; onTick shows whole seconds left (59500 ms shows 59), and
	 * onFinish sends as if the finger had been released.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(MAX_RECORD_MS, TICK_MS) {
		@Override
		public void onTick(long millisUntilFinished) {
			timerText.setVisibility(View.VISIBLE);
			timerText.setText(String.valueOf(millisUntilFinished / 1000));
		}
		
		@Override
		public void onFinish() {
			finishRecording();
		}
	};

	private final static int POLL_INTERVAL_MS = 150;
	
	private Runnable volumeRunnable = new Runnable() {
		@Override
		public void run() {
			if (state != RecordState.Cancel && state != RecordState.TooShort) {
				// The level is divided by 5 and capped at the last icon: level 12 gives index 2,
				// level 60 gives index 7.
				volumeImage.setImageResource(volumeIcons[Math.min(recorder.getVolumeLevel() / 5,
						volumeIcons.length - 1)]);
			}
			
			// Reposts even in the cancel or too-short state; only the icon update is skipped
			// there.
			handler.postDelayed(this, POLL_INTERVAL_MS);
		}
	};

	public View.OnTouchListener getTouchListener() {
		return touchListener;
	}
}
