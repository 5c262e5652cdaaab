/*
 * Static helpers that configure the shared QupaiService for video capture. The three public record
 * methods all funnel into startRecordInternal with defaults filled in: front camera off and editor
 * and importer on, or a duration of 3. startRecordInternal builds the UI settings, export, project
 * and thumbnail options and the session info. It calls initRecord, and only then showRecordPage,
 * passing the caller's activity and requestCode. openEditor uses the same service with a fixed
 * editor configuration but only initializes it; it never shows a page. If the holder yields no
 * service, every method returns without effect.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;

public class RecordLauncher {

    /**
     * Same as startRecordWithDuration with duration 3.
     */
    public static void startRecord(Activity activity, int requestCode) {
        startRecordWithDuration(activity, requestCode, 3);
    }

    /**
     * Uses the back camera with editor and importer enabled. duration is passed on as
     * max_duration.
     */
    public static void startRecordWithDuration(Activity activity, int requestCode, int duration) {
        startRecordInternal(activity, requestCode, false, true, true, duration);
    }

    /**
     * Lets the caller pick camera and editor/importer flags while keeping the duration value fixed
     * at 3.
     */
    public static void startRecordWithOptions(Activity activity, int requestCode, boolean front_camera, boolean hasEditor, boolean hasImporter) {
        startRecordInternal(activity, requestCode, front_camera, hasEditor, hasImporter, 3);
    }

    /**
     * max_duration becomes the first argument of setDurationRange, with 10 * 60 = 600 as the
     * second. For example, startRecord gives the range (3, 600).
     */
    private static void startRecordInternal(Activity activity, int requestCode, boolean front_camera, boolean hasEditor, boolean hasImporter, int max_duration) {

        // The holder creates the service once, so every call reuses the same instance and
        // reconfigures it here.
        QupaiService Qupai = QupaiServiceHolder.getService(activity);

        if (Qupai != null) {

            // The anonymous settings capture the method's editor and importer flags. The guide is
            // always off and skin beautifying always on.
            UISettings settings = new UISettings() {
                @Override
                public boolean hasEditor() {
                    return hasEditor;
                }

                @Override
                public boolean hasImporter() {
                    return hasImporter;
                }

                @Override
                public boolean hasGuide() {
                    return false;
                }

                @Override
                public boolean hasSkinBeautifer() {
                    return true;
                }
            };

            // Bitrate is 800 * 1024 = 819200. The movflags +faststart muxer option moves the MP4
            // index to the front of the file so playback can begin before the whole file is read.
            MovieExportOptions op = new MovieExportOptions.Builder()
                    .setVideoBitrate(800 * 1024)
                    .configureMuxer("movflags", "+faststart")
                    .build();
            // Square 480 x 480 video at 30 frames per second.
            ProjectOptions po = new ProjectOptions.Builder()
                    .setVideoSize(480, 480)
                    .setVideoFrameRate(30)
                    .setDurationRange(max_duration, 10 * 60)
                    .get();
            // Ten thumbnails per recording, unlike the single one in initEditor.
            ThumbnailExportOptions thumb = new ThumbnailExportOptions.Builder()
                    .setCount(10)
                    .get();

            // front_camera true maps to facing 1 and false to 0. The beauty level is fixed at 50
            // with skin beautifying on.
            VideoSessionCreateInfo sessionCreateInfo = new VideoSessionCreateInfo.Builder()
                    .setCameraFacing(front_camera ? 1 : 0)
                    .setBeautyProgress(50)
                    .setBeautySkinOn(true)
                    .setMovieExportOptions(op)
                    .setThumbnailExportOptions(thumb)
                    .build();

            // initRecord must run before showRecordPage so the page opens with this session's
            // settings.
            Qupai.initRecord(sessionCreateInfo, po, settings);
            Qupai.showRecordPage(activity, requestCode, true);
        }
    }

    /**
     * 使用默认服务初始化编辑配置
     */
    public static void openEditor(Context context) {
        // Despite the name, this only configures the service through initEditor; no page is opened
        // here.
        QupaiService Qupai = QupaiServiceHolder.getService(context);
        initEditor(Qupai);
    }

    /**
     * 初始化编辑配置
     *
     * @param qupai Qupai核心类
     */
    private static void initEditor(QupaiService qupai) {
        // A null service is skipped silently, so callers get no sign that nothing was configured.
        if (qupai != null) {

            UISettings settings = new UISettings() {
                @Override
                public boolean hasEditor() {
                    return true;
                }

                @Override
                public boolean hasImporter() {
                    // Defers to UISettings' own default, unlike the record path where the caller
                    // decides.
                    return super.hasImporter();
                }

                @Override
                public boolean hasGuide() {
                    return true;
                }

                @Override
                public boolean hasSkinBeautifer() {
                    return true;
                }
            };

            MovieExportOptions op = new MovieExportOptions.Builder()
                    .setVideoBitrate(800 * 1024)
                    .configureMuxer("movflags", "+faststart")
                    .build();
            // The duration range is fixed at 2 and 60, rather than the caller-driven first value
            // and 600 used for recording.
            ProjectOptions po = new ProjectOptions.Builder()
                    .setVideoSize(480, 480)
                    .setVideoFrameRate(30)
                    .setDurationRange(2, 60)
                    .get();
            // A single thumbnail is requested.
            ThumbnailExportOptions thumb = new ThumbnailExportOptions.Builder()
                    .setCount(1)
                    .get();

            VideoSessionCreateInfo sessionCreateInfo = new VideoSessionCreateInfo.Builder()
                    .setCameraFacing(0)
                    .setBeautyProgress(50)
                    .setBeautySkinOn(true)
                    .setMovieExportOptions(op)
                    .setThumbnailExportOptions(thumb)
                    .build();

            // Only initializes the session; showRecordPage is not called, so showing a page is
            // left to other code.
            qupai.initRecord(sessionCreateInfo, po, settings);
        }
    }
}
