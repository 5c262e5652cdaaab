package unnamed;

import android.content.Context;

/**
 * The circle crop of AvatarTransform under another name.
 */
public class ContextTransformation extends AvatarTransform {

    public ContextTransformation(Context context) {
        super(context);
    }
}
