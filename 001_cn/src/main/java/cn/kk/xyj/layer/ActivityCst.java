/*
 * Empty package-private interface implemented by ActivityLayer; it declares no constants or
 * methods.
 */
package cn.kk.xyj.layer;

interface ActivityCst {
	
}
