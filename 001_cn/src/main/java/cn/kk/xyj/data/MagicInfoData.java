/*
 * Identifies one spell slot by partner, position and spell id, and carries its attached training
 * data.
 */
package cn.kk.xyj.data;

/**
 * 获得某阵的仙术信息
 */
public class MagicInfoData {
	public short partnerId;
	public byte position;
	public byte xianShuId;
	public TrainMagicData dataTrain;
	public boolean equal(MagicInfoData magicInifo){
		// Compares only the three ids and ignores dataTrain; a null argument gives false.
		return magicInifo!=null && partnerId==magicInifo.partnerId && position==magicInifo.position && xianShuId==magicInifo.xianShuId;
	}
	public TrainMagicData getDataTrain() {
		return dataTrain;
	}
	public void setDataTrain(TrainMagicData dataTrain) {
		this.dataTrain = dataTrain;
	}	
}
