/*
 * Supplies the multi-image edit and crop settings for EditMultipleComponent, each built on first
 * call and then reused. The multi-edit option opens MultiImageEditFragment, fits to the screen,
 * saves to the album and removes temporaries. The cutter option is a CropOption with turning,
 * mirroring and the full ratio list, and it saves to temp.
 */
package unnamed;

import org.lasque.tusdk.core.utils.image.RatioType;
import org.lasque.tusdk.impl.components.TuEditMultipleComponentOption;
import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;

public class EditComponentOption extends TuEditMultipleComponentOption {

    /**
     * 裁剪操作配置
     */
    TuEditCuterOption cutOption;

    @Override
    public TuEditMultipleOption editMultipleOption() {
        // Only the first call builds and configures the option; later calls return the same
        // instance, so settings a caller changes on it persist.
        if (multipleOption == null) {
            multipleOption = new TuEditMultipleOption() {
                @Override
                protected Class<?> getDefaultComponentClazz() {
                    return MultiImageEditFragment.class;
                }
            };
            multipleOption.setLimitForScreen(true);
            multipleOption.setSaveToAlbum(true);
            multipleOption.setAutoRemoveTemp(true);
        }
        return multipleOption;
    }
    private TuEditMultipleOption multipleOption;

    @Override
    public TuEditCuterOption editCuterOption() {
        if (cutOption == null) {
            cutOption = new CropOption();
            cutOption.setEnableTrun(true);
            cutOption.setEnableMirror(true);
            cutOption.setRatioType(31);
            cutOption.setRatioTypeList(RatioType.ratioTypes);
            cutOption.setSaveToTemp(true);
        }
        return cutOption;
    }
}
