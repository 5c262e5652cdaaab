package unnamed;

/**
 * Settings of BlurHelper.blur: blur radius, down-scale factor, tint colour and the output size.
 */
public class BlurParams {
    public int radius;
    public int scale;
    public int color;
    public int width;
    public int height;
}
