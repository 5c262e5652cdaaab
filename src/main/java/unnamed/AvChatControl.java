/*
 * Lists the call actions the call views can trigger, such as ending, answering, audio, speaker,
 * camera and mode switches; CallController implements them.
 */
package unnamed;

public interface AvChatControl {
    void hangUp();

    void reject();

    void answer();

    void toggleMicrophone();

    void toggleSpeaker();

    void onResume();

    void switchToAudio();

    void switchToVideo();

    void switchCamera();

    void toggleLocalVideo();
}
