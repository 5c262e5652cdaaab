/*
 * Shows the installed app version next to the latest version reported by the server, and downloads
 * and installs the new APK on request. createContentView binds the views and then initVersionInfo
 * reads the local version, fetches the latest one and registers a completion receiver. A click on
 * update enqueues a download of the server URL into the app's download directory and stores its
 * id. When a DOWNLOAD_COMPLETE broadcast carries that id, the receiver validates the APK and
 * either starts the install or shows a failure toast, then re-enables the button.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi35.downloadprovider.app.DownloadManagerFile;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;

import java.io.File;
import java.io.Serializable;

import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiRequest;
import unnamed.BeanResponse;
import unnamed.HttpClient;
import unnamed.ResponseCallback2;
import unnamed.DownloadHelper;
import unnamed.DownloadManagerCompat;
import unnamed.PackageHelper;
import unnamed.RequestParams;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.UrlUtils;
import unnamed.VersionUtils;

public class UpdateAppVersionActivity extends MyBaseActivity implements View.OnClickListener {

	private final String tag = UpdateAppVersionActivity.class.getSimpleName();

	private IconTextArrowButton currentVersionButton;

	private IconTextArrowButton newVersionButton;

	private Button updateButton;

	private String currentVersionName;

	private DownloadReceiver downloadReceiver;

	/**
	 * The id returned by enqueue; the receiver compares against it to ignore other downloads.
	 */
	private long downloadId;

	/**
	 * Stays null until fetchLatestVersion succeeds; until then the update button does nothing.
	 */
	private Version latestVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("应用版本");
		setStatus(CompStatus.CONTENT);
		onContentCreated();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_update_app_version, null);
		bindViews(view);
		// Must follow bindViews, because it writes to the version buttons.
		initVersionInfo();
		return view;
	}

	private void bindViews(View view) {
		currentVersionButton = (IconTextArrowButton) view.findViewById(R.id.btnCurrentVersion);
		newVersionButton = (IconTextArrowButton) view.findViewById(R.id.btnNewVersion);
		updateButton= (Button) view.findViewById(R.id.btnUpdate);
		updateButton.setOnClickListener(this);
	}

	private void initVersionInfo() {
		currentVersionName = VersionUtils.getVersionName(this);
		// Shown with a "v" prefix, so "1.2.0" is displayed as "v1.2.0".
		currentVersionButton.setSubText("v" + currentVersionName, 3);
		
		fetchLatestVersion();
		registerDownloadReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnUpdate:
				if (latestVersion == null) {
					break;
				}
				String url = latestVersion.getUrl();
				// The button is disabled so no second download is enqueued; it is re-enabled only
				// when the matching completion broadcast arrives.
				updateButton.setEnabled(false);
				downloadApk(url);
				break;
		}
	}

	public void fetchLatestVersion() {

		RequestParams params = ApiConfig.newParams(this);
		BeanResponse<Version> loader = new BeanResponse<>(Version.class);
		// The installed version code is sent as a string, built by concatenation with "".
		params.put("version_code", "" + PackageHelper.getVersionCode(this));
		new HttpClient(this, loader).post(ApiConfig.VERSION_URL, params, new ResponseCallback2<Version>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Version response) {
				UpdateAppVersionActivity.this.latestVersion = response;
				// The latest version is shown in red.
				newVersionButton.setSubText("v" + response.getVersion(), 3);
				newVersionButton.setSubTextColor(Color.parseColor("#ff0000"));
			}

			@Override
			public void onError(Throwable error, int errCode, String errMsg) {
				// On error only a toast is shown; latestVersion stays null, so the update button
				// stays inactive.
				ToastUtils.show(errMsg);
			}
		});
	}

	private void downloadApk(String url) {
		Uri destinationUri;
		// The server URL is the download source; the local destination is set separately below.
		destinationUri = Uri.parse(url);
		DownloadManagerCompat.Request request = new DownloadManagerCompat.Request(destinationUri);
		
		// The destination is the app's download directory plus the file name that UrlUtils takes
		// from the URL.
		Uri uri = Uri.withAppendedPath(Uri.fromFile(StorageUtils.getDownloadDir(this)), UrlUtils.getFileName(url));
		request.setDestinationUri(uri);
		
		DownloadManagerCompat downloadManagerCompat = new DownloadManagerCompat(getContentResolver(), getPackageName());
		downloadId = downloadManagerCompat.enqueue(request);
	}

	private void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}

	private void registerDownloadReceiver() {
		IntentFilter intentFilter = null;
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			intentFilter = new IntentFilter();
			// Only the completion action is added to the filter.
			intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
		}
		registerReceiver(downloadReceiver, intentFilter);
	}

	class DownloadReceiver extends BroadcastReceiver {
		private DownloadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
				Log.e("xxx", "  ACTION_DOWNLOAD_COMPLETE  " );
				long downloadId = intent.getLongExtra("extra_download_id", -1);
				DownloadManagerFile downloadManagerFile = DownloadHelper.getDownloadFile(UpdateAppVersionActivity.this, downloadId);
				// Only the download started by this activity is handled; other completions pass
				// through.
				if (UpdateAppVersionActivity.this.downloadId == downloadId) {
					File apkFile=new File(downloadManagerFile.getAbsFilename());
					if(apkFile.exists()){
						// The APK must exist and pass PackageHelper's validity check before the
						// install is started; otherwise a failure toast is shown.
						boolean isValid=PackageHelper.isApkValid(UpdateAppVersionActivity.this, apkFile);
						if(isValid){
							Uri uri = Uri.fromFile(apkFile);
							PackageHelper.installApk(UpdateAppVersionActivity.this, uri);
						}else{
							ToastUtils.show("更新失败");
						}
					}else{
						ToastUtils.show("更新失败");
					}
				
					// Re-enabled after success and after failure, so the user can retry.
					updateButton.setEnabled(true);
				}
			} else if ("android.intent.action.DOWNLOAD_PAUSED".equals(intent.getAction())) {
				long downloadId = intent.getLongExtra("extra_download_id", -1);
				String storedFilename = intent.getStringExtra("extra_download_filename");
				long code = intent.getLongExtra("extra_download_reason", 4L);
				Log.i(tag, "action_paused code: " + code);
			} else if ("android.intent.action.DOWNLOAD_FAILED".equals(intent.getAction())) {
			} else if ("android.intent.action.DOWNLOAD_RUNNING_START".equals(intent.getAction())) {
				Log.e("xxx", "  ACTION_DOWNLOAD_RUNNING_START  " );
			} else if ("extra_download_reason".equals(intent.getAction())) {
				Log.e("xxx", "  lenght  " + intent.getStringExtra("extra_download_curr_bytes") );
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterDownloadReceiver();
	}

	/**
	 * Server response bean for the version request; this activity reads only url and version.
	 */
	public class Version implements Serializable{
		private String url;
		private String version;
		private String version_content;
		private String version_code;
		private int is_force;

		public int getIs_force() {
			return is_force;
		}

		public void setIs_force(int is_force) {
			this.is_force = is_force;
		}

		public String getVersion_code() {
			return version_code;
		}

		public void setVersion_code(String version_code) {
			this.version_code = version_code;
		}

		public String getVersion_content() {
			return version_content;
		}

		public void setVersion_content(String version_content) {
			this.version_content = version_content;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
