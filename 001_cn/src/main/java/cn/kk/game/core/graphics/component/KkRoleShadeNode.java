/*
 * Draws partner characters standing on shade platform images and scrolls them horizontally. It has
 * three modes: a single partner, a fixed list of partners, or the partners of a Role. The scroll
 * position is offsetX, which is kept between maxOffsetX and 0. moveStep drags it directly, while
 * afterMove and setMovePage pick a snapped target rightOffsetX and set refreshCount so that each
 * createUI frame eases offsetX toward the target. In role mode, each new target writes the
 * matching partner into the shared Database.selectPartner, which createUI and setVisible read
 * back. Partners scrolled out of view have their actions unloaded through ActionDrawer.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

/**
 * 绘制角色阵列档车<br>
 * 如果是角色阵型则需要调用如下方法<br>
 * 1、setRoleme 设置为角色阵型
 */
public class KkRoleShadeNode extends LComponent {
	/**
	 * Shared by every instance; its width sets gap, the step width in formation mode, and the size
	 * used by the one-argument constructors.
	 */
	public static LImage shadeImg = ImagesPacksack.getInstance().getImage(34);
	
	public KkLabel roleName;
	public KkLabel roleLv;

	public Partner partner;// 单独绘制的侠客

	public ArrayList<Partner> partnerList = new ArrayList<Partner>();// 阵列中侠客
	
	// 是否为绘制阵列（角色右侧靠侠客的阵列）
	public boolean isDrawList = false;
	// 是否为绘制角色阵列,主要绘制阵列轮子
	private boolean isRoleme = false;
	// 列表阵型经过动画改变的距离
	public int offsetX = 0;
	// 列表阵型本来需要移动的距离
	public int rightOffsetX;
	// 档车间隔
	public int gap=shadeImg.getWidth()+16;
	// 最大偏移
	public int maxOffsetX = 0;

	/**
	 * Animation counter: -1 means idle, a positive value is the number of easing frames left, and
	 * 0 is the frame that snaps offsetX exactly onto rightOffsetX.
	 */
	public int refreshCount = -1;
	public boolean isAutoMove = false;
	// 是否手动移
	public boolean isManualMove = false;

	public Partner currentPartner;

	public Role me;

	public KkRoleShadeNode(int w, int h, Partner partner) {
		super(0, 0, w, h);
		this.partner = partner;
		init();
	}

	public KkRoleShadeNode(int w, int h, ArrayList<Partner> partnerList) {
		super(0, 0, w, h);
		this.partnerList = partnerList;
		init();
		// Lets the last partner reach the centre; for example, 4 partners give a limit of -3 *
		// gap.
		maxOffsetX = -(partnerList.size() - 1) * gap;
		isDrawList = true;
	}

	public KkRoleShadeNode(int w, int h, Role me) {
		super(0, 0, w, h);
		this.me = me;
		init();
		setVisible(true);
	}

	private void init() {
		roleLv = new KkLabel("LV22", this.getWidth());
		roleLv.setFont(LFont.getFont(18));
		roleLv.setColor(LColor.white);
		roleLv.drawStroke = true;

		roleName = new KkLabel("小小", this.getWidth());
		roleName.setFont(LFont.getFont(18));
		roleName.setColor(LColor.white);
		roleName.drawStroke = true;
		
		super.elastic=true;
	}

	public KkRoleShadeNode(Partner partner) {
		this(shadeImg.getWidth(), shadeImg.getHeight(), partner);
	}

