/*
 * Manages the in-game bottom bar of twelve function buttons, whose index constants serve as array
 * slot, tag and switch case. addButton builds the nodes right to left, assigns guide indices, then
 * lays them out through moveByUser and updateButtonPosition. Dragging goes through moveByUser,
 * which clamps the shift to limits that numberButtonShow derives from buttonBegin and buttonEnd;
 * updatePosition must refresh those two after any layout change. Clicks are ignored while the
 * screen is in motion. Otherwise a hit maps to its tag, and onClick(int) opens the matching layer,
 * attaching any pending guide layer from GuideData on top of it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.Utils91;
import cn.kk.xyj.utils.UtilsUc;

/**
 * 游戏中底部按钮
 * 
 */
public class HorLayer extends LLayer
{
	/**
	 * Each constant is both the slot in buttonHor and the node's tag, so getFunctionNodeByIndex
	 * and onClick(int) must stay in step with these values.
	 */
	public static final int RENWU = 0;
	public static final int BEIBAO = 1;
	public static final int QIANGHUA = 2;
	public static final int ZHENGFA = 3;
	public static final int WENDAO = 4;
	public static final int QISHU = 5;
	public static final int PET = 6;
	public static final int BANGPAI = 7;
	public static final int FUYUAN = 8;
	public static final int XIUXIAN = 9;
	public static final int TASK = 10;
	public static final int YOUXI = 11;
	// 12个按钮
	public KkFunctionNode[] buttonHor = new KkFunctionNode[12];
	/**
	 * Running distance from the right edge while placing buttons.
	 */
	int offsetx;
	/**
	 * When more buttons need showing than this, the bar packs from the left and may be dragged.
	 * With fewer, numberButtonShow locks both drag limits at 0.
	 */
	private int verShowNumber = 9;
	/**
	 * Largest leftward and rightward shift numberButtonShow allows; -1 until it first runs.
	 */
	private int leftMoveLeft = -1;
	private int leftMoveRight = -1;
	private int gapInButton;
	/**
	 * buttonBegin is the x of the first button, and buttonEnd is the x of the last button plus one
	 * gap.
	 */
	private double buttonBegin;
	private double buttonEnd;
	private int sameWidth = 80;
	public boolean isAction = false;
	private XYJScreen xyjScreen;

	//为了引导设置按钮位置
	public int layerX ;
	public int layerY;
	public int layerWidth;
	public int layerHeight;
	
	public HorLayer(int x, int y, int w, int h,XYJScreen xyjScreen)
	{
		super(x, y, w, h);
		this.xyjScreen = xyjScreen;
		layerX = x;layerY = y;layerWidth = w;layerHeight = h;
		addButton();
	}
	public HorLayer(int w, int h,XYJScreen xyjScreen)
	{
		this(0,0,w,h,xyjScreen);
	}
	public void setFixedLocation(double dx,double dy)
	{
		// Only records the coordinates; the layer itself is not moved.
		layerX = (int)dx;
		layerY = (int)dy;
	}
	
	@Override 
	public void setLocation(double dx,double dy)
	{
		super.setLocation(dx, dy);
	}
	/**
	 * 根据索引获取功能按钮节点
	 * @param Index
	 * @return
	 */
	public KkFunctionNode getFunctionNodeByIndex(int Index)
	{
		// Builds a fresh node on every call; any index outside 0–11 leaves this null.
		KkFunctionNode button = null;
		switch (Index)
		{
		case RENWU:
			button = new KkFunctionNode(StatusUtils.getRoleRenWu());
			break;
		case BEIBAO:
			button = new KkFunctionNode(Images.getInstance().getImage(1));
			break;
		case QIANGHUA:
			button = new KkFunctionNode(Images.getInstance().getImage(2));
			break;
		case ZHENGFA:
			button = new KkFunctionNode(Images.getInstance().getImage(3));
			break;
		case WENDAO:
			button = new KkFunctionNode(Images.getInstance().getImage(5));
			break;
		case QISHU:
			button = new KkFunctionNode(Images.getInstance().getImage(6));
			break;
		case PET:
			button = new KkFunctionNode(Images.getInstance().getImage(49));
			break;
		case BANGPAI:
			button = new KkFunctionNode(Images.getInstance().getImage(8));
			break;
		case FUYUAN:
			button = new KkFunctionNode(ImagesPacksack.getInstance().getFookMapImage(16));
			break;
		case XIUXIAN:
			button = new KkFunctionNode(Images.getInstance().getImage(7));
			break;
		case TASK:
			button = new KkFunctionNode(Images.getInstance().getImage(4));
			break;
		case YOUXI:
			// The user-center button image differs on the 91 platform.
			if (PlatformUtils.is91Platform())
			{
				button = new KkFunctionNode(Images.getInstance().getImage(48));
			} else
			{
				button = new KkFunctionNode(Images.getInstance().getImage(40));
			}
			break;
		}
		return button;
	}

