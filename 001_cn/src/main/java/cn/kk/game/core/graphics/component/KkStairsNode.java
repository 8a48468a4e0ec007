/*
 * Draws one section of the tower and animates the climb: a zigzag of stair flights and floor
 * slabs, floor labels, a chain image over floors above the current one, and the lead role. The
 * shared static flags drive each phase. While isstand holds, createUI re-reads the current floor
 * and resets the role. RoleWalk moves the role up a flight and, on arrival, sets ismove so
 * FloorMove runs; FloorMove scrolls every row down through Fh and then sets isstand again. Rx, Ry
 * and Fh are the per-frame state that both drawing paths read.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

//通天塔节点
public class KkStairsNode extends LComponent {
	/**
	 * Step geometry: each flight has stairNum steps, each StairW wide and StairH tall, so one
	 * flight spans 102 by 75 pixels; StairRestW is the horizontal shift that alternate rows get.
	 */
	private static final int StairRestW = 27;
	private static final int StairW = 34;
	private static final int StairH = 25;
	private static final int floorW = 72;
	private static final int floorH = 22;

	public static final int ROLE_Y = 170;// 角色站在楼梯的y值
	public static final int ROLE_Y_FIRST = 210;// 角色站在第一层(楼梯+地板)

	/**
	 * Its centre is the role's standing spot on the current floor; RoleStand fills it, and getDx,
	 * getTarx and getTary derive the walk targets from it.
	 */
	private Rect RoleRect = new Rect(); // 角色上阶梯前的位置
	/**
	 * Added to every row's y and to the role's y, so raising it scrolls the whole scene down;
	 * FloorMove drives it from 0 to 72 and RoleStand resets it.
	 */
	int Fh = 0; // 楼层移动的偏移量

	LImage ironChain;

	
	/**
	 * Role position in pixels, moved each frame by RoleWalk and reset by RoleStand.
	 */
	public int Rx;
	public int Ry;
	
	
	public int getRx() {
		return Rx;
	}

	public void setRx(int rx) {
		Rx = rx;
	}

	public int getRy() {
		return Ry;
	}

	public void setRy(int ry) {
		Ry = ry;
	}

	/**
	 * Static, so these phase flags are shared by every instance of the node.
	 */
	public static boolean ismove = false;
	public static boolean iswalk = false;
	public static boolean isstand = false;
	public static boolean isCross = false;

	public static int lastFloor = 0; // 上一可挑战塔层数

	/**
	 * Recomputed on every createUI call, so a value set through setOffsetH only lasts until the
	 * next draw.
	 */
	private int offsetH; // 偏移楼层的距离
	private static final int stairNum = 3;// 每个楼梯有3级

	LImage stairs;
	LImage floor;

	int floorId = 0;// 当前站在第几层

	public KkStairsNode(int x, int y, int width, int height) {
		super(x, y, width, height);
		init();
	}

	private void init() {
		elastic = true;
		stairs = ImagesPacksack.getInstance().getEctypeImage(75);
		floor = ImagesPacksack.getInstance().getEctypeImage(76);
		ironChain = ImagesPacksack.getInstance().getImage(99);

		isstand = true;
	}

	private int getROLE_Y(int id) {
		return (id == 1) ? ROLE_Y_FIRST : ROLE_Y;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {

		// Resting phase: each frame syncs the floor from SkyTowerLayer and puts the role back on
		// that floor's standing spot.
		if (isstand) {
			floorId = SkyTowerLayer.getFloorCur();
			RoleStand(floorId);
			SkyTowerLayer.setCurFloorNum();
		}

		if (floorId == -1)
			return;
		
		int roley = getROLE_Y(floorId); // 角色站住的位置
		// Number of rows to draw: enough 62.5-pixel bands to cover the space above the role, plus
		// one. For floor 3, roley is 170, ceil(2.72) is 3, so maxfloorId is 7 and offsetH is
		// (7-3)*62.5 = 250; for floor 1, roley 210 gives 6 rows and offsetH 312.
		int maxfloorId = (int) (floorId + Math.ceil(roley / 62.5f))+1;
		offsetH = (int) ((maxfloorId - floorId) * 62.5f);

		if (ismove) {
			FloorMove();
		}

		// Row i carries floorIndex maxfloorId - i, so the top row is drawn first and the ground
		// row (floorIndex 1) last, each one 75 pixels lower than the one before.
		for (int i = 0; i < maxfloorId; i++) {
			int offx = 0;
			// This parity test keeps the bottom row at offset 0 whatever maxfloorId is, and the
			// rows above it alternate by StairRestW.
			if (maxfloorId % 2 == 1) {
				offx = (i % 2 == 0) ? 0 : StairRestW;
			} else {
				offx = (i % 2 == 1) ? 0 : StairRestW;
			}

			// For floor 3 the first row starts at y + 170 - 275 = y - 105, before Fh is added.
			drawStairsAndFloor(g, x + offx,
					y + roley - (offsetH + StairH) + i * (stairNum * StairH)
							+ Fh, ((maxfloorId - i) % 2 == 1), maxfloorId - i);
		}
		drawRole(g, floorId);
	}

	// 画楼梯和楼板
	private void drawStairsAndFloor(LGraphics g, int x, int y, boolean isTrans,
			int floorIndex) {
		// Centres a flight plus 99 pixels within the component; xStairRight mirrors that margin
		// from the right edge.
		int xStairLeft = (getWidth() - stairs.getWidth() - 99) >> 1;
		int xStairRight = getWidth() - xStairLeft;
		KkLabel floorLb = new KkLabel(45, 25);
		// Labels show floorIndex - 1, so the ground row has no label and the row above it reads as
		// floor 1.
		if (floorIndex > 1) {
			floorLb.setLabel("第" + (floorIndex - 1) + "层");
		} else {
			floorLb.setLabel("");
		}
		floorLb.setFont(LFont.font16);

		// Odd rows use the flipped matrices, and each step is translated 34 right and 25 down from
		// the one before.
		if (isTrans) {
			Matrix matrix = new Matrix();
			Matrix mtrFloor = new Matrix();
			matrix = ActionDrawer.dealTransfer(matrix, 4, stairs.getBitmap()); // 翻转矩阵
			mtrFloor = ActionDrawer.dealTransfer(mtrFloor, 4, floor.getBitmap());
			RectF rect = new RectF();
			for (int i = 0; i < stairNum; i++) {
				if (i == 0) {
					matrix.postTranslate(x + xStairLeft, y);
					mtrFloor.postTranslate(x + xStairLeft, y - floorH);
					floorLb.setLocation(x + xStairLeft, y);
					mtrFloor.postTranslate(-83, 0);
					// Mapping the empty rect through the matrix gives the point where the flipped
					// floor's origin lands; the slab box is then rebuilt floorW wide to the left
					// of that point.
					mtrFloor.mapRect(rect);
					rect.right = rect.left;
					rect.left = rect.right - floorW;
					rect.bottom = rect.top + floorH;
					g.drawImage(floor, (int) rect.left, (int) rect.top);
				} else {
					matrix.postTranslate(StairW, StairH);
				}
				// The ground row gets a floor but no stairs.
				if (floorIndex != 1) {
					g.drawImage(stairs, matrix);
				}
			}

			// Floors above the current one get the chain image over their slab.
			if (floorIndex > SkyTowerLayer.getFloorCur()) {
				g.drawImage(ironChain, (int) rect.left, (int) rect.top - 5);
			}
			floorLb.createUI(g, (int) rect.left + 20, (int) (rect.top + 80),
					null, null);
			if (floorIndex == SkyTowerLayer.getFloorCur()) {
			}
		} else {
			// Even rows: the slab sits 3*34 - 9 = 93 pixels right of the flight origin, and the
			// unflipped steps run leftwards from xStairRight, one StairW left and one StairH down
			// per step.
			g.drawImage(floor, x + xStairLeft + stairNum * StairW - 9, y - floorH);
			if (floorIndex > SkyTowerLayer.getFloorCur()) {
				g.drawImage(ironChain, x + xStairLeft + stairNum * StairW - 8, y
						- floorH - 5);
			}
			floorLb.createUI(g, x + xStairLeft + stairNum * StairW + 20, y - floorH
					+ 80, null, null);
			// 重置画阶梯的区域
			Rect rectaction = new Rect();
			rectaction.left = x + xStairLeft + stairNum * StairW - 9;
			rectaction.top = y - floorH;
			rectaction.right = rectaction.left + floorW;
			rectaction.bottom = rectaction.top + floorH;
			SkyTowerLayer.getFloorCur();

			for (int i = 0; i < stairNum; i++) {

				if (stairs != null) {
					g.drawImage(stairs, x - stairs.getWidth() - (i + 1)
							* StairW + xStairRight, i * StairH + y);
				}
			}
		}
	}

	public void drawRole(LGraphics g, int floor) {
		if (iswalk) {
			RoleWalk(floor);
		}

		// The role is drawn at Ry shifted by Fh so it scrolls with the floors, and it faces by the
		// parity of the current floor.
		ActionDrawer
				.drawLeadAction(g, Database.me.ra, Rx, Ry
						+ Fh, getIsTrans(SkyTowerLayer.getFloorCur()), true,
						true, Database.me.ra.actionId);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public int getOffsetH() {
		return offsetH;
	}

	public void setOffsetH(int num) {
		offsetH = num;
	}

	public void FloorMove() {
		if (ismove) {
			// Moves Fh toward 72 in 6-pixel steps, which takes twelve frames from 0; once Fh
			// reaches 72 it returns to the resting phase, where RoleStand zeroes Fh again.
			int tary = 72;
			
			if (tary == Fh) {
				ismove = false;
				isstand = true;
				SkyTowerLayer.setFloorCur(SkyTowerLayer.getFloorCur());
				
			} else
			{
				int stepY = 6;
				if (tary != Fh) {
					if (Math.abs(tary - Fh) > stepY) {
						Fh += (tary > Fh) ? stepY : -stepY;
					} else {
						Fh = tary;
					}
				}
			}
		}
	}

	public void RoleWalk(int id) {
		if (iswalk) {
			isstand = false;
			int dx = getDx(id);
			int tarx = getTarx(id);
			int tary = (int) getTary(id);

			int stepY = 6;
			int stepX = 10;

			if (tarx == Rx && tary == Ry) {
				if (Database.me.ra.actionId != 0) { // 人物站立
					Database.me.ra.actionId = 0;
				}
				iswalk = false;
				ismove = true;
			} else {
				// First leg: while isCross is set, the role walks level toward dx at 10 pixels a
				// frame, and isCross is cleared on arrival. Example on an odd floor with centre
				// (299, 301): dx is 325, then tarx is 466 and tary is 226.
				if (dx != Rx && KkStairsNode.isCross) {
					if (Database.me.ra.actionId != 1) {
						Database.me.ra.actionId = 1;
					}
					if (Math.abs(dx - Rx) > stepX) {
						Rx = dx > Rx ? Rx + stepX : Rx + -stepX;
					} else {
						Rx = dx;
						KkStairsNode.isCross = false;
					}
				} else {
					if (tarx != Rx || tary != Ry) {
						if (Database.me.ra.actionId != 1) {
							Database.me.ra.actionId = 1;
						}
					}
					// Second leg moves up to 6 pixels in y and 10 in x per frame toward the
					// landing, so the 75-pixel climb takes 13 frames; when both match, the role
					// stops (action 0) and FloorMove takes over.
					if (tary != Ry) {
						if (Math.abs(tary - Ry) > stepY) {
							Ry += (tary > Ry) ? stepY : -stepY;
						} else {
							Ry = tary;
						}
					}
					if (tarx != Rx) {
						if (Math.abs(tarx - Rx) > stepX) {
							Rx = tarx > Rx ? Rx + stepX : Rx + -stepX;
						} else {
							Rx = tarx;
						}
					}
				}
			}
		}
	}

	public void RoleStand(int id) {
		Database.me.ra.actionId = 0;
		// The ground, odd and even floors each have a fixed standing box. Odd floors stand at
		// centre x 299 and even floors at 466, both at y 301, so a climb from one parity ends at
		// the other's standing x, and the 72-pixel scroll brings tary 226 back to 298.
		if (id <= 1) { // 第一层的位置

			RoleRect.left = 269;
			RoleRect.right = 341;
			RoleRect.bottom = 360;
			RoleRect.top = 338;
		} else if (getIsTrans(id)) { // 第奇数层
			RoleRect.left = 263;
			RoleRect.right = 335;
			RoleRect.bottom = 312;
			RoleRect.top = 290;
		} else { // 第偶数层
			RoleRect.left = 430;
			RoleRect.right = 502;
			RoleRect.bottom = 312;
			RoleRect.top = 290;
		}
		Fh = 0;
		Rx = RoleRect.centerX();
		Ry = RoleRect.centerY();
	}

	/**
	 * Odd ids, including negative odd ones, count as flipped.
	 */
	public boolean getIsTrans(int id) {
		return (id % 2 != 0) ? true : false;
	}

	public int getTarx(int id) {
		return (getIsTrans(id)) ? RoleRect.centerX() + 167 : RoleRect
				.centerX() - 167;
	}

	public int getDx(int id) {
		return (getIsTrans(id)) ? RoleRect.centerX() + 26 : RoleRect.centerX() - 26;
	}

	public float getTary(int id) {
		return RoleRect.centerY() - 75;
	}

	@Override
	public void dispose() {
		ImagesPacksack.getInstance().setEctypeImage(75);
		ImagesPacksack.getInstance().setEctypeImage(76);
		ImagesPacksack.getInstance().setEctypeImage(77);
		ImagesPacksack.getInstance().setImage(99);
		ImagesPacksack.getInstance().setImage(100);
		super.dispose();
	}

}
