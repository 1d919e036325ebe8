/*
 * A public, static, non-final flag that starts false and that any code can switch at runtime.
 */
package com.calrofen.customer.util;

/**
 * 调试开关：打开时设置页可切换服务器
 */
public class DebugFlags {

	public static boolean enabled = false;
}
