// Stand-in for the KSYun streamer's ImgTexFilterMgt: keeps the chosen video filters. A built-in filter id gives a
// beauty filter; 0 (no filter) clears them.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

/** The list of video filters on the pusher. */
public class ImgTexFilterMgt {

    private final List<ImgFilterBase> filters = new ArrayList<>();
    private ImgFilterBase.OnErrorListener onErrorListener;

    public void setFilter(GLRender glRender, int filterId) {
        filters.clear();
        if (filterId != 0) {
            filters.add(new ImgBeautyProFilter());
        }
    }

    public List<ImgFilterBase> getFilter() {
        return filters;
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
