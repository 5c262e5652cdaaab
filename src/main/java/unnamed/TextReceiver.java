/*
 * Receives a piece of text through one callback method.
 */
package unnamed;

public interface TextReceiver {
    void onTextReceived(String text);
}
