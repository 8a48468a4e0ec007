/*
 * Lays out a role's partners in a paged grid, 5 columns by 2 rows per page, with pages placed side
 * by side perGap apart. A single KkRoleShadeNode is re-pointed at each partner and drawn at that
 * partner's cell. Scrolling copies KkRoleShadeNode: moveStep drags offsetX, and afterMove snaps to
 * a page and sets refreshCount so createUI eases toward it. onClickPosition maps a point back to a
 * partner using the same cell maths.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 侠客阵列显示 
 */
public class KkRoleShadeSelectNode  extends LComponent {
	public KkRoleShadeNode node;
	public int rightOffsetX;
	public int offsetX = 0;
	public int maxOffsetX = 0;
	public boolean isMove = false;
	public int refreshCount = -1;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	/**
	 * Horizontal and vertical spacing between grid cells.
	 */
	public int gapx=153;
	public int gapy=195;
	/**
	 * Page width: the component width plus 30 pixels.
	 */
	public int perGap = -1;
	
	public Role me=Database.me;
	public int showPage = 1;
	
	public KkRoleShadeSelectNode(int w, int h) {
		super(0, 0, w, h);
		init();
	}


	private void init()
	{
		super.elastic=true;
		// The node's Role constructor calls setVisible, which reads me, so Database.me must
		// already be set.
		node =new KkRoleShadeNode(me);
		perGap = getWidth() + 30;
		// Pages beyond the first: 15 partners give 15/10 = 1, so the limit is -perGap.
		maxOffsetX = -(me.mapPartner.size()/10)*perGap;
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent c,
			LImage[] imgUIs)
	{
		if(!visible)
			return;
		
		if (refreshCount > 0) {
			offsetX += (rightOffsetX - offsetX) / refreshCount;
			refreshCount--;
		} else if (refreshCount == 0) {
			refreshCount--;
			isMove = false;
			offsetX = rightOffsetX;// 完全到位
		}
		Role me = getMe();
		ArrayList<Partner> listPartner = me.toPartnerArrayList();
		if(listPartner == null || listPartner.size()==0)
			return;
		// A slot index maps to column count%5, row (count%10)/5 and page count/10; slot 12 is
		// column 2, row 0, page 1.
		int count = 0;
		int percount = count % 5;
		int time = count / 5;
		int perposition = time % 2;
		int whichpos = count / 10;
		// 第一个
		node.setPartner(listPartner.get(0));
		drawRoleShade(g, x + percount * gapx + offsetX + perGap*0,y + perposition *gapy, c, imgUIs);
		count++;
		for (int i = 1; i < listPartner.size(); i++) {
			Partner pt = listPartner.get(i);
			node.setPartner(pt);
			percount = count % 5;
			time = count % 10;
			perposition = time / 5;
			whichpos = count / 10;
			drawRoleShade(g, x + percount * gapx + offsetX + perGap*whichpos,y + perposition *gapy, c, imgUIs);
			count++;
		}
	}
	
	public void drawRoleShade(LGraphics g, int x, int y,
			LComponent c, LImage[] imgUIs)
	{
			// Cells wholly outside the width are skipped. resetPosition clears the node's own
			// offset so the figure is centred on its shade.
			if(node.getWidth()+x>0 && x<getWidth())
			{
				node.resetPosition();
				node.createUI(g, x, y, c,imgUIs);
			}
	}
	
	/**
	 * 手动拖动偏移
	 * @param w
	 */
	public void moveStep(int w)
	{
		if (!isMove)
		{
			if (offsetX + w > 0) {
				offsetX = 0;
			} else if (offsetX + w < maxOffsetX) {
				offsetX = maxOffsetX;
			} else {
				offsetX += w;
			}
			// 1-based page number, derived from how far offsetX has been dragged.
			showPage = -offsetX / perGap + 1;
			isManualMove = true;
		}
	}
	public void afterMove()
	{
		// Snaps to the nearest page, the same way KkRoleShadeNode.afterMove snaps to a slot.
		int pre = Math.abs(offsetX) / perGap;
		if (offsetX % perGap > -perGap / 2)
		{
			rightOffsetX = -pre * perGap;
		} else if (offsetX % perGap <= -perGap / 2) {
			rightOffsetX = -(pre + 1) * perGap;
		}

		rightOffsetX = rightOffsetX < maxOffsetX ? maxOffsetX : rightOffsetX > 0 ? 0
				: rightOffsetX;// 更新rightOffsetX从不为正数

		showPage = -rightOffsetX / perGap + 1;
		refreshCount = 5;
		isAutoMove = true;
		isManualMove = false;
	}
	
	/**
	 * 获取点击位置的侠客
	 * @param ptx
	 * @param pty
	 * @return
	 */
	public Partner onClickPosition(int ptx,int pty)
	{
		// Coordinates are relative to the grid. The slot-0 box is tested first and returns the
		// role itself; other slots repeat the drawing layout, and null means nothing was hit.
		RectBox rectBox = new RectBox(offsetX,0, node.getWidth(), node.getHeight());
		if(!rectBox.contains(ptx, pty))
		{
			int count = 0;
			int percount = count%5;
			int time = count/5;
			int perposition = time%2;
			int whichpos = count / 10;
			count++;
			ArrayList<Partner> listPartner = getMe().toPartnerArrayList();
			for(int i=1;i<listPartner.size();i++)
			{
				Partner p = listPartner.get(i);
				percount = count % 5;
				time = count % 10;
				perposition = time / 5;
				whichpos = count / 10;
				rectBox.x=percount * gapx + offsetX + perGap*whichpos;
				rectBox.y=perposition *gapy;
				if(rectBox.contains(ptx, pty))
				{
					return p;
				}
				count++;
			}
			return null;
		}
		return me;
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	public Role getMe() {
		return me;
	}

	public void setMe(Role me) {
		if(me!= null){
		this.me = me;
		// The page limit is recomputed, because it depends on the new role's partner count.
		maxOffsetX = -(me.mapPartner.size()/10)*perGap;
		}
	}
	public int getShowPage()
	{
		return showPage;
	}
}
