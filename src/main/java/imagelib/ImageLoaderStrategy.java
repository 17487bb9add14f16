package imagelib;

public interface ImageLoaderStrategy {
}
