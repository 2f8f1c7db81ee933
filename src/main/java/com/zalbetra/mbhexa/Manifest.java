/*
 * Exposes the package's custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.zalbetra.mbhexa;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.zalbetra.mbhexa.permission.C2D_MESSAGE";
	};
	
}
