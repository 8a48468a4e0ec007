/*
 * Draws a vertical list of farmer rows, one per role data entry, stacked 115 pixels apart and
 * shifted by a vertical scroll offset. When the list is empty it draws a background and a centred
 * red notice instead. resetNode turns role data into row nodes and computes the lowest allowed
 * offset. Scrolling comes either from moveStep, clamped to that range, or from an eased move
 * toward rightOffsetX that createUI runs over refreshCount frames. synObject keeps the row list
 * from being rebuilt while rows are drawn or clicked.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.LandRoleData;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkLandFarmersNode extends LComponent{

	KkBackground bg;
	KkLabel drawLabel;
	public Object synObject = new Object();
	ArrayList<KkLandFarmerNode> landFarmers = new ArrayList<KkLandFarmerNode>();
	public ArrayList<LandRoleData> landRoleDatas = new ArrayList<LandRoleData>();
	public int offsetY = 0;
	public int maxOffsetX = 0;
	//位移
	public int rightOffsetX;
	public int refreshCount = -1;
	//已经位移情况
	public boolean isMove = false;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	int gapy = 115;
	public KkLandFarmersNode(int width, int height) {
		super(0, 0, width, height);
		init();
		
	}
	private void init() {
		resetNode();
		bg = new KkBackground(getWidth(), getHeight(),3);
		drawLabel = new KkLabel(getWidth(), 70);
		drawLabel.setFont(LFont.getFont(20));
		drawLabel.setColor(LColor.red);
		drawLabel.setLabel("您当前还未征服苦工！请先征服苦工！");
		elastic = true;
	}
	
	public void resetNode(){
		synchronized (synObject) {
			landFarmers.clear();
			for (int i = 0; i < landRoleDatas.size(); i++) {
				KkLandFarmerNode farmer = new KkLandFarmerNode();
				farmer.setData(landRoleDatas.get(i));
				landFarmers.add(farmer);
			}
			// The lowest offset is the content height beyond the node height, negated: 10 rows
			// take 1150 pixels, so a 600-pixel node gives -550. The min with 0 keeps it at 0 when
			// all rows fit.
			maxOffsetX = -(landFarmers.size()*gapy-getHeight());
			maxOffsetX = Math.min(maxOffsetX, 0);
		}
	}
	
	public ArrayList<LandRoleData> getLandRoleDatas() {
		return landRoleDatas;
	}
	public void setLandRoleDatas(ArrayList<LandRoleData> landRoleDatas) {
		synchronized (synObject) {
			this.landRoleDatas = landRoleDatas;
			resetNode();
		}
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] BUTTON_IMAGE) {
		if (!visible) {
			return ;
		}
		if (refreshCount>0) {
			// Each frame closes 1/refreshCount of the remaining gap: going from 0 to -300 with
			// refreshCount 3 gives -100, -200, -300. Integer division can leave a remainder, which
			// the refreshCount==0 branch snaps to the target.
			offsetY += (rightOffsetX-offsetY)/refreshCount;
			refreshCount--;
		} else if (refreshCount==0) {
			refreshCount--;
			isMove = false;
			offsetY = rightOffsetX;
		}
		synchronized (synObject) {
			if (landFarmers.size()>0) {		
				for (int i = 0; i < landFarmers.size(); i++) {
					KkLandFarmerNode farmer = landFarmers.get(i);
					farmer.setLocation(x, offsetY + y + gapy*i);
					farmer.createUI(g);
				}
			} else {
				bg.createUI(g, x, y, component, BUTTON_IMAGE);
                drawLabel.createUI(g, x, y+getHeight()/2-drawLabel.getHeight()/2, component, BUTTON_IMAGE);
			}
		}
	}
	@Override
	public String getUIName() {
		return null;
	}

	public void moveStep(int step){
		// Manual steps are ignored while an eased move is running.
		if (isMove) {
		    return;
		}
		synchronized (synObject) {
			if (offsetY+step>0) {
				offsetY = 0;
			} else if (offsetY+step<maxOffsetX) {
				offsetY = maxOffsetX;
			}else {
				offsetY = offsetY + step;
			}
			isManualMove = true;
		}
	}
		
	public void afterMove(){
		
	}

	public void onClick(int x, int y) {
		synchronized (synObject) {
			for (int i = 0; i < landFarmers.size(); i++) {
				KkLandFarmerNode node = landFarmers.get(i);
				// Only the first row for which StatusUtils.isClick returns true receives the
				// click.
				if(StatusUtils.isClick(node)) {
					node.onClick(x, y);
					break;
				}
			}
		}
	}

}
