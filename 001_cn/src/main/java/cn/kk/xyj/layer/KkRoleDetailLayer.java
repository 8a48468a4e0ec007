/*
 * Declares an empty class with no fields or methods.
 */
package cn.kk.xyj.layer;

public class KkRoleDetailLayer {
}