	/**
	 * 添加按钮
	 */
	public void addButton()
	{
		// First placement runs right to left: with width W, button 11 lands at W-80, button 10 at
		// W-160, down to button 0 at W-960. Each is bottom-aligned using its own height.
		offsetx = 0;
		for (int i = buttonHor.length - 1; i >= 0; i--)
		{
			buttonHor[i] = getFunctionNodeByIndex(i);
			buttonHor[i].setTag(i);
			int height = buttonHor[i].getHeight();
			buttonHor[i].setLocation(getWidth() - offsetx - sameWidth,
					getHeight() - height);
			offsetx += sameWidth;
			add(buttonHor[i]);
		}
		// gapInButton must be set before updatePosition, because buttonEnd adds it, and moveByUser
		// reads both values through numberButtonShow.
		gapInButton = sameWidth;
		updatePosition();
		buttonHor[0].setGuideIndex((byte)0);//人物
		buttonHor[1].setGuideIndex((byte)0);//包裹
		buttonHor[2].setGuideIndex((byte)1);//强化
		buttonHor[3].setGuideIndex((byte)2);//阵法
		buttonHor[4].setGuideIndex((byte)3);//问道
		buttonHor[5].setGuideIndex((byte)4);//气数
		buttonHor[6].setGuideIndex((byte)38);//宠物
		buttonHor[7].setGuideIndex((byte)6);//帮派
		buttonHor[8].setGuideIndex((byte)40);//福地
		buttonHor[9].setGuideIndex((byte)5);//修炼
		buttonHor[10].setGuideIndex((byte)0);//任务
		// Button 11 gets guide index 0 only on the 91 platform or an old UC SDK, and -100
		// otherwise.
		if ((PlatformUtils.isUcPlatform() && UtilsUc.isOldSdkVer())
				|| PlatformUtils.is91Platform())
		{
			buttonHor[11].setGuideIndex((byte)0);
		}else
		{
			buttonHor[11].setGuideIndex((byte)-100);
		}
		
		// Requests a rightward shift of the full width, which is clamped by the limits
		// numberButtonShow computes first; updateButtonPosition then sets the x values again.
		moveByUser(getWidth());
		elastic = true;
		updateButtonPosition();
	}
	
	/**
	 * 所有点位置都变化
	 */
	public void updateButtonPosition()
	{
		for(KkFunctionNode button:buttonHor)
		{
			// Hides every button first, so only those that need showing become visible below.
			button.setVisible(false);
		}
		int offset = 0;
		// With more than nine to show, they pack from x 0 to the right (10 shown: 0, 80, … 720).
		// Otherwise they pack against layerWidth from the right (layerWidth 800, 3 shown: 720,
		// 640, 560).
		if(showLength()>verShowNumber)
		{
			for (int i = 0; i <= buttonHor.length - 1; i++)
			{
				if(buttonHor[i].isNeedShow())
				{
					buttonHor[i].setVisible(true);
					buttonHor[i].setX((int) offset);
					offset+=sameWidth;
				}else
				{
					// A hidden button takes the x of the previous slot, or 0 for slot 0. In the
					// right-to-left pass that slot has not been placed yet, so it copies its older
					// x.
					buttonHor[i].setX(i>0?buttonHor[i-1].getX():0);
				}
			}
		}else
		{
			for (int i = buttonHor.length-1; i >=0; i--)
			{
				if(buttonHor[i].isNeedShow())
				{
					buttonHor[i].setVisible(true);
					buttonHor[i].setX((int) (layerWidth-offset-sameWidth));
					offset+=sameWidth;
				}else
				{
					buttonHor[i].setX(i>0?buttonHor[i-1].getX():0);
				}
			}
		}
		updatePosition();
	}

