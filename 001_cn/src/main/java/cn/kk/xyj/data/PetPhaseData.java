/*
 * Holds the caps for one pet phase and a comma-separated list of upgrade conditions.
 */
package cn.kk.xyj.data;

public class PetPhaseData{
	public byte phase;//阶段
	public short maxHp;//血上限
	public short maxJf;//绝防上限
	public short maxWf;//物防上限
	public short maxFf;//法防上限
	public byte maxFeature;//特性上限
	public String condition;//条件，逗号分隔
	public static final int MAX_PHASE = 3;
	public String[] getConditions(byte _petPhase){
		String[] conditions = condition.split(",");
		// The phase is only range-checked against 0 to MAX_PHASE-1 and is not used as an index;
		// the whole list comes back, or {""} when the phase is out of range.
		return conditions != null && _petPhase >= 0 && _petPhase < MAX_PHASE ?  conditions: new String[]{""};
	}
}
