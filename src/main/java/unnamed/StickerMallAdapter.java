/*
 * Adapts StickerPackageAdapter's IMotionOperate callback to an IStickerOperate, forwarding each
 * tap with its package, int data and adapter.
 */
package unnamed;

import android.content.Context;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IMotionOperate;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerOperate;

/**
 * Sticker mall's list of sticker packages: the rows of StickerPackageAdapter, with taps reported
 * to an IStickerOperate.
 */
public class StickerMallAdapter extends StickerPackageAdapter {

    public StickerMallAdapter(Context context, final IStickerOperate operateCallback) {
        super(context, new IMotionOperate() {
            @Override
            public void operate(Operate opr, StickerPackageRespEntity v, int data, StickerPackageAdapter adapter) {
                // The operation is mapped by constant name, so valueOf throws
                // IllegalArgumentException if IStickerOperate.Operate lacks a matching name, and
                // the cast throws if the adapter is not a StickerMallAdapter.
                operateCallback.operate(IStickerOperate.Operate.valueOf(opr.name()), v, data,
                        (StickerMallAdapter) adapter);
            }
        });
    }
}
