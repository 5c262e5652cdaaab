/*
 * Shows the host's current level, the experience still needed and an animated progress bar.
 * initListeners calls initSystemBar, which shows loading and requests the status; the callback
 * fills the icon and labels and starts the bar animation. A Handler runnable raises the seek bar
 * by one step every 40 ms until it reaches the target, and onDestroy removes it.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.ResponseCallback;
import unnamed.LevelInfoEntity;
import unnamed.StatusRequester;
import unnamed.LevelIconUtils;

/**
 * 直播等级
 */

public class LiveHostLevelActivity extends BaseActivity {

    private StatusRequester levelRequest;
    private ImageView levelImage;
    private TextView levelTv;
    private TextView needExpTv;
    private SeekBar expSeekBar;
    private TextView minExpTv;
    private TextView maxExpTv;

    private Handler handler = new Handler();
    /**
     * Shared with progressRunnable; animProgress is never reset, so a second response continues
     * from the earlier value.
     */
    private int animProgress = 0;
    private int animTarget = 0;
    /**
     * Sets progress before checking the target, so each run moves at least one step. A target of
     * 60 takes 60 runs, about 2.4 seconds.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            animProgress += 1;
            expSeekBar.setProgress(animProgress);
            if (animProgress < animTarget) {
                handler.postDelayed(this, 40);
            }
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_host_level);
    }

    @Override
    public void initView() {
        initToolbar();
        bindViews();

    }

    @Override
    public void initListeners() {
        initSystemBar();
    }

    private void initToolbar() {
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.live_title_host_level));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        levelImage = (ImageView) findViewById(R.id.img_host_level_level);
        levelTv = (TextView) findViewById(R.id.txv_host_level_level);
        needExpTv = (TextView) findViewById(R.id.txv_host_level_needexp);
        expSeekBar = (SeekBar) findViewById(R.id.sbhost_level_exp);
        minExpTv = (TextView) findViewById(R.id.txv_host_level_minexp);
        maxExpTv = (TextView) findViewById(R.id.txv_host_level_maxexp);
    }

    /**
     * Builds the requester once, then shows loading and requests again on every call.
     */
    public void initSystemBar() {
        if (levelRequest == null) {
            levelRequest = new StatusRequester(new ResponseCallback<LevelInfoEntity>(LevelInfoEntity.class) {
                @Override
                public boolean onSuccess(LevelInfoEntity levelInfoEntity) {
                    // Returns without dismissLoading when finishing, so views of a closing
                    // activity are left alone.
                    if (isFinishing()) {
                        return true;
                    }
                    if (null != levelInfoEntity) {

                        levelImage.setImageResource(LevelIconUtils.getZhuboLevelResource(levelInfoEntity.getLevel()));
                        levelTv.setText("当前等级：LV." + levelInfoEntity.getLevel());
                        // Remaining experience is maxExp minus exp; with max 500 and exp 320 the
                        // text shows 180.
                        needExpTv.setText("升级还需" + (levelInfoEntity.getMaxExp() - levelInfoEntity.getExp()) + "魅力值");
                        minExpTv.setText("LV" + levelInfoEntity.getLevel());
                        maxExpTv.setText("LV" + (levelInfoEntity.getLevel() + 1));
                        // The bar animates only when exp is positive, maxExp is positive and exp
                        // does not exceed maxExp; otherwise it stays where it was.
                        if (levelInfoEntity != null && levelInfoEntity.getExp() > 0 && levelInfoEntity.getMaxExp() > 0 && levelInfoEntity.getExp() <= levelInfoEntity.getMaxExp()) {
                            double current = levelInfoEntity.getExp() - levelInfoEntity.getMinExp();
                            double max = levelInfoEntity.getMaxExp() - levelInfoEntity.getMinExp();
                            if (max != 0) {
                                // Gives the percentage within the current level's range: min 200,
                                // max 500 and exp 320 give 120 / 300 * 100 = 40.
                                animTarget = (int) (current / max * 100);
                                handler.post(progressRunnable);
                            }
                        }
                    }
                    dismissLoading();
                    return false;
                }

                @Override
                public boolean onFailure(int errCode) {
                    dismissLoading();
                    return false;
                }
            });
        }
        showLoading();
        levelRequest.requestStatus();
    }

    public void refreshLevel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops it from updating the seek bar after the activity is
        // destroyed.
        handler.removeCallbacks(progressRunnable);
    }
}