	/**
	 * 用户左右拖拽按钮栏，限制移动范围
	 * 
	 * @param x
	 */
	public void moveByUser(int x)
	{
		numberButtonShow();
		// numberButtonShow refreshes the limits first. A rightward x above leftMoveRight and a
		// leftward x beyond leftMoveLeft are cut to the limit, so a limit of 0 freezes that
		// direction.
		if (x > 0 && x > leftMoveRight)
		{
			x = leftMoveRight;
		} else if (x < 0 && -x > leftMoveLeft)
		{
			x = -leftMoveLeft;
		}
		for (int i = 0; i < buttonHor.length; i++)
		{
			buttonHor[i].setLocation(buttonHor[i].getX() + x,
					buttonHor[i].getY());
			// After the shift, any button crossing the right edge is hidden.
			setVisible(buttonHor[i]);
		}
		updatePosition();
	}

	public void setVisible(KkFunctionNode button)
	{
		this.setVisible(button, 0);
	}

	public void setVisible(KkFunctionNode button, int left)
	{
		// With left 0, a button hides once its right edge passes the width by more than 10 px. For
		// example, with width 800 and a button 80 wide, x 740 gives 810 and the button hides,
		// while x 725 gives 795 and it shows. Widths of 100 or less skip the check.
		if (left == 0)
		{
			// 超出右边界时隐藏按钮
			if (getWidth() > 100&&(button.getX() + button.getWidth()-10 > getWidth()))
			{
					button.setVisible(false);
			} else
			{
				button.setVisible(true);
			}
		} else
		{
			// A nonzero left also hides buttons starting left of it, and its right-edge test has
			// no 10 px allowance.
			if (button.getX() < left)
			{
				button.setVisible(false);
			} else
			{
				// 超出右边界时隐藏按钮
				if (getWidth() > 100
						&& button.getX() + button.getWidth() > getWidth())
				{
					button.setVisible(false);
				} else
				{
					button.setVisible(true);
				}
			}
		}
	}
	
	public void updatePosition()
	{
		// Treats slot 0 as the leftmost button and the last slot as the rightmost.
		int last = buttonHor.length - 1;
		buttonBegin= buttonHor[0].getX();
		buttonEnd = buttonHor[last].getX() + gapInButton;
	}

	public void onClick(int x, int y)
	{
		if(!xyjScreen.isInMotion)
		{
			// Only the first button hit is handled; the return stops the scan.
			for (KkFunctionNode button : buttonHor)
			{
				if (xyjScreen.onClick(button, x, y))
				{
					onClick(button.getTag());
					return;
				}
			}
		}
	}
	
