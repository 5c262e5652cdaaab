/*
 * Multi-image edit component that plugs the custom options and fragments into the SDK editing
 * flow. newComponent builds one around an activity or a fragment and attaches the delegate, and
 * componentOption creates an EditComponentOption on first use. Sticker taps open
 * MultiImageEditFragment's own editor. Crop taps open the configured cutter fragment with this
 * component as its delegate. The source and intent setters store their value and forward it to
 * fragment when that field is already set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponentOption;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class EditMultipleComponent extends TuEditMultipleComponent {

    MultiImageEditFragment fragment;
    EditComponentOption option;
    EditSource source;
    Intent intent;

    public EditSource getSource() {
        return source;
    }

    public void setSource(EditSource source) {
        this.source = source;
        // Forwarding happens only when fragment is set; otherwise the source is just kept for
        // getSource.
        if (fragment != null) {
            fragment.setImageAdapter(source);
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
        if (fragment != null) {
            fragment.setLaunchIntent(this.intent);
        }
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * 组件
     *
     * @param activity Activity
     */
    public EditMultipleComponent(Activity activity) {
        super(activity);
    }

    /**
     * 组件
     *
     * @param fragment TuFragment
     */
    public EditMultipleComponent(TuFragment fragment) {
        super(fragment);
    }

    /**
     * 创建编辑组件
     *
     * @param activity 载体
     */
    public static TuEditMultipleComponent newComponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        EditMultipleComponent component = new EditMultipleComponent(activity);
        component.setDelegate(delegate);
        return component;
    }

    /**
     * 创建编辑组件
     *
     * @param fragment 载体
     */
    public static TuEditMultipleComponent newComponent(TuFragment fragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        EditMultipleComponent component = new EditMultipleComponent(fragment);
        component.setDelegate(delegate);
        return component;
    }

    @Override
    public TuEditMultipleComponentOption componentOption() {
        if (option == null) {
            option = new EditComponentOption();
        }
        return option;
    }

    /**
     * The cast requires a MultiImageEditFragment, which is the default component of
     * editMultipleOption; any other fragment type throws ClassCastException.
     */
    @Override
    protected void handleStickerButton(TuEditMultipleFragment multipleFragment) {
        ((MultiImageEditFragment)multipleFragment).openEditor();
    }

    @Override
    protected void handleAction(TuEditMultipleFragment multipleFragment, TuImageResultFragment fragment) {
        super.handleAction(multipleFragment, fragment);
    }

    /**
     * 处理裁切动作
     */
    @Override
    protected void handleCutButton(TuEditMultipleFragment multipleFragment) {
        // The fragment comes from the cutter option, whose default component is RatioCropFragment;
        // setting this component as its delegate routes the fragment's callbacks here before
        // handleAction hands it over.
        TuEditCuterFragment fragment = componentOption().editCuterOption().fragment();
        fragment.setDelegate(this);
        handleAction(multipleFragment, fragment);
    }
}
