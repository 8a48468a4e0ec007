/*
 * Holds one training state: six base values, current potential points, six trained values with a
 * full flag each, and pyMed; init is shared.
 */
package cn.kk.xyj.data;

public class FosterData {
	public static boolean init = false;
	public int fg;
	public int ff;
	public int wg;
	public int wf;
	public int jg;
	public int jf;
	public int qianLi;	// 当前潜力点
	
	public short fgAdd;//修炼后的攻击修为
	public short ffAdd;//修炼后的防御修为
	public short wgAdd;
	public short wfAdd;
	public short jgAdd;
	public short jfAdd;
	public boolean fgPyFull;
	public boolean ffPyFull;
	public boolean wgPyFull;
	public boolean wfPyFull;
	public boolean jgPyFull;
	public boolean jfPyFull;
	
	public short pyMed;
}
