/*
 * Holds one static, replaceable ImageLoaderStrategy, which starts as a DefaultImageLoaderStrategy.
 */
package imagelib;

public final class ImageLoaderHolder {
    private static ImageLoaderStrategy loader = new DefaultImageLoaderStrategy();

    public static void setLoader(ImageLoaderStrategy loader) {
        ImageLoaderHolder.loader = loader;
    }

    public static ImageLoaderStrategy getLoader() {
        return loader;
    }
}
