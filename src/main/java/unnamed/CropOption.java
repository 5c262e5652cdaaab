/*
 * Cutter option whose default component is RatioCropFragment, so cropping opens that fragment.
 */
package unnamed;

import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;

/**
 * 裁剪组件设置
 */
public class CropOption extends TuEditCuterOption{
    /**
     * 默认裁剪组件
     */
    @Override
    protected Class<?> getDefaultComponentClazz() {
        return RatioCropFragment.class;
    }
}