	public KkRoleShadeNode(Role me) {
		this(shadeImg.getWidth(), shadeImg.getHeight(), me);
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent c,
			LImage[] imgUIs) {
		if (!visible)
			return;

		if (refreshCount > 0) {
			// Moves by the remaining distance divided by the frames left. From 0 toward -100 with
			// 5 frames, this steps -20, -20, -20, -20, -20; integer rounding is absorbed by the
			// final snap.
			offsetX += (rightOffsetX - offsetX) / refreshCount;
			refreshCount--;
		} else if (refreshCount == 0) {
			refreshCount--;
			isAutoMove = false;
			offsetX = rightOffsetX;// 完全到位
		}

		// Null when no Role is set, yet both role branches below iterate it, so role mode needs me
		// to be set first.
		ArrayList<Partner> listPartner = getMe() != null ? getMe().toPartnerArrayList() : null;
		if (isRoleme && !isDrawList)//画阵型侠客选择
		{
			Partner pt = Database.selectPartner;
			int offset=offsetX + getWidth() / 2;
			
			Partner cpt = null;
			if (isAutoMove || isManualMove) {
				g.drawImage(shadeImg, x, y);
				// In formation mode the scroll limit is the role's partner count times the shade
				// width.
				maxOffsetX = -(me.mapPartner.size()) * shadeImg.getWidth();
				if (currentPartner != pt&& me.equals(pt)) {
					currentPartner = pt;
				} else if (currentPartner != pt) {
					for (int k = 0; k < listPartner.size(); k++) {
						cpt = listPartner.get(k);
						if (cpt.equals(pt))
							break;
					}
					currentPartner = pt;
				}

				// Partner centres start at offsetX plus half the width and advance one shade width
				// per slot; null entries still take up a slot.
				for (int j = 0; j < listPartner.size(); j++)
				{
					cpt = listPartner.get(j);
					if (cpt == null)
					{
						offset += shadeImg.getWidth();
						continue;
					}
					if (isNeedDrawRole(offset))
					{
						drawPartner(g, x + offset, y, c, imgUIs, cpt);
					} else {
						// Off-screen partners release their loaded actions; the lead (partnerId 0)
						// uses a separate unload call.
						if (cpt.partnerId == 0) {
							ActionDrawer.unloadLeadAction(cpt.ra.actionFileId,
									cpt.ra.actionId, cpt.ra.weapon);
						} else
							ActionDrawer.removeRoleActionId(cpt.ra);
					}
					offset += shadeImg.getWidth();
				}
			} else {
				// When no scrolling is in progress, only the selected partner is drawn, centred on
				// a single shade.
				g.drawImage(shadeImg, x, y);
				drawPartner(g, x + getWidth() / 2, y, c, imgUIs, pt);
			}
		} else if (isRoleme && isDrawList)//阵列
		{
			Partner pt = Database.selectPartner;
			maxOffsetX = -(me.mapPartner.size()) * gap;
			Partner cpt = null;
			if (currentPartner != pt && me.equals(pt)) {
				currentPartner = pt;
			} else if (currentPartner != pt) {
				int count = 0;
				for (int k = 0; k < listPartner.size(); k++) {
					count++;
					cpt = listPartner.get(k);
					if (cpt.equals(pt))
						break;
				}

				currentPartner = pt;
			}
			
			int offset = offsetX + getWidth() / 2;// 以此为基准向两边各自算,画方框,好看精致些

			// Taking offsetX modulo gap keeps the four tiled shades within one gap of their rest
			// positions, so the platforms seem to scroll endlessly. For example, with gap 116 and
			// offsetX -250 the offset is -18, since Java's remainder keeps the sign. dest centres
			// a shade in the component.
			offset = offsetX % gap;
			int dest=(getWidth() - shadeImg.getWidth()) / 2;
			g.drawImage(shadeImg, x + offset+dest-gap, y);
			g.drawImage(shadeImg, x + offset+dest, y);
			g.drawImage(shadeImg, x + offset+dest+gap, y);
			g.drawImage(shadeImg, x + offset+dest+gap*2, y);
			//将角色位置信息重新还原
			offset = offsetX + getWidth() / 2;
			//这里需要再来一次，以便把角色位置信息还原
			for (int j = 0; j < listPartner.size(); j++) {
				cpt = listPartner.get(j);
				if (cpt == null)
				{
					offset += gap;
					continue;
				}
				if (isNeedDrawRole(offset)) {
					drawPartner(g, x + offset, y, c, imgUIs, cpt);
				} else {
					if (cpt.partnerId == 0) {
						ActionDrawer.unloadLeadAction(cpt.ra.actionFileId,
								cpt.ra.actionId, cpt.ra.weapon);
					} else
						ActionDrawer.removeRoleActionId(cpt.ra);
				}
				offset += gap;
			}
		}else if(!isDrawList)//画选中角色
		{
			// Single-partner mode: offsetX shifts the figure off the centre of one shade.
			g.drawImage(shadeImg, x, y);
			drawPartner(g, x + getWidth() / 2+offsetX, y, c, imgUIs, this.partner);
		}else if (partnerList.size() > 1) {
			int offset = offsetX + getWidth() / 2;// 以此为基准向两边各自算,画方框,好看精致些
			Partner cpt = null;

			//这里应该计算偏移以达到平滑盘版效果，不让都背向里面凑
			offset = offsetX % gap;
			int dest=(getWidth() - shadeImg.getWidth()) / 2;
			g.drawImage(shadeImg, x + offset+dest-gap, y);
			g.drawImage(shadeImg, x + offset+dest, y);
			g.drawImage(shadeImg, x + offset+dest+gap, y);
			g.drawImage(shadeImg, x + offset+dest+gap*2, y);
			//将角色位置信息重新还原
			offset = offsetX + getWidth() / 2;
			//这里需要再来一次，以便把角色位置信息还原
			for (int j = 0; j < partnerList.size(); j++) {
				cpt = partnerList.get(j);
				if (cpt == null)
				{
					offset += gap;
					continue;
				}
				if (isNeedDrawRole(offset)) {
					drawPartner(g, x + offset, y, c, imgUIs, cpt);
				} else {
					if (cpt.partnerId == 0) {
						ActionDrawer.unloadLeadAction(cpt.ra.actionFileId,
								cpt.ra.actionId, cpt.ra.weapon);
					} else
						ActionDrawer.removeRoleActionId(cpt.ra);
				}
				offset += gap;
			}
		} else if (partnerList.size() == 1) {
			// A single-entry list is drawn centred, with no tiling or culling.
			Partner cpt = partnerList.get(0);
			g.drawImage(shadeImg, x + (getWidth() - shadeImg.getWidth()) / 2, y);
			drawPartner(g, x + getWidth() / 2, y, c, imgUIs, cpt);
		}
	}

