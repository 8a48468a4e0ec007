/*
 * Plain holder for one strengthening state: level, attribute type and value, next increment, fee,
 * a critical flag and cooldown timing, all public fields.
 */
package cn.kk.xyj.data;

public class StrengthenData {
	/** 强化等级 */
	public short enLevel;
	/** 属性类型 */
	public byte enType;
	/** 属性值 */
	public short enValue;
	/**
	 * Like enLevel and enValue this is a short, so it is limited to -32768..32767 with no check
	 * here.
	 */
	public short nextAdd;
	/** 费用 */
	public int fee;
	/** 是否暴击 */
	public boolean isBaoJi;
	/** 是否在冷却时间内 */
	public boolean cooling;
	/** 冷却时间 */
	public short coolTime;
	/** 最大冷却 */
	public short coolTimeMax;
	/** 最小冷却 */
	public short coolTimeMin;
	/** 冷却下次强化时间 */
	public long coolNextTime;

	public void reset() {
	}

	/**
	 * The accessors below read and write fields with no range checks; isBaoJi, cooling and
	 * coolNextTime have no accessors in this class and are reached as public fields.
	 */
	public short getEnLevel() {
		return enLevel;
	}

	public void setEnLevel(short enLevel) {
		this.enLevel = enLevel;
	}

	public byte getEnType() {
		return enType;
	}

	public void setEnType(byte enType) {
		this.enType = enType;
	}

	public short getEnValue() {
		return enValue;
	}

	public void setEnValue(short enValue) {
		this.enValue = enValue;
	}

	public short getNextAdd() {
		return nextAdd;
	}

	public void setNextAdd(short nextAdd) {
		this.nextAdd = nextAdd;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public short getCoolTime() {
		return coolTime;
	}

	public void setCoolTime(short coolTime) {
		this.coolTime = coolTime;
	}

	public short getCoolTimeMin() {
		return coolTimeMin;
	}

	public void setCoolTimeMin(short coolTimeMin) {
		this.coolTimeMin = coolTimeMin;
	}

	public short getCoolTimeMax() {
		return coolTimeMax;
	}

	public void setCoolTimeMax(short coolTimeMax) {
		this.coolTimeMax = coolTimeMax;
	}

	
}
