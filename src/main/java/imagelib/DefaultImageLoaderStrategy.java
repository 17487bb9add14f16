/*
 * Implements ImageLoaderStrategy and declares no members of its own.
 */
package imagelib;

public class DefaultImageLoaderStrategy implements ImageLoaderStrategy {
}
