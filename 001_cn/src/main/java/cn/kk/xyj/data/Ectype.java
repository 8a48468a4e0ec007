/*
 * A class with no fields or methods.
 */
package cn.kk.xyj.data;

public class Ectype {
}
