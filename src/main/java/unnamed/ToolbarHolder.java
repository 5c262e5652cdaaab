/*
 * Holds a toolbar's views and forwards title, text, icon, visibility and click settings to them.
 * bindViews looks the views up by id under a root view and must run first. Until then, or when an
 * id is missing under the root, each guarded setter only logs an error and each getter logs and
 * returns null. bindViews also gives the left button a default return icon. setRightMode switches
 * the right side between its icon button and its text label.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrania.R;

public class ToolbarHolder {
	private static final String TAG = ToolbarHolder.class.getSimpleName();
	private View toolbar;
	private TextView titleView;
	private TextView leftText;
	private TextView rightText;
	private ImageButton leftButton;
	private ImageButton rightButton;

	/**
	 * findView's cast is unchecked, so an id bound to a view of another type throws
	 * ClassCastException when it is assigned to its field.
	 */
	public void bindViews(View root) {
		toolbar = findView(root, R.id.rel_toolbar);
		titleView = findView(root, R.id.txv_toolbar_title);
		leftText = findView(root, R.id.txv_toolbar_left);
		rightText = findView(root, R.id.txv_toolbar_right);
		leftButton = findView(root, R.id.imb_toolbar_left);
		rightButton = findView(root, R.id.imb_toolbar_right);

		// This call has no null check, so a root without the left button id throws
		// NullPointerException here.
		leftButton.setImageResource(R.drawable.btn_return);
	}

	public View getToolbar() {
		return toolbar;
	}

	public void setTitle(int id) {
		// ObjectUtils.isNotNull guards against use before bindViews; the problem is logged, not
		// thrown.
		if (ObjectUtils.isNotNull(titleView))
			titleView.setText(id);
		else
			Log.e(TAG, "toolbar 未初始化");
	}

	public void setTitle(String title) {
		if (ObjectUtils.isNotNull(titleView))
			titleView.setText(title);
		else
			Log.e(TAG, "toolbar 未初始化");
	}

	public TextView getTitleView() {
		// Callers must handle the null that is returned when the view was never bound.
		if (ObjectUtils.isNotNull(titleView))
			return titleView;
		Log.e(TAG, "toolbar 未初始化");
		return null;
	}

	public void setLeftIcon(int id) {
		if (ObjectUtils.isNotNull(leftButton))
			leftButton.setImageResource(id);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setLeftVisibility(int visibility) {
		if (ObjectUtils.isNotNull(leftButton))
			leftButton.setVisibility(visibility);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setLeftClickListener(View.OnClickListener l) {
		if (ObjectUtils.isNotNull(leftButton))
			leftButton.setOnClickListener(l);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public ImageButton getLeftButton() {
		if (ObjectUtils.isNotNull(leftButton))
			return leftButton;
		Log.e(TAG, "toolbar 未初始化");
		return null;
	}

	public void setRightIcon(int id) {
		if (ObjectUtils.isNotNull(rightButton))
			rightButton.setImageResource(id);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setRightVisibility(int visibility) {
		if (ObjectUtils.isNotNull(rightButton))
			rightButton.setVisibility(visibility);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setRightClickListener(View.OnClickListener l) {
		if (ObjectUtils.isNotNull(rightButton))
			rightButton.setOnClickListener(l);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public ImageButton getRightButton() {
		if (ObjectUtils.isNotNull(rightButton))
			return rightButton;
		Log.e(TAG, "toolbar 未初始化");
		return null;
	}

	/**
	 * Mode 0 shows the right icon button instead of the right text; any other mode the text.
	 */
	public void setRightMode(int mode) {
		// Changes nothing unless both right views are bound, and unlike the other setters it logs
		// nothing. For example, mode 1 hides the button and shows the text.
		if (ObjectUtils.isNotNull(rightButton) && ObjectUtils.isNotNull(rightText)) {
			rightButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
			rightText.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
		}
	}

	public void setLeftText(int id) {

		if (ObjectUtils.isNotNull(leftText))
			leftText.setText(id);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setLeftText(String text) {
		if (ObjectUtils.isNotNull(leftText))
			leftText.setText(text);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setLeftTextVisibility(int visibility) {
		if (ObjectUtils.isNotNull(leftText))
			leftText.setVisibility(visibility);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setLeftTextClickListener(View.OnClickListener l) {
		if (ObjectUtils.isNotNull(leftText))
			leftText.setOnClickListener(l);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public TextView getLeftText() {
		if (ObjectUtils.isNotNull(leftText))
			return leftText;
		Log.e(TAG, "toolbar 未初始化");
		return null;
	}

	public void setRightText(int id) {
		if (ObjectUtils.isNotNull(rightText))
			rightText.setText(id);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setRightText(String text) {
		if (ObjectUtils.isNotNull(rightText))
			rightText.setText(text);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setRightTextVisibility(int visibility) {
		if (ObjectUtils.isNotNull(rightText))
			rightText.setVisibility(visibility);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public void setRightTextClickListener(View.OnClickListener l) {
		if (ObjectUtils.isNotNull(rightText))
			rightText.setOnClickListener(l);
		else
			Log.e(TAG, "toolbar 未初始化");

	}

	public TextView getRightText() {
		if (ObjectUtils.isNotNull(rightText))
			return rightText;
		Log.e(TAG, "toolbar 未初始化");
		return null;
	}

	/**
	 * Generic helper, so each field assignment infers its view type without an explicit cast at
	 * the call site.
	 */
	@SuppressWarnings("unchecked")
	private <T> T findView(View root, int id) {
		return (T) root.findViewById(id);
	}
}
