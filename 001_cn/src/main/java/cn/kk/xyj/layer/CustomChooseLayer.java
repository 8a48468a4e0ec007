/*
 * Shows a dialog of radio options under a title, with close and confirm buttons, and reports the
 * result to actionComponent.onClickType. setMessage rebuilds the options, selects the first one,
 * resizes the dialog around them and centres it on the game screen. onClick changes the selection
 * on a radio tap. Confirm hides the dialog and reports indexSelect plus 100, and close hides it
 * and reports 0. listSyn keeps a rebuild from overlapping with drawing. isVisible is also false
 * outside ectype-0 maps and during either fight layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class CustomChooseLayer extends LLayer {
	private KkBackground bgImg;
	private KkLabel titleLabel;
	private KkButton buttonClose, buttonConfirm;
	private int type;

	private LComponent actionComponent;

	private ArrayList<KkRadioSelectNode> listNodes=new ArrayList<KkRadioSelectNode>();

	/** 间隔宽度 */
	public int gapY = 80;
	
	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(),3);
		add(bgImg);

		titleLabel = new KkLabel(getWidth(), 20);
		this.add(titleLabel);
		titleLabel.setLocation(0, 0);

		// x is the width minus half the close image's width, so the button overhangs the right
		// edge.
		buttonClose = new KkButton(6, "", 2, 1, getWidth()
				- BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		buttonConfirm = new KkButton(0, "确定", 2, 1, true);
		add(buttonConfirm);
		buttonConfirm.setLocation(getWidth() * 1 / 2 - buttonConfirm.getWidth()
				/ 2, getHeight() - buttonConfirm.getHeight() - 10);
		
		
	}

	public CustomChooseLayer() {
		super(395, 150);
		init();
	}
	
	public LComponent getActionComponent() {
		return actionComponent;
	}

	public void setActionComponent(LComponent actionComponent) {
		this.actionComponent = actionComponent;
		if (this.actionComponent != null)
			type = 0;
		setChangeType(type);
	}

	public void setChangeType(int type) {
		buttonClose.setVisible(true);
	}

	@Override
	public void setVisible(boolean b) {
		// Hiding through this method reports 0, as close does. onClick hides through
		// super.setVisible so that its own code is the only one sent.
		if (!b && this.actionComponent != null)
			actionComponent.onClickType(0);
		super.setVisible(b);
		if (!b) {
			// 清空界面
			type = 0;
		}
	}

	public void onClick(int x, int y) {
		for(int i=0;i<listNodes.size();i++)
		{
			// The early return stops a radio tap from also being tested against the buttons.
			if(StatusUtils.isClick(listNodes.get(i)))
			{
				setSelect(listNodes.get(i));
				return;
			}
		}

		
		if (StatusUtils.isClick(buttonConfirm)) {
			super.setVisible(false);
			// For example, confirming the second option reports 101.
			setOnClickType(indexSelect+100);
		}
		if (StatusUtils.isClick(buttonClose)) {
			super.setVisible(false);
			setOnClickType(0);
		}
	}

	public void setOnClickType(int type) {
		if (actionComponent != null)
			actionComponent.onClickType(type);
	}

	public Object listSyn= new Object();
	
	public void setMessage(String ...messages)
	{
		// createUI takes the same lock, so the child list is not drawn while it is being rebuilt.
		synchronized (listSyn) {
			for(int i=0;i<listNodes.size();i++)
				remove(listNodes.get(i));
			listNodes.clear();
			int gapy=45;
			int startx=54;
			// Rows sit 45 apart from y 37. With 3 options the rows are at 37, 82 and 127, the
			// confirm button is at y 172 and the height is 217.
			int starty=37;//title label height
			if(messages!=null)
			{
				for(int i=0;i<messages.length;i++)
				{
					KkRadioSelectNode node=new KkRadioSelectNode(250,37);
					add(node);
					node.describeLabel.setLabel(messages[i]);
					node.setLocation(startx, i*gapy+starty);
					listNodes.add(node);
				}
				
				if(listNodes.size()>0)
				{
					listNodes.get(0).setSelect(true);
					indexSelect=0;
				}
				
				buttonConfirm.setY(messages.length*gapy+starty);
				setHeight(messages.length*gapy+starty+gapy);
				
				bgImg.setHeight(getHeight());
				
				if(Database.screenXYJ!=null)
					Database.screenXYJ.centerOn(this);
			}else
				setVisible(false);
		}
	}
	
	public int indexSelect=0;
	
	public void setSelect(KkRadioSelectNode radioNode)
	{
		// A null node is ignored. A node not in listNodes clears every option and leaves
		// indexSelect unchanged.
		if(radioNode==null)
			return;
		
		for(int i=0;i<listNodes.size();i++)
		{
			listNodes.get(i).setSelect(listNodes.get(i)==radioNode);
			if(listNodes.get(i)==radioNode)
				indexSelect=i;
		}
	}
	
	public void setTitle(String title) {
		titleLabel.setLabel(title);
	}

	@Override
	public boolean isVisible() {
		return super.isVisible()
				&& Database.screenXYJ != null
				&& XYJScreen.mapFile != null
				&& XYJScreen.mapFile.ectype == 0
				&& Database.screenXYJ.layerFight == null
				&& Database.screenXYJ.layerArenaFight == null;
	}
	
	@Override
	public void createUI(LGraphics g) {
		synchronized (listSyn) {
			super.createUI(g);			
		}
	}

}
