/*
 * Adds pet training and affix values to Partner as static fields, so one set of values is shared
 * by every Pet; the static maxExp hides Partner's instance field.
 */
package cn.kk.xyj.data;

public class Pet extends Partner{
	public static int currExp;
	public static int maxExp=1;
	
	public static short nextAttackAffix;
	
	public static byte trainLeft;
	public static int trainMoney;
	
	public static short currAttackAffix;
	public static short currHpAffix;
	public static short currJfAffix;
	public static short currFfAffix;
	public static short currWfAffix;
	
}
