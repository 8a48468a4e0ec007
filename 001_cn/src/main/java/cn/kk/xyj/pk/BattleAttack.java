/*
 * Plain data holder for one attack record: public scalar and array fields, with no methods or
 * checks.
 */
package cn.kk.xyj.pk;

public class BattleAttack {
	public byte attackType;

	public byte[] hits;

	public int[] hps;

	public byte[] positions;

	public short nuqi;

	public short skill;

	public byte position;

	public boolean[] lefts;

	public int[] bufferIds;

	public int bufferId;

	public boolean leftAttack;

	public int hp;

	public short[] nuqis;

}
