/*
 * Holds the Android permission string for changing a component's enabled state as a constant.
 */
package com.cyratec.customer;

public final class PermissionNames {
	
	public static final class Permission {
		public static final String changeComponentEnabledState = "android.permission.CHANGE_COMPONENT_ENABLED_STATE";
	}

}
