/*
 * Holds a formation's per-member arrays plus pet and horse bonus fields, and turns them into
 * display text: each getter concatenates labelled lines and looks up the pet feature, horse name
 * and defence bonus through GetByCondition.
 */
package cn.kk.xyj.pk;

import cn.kk.xyj.utils.GetByCondition;

public class BattleFormation
{

	public int[] hps;
	public short[] levels;
	public String[] names;
	public short[] images;
	public String[] skills;
	public byte[] professions;
	public short[] nuqis;
	public byte[] positions;
	public byte horseId;
	public short[] weapons;

	public int[] maxHps;

	public byte petPhase;
	public short petLevel;
	public byte petId;
	public short petAttackAffix;
	public short petHpAffix;
	public short petJfAffix;
	public short petWfAffix;
	public short petFfAffix;

	public int[] ids;

	/**
	 * Leaves every array field null until the caller assigns it.
	 */
	public BattleFormation()
	{

	}

	/**
	 * Starts with the pet feature text for petId, and every line ends with a newline.
	 */
	public String getAttackString()
	{
		String ret = "";

		ret = ret + GetByCondition.getPetFeature(petId) + "\n";
		ret = ret + "绝技攻击加成 " + petAttackAffix + "\n";
		ret = ret + "物理攻击加成 " + petAttackAffix + "\n";
		ret = ret + "法术攻击加成 " + petAttackAffix + "\n";

		return ret;
	}

	public String getDefenseString()
	{
		String ret = "";

		ret = ret + "生命上限加成 " + petHpAffix + "\n";
		ret = ret + "绝技防御加成 " + petJfAffix + "\n";
		ret = ret + "物理防御加成 " + petWfAffix + "\n";
		ret = ret + "法术防御加成 " + petFfAffix + "\n";

		return ret;
	}

	public String getHorseString()
	{
		String ret = "";

		ret = ret + GetByCondition.getHorseName(horseId) + "\n";
		// Unlike the other lines, this one has no trailing newline, and the percent sign follows
		// the looked-up value.
		ret = ret + "全部防御提高" + GetByCondition.getDefenseAffix(horseId) + "%";

		return ret;

	}

}
