/*
 * Holds a server's id, name and address and builds display names with the (新) marker removed.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.xyj.utils.PlatformUtils;

/**
 * 服务器信息
 */
public class ServerData {
	
	public int serverId;
	public String serverName;
	public String serverUrl;
	public boolean isNew = false;
	
	public String getDescribeName() {
		String name="";
		//截掉(新)字样
		int index = serverName.indexOf("(新)");
		// Only a marker after the first character is cut, since index 0 fails the check. This
		// method also sets isNew, which getServerName does not.
		if(index > 0){
			name = serverName.substring(0, index);
			isNew = true;
		}else{
			name = serverName;
			isNew = false;
		}
		// Example: id 12 and name A(新) give 12区 A. On the two platforms checked here,
		// KkServersSelectNode.SKIP_SERVER is subtracted from the id first.
		return (PlatformUtils.isPpsPlatform()||PlatformUtils.isMobileMarketPlatform())?(serverId-KkServersSelectNode.SKIP_SERVER)+"区 "+name:serverId+"区 "+name;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public String getServerName() {
		String name="";
		//截掉(新)字样
		int index = serverName.indexOf("(新)");
		if(index > 0){
			name = serverName.substring(0, index);
		}else{
			name = serverName;
		}
		return name;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	public ServerData() {
	}
	
	public ServerData(int serverId,String serverName) {
		this.serverId = serverId;
		this.serverName = serverName;
	}
}
