package cn.kk.xyj.data;

//战斗场景，角色信息类
public class FightsRoleData {
	public int rank;		// 角色排名
	public short level;	// 角色等级
	public String name;	// 角色名称
	public int score;		// 申请积分
	/**
	 * roleId and icon stay 0 until assigned; nothing here checks them.
	 */
	public int roleId;
	public short icon;
}
