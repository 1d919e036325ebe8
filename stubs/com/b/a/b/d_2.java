/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * the loader. It hands on to universal-image-loader 1.9.5 (served): display into an ImageView,
 * clear the caches (h), the memory cache (c) and the disk cache (f) with its folder.
 */
package com.b.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class d_2 {

	/** 内存缓存：a(key) 取图 */
	public static class MemoryCache {
		public Bitmap a(String key) {
			return ImageLoader.getInstance().getMemoryCache().get(key);
		}
	}

	/** 磁盘缓存：a() 缓存目录，a(key) 缓存文件 */
	public static class DiskCache {
		public File a() {
			return ImageLoader.getInstance().getDiskCache().getDirectory();
		}

		public File a(String key) {
			return ImageLoader.getInstance().getDiskCache().get(key);
		}
	}

	private static final d_2 INSTANCE = new d_2();

	/** 当前配置（init 之后才有） */
	public e_2 e_3;

	public static d_2 a() {
		return INSTANCE;
	}

	/** 初始化 */
	public synchronized void a(e_2 config) {
		e_3 = config;
		ImageLoader.getInstance().init(config.config);
	}

	public void a(String uri, ImageView imageView, c_2 options, com.b.a.b.f.a_2 listener,
			com.b.a.b.f.b progressListener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener, progressListener);
	}

	public MemoryCache c() {
		return new MemoryCache();
	}

	public DiskCache f() {
		return new DiskCache();
	}

	/** 清除内存和磁盘缓存 */
	public void h() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
