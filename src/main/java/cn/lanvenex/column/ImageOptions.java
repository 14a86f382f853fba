/*
 * Two shared image-loader display settings, both caching in memory and on disk; defaultOptions
 * also blanks the view before loading and applies EXIF data.
 */
package cn.lanvenex.column;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageOptions {

	public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
			.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
	public static final DisplayImageOptions simpleOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

}
