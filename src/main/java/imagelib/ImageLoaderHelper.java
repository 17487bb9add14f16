package imagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.wls.demo.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {
	// 图片显示是圆形的
	private static final DisplayImageOptions roundAvatarOptions = createOptionsBuilder()
			.showImageOnFail(R.drawable.head_icon)
			.showImageOnLoading(R.drawable.head_icon)
			.displayer(new RoundedBitmapDisplayer(360))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

    private static final DisplayImageOptions avatarOptions = createOptionsBuilder()
            .showImageOnFail(R.drawable.head_icon)
            .showImageOnLoading(R.drawable.head_icon)
            .displayer(new RoundedBitmapDisplayer(360))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


	// 淡入显示
	private static final DisplayImageOptions fadeInOptions = createOptionsBuilder()
			.showImageOnFail(R.drawable.img_pinbg)
			.showImageOnLoading(R.drawable.img_pinbg)
			.displayer(new FadeInBitmapDisplayer(500))
			.build();

	/**
	 * Pin background as placeholder and failure image, with no special displayer.
	 */
	private static final DisplayImageOptions pinOptions = createOptionsBuilder()
			.showImageOnFail(R.drawable.img_pinbg)
			.showImageOnLoading(R.drawable.img_pinbg)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Detail background as placeholder and failure image, used only by displayDetailImage.
	 */
	private static final DisplayImageOptions detailOptions = createOptionsBuilder()
			.showImageOnFail(R.drawable.img_detail_bg)
			.showImageOnLoading(R.drawable.img_detail_bg)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	// 通用
	private static final DisplayImageOptions defaultOptions = createOptionsBuilder()
			.build();

	/**
	 * Base for every option set: memory and disk caching, EXIF orientation, sampled downscaling,
	 * RGB_565 bitmaps (2 bytes per pixel) and no view reset before loading. Options chained after
	 * this call replace these values.
	 */
	private static DisplayImageOptions.Builder createOptionsBuilder() {
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
	}

	/**
	 * Newest requests are served first, with three worker threads; the weak memory cache lets the
	 * garbage collector reclaim bitmaps that are no longer referenced.
	 */
	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(4)
				.tasksProcessingOrder(QueueProcessingType.LIFO) //设置图片下载和显示的工作队列排序
				.threadPoolSize(3)
				.memoryCache(new WeakMemoryCache())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Any public method may be the first call, so each one goes through this lazy initialisation
	 * check.
	 */
	private static ImageLoader getImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			initImageLoader(context);
		}
		return ImageLoader.getInstance();
	}

	public static void clearMemoryCache(Context context) {
		getImageLoader(context).clearMemoryCache();
	}

	public static void displayImage(Context context, String url, ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.head_icon);
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		getImageLoader(context).displayImage(realUrl, imageView, roundAvatarOptions);
	}

	public static void displayImageWithDefault(Context context, String url, ImageView imageView, int defaultRes) {
		if (TextUtils.isEmpty(url)) {
			if (defaultRes == 0) {
				imageView.setImageResource(R.drawable.head_icon);
			} else {
				getImageLoader(context).displayImage("drawable://" + defaultRes, imageView, roundAvatarOptions);
			}
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		getImageLoader(context).displayImage(realUrl, imageView, roundAvatarOptions, new AvatarLoadListener(imageView));
	}

	/**
	 * An empty URL returns at once and leaves whatever the view already shows.
	 */
	public static void displayPinImage(Context context, String url, ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		// fadeInOptions fades the image in over 500 ms.
		getImageLoader(context).displayImage(realUrl, imageView, fadeInOptions, new PinImageListener(imageView));
	}

	/**
	 * Loads with the pin options; the caller's listener gets all callbacks, and an empty URL does
	 * nothing.
	 */
	public static void displayImageWithListener(Context context, String url, ImageView imageView, ImageLoadingListener listener) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		getImageLoader(context).displayImage(realUrl, imageView, pinOptions, listener);
	}

	public static void displayDetailImage(Context context, String url, ImageView imageView, ImageLoadingListener listener) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		getImageLoader(context).displayImage(realUrl, imageView, detailOptions, listener);
	}

	/**
	 * When imageView is null, the image is loaded into a throwaway ImageView, so it is still
	 * fetched and cached. The listener then gets the null view and sets nothing on failure.
	 */
	public static void displayPinImageWithDefault(Context context, String url, ImageView imageView, int defaultRes) {
		if (TextUtils.isEmpty(url)) {
			if (defaultRes == 0) {
				imageView.setImageResource(R.drawable.img_pinbg);
			} else {
				getImageLoader(context).displayImage("drawable://" + defaultRes, imageView, pinOptions);
			}
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		if (imageView == null) {
			getImageLoader(context).displayImage(realUrl, new ImageView(context), fadeInOptions, new NullViewPinListener(imageView));
		} else {
			getImageLoader(context).displayImage(realUrl, imageView, fadeInOptions, new PinFallbackListener(imageView));
		}
	}

	/**
	 * An empty URL still goes through the loader as a drawable URI, so the caller's listener gets
	 * callbacks in both branches.
	 */
	public static void displayImageWithDefaultAndListener(Context context, String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
		if (TextUtils.isEmpty(url)) {
			if (defaultRes == 0) {
				getImageLoader(context).displayImage("drawable://2130837704", imageView, pinOptions, listener);
			} else {
				getImageLoader(context).displayImage("drawable://" + defaultRes, imageView, pinOptions, listener);
			}
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		getImageLoader(context).displayImage(realUrl, imageView, pinOptions, listener);
	}

	/**
	 * Despite the name, this uses the fade-in options, which have no rounding displayer.
	 */
	public static void displayRoundedImage(Context context, String url, ImageView imageView, int defaultRes) {
		if (TextUtils.isEmpty(url)) {
			getImageLoader(context).displayImage("drawable://" + defaultRes, imageView, fadeInOptions);
			return;
		}
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		getImageLoader(context).displayImage(realUrl, imageView, fadeInOptions);
	}

	public static void clearDiskCache(Context context) {
		getImageLoader(context).clearDiskCache();
	}

	/**
	 * Only clears the memory cache, the same as clearMemoryCache.
	 */
	public static void stopLoading(Context context) {
		getImageLoader(context).clearMemoryCache();
	}

	/**
	 * Wraps the view in an ImageViewAware and loads with the pin options, with no listener.
	 */
	public static void displayThumbnail(Context context, String url, ImageView imageView) {
		if (TextUtils.isEmpty(url))
			return;
		final String realUrl = url.startsWith("http://") || url.startsWith("https://") ?
				url : "file://" + url;
		getImageLoader(context).displayImage(realUrl, new ImageViewAware(imageView), pinOptions);
	}

}
