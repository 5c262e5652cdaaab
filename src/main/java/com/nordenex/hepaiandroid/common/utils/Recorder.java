/*
 * Records microphone audio as AAC in ADTS form, with pause and resume, and joins the pieces into
 * one output file. Each start or resume opens a fresh MediaRecorder that writes a temporary
 * segment beside the output file. Pause stops it and adds the segment's path to segmentPaths; stop
 * pauses if needed, concatenates every listed segment into the output file, then deletes the
 * segments. State goes IDLE to RECORDING, alternates with PAUSE, and stop ends in STOP; start,
 * pause and stop throw RuntimeException in a state they do not accept. While recording, a Handler
 * tick reports level in decibels and elapsed seconds to the listener.
 */
package com.nordenex.hepaiandroid.common.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Recorder implements MediaRecorder.OnErrorListener {

    private static final String TAG = Recorder.class.getName();

    public static final String EXTENSION = ".aac";
    private MediaRecorder mediaRecorder;
    private File currentSegment;
    private File outputFile;

    private Recorder.State state;

    private RecordListener listener;
    /**
     * Posts ticks on the Looper of the thread that builds the Recorder, so it must be constructed
     * on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();
    private int updateIntervalMs = 100;
    /**
     * Raw amplitude is divided by this before the decibel step; at 1 the reading is used as is.
     */
    private int amplitudeDivisor = 1;

    /**
     * Only passed to the listener with each progress value; nothing here stops recording when it
     * is reached.
     */
    private int maxDurationSeconds = 60;	// 最大录音时长，单位：秒
    private long startTime;
    /**
     * Time of the last tick, or of pause(); a resume measures the paused span from it.
     */
    private long lastTickTime;
    /**
     * Paths of finished segments in recording order; a segment joins only when pause() stops it,
     * and mergeSegments writes them in this order.
     */
    private ArrayList<String> segmentPaths;

    public Recorder(String dstFile) {
        state = State.IDLE;
        outputFile = null;
        outputFile = new File(dstFile);
        segmentPaths = new ArrayList<>();
    }

    /**
     * 录音开始
     */
    public synchronized void start() throws IOException {
        // Start is accepted only from IDLE or PAUSE; stop() leaves the state at STOP, so reset()
        // is needed before recording again.
        if (state == State.IDLE){
            // 从空闲状态启动录制
            startTime = System.currentTimeMillis();
            segmentPaths.clear();
            startMediaRecorder();
        }else if (state == State.PAUSE){
            // 从暂停状态启动录制
            // Paused time is left out, so progress counts recording time since the first start.
            startTime += System.currentTimeMillis() - lastTickTime;
            startMediaRecorder();
        }else
            throw new RuntimeException("Recorder start error: " + "状态异常，当前状态是 " + state + ", 无法start");

        // startMediaRecorder returns without throwing on failure and leaves the state IDLE.
        if (mediaRecorder == null)
            return;
        state = State.RECORDING;
        // Starts the tick loop, which reposts itself while mediaRecorder is non-null.
        updateAmplitude();
    }

    /**
     * 录音暂停
     */
    public void pause(){
        Log.e(TAG, " pause RECORDING---------") ;

        if (state == State.RECORDING){
            // Ticks are removed before the recorder stops so none runs after the segment is
            // closed.
            handler.removeCallbacks(updateRunnable);
            // Marks the pause moment; start() adds the time from here to the resume onto
            // startTime.
            lastTickTime = System.currentTimeMillis();
            stopMediaRecorder();
            // Listed only after the recorder stops so the file is complete; stop() relies on this
            // to merge the last segment.
            segmentPaths.add(currentSegment.getPath());
            state = State.PAUSE;
        }else
            throw new RuntimeException("Recorder pasue error: " + "状态异常，当前状态是 " + state + ", 无法pause");
    }

    /**
     * 获取录音文件
     * @return 加工后的录音音频文件
     */
    public File getOutputFile(){

        File exportFile = null;
        // Gives the merged file only in STOP and only if it exists; a failed merge deletes it, so
        // the result is then null.
        if (state == State.STOP) {
            if (outputFile != null && outputFile.exists())
                exportFile = outputFile;
        }else {
            Log.e(TAG, "当前Recorder所处的state不允许获取录音文件，请检查当前Recorder的状态");
        }

        return exportFile;
    }

    /**
     * 录音结束，合并录音文件片段
     */
    public synchronized void stop(){
        if (state == State.RECORDING) {
            // Pausing first moves the live segment into segmentPaths; the nested stop() then takes
            // the PAUSE branch and merges.
            pause();
            stop();

        } else if (state == State.PAUSE) {
            try {
                mergeSegments();

            } catch (IOException e) {
                Log.e(TAG, "error : 目标音频文件生成失败");
                e.printStackTrace();
                outputFile.delete();
                if (listener != null)
                    listener.onFailed();
            } finally {
                // Runs whether or not the merge worked, deleting every temporary segment and
                // setting IDLE; the end of stop() then sets STOP.
                reset();
            }
        }else
            throw new RuntimeException("Recorder stop error: " + "状态异常，当前状态是 " + state + ", 无法stop");

        state = State.STOP;
        handler.removeCallbacks(updateRunnable);
    }

    /**
     * Recorder:{IDLE, RECORDING, PAUSE, STOP}
     * 获取录音机状态
     * @return MediaRecorder 的状态
     */
    public State getState() {
        return state;
    }

    /**
     * 录音环境复原
     */
    public void reset(){

        // Stops any live recorder and deletes every temporary segment, so unmerged audio is lost.
        state = State.IDLE;
        stopMediaRecorder();
        deleteSegments();
        currentSegment = null;
        segmentPaths.clear();
    }

    private void startMediaRecorder() throws IOException {

        String savePath = newSegmentPath();
        currentSegment = new File(savePath);

        if(!currentSegment.exists()){
            currentSegment.createNewFile();
        }

        // A new MediaRecorder per segment, since stopMediaRecorder releases the previous one.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(currentSegment.getAbsolutePath());

        // Each failure path below releases the recorder, deletes the new segment and every segment
        // already listed, sets IDLE and calls onFailed; mediaRecorder left null tells start() to
        // return without setting RECORDING.
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            deleteSegments();
            state = State.IDLE;
            if (listener != null)
                listener.onFailed();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            deleteSegments();
            state = State.IDLE;
            if (listener != null)
                listener.onFailed();
            return;
        }

        try {
            mediaRecorder.start();

        } catch (SecurityException e) {

            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            deleteSegments();
            state = State.IDLE;
            if (listener != null)
                listener.onFailed();

        }catch (RuntimeException e) {
            e.printStackTrace();

            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            deleteSegments();
            state = State.IDLE;
            if (listener != null)
                listener.onFailed();
        }
    }

    public void mergeSegments() throws IOException {

        // Truncates or creates the output file, then appends each listed segment in order;
        // segmentPaths must already hold every segment, which pause() ensures.
        if(!outputFile.exists()){
            outputFile.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(outputFile);
        FileInputStream fis = null;
        int len = -1;

        try {
        for (int i = 0; i < segmentPaths.size(); i++) {

            File segment = new File(segmentPaths.get(i));   // .aac
            Log.d(TAG, "录音临时文件的个数 === " + segmentPaths.size());

            fis = new FileInputStream(segment);
            byte[] buffer = new byte[fis.available()];

            len = buffer.length;

            // Each segment is an ADTS stream, whose frames carry their own headers and which has
            // no file header, so every segment is copied whole and the joined file is one stream.
            // An empty segment adds nothing.
            if (len > 0){
                // 每段文件，整段合并

                while (fis.read(buffer) != -1)
                    fos.write(buffer, 0, len);
            }

            fos.flush();
            fis.close();
        }
        } finally {
        // The output stream is closed even when a copy fails; stop() then deletes the partial
        // file.
        try {
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fis != null)
            fis.close();
        }
    }

    private void deleteSegments() {
        // Removes the listed segments and also the current one, which is unlisted when recording
        // failed before pause().
        if(segmentPaths.size() > 0) {
            for (int i = 0; i < segmentPaths.size(); i++) {
                File file = new File(segmentPaths.get(i));
                if (file.exists())
                    file.delete();
            }
        }
        if (currentSegment != null)
            currentSegment.delete();
    }

    private void stopMediaRecorder() {
        if (mediaRecorder != null) {
            Log.e(TAG, " pause stopMediaRecorder---------") ;
            try {
                // Errors reported during stop go to onError, which resets the recorder.
                mediaRecorder.setOnErrorListener(this);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }catch (Exception exception) {
                exception.printStackTrace();
                Log.e(TAG, " pause Exception---------") ;
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    private String newSegmentPath() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        // The name has one-second resolution, so the segment count is added to keep two segments
        // started within the same second apart.
        return outputFile.getParent() + "/temp_" + dateFormat.format(new Date()) + "_" + segmentPaths.size() + EXTENSION;
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateAmplitude();
        }
    };

    private void updateAmplitude() {
        if (mediaRecorder != null) {
            // getMaxAmplitude gives the peak since its previous call, so each tick measures only
            // its own interval. Decibels are 20 times log10 of it: 1000 gives 60, 32767 gives 90,
            // and 0 or 1 give 0.
            int amplitude = mediaRecorder.getMaxAmplitude() / amplitudeDivisor;
            int db = 0;
            if (amplitude > 1){
                double folat = Math.log10(amplitude) * 20;
                db = (int) folat;
            }

            if (listener != null) {
                listener.onAmplitude(db);
                lastTickTime = System.currentTimeMillis();
                // Whole seconds recorded since the first start(), leaving out paused time. For
                // example, 2500 ms gives 2.
                int progress = (int) (lastTickTime - startTime) / 1000;

                // Reaching maxDurationSeconds does not stop recording here; the listener sees
                // progress at or past the limit.
                if (progress < maxDurationSeconds)
                    listener.onProgress(progress, maxDurationSeconds);
                else listener.onProgress(progress, maxDurationSeconds);
            }

            // Reposts itself every updateIntervalMs, 100 ms by default; the loop ends when pause
            // or stop removes the callback.
            handler.postDelayed(updateRunnable, updateIntervalMs);
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Same value as getState().
     */
    public State getStatus() {
        return state;
    }

    public void resetMediaRecorder() {

        mediaRecorder.reset();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

        // Resets the recorder that reported the error and ignores any exception from doing so.
        if (mr != null){
            try {
                mr.reset();
            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ticks arrive on the Handler's thread; onFailed runs on the thread that called start or stop.
     */
    public interface RecordListener {

        /**
         * Receives decibels, not raw amplitude; 0 for silence.
         */
        void onAmplitude(int amplitude);
        /**
         * Whole recorded seconds, and the limit in seconds.
         */
        void onProgress(int progress, int maxDuration);
        void onFailed();
    }

    public enum State {
        IDLE, RECORDING, PAUSE, STOP
    }
}
