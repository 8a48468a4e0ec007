package cn.kk.xyj.data;

public class XiWuTrainData{
	/**普通训练,高级训练,终极训练,至尊训练*/
	public String[] trainStrings = {"普通训练","高级训练","终极训练","至尊训练"};
	public byte status;// 状态
	public Partner partner;// 正在训练的伙伴
	public byte pressBtnId;// 按了几号按钮
	public byte trainTime; // 训练时间
	public byte trainPattern; // 训练方式
	/**
	 * trainPattern must be 0 to 3. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public String getTrainMode(){
		return trainStrings[trainPattern];
	}
	public short expAddPeriod; // 经验增加周期
	public int exp; // 服务器返回的经验值
	public long leftTime; // 剩余时间
	public short finishFee; // 立即完成消耗的金币数
}
