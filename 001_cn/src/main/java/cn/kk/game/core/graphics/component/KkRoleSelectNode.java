/*
 * Draws one entry of the role-selection list: a background image and, when a role is attached, a
 * centred name button, a level label and the role's animation. Placement uses the offsets passed
 * to createUI, and the labels are centred from this node's width. A node built without a role only
 * paints its background.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.ActionFile;

import java.util.Map;

/**
 * 选择人物列表中的人物项
 *
 */
public class KkRoleSelectNode extends LComponent
{
	public Map<Short,ActionFile> actionFiles = ActionDrawer.actionFiles;
	public Role role;
	public LImage bg;
	/**
	 * 是否只包含背景
	 */
	private boolean isOnlyDrawBg = false;
	public KkButton roleName;
	public KkLabel roleLv;
	
	private static final int size = 2;
	
	/**
	 * Sizes the node from the background image, so bg must not be null.
	 */
	public KkRoleSelectNode(Role role, LImage bg)
	{
		this(0, 0, bg.getWidth(), bg.getHeight(), role, bg);
	}

	public KkRoleSelectNode(int offsetX, int offsetY, 
			int w, int h, Role role, LImage bg)
	{
		super(offsetX, offsetY, w, h);
		this.role = role;
		this.bg = bg;
		roleName = new KkButton(1, "", 2, 1, offsetX, 0, true);
		roleName.setDrawStroke(true);
		roleLv = new KkLabel("", getWidth());
		setLocation(offsetX, offsetY);
		// Only the role given at construction decides this flag; setRole alone does not change it.
		isOnlyDrawBg = true;
		if (role != null) {
			isOnlyDrawBg = false;
		}
	}


	@Override
	public void setLocation(double x, double y) {
		super.setLocation(x, y);
	}

	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent parent, LImage[] submitButtons) {
		if (!this.visible)
			return;
		g.drawImage(bg, offsetX, offsetY);
		if (isOnlyDrawBg) {
			return;
		}
		// The name button is drawn only when it has non-empty text, and it is passed itself as
		// parent along with its own image set.
		if (roleName != null && roleName.getText() != null && roleName.getText().length() > 0) {
			roleName.createUI(g, offsetX + ( getWidth() - roleName.getWidth() )/2, offsetY, roleName, roleName.getImageUI());
		}
		if (roleLv != null) {
			// The level label sits at the bottom of the name button's height, one line height
			// above it, even when the name is not drawn.
			roleLv.createUI(g, offsetX + ( getWidth() - roleLv.getWidth() )/2, offsetY + roleName.getHeight() - roleLv.getFont().getLineHeight(), parent, submitButtons);
		}
		// The animation is anchored at the horizontal centre and at 9/10 of the height, and it
		// reads role.ra, so role must be set whenever the background-only flag is false.
		int x = offsetX + (getWidth() / 2);
		int y = offsetY + (getHeight() * 9/10);
		ActionDrawer.drawAction(g, role.ra, x, y, false);
	}

	public String getUIName() {
		return null;
	}
	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public boolean isOnlyDrawBg() {
		return isOnlyDrawBg;
	}

	public void setOnlyDrawBg(boolean isOnlyDrawBg) {
		this.isOnlyDrawBg = isOnlyDrawBg;
	}

	public KkButton getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName.setText(roleName);
	}

	/**
	 * 描边属性
	 * @param stroke
	 */
	public void setRoleNameDrawStroke(boolean stroke){
		roleName.setDrawStroke(stroke);
	}

	public KkLabel getRoleLv() {
		return roleLv;
	}

	public void setRoleLv(KkLabel roleLv) {
		this.roleLv = roleLv;
	}
}
