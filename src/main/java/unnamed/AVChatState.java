/*
 * Process-wide singleton, created lazily through a holder class, that records whether a call is in
 * progress.
 */
package unnamed;

public class AVChatState {
    private boolean isInCalling = false;

    static class InstanceHolder{
        public static final AVChatState INSTANCE = new AVChatState();

        private InstanceHolder(){}
    }

    public static AVChatState getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public boolean isInCalling(){
        return isInCalling;
    }

    public void setInCalling(boolean flag){
        isInCalling = flag;
    }
}