	/**
	 * When shown, jumps offsetX straight to the slot of the selected partner (index k times the
	 * step width). It dereferences me, so it needs a Role.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			Partner pt = Database.selectPartner;
			maxOffsetX = -(me.mapPartner.size()) * shadeImg.getWidth();
			ArrayList<Partner> listPartner = getMe().toPartnerArrayList();
			Partner cpt = null;
			for (int k = 0; k < listPartner.size(); k++) {
				cpt = listPartner.get(k);
				if (currentPartner != pt && cpt.equals(pt)) {
					if (isRoleme && !isDrawList) {
						offsetX = -k * shadeImg.getWidth();
					} else {
						offsetX = -k * gap;
					}
					break;
				}
			}
		}
		super.setVisible(b);
	}

	/**
	 * x is the figure's horizontal centre; the feet sit at nine tenths of the component height.
	 * The lead (partnerId 0) takes its name colour from Database.me's quality.
	 */
	public void drawPartner(LGraphics g, int x, int y, LComponent c,
			LImage[] imgUIs, Partner partner) {
		int drawH = getHeight();// 画出来的角色大小
		if (partner.partnerId == 0) {
			ActionDrawer.drawLeadAction(g, partner.ra, x, y + drawH * 9 / 10, true,
					true, true, partner.ra.actionId);
		} else
			ActionDrawer
					.drawAction(g, partner.ra, x, drawH * 9 / 10 + y, true);
		// 绘制名称
		if(roleName !=null)
		{
			if (partner.partnerId == 0) {
				roleName.setColor(GetByCondition.getColorWithQuality(Database.me.quality));
			} else
				roleName.setColor(GetByCondition.getColorWithQuality(partner.quality));
					
			roleName.createUI(g, x - this.getWidth() / 2
					+ (getWidth() - roleName.getFont().stringWidth(partner.nickname)) / 2, y
					+ roleName.getFont().getLineHeight(), roleName,
					roleName.getImageUI(), partner.nickname);
		}
		// 绘制等级
		if(roleLv != null)
		{
			// The level text is centred like the name and placed below it, using roleName's line
			// height and height plus 5 pixels.
			roleLv.createUI(g, x - this.getWidth() / 2
					+ (getWidth() - roleLv.getFont().stringWidth("LV"+partner.level)) / 2, y
					+ roleName.getFont().getLineHeight()+ roleName.getHeight()+5,
					c, imgUIs, "LV" + partner.level);
		}
	}

	/**
	 * offset is the figure's centre relative to the left edge, and it counts as visible within
	 * (-W/2, 1.5W). With W 100, centres from -49 through 149 are drawn.
	 */
	public boolean isNeedDrawRole(int offset) {
			boolean draw =false;
		if (offset <= 0 && getWidth() /2 + offset > 0)
		{
			draw = true;
		} else if (offset > 0 && offset - getWidth() / 2 < getWidth())
		{
			draw = true;
		}
		return draw;
	}

