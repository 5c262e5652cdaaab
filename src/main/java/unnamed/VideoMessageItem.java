/*
 * Shows a video message as a cover image sized from the video's dimensions, with a send-progress
 * label and a duration, and on tap plays it in FullScreenVideoActivityNew. updateContent sizes the
 * container, loads the thumbnail, then sets progress and duration on the views that initContent
 * looked up. A tap picks landscape or portrait from the video dimensions and, depending on the
 * network check, either plays at once or first shows an AlertDialogFragment whose confirm button
 * records the permission and then plays.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepVideoMessage;
import com.nordenex.imsdk.imkit.widget.AsyncImageView;

import java.util.Locale;

@ProviderTag(
  showProgress = false,
  showBubble = false,
  messageContent = HepVideoMessage.class
)
public class VideoMessageItem extends BaseMessageProvider {

  private FrameLayout videoContainer;
  private AsyncImageView coverView;
  private TextView progressView;
  private TextView durationView;

  public VideoMessageItem(MessageContext context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_video_message;
  }

  @Override
  protected void initContent(ViewGroup container) {
    videoContainer = (FrameLayout) findView(container, R.id.video_message_layout);
    progressView = (TextView) findView(container, R.id.video_message_progress);
    coverView = (AsyncImageView) findView(container, R.id.vidoe_message_cover);
    durationView = (TextView) findView(container, R.id.video_message_duration);
  }

  @Override
  protected void updateContent() {
    final HepVideoMessage message = (HepVideoMessage) this.message.getContent();

    // The container gets fresh layout params on every update, computed by ImageSizeHelper from the
    // video's width and height against the screen width.
    adjustVideoSize(message.getWidth(), message.getHeight());

    ImageLoader3.with(context)
        .load(message.getThumbnailVideoUrl())
        .placeholder(new ColorDrawable(Color.parseColor("#e6e6e6")))
        .into(coverView);

    int progress = this.message.getProgress();
    // The label shows only while the message is still sending below 100 percent: progress 0 shows
    // the waiting string and 42 shows "42%", while a sent message or progress 100 hides it.
    if (this.message.getSentStatus().equals(HepMessage.SentStatus.SENDING)
        && progress < 100) {
      if (progress == 0) {
        progressView.setText(com.obrania.R.string.rc_waiting);
      } else {
        progressView.setText(progress + "%");
      }
      progressView.setVisibility(View.VISIBLE);
    } else {
      progressView.setVisibility(View.GONE);
    }
    // The duration is divided by 1000 with integer truncation and then formatted as seconds.
    durationView.setText(formatDuration(message.getDuration() / 1000));
  }

  private String formatDuration(int time) {
    // For example 3725 seconds gives "02:05" from minutes 62 % 60 = 2 and seconds 5, then 3725 /
    // 3600 = 1 prepends "01:" to make "01:02:05"; 75 seconds stays "01:15".
    StringBuilder sb = new StringBuilder(String.format(Locale.getDefault(), "%02d:%02d",
        time / 60 % 60, time % 60));
    if (time / 3600 > 0) {
      sb.insert(0, String.format(Locale.getDefault(), "%02d:", time / 3600));
    }
    return sb.toString();
  }

  private void adjustVideoSize(int width, int height) {
    ImageSizeHelper helper = new ImageSizeHelper(width, height);
    helper.computeSize(DensityUtil.getScreenWidth(context));
    videoContainer.setLayoutParams(
        new FrameLayout.LayoutParams(helper.getWidth(), helper.getHeight()));
  }

  @Override
  protected void onContentClick() {
    final HepVideoMessage message = (HepVideoMessage) this.message.getContent();
    // Width greater than height selects landscape; equal sides, such as 720 by 720, fall to
    // portrait.
    final int orientation = (message.getWidth() > message.getHeight())
        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    // On mobile data, ask before playing unless the user already allowed it
    if (1 == NetworkUtils3.getNetworkType(MyApplication.getInstance())
        || NetworkUtils3.isMobileDataAllowed()) {
      openVideo(context, message.getThumbnailVideoUrl(), message.getVideoUrl(), orientation);
    } else {
      AlertDialogFragment fragment = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
      fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
        @Override
        public void onClick(DialogInterface dialog) {
          NetworkUtils3.allowMobileData();
          openVideo(context, message.getThumbnailVideoUrl(), message.getVideoUrl(),
              orientation);
        }
      });
      // When the fragment manager is already destroyed the dialog is not shown, so the tap has no
      // effect.
      if (!((FragmentActivity) context).getSupportFragmentManager().isDestroyed()) {
        fragment.show(((FragmentActivity) context).getSupportFragmentManager());
      }
    }
  }

  private void openVideo(Context context, String coverUrl, String videoUrl, int orientation) {
    Intent intent = new Intent(context, FullScreenVideoActivityNew.class);
    intent.putExtra("VIDEO_PLAY_URL", videoUrl);
    intent.putExtra("VIDEO_THUMB_URL", coverUrl);
    intent.putExtra("VIDEO_SCREEN_ORIENTATION", orientation);
    FullScreenVideoActivityNew.setPlayer(null);
    context.startActivity(intent);
  }

}