	public void onClick(int type)
	{
		switch(type)
		{
		// Most cases follow one pattern: open the layer, then, if GuideData holds a guide layer
		// for it, refresh that guide layer and add it into the opened layer, usually moved to the
		// front and at 0,0.
		case RENWU:
			LayerUtils.openLayerRoleSelect();
			if(GuideData.layerGdInvtPartener!=null)
			{
				 GuideData.layerGdInvtPartener.updateLayerInfo();
				  xyjScreen.layerSelectRole.add(GuideData.layerGdInvtPartener);
				  xyjScreen.layerSelectRole.sendToFront(GuideData.layerGdInvtPartener);
			}
			break;
		case BEIBAO:
			LayerUtils.openLayerPacksack();
			if(GuideData.layerGdEquip!=null)
			{
				GuideData.layerGdEquip.updateLayerInfo();
				xyjScreen.layerPacksack.add(GuideData.layerGdEquip);
				GuideData.layerGdEquip.setLocation(0, 0);
			}
			break;
		case QIANGHUA:
			LayerUtils.openLayerStrengthen();
			if(GuideData.layerGdstrenthen!=null)
			{
				GuideData.layerGdstrenthen.updateLayerInfo();
				xyjScreen.layerStrengthen.add(GuideData.layerGdstrenthen);
				GuideData.layerGdstrenthen.setLocation(0, 0);
			}
			break;
		case ZHENGFA:
			LayerUtils.openLayerPosition();
			if(GuideData.layerGdPosMethod!=null)
			{
				GuideData.layerGdPosMethod.updateLayerInfo();
				xyjScreen.layerPostitionMethod.add(GuideData.layerGdPosMethod);
				xyjScreen.layerPostitionMethod.sendToFront(GuideData.layerGdPosMethod);
				xyjScreen.layerPostitionMethod.preDealWidthTime = 0;
				GuideData.layerGdPosMethod.setLocation(0, 0);
			}
			break;
		case WENDAO:
			LayerUtils.openLayerTrainMagicLayer();
			if(GuideData.layerGdWenDao!=null)
			{
				GuideData.layerGdWenDao.updateLayerInfo();
				xyjScreen.layerTrainMagic.add(GuideData.layerGdWenDao);
				xyjScreen.layerTrainMagic.sendToFront(GuideData.layerGdWenDao);
				GuideData.layerGdWenDao.setLocation(0, 0);
			}
			break;
		case QISHU:
			LayerUtils.openLayerQiShu();
			// The layerGdQishu guide takes precedence; layerGdQiuLk is attached only when
			// GdQiuLKLayer.guideStep is 4.
			if (GuideData.layerGdQishu != null)
			{
				GuideData.layerGdQishu.updateLayerInfo();
				xyjScreen.layerQiShu.add(GuideData.layerGdQishu);
				GuideData.layerGdQishu.setLocation(0, 0);
				xyjScreen.layerQiShu.sendToFront(GuideData.layerGdQishu);
				return;
			}
			
			if (GuideData.layerGdQiuLk != null)
			{
				if((GdQiuLKLayer.guideStep == 4))
				{
					GuideData.layerGdQiuLk.updateLayerInfo();
					xyjScreen.layerQiShu.add(GuideData.layerGdQiuLk);
					GuideData.layerGdQiuLk.setLocation(0, 0);
					xyjScreen.layerQiShu.sendToFront(GuideData.layerGdQiuLk);
					return;
				}
			}
			break;
		case PET:
			LayerUtils.openLayerPet();
			break;
		case BANGPAI:
			LayerUtils.openGangLayer();
			if(GuideData.layerGdBangPai!=null)
			{
				GuideData.layerGdBangPai.updateLayerInfo();
				xyjScreen.layerGang.add(GuideData.layerGdBangPai);
				GuideData.layerGdBangPai.setLocation(0, 0);
				xyjScreen.layerGang.sendToFront(GuideData.layerGdBangPai);
			}
			break;
		case FUYUAN:
			LayerUtils.openLayerMyFookHome();
			break;
		case XIUXIAN:
			LayerUtils.openXiuXianLayer();
			if(GuideData.layerGdToBeGod!=null)
			{
				GuideData.layerGdToBeGod.updateLayerInfo();
				xyjScreen.layerXiuXian.add(GuideData.layerGdToBeGod);
				GuideData.layerGdToBeGod.setLocation(0, 0);
				xyjScreen.layerXiuXian.sendToFront(GuideData.layerGdToBeGod);
			}
			break;
		case TASK:
			// The task layer is created and added once, then only made visible again; both paths
			// mark it as a full-screen component.
			if (xyjScreen.layerTask == null)
			{
				xyjScreen.layerTask = new TaskLayer(xyjScreen.getWidth(),
						xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerTask);
				xyjScreen.layerTask.setLocation(0, 0);
			}else
			{
				xyjScreen.layerTask.setVisible(true);
			}
			xyjScreen.setFullComponent(xyjScreen.layerTask,true);
			break;
		case YOUXI:
			// 用户中心
			if (PlatformUtils.isUcPlatform())
			{
				UtilsUc.ucSdkEnterUserCenter();
			} else if (PlatformUtils.is91Platform())
			{
				Utils91.openUserCenter();
			}
			break;
		}
		
	}
	/**
	 * 显示多少按钮
	 * 
	 * @return
	 */
	private int showLength()
	{
		int count = 0;
		for(int i = 0;i<buttonHor.length;i++)
		{
			if(buttonHor[i].isNeedShow())
			{
				count++;
			}
		}
		return count;
	}