	/**
	 * Ignored while an animation is running. right means one step toward the end (more negative);
	 * with step 116, offsetX -116 targets -232 before clamping.
	 */
	public void setMovePage(boolean right) {
		if (!isAutoMove) {
			int w1=0;
			if (isRoleme && !isDrawList) {
				w1 = shadeImg.getWidth();
			} else {
				w1 = gap;
			}
			if (right) {
				rightOffsetX = offsetX -w1;
			} else if (!right) {
				rightOffsetX = offsetX + w1;
			}

			// Clamps the target to the range maxOffsetX to 0.
			rightOffsetX = rightOffsetX < maxOffsetX ? maxOffsetX
					: rightOffsetX > 0 ? 0 : rightOffsetX;// 更新rightOffsetX从不为正数

			refreshCount = 5;
			isAutoMove = true;
			isManualMove = false;
			setRightSelectRole(rightOffsetX, w1);
		}
	}
	
	/**
	 * 重置到第一页
	 */
	public void setFirstPage()
	{
		// Jumps without animation and always passes gap as the step, even in formation mode.
		rightOffsetX = 0;
		offsetX = rightOffsetX;
		setRightSelectRole(rightOffsetX, gap);
	}

	/**
	 * Acts only in role mode. A target near 0 selects the role itself; otherwise slot k sits at
	 * -k*w, and the partner whose slot lies within 5 pixels is selected. If no slot matches, the
	 * selection is left unchanged.
	 */
	public void setRightSelectRole(int rightOffsetX, int w) {
		if (isRoleme) {
			Partner pt;
			int count = 0;
			int temp = 0;
			if (!near(rightOffsetX, 0)) {
				ArrayList<Partner> listPartner = getMe().toPartnerArrayList();
				for (int k = 1; k < listPartner.size(); k++) {
					count++;
					temp = -count * w;
					pt = listPartner.get(k);
					if (near(temp, rightOffsetX))
					{
						Database.selectPartner = pt;
						break;
					}
				}
			} else
				Database.selectPartner = me;
		}
	}

	/**
	 * Tolerance under 5 pixels, absorbing rounding left by the easing.
	 */
	public boolean near(int i1, int i2) {
		return Math.abs(i1 - i2) < 5;
	}

	/**
	 * 返回阵列中当前角色的索引
	 */
	public int getRoleOffset() {
		// Truncating division; with gap 116 and offsetX -250 it returns 2.
		int w = (isRoleme && !isDrawList) ? shadeImg.getWidth() : gap;
		return -offsetX / w;
	}

	/**
	 * 侠客列表东车用下面这个
	 */
	public void moveStep(int w) {
		// Drag input is ignored during auto animation and is clamped to the range maxOffsetX to 0.
		if (!isAutoMove) {
			isManualMove = true;
			if (offsetX + w > 0) {
				offsetX = 0;
			} else if (offsetX + w < maxOffsetX) {
				offsetX = maxOffsetX;
			} else {
				offsetX += w;
			}
		}
	}

	public void afterMove() {
		int w=0;
		if (isRoleme && !isDrawList) {
			w = shadeImg.getWidth();
		} else {
			w = gap;
			
		}
		
		// Rounds to the nearest slot. With w 116 and offsetX -180, pre is 1 and the remainder -64
		// is at or below -58, so the target is -232; offsetX -150 has remainder -34 and targets
		// -116.
		int pre =Math.abs(offsetX)/w;
		if(offsetX%w > -w/2)
		{
			rightOffsetX=-pre*w;
		}else if(offsetX%w <= -w/2)
		{
			rightOffsetX = -(pre+1)*w;
		}
		
		rightOffsetX = rightOffsetX < maxOffsetX ? maxOffsetX
				: rightOffsetX > 0 ? 0 : rightOffsetX;// 更新rightOffsetX从不为正数

		refreshCount = 5;
		isAutoMove = true;
		isManualMove = false;
		setRightSelectRole(rightOffsetX, w);
	}

	/**
	 * get set
	 */
	public Partner getPartner() {
		return partner;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	public boolean isRoleme() {
		return isRoleme;
	}

	/**
	 * setVisible(true) dereferences me, so me must be set before this is called.
	 */
	public void setRoleme(boolean isRoleme) {
		this.isRoleme = isRoleme;
		setVisible(true);
	}

	public boolean isDrawList() {
		return isDrawList;
	}
	
	public void setDrawList(boolean isDrawList)
	{
		this.isDrawList = isDrawList;
		setVisible(true);
	}
	
	public Role getMe() {
		return me;
	}
	
	/**
	 * On a new role whose partners do not contain the current selection, selection falls back to
	 * the role itself; role mode is turned on in every case.
	 */
	public void setMe(Role me) {
		if (this.me != me) {
			this.me = me;
			if (!me.mapPartner.containsValue(Database.selectPartner))
				Database.selectPartner = me;
		}
		isRoleme = true;
	}
	public void resetPosition()
	{
		this.offsetX=0;
	}
}
