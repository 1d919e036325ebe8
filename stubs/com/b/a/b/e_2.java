/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * the loader configuration and its builder, handing on to universal-image-loader 1.9.5.
 */
package com.b.a.b;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class e_2 {

	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;
		private final Context context;

		public a_2(Context context) {
			this.context = context;
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** 线程优先级 */
		public a_2 b(int priority) {
			builder.threadPriority(priority);
			return this;
		}

		/** 内存里一张图只存一种尺寸 */
		public a_2 a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** 磁盘缓存文件名生成器 */
		public a_2 b(com.b.a.a.a.b.b generator) {
			builder.diskCacheFileNameGenerator(generator);
			return this;
		}

		/** 任务顺序 */
		public a_2 a(com.b.a.b.a.g order) {
			builder.tasksProcessingOrder(order.type);
			return this;
		}

		/** 下载器 */
		public a_2 a(com.b.a.b.d.a_2 downloader) {
			builder.imageDownloader(downloader);
			return this;
		}

		/** 调试日志（这里不打开） */
		public a_2 b() {
			return this;
		}

		public e_2 c() {
			return new e_2(builder.build(), context);
		}
	}

	final ImageLoaderConfiguration config;
	private final ImageSize maxSize;

	e_2(ImageLoaderConfiguration config, Context context) {
		this.config = config;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		maxSize = new ImageSize(metrics.widthPixels, metrics.heightPixels);
	}

	/** 最大图片尺寸（屏幕尺寸） */
	public ImageSize a() {
		return maxSize;
	}
}
