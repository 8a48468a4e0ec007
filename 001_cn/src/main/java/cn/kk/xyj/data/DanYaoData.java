/*
 * One pill record: icon, quality text, description, uses so far and maximum uses, and whether one
 * is in the package.
 */
package cn.kk.xyj.data;

public class DanYaoData {
	public short iconId;
	public String pinzhi;
	public String describe;
	public int useCurrent;
	public int useMax;
	public boolean isHavInPackage;
}
