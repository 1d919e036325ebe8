/*
 * Stand-in for the image loader the app calls under short names (not served under these names):
 * MD5 disk-cache file names, universal-image-loader's Md5FileNameGenerator.
 */
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class b extends Md5FileNameGenerator {
}
