/*
 * Holds one role in a friend list. The constructor and both setters recompute isOnline and isBoy
 * from the stored status and profession bytes, so writing those public flags directly leaves them
 * out of step with the bytes.
 */
package cn.kk.xyj.data;

public class RoleFriendData {
	
	public RoleFriendData(int roleId, byte status, byte profession, String roleName)
	{
		this.roleId = roleId;
		this.onlineStatus = status;
		setIsOnline(onlineStatus);
		this.profession = profession;
		setIsBoyByProfession(profession);
		this.roleName = roleName;
	}
	public void setIsOnline(byte onLinestr){
		// Only the character code 'Y' makes isOnline true. 'N' and every other byte give false.
		switch(onLinestr)
		{
		case 'Y':
			 isOnline = true;
			break;
		case 'N':
			isOnline = false;
			break;
			default:
				isOnline = false;
				break;
		}
	}
	
	public void setIsBoyByProfession(byte pro){
		// Professions 0 and 3 set isBoy true, and every other value sets it false.
		switch(pro)
		{
		case 0:
		case 3:
			isBoy = true;
			break;
		default:
			isBoy = false;
			break;
		}
	}
	
	public int roleId;
	public boolean isOnline;
	public boolean isBoy;
	private byte onlineStatus;
	private byte profession;//职业类型
	
	
	public byte getProfession() {
		return profession;
	}
	public void setProfession(byte profession) {
		this.profession = profession;
		setIsBoyByProfession(profession);
	}
	public byte getOnlineStatus() {
		return onlineStatus;
	}
	public void setOnlineStatus(byte onlineStatus) {
		this.onlineStatus = onlineStatus;
		setIsOnline(onlineStatus);
	}
	public String roleName;
	public boolean isFriend;
	

}
