/*
 * Fields only; nothing here loads showImage from icon.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LImage;

/**
 * 显示用的角色信息：昵称、头像及其图片
 */
public class RoleData {
	public String nickname;
	public short icon;
	public LImage showImage;
}
