/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * display options and their builder, handing on to universal-image-loader 1.9.5.
 */
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** 加载中显示的图 */
		public a_2 c(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		/** 加载失败显示的图 */
		public a_2 d(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		/** 地址为空时显示的图 */
		public a_2 b(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		/** 加载前清空视图 */
		public a_2 a(boolean reset) {
			builder.resetViewBeforeLoading(reset);
			return this;
		}

		/** 内存缓存 */
		public a_2 b(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		/** 磁盘缓存 */
		public a_2 d(boolean cache) {
			builder.cacheOnDisk(cache);
			return this;
		}

		public a_2 a(com.b.a.b.a.d scaleType) {
			builder.imageScaleType(scaleType.type);
			return this;
		}

		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		/** 从已有选项复制 */
		public a_2 a(c_2 other) {
			builder.cloneFrom(other.options);
			return this;
		}

		public c_2 d() {
			return new c_2(builder.build());
		}
	}

	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}
}
