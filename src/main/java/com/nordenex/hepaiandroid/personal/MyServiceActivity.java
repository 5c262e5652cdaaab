/*
 * Shows a screen titled for the user's services, with three arrow-button entries inflated by
 * createContentView. All three buttons send their clicks to this activity's single onClick, which
 * tells them apart by view id.
 */
package com.nordenex.hepaiandroid.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;

public class MyServiceActivity extends MyBaseActivity implements View.OnClickListener {

	private final String tag=MyServiceActivity.class.getSimpleName();

	private IconTextArrowButton skillButton;

	private IconTextArrowButton venueButton;

	private IconTextArrowButton trainButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的服务");
		// The content is static, so the screen goes straight to the content state.
		setStatus(CompStatus.CONTENT);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_service, null);
		skillButton= (IconTextArrowButton) view.findViewById(R.id.btnMySkill);
		venueButton= (IconTextArrowButton) view.findViewById(R.id.btnMyVenue);
		trainButton= (IconTextArrowButton) view.findViewById(R.id.btnMyTrain);

		// Runs after the three findViewById calls, so the listeners attach to buttons that are
		// already bound.
		bindClickListeners();
		return view;
	}

	private void bindClickListeners(){
		skillButton.setOnClickListener(this);
		venueButton.setOnClickListener(this);
		trainButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnMySkill:
				break;
			case R.id.btnMyVenue:
				break;
			case R.id.btnMyTrain:
				break;
		}
	}
}
