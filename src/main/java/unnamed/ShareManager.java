package unnamed;

import java.util.List;

/**
 * ShareHelper under another name; getInstance() gives the one share helper.
 */
public class ShareManager extends ShareHelper {

    /**
     * ShareHelper.ShareParams whose setters keep the builder's type.
     */
    public static class ShareBuilder extends ShareParams {

        @Override
        public ShareBuilder setPlatforms(List<SharePlatformItem> platforms) {
            super.setPlatforms(platforms);
            return this;
        }

        @Override
        public ShareBuilder setPosition(int position) {
            super.setPosition(position);
            return this;
        }
    }
}