	public int numberButtonShow()
	{
		int number = -1;
		double showBegin;
		double showEnd;
		double max;
		// Fewer than nine to show gives both limits 0 and returns the count; exactly nine takes
		// the else branch.
		if (showLength() < verShowNumber)
		{
			leftMoveRight = (int) (0);
			leftMoveLeft = (0);
			number = showLength();
		} else
		{
			showBegin = 0;
			showEnd = getWidth();
			// The extra scroll room is (count - 9) * gap. For example, 12 shown with a gap of 80
			// gives 240.
			max = (showLength() < verShowNumber ? 0 : (showLength() - verShowNumber)
					* gapInButton);
			// 按钮栏在屏幕中央
			if (buttonBegin >= showBegin && buttonEnd <= showEnd)
			{
				number = showLength();
				leftMoveLeft = (int) (buttonBegin - showBegin + max);
				leftMoveRight = (int) (showEnd - buttonEnd + max);
			}
			// 按钮栏在屏幕中央靠左，但是右侧超屏
			else if (buttonBegin >= showBegin && buttonEnd >= showEnd
					&& buttonBegin < showEnd)
			{
				number = (int) ((showEnd - buttonBegin) / gapInButton);
				leftMoveLeft = (int) (buttonBegin - showBegin + max);
				if (number < verShowNumber)
				{
					leftMoveRight = 0;
				} else
				{
					leftMoveRight = (int) (max - (buttonEnd - showEnd));
				}
			}
			// 按钮栏在屏幕中央靠右，但是左侧超屏
			else if (buttonBegin <= showBegin && buttonEnd <= showEnd
					&& buttonEnd > showBegin)
			{
				number = (int) ((buttonEnd - showBegin) / gapInButton);
				leftMoveRight = (int) (showEnd - buttonEnd + max);
				if (number < verShowNumber)
				{
					leftMoveLeft = 0;
				} else
				{
					leftMoveLeft = (int) (max - (showBegin - buttonBegin));
				}
			}
			// 按钮栏占满全屏
			else if (buttonBegin <= showBegin && buttonEnd >= showEnd)
			{
				number = (int) ((showEnd - showBegin) / gapInButton);
				if (number < verShowNumber)
				{
					leftMoveRight = 0;
					leftMoveLeft = 0;
				} else
				{
					leftMoveRight = (int) (max - (buttonEnd - showEnd));
					leftMoveLeft = (int) (max - (showBegin - buttonBegin));
				}
			}
		}
		// Stays -1 when the bar lies wholly off one side, and the limits then keep their old
		// values.
		return number;
	}
	
	public void autoAlignPosition()
	{
		offsetx = 0;
		for (int i = 0; i < buttonHor.length; i++)
		{
			// Counts how many sameWidth slots the button lies from the right edge and snaps it to
			// that slot boundary; offsetx stays 0 here.
			int x = (int) Math
					.round((getWidth() - offsetx - buttonHor[i]
							.getX()) / sameWidth);
			x = getWidth() - offsetx - sameWidth * x;
			buttonHor[i].setLocation(x, buttonHor[i].getY());
			setVisible(buttonHor[i],0);
		}
	}
	@Override
	public void downClick(int x, int y)
	{
		super.downClick(x, y);
	}
	@Override
	public void upClick(int x, int y)
	{
		super.upClick(x, y);
	}
	@Override
	public void action(long elapsedTime)
	{
		super.action(elapsedTime);
	}
}
