/*
 * Holds a right-aligned vertical column of three function buttons that can be dragged within
 * limits. The buttons sit in 90-px slots stacked upward from the bottom. updatePosition records
 * the span from the top button to the bottom button. numberButtonShow turns that span into counts
 * and move limits, which moveByUser uses to clamp a drag. A click is passed to clickType by button
 * index, which opens the system, XiWuTang or world layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.LayerUtils;

public class VerLayer extends LLayer 
{
	/**
	 * These values equal the button array indices and tags, which is how clickType maps a click to
	 * an action.
	 */
	public static final int VER_SYSTEM = 0;
	public static final int VER_XIWUTANG = 1;
	public static final int VER_WORLD = 2;
		
	//每次显示个数
	private int verShowNumber = 3;
	/**
	 * Both stay at -1 until numberButtonShow first computes them.
	 */
	private int leftMoveUp = -1;
	private int leftMoveDown = -1;
	
	private XYJScreen xyjScreen;
	
	//同一坐标定位
	public int layerX;
	public int layerY;
	
	//每次移动控制参数
	private int sameHeight = 90;
	private double buttonBegin;  //这一层第一个按钮
	private double buttonEnd;    //这一层尾部按钮
	private int gapInButton;    //按钮宽度间隔 
			
	//按钮
	public KkFunctionNode[] buttonVer = new KkFunctionNode[3];
	
	public int layerWidth;
	public int layerHeight;
	
	public VerLayer(int width, int height, XYJScreen xyjScreen)
	{
		super(width, height);
		
		layerWidth = width;
		layerHeight = height;
		
		this.xyjScreen = xyjScreen;
		
		addButton();
	}
	
	public void setFixedLocation(double x, double y)
	{
		// This only stores the truncated coordinates; it does not move the layer.
		layerX = (int) x;
		layerY = (int) y;
	}
	/**
	 * 新加按钮
	 *
	 */
	public void addButton() {
		// Button i gets image i + 10 and y = height - 90*(i+1) + (90 - h)/2. For a height of 300
		// and 70-px buttons, that gives y values of 220, 130 and 40 from the bottom up.
		for (int i = 0; i < buttonVer.length; i++) {
			buttonVer[i] = new KkFunctionNode(Images.getInstance().getImage(
					i + 10));
			buttonVer[i].setTag(i);

			// 居右排序
			int width = buttonVer[i].getWidth();
			int height = buttonVer[i].getHeight();
			buttonVer[i].setLocation(getWidth() - width, getHeight()
					- sameHeight * (i + 1) + ((sameHeight - height) / 2));
			add(buttonVer[i]);
		}
		// The width of button 0 serves as the button span in updatePosition and as the divisor in
		// numberButtonShow.
		gapInButton = buttonVer[0].getWidth();
		//添加新手引导标志
		buttonVer[0].setGuideIndex((byte) 0);
		buttonVer[1].setGuideIndex((byte) 12);
		buttonVer[2].setGuideIndex((byte) 14);
		
		//坐标更新
		updatePosition();
	}
	
	/**
	 * 新功能开启，先设置按钮的显示，然后再整体移动按钮位置
	 *
	 */
	public void updateButtonPosition()
	{
		//隐藏所有新功能按钮
		for(KkFunctionNode button : buttonVer)
		{
			// Hidden buttons keep their old y, and only buttons that need showing are packed from
			// the bottom using layerHeight.
			button.setVisible(false);
		}
		
		// 位置调整时考虑按钮的可显示性
		int count = 0;
		//居右排序
		for (int i = 0; i < buttonVer.length; i++) {
			if(buttonVer[i].isNeedShow())
			{
				buttonVer[i].setVisible(true);
				int height = buttonVer[i].getHeight();
				buttonVer[i].setY(layerHeight - sameHeight
						* (count + 1) + ((sameHeight - height) / 2));
				count++;
			}
		}
	}
	
	/**
	 * 每次按钮(新加)后的有效滑动位置
	 * @param y
	 */
	public void moveByUser(int y) {
		//计算每次可移动范围
		numberButtonShow();
		
		// A positive y moves down and is capped by leftMoveDown; a negative y is capped by
		// leftMoveUp. For example, y = 50 with leftMoveDown = 20 moves only 20.
		if (y > 0 && y > leftMoveDown) {
			y = leftMoveDown;
		} else if (y < 0 && -y > leftMoveUp) {
			y = -leftMoveUp;
		}
		for (int i = 0; i < buttonVer.length; i++) {
			buttonVer[i].setLocation(buttonVer[i].getX(),
					buttonVer[i].getY() + y);
		}
		//坐标更新
		updatePosition();
	}
	
	public void updatePosition() {
		int last = buttonVer.length - 1;
		// buttonBegin is the y of the top button (the last index), and buttonEnd is the y of
		// button 0 plus gapInButton.
		buttonBegin = buttonVer[last].getY();
		buttonEnd = buttonVer[0].getY() + gapInButton;
	}
	
	/**
	 * 返回每次可滑动数目，并计算上移，下移最大值
	 */
	public int numberButtonShow() {
		// 定局数
		int number = -1;
		double showBegin = 0;
		double showEnd = getHeight();
		
		// With three buttons and verShowNumber at 3, this is 0.
		double buttonMove = buttonVer.length < verShowNumber ? 0 : (buttonVer.length - verShowNumber)*gapInButton;

		// The branches are: fully inside, tail cut, head cut, and both cut. If no branch matches,
		// such as when buttonBegin is at or past showEnd, the result stays -1 and the old limits
		// are kept.
		if (buttonBegin >= showBegin && buttonEnd <= showEnd) { //能全显示
			number = buttonVer.length;
			
			leftMoveUp = (int)(buttonBegin - showBegin + buttonMove);
	        leftMoveDown = (int)(showEnd - buttonEnd + buttonMove);
		} else if (buttonBegin >= showBegin && buttonEnd >= showEnd && buttonBegin < showEnd) { //尾部不显
			number = (int) ((showEnd - buttonBegin) / gapInButton);
			leftMoveUp = (int)(buttonBegin - showBegin + buttonMove);
			if(number < verShowNumber)
			{
				leftMoveDown = 0;
			}else
			{
				leftMoveDown = (int)(buttonMove - (buttonEnd - showEnd));
			}
		} else if (buttonBegin <= showBegin && buttonEnd <= showEnd && buttonEnd > showBegin) { //头部不显
			number = (int) ((buttonEnd - showBegin) / gapInButton);
			leftMoveDown = (int)(showEnd - buttonEnd + buttonMove);
			if(number < verShowNumber)
			{
				leftMoveUp = 0;
			}else
			{
				leftMoveUp = (int)(buttonMove - (showBegin - buttonBegin));
			}
		} else if (buttonBegin <= showBegin && buttonEnd >= showEnd) { //既不显示头，也不显示尾
			number = (int) ((showEnd - showBegin) / gapInButton);
			if(number < verShowNumber)
			{
				leftMoveDown = 0;
				leftMoveUp = 0;
			}else
			{
				leftMoveDown = (int)(buttonMove - (buttonEnd - showEnd));
				leftMoveUp = (int)(buttonMove - (showBegin - buttonBegin));
			}
		}
		return number;
	}
	
	public void onClick(int x, int y) {
		for (int i = 0; i < buttonVer.length; i++) {
			KkFunctionNode button = buttonVer[i];

			// Every button is tested without stopping, so a point that lies inside two buttons
			// fires both.
			if (xyjScreen.onClick(button, x, y)) {
				clickType(i);
			}
		}
		
	}
	
	/**
	 * 响应单击事件
	 * @param type
	 */
	public void clickType(int type) {
		switch (type) {
			case VER_SYSTEM:
				LayerUtils.openLayerSystemSet();
				break;
			case VER_XIWUTANG:
				LayerUtils.openLayerXiWuTang();
				// The XiWuTang guide panel is refreshed and raised to the front of the new layer,
				// so it draws above that layer's content.
				if(GuideData.layerGdXiWu != null)
				{
					
					GuideData.layerGdXiWu.updateLayerInfo();
					xyjScreen.layerXiWuTang.add(GuideData.layerGdXiWu);
					xyjScreen.layerXiWuTang.sendToFront(GuideData.layerGdXiWu);
				}
				
				break;
			case VER_WORLD:
				LayerUtils.openLayerWorld();
				break;
			default:
				break;
		}		
	}

	@Override
	public void downClick(int mX, int mY) {
		super.downClick(mX, mY);
	}
	
	@Override
	public void upClick(int mX, int mY) {
		super.upClick(mX, mY);
	}
}
