/*
 * Declares the share screen's contract: a view that supplies its arguments bundle and renders
 * title, content, image, video or link previews, and a presenter that chooses moment, activity or
 * topic sharing.
 */
package unnamed;

import android.os.Bundle;

public interface ShareContract {
    interface View {
        void showTitle(String userPic);

        void showContent(String title, String content);

        Bundle getArguments();

        void showImage(String url);

        void showVideo(String coverImage, String content);

        void loadImage(String voteSharePic);

        void showLink(String url, String content);

        void finishView();

        void showWebLink(String firstLinkTitle, String firstLinkUrl);
    }

    interface Presenter {
        void dispatchTransmitType(int transmitType);

        void shareMoment();

        void shareActivity();

        void shareTopic();
    }
}
