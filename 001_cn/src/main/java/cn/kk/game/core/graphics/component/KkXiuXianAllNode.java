/*
 * Draws the cultivation node graph for the grade at XiuXianMutiData.xiuXianGrade: first lines
 * between consecutive entries, then each node's icon on top. onClick maps a point back to the node
 * whose rectangle holds it. The six icons are static and cut from one sprite strip, so every
 * instance shares them; init reloads the whole set whenever any is missing. Status 0, 1 and 2 pick
 * the not-activated, about-to-activate and activated look; any other value falls back to
 * not-activated.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.XiuXianData;
import cn.kk.xyj.data.XiuXianMutiData;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 修仙的所有节点，包括节点的状态与显示
 */
public class KkXiuXianAllNode extends LComponent {

	/** 普通修仙节点的图片：已激活、未激活、即将激活 */
	public static LImage normalActivate;
	public static LImage normalNoActivate;
	public static LImage normalWillActivate;
	/** 技能修仙节点的图片：已激活、未激活、即将激活 */
	public static LImage skillActivate;
	public static LImage skillNoActivate;
	public static LImage skillWillActivate;
	
	/** 修仙节点的宽度   */
	public static int pointWidth = 32;
	public static int pointHeight = 32;
	/**
	 * Computed once at class load, so changing pointWidth or pointHeight later does not update the
	 * halves used to centre icons.
	 */
	public static int halfPointWidth = pointWidth >> 1;
	public static int halfPointHeight = pointHeight >> 1;
	
	public KkXiuXianAllNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	public KkXiuXianAllNode(){
		super(0, 0, 430, 180);
		init();
	}
	
	private void init() {
		if(isImgNull()){
			//加载UI界面上的所有部分
			int width = 32,
					height = 32;
			LImage img = GraphicsUtils.loadImage("res/xiwu/xiuxian_node.png", false);
			LBitmap bmp = new LBitmap(img);
			int i = 0;
			// Cells are cut left to right at 32 px each: x 0, 32, 64 for the normal activated,
			// about-to and not-activated icons, then x 96, 128, 160 for the skill ones.
			normalActivate = bmp.createBitmap(width * i++, 0, width, height);
			normalWillActivate = bmp.createBitmap(width * i++, 0, width, height);
			normalNoActivate = bmp.createBitmap(width * i++, 0, width, height);
			skillActivate = bmp.createBitmap(width * i++, 0, width, height);
			skillWillActivate = bmp.createBitmap(width * i++, 0, width, height);
			skillNoActivate = bmp.createBitmap(width * i++, 0, width, height);
			img.dispose();
		}
	}
	
	public boolean isImgNull(){
		boolean isSomeNull = false;
		if(normalNoActivate == null || normalWillActivate == null || normalActivate == null || skillNoActivate == null || skillActivate == null || skillWillActivate == null){
			isSomeNull = true;
		}
		// When only some icons exist, the rest are disposed and cleared so init reloads a complete
		// set instead of mixing old and new images.
		if(isSomeNull){
			if(normalActivate != null){
				normalActivate.dispose();
				normalActivate = null;
			}
			if(normalWillActivate != null){
				normalWillActivate.dispose();
				normalWillActivate = null;
			}
			if(normalNoActivate != null){
				normalNoActivate.dispose();
				normalNoActivate = null;
			}
			if(skillNoActivate != null){
				skillNoActivate.dispose();
				skillNoActivate = null;
			}
			if(skillActivate != null){
				skillActivate.dispose();
				skillActivate = null;
			}
			if(skillWillActivate != null){
				skillWillActivate.dispose();
				skillWillActivate = null;
			}
		}
		return isSomeNull;
	}
	
	
	public static LColor colorNoActivate = new LColor(27, 61, 77);
	public static LColor colorActivate =  new LColor(45, 196, 214);
	public static LColor colorWillActivate = new LColor(6, 103, 140);
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent item, LImage[] images) {
		if(visible){
			int endX = 0, endY = 0;
			LColor old = g.getColor();
			XiuXianMutiData datas = XiuXianMutiData.allXiuXianInfo.get(XiuXianMutiData.xiuXianGrade);
			if(datas != null){
				int i = 0;
				// Each line runs from the previous non-null entry's point to this one and takes
				// this entry's colour; a null entry is skipped without resetting the previous
				// point.
				for(; i < datas.oneMap.size(); i ++){
					XiuXianData data = datas.oneMap.get(i);
					if(data == null){
						continue;
					}
					int startX = endX, startY = endY;
					endX = data.x;
					endY = data.y;
					// No line is drawn when either end lies at (0, 0), so the first entry never
					// gets an incoming line, because the previous point starts there.
					if(startX == 0 && startY == 0 || endX == 0 && endY == 0){
						continue;
					}
					g.setColor(getColorByData(data));
					DrawUtils.drawLine(g, x + startX, y + startY, x + endX, y + endY, 4);
				}
				// Icons are drawn in a second pass so they cover the line ends, centred on the
				// node point by subtracting half the 32 px cell.
				for(i = 0; i < datas.oneMap.size(); i ++){
					XiuXianData data = datas.oneMap.get(i);
					if(data == null){
						continue;
					}
					LImage img = getImgByData(data);
					g.drawImage(img, data.x + x - halfPointWidth, 
							data.y + y - halfPointHeight);
				}
				g.setColor(old);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/** 状态：0 未激活，1 即将激活，2 已激活 */
	public LImage getImgByData(XiuXianData data){
		return (data.isSkill && data.status == 0) ? skillNoActivate : (
				(data.isSkill && data.status == 1) ? skillWillActivate : (
						(data.isSkill && data.status == 2) ? skillActivate : (
								(!data.isSkill && data.status == 0) ? normalNoActivate : (
										(!data.isSkill && data.status == 1) ? normalWillActivate : (
												(!data.isSkill && data.status == 2) ? normalActivate : normalNoActivate
										)
								)
						)
				)
		);
	}
	
	public LColor getColorByData(XiuXianData data){
		return (data.status == 0) ? colorNoActivate : (
				(data.status == 1) ? colorWillActivate : (
						(data.status == 2) ? colorActivate : colorNoActivate
				)
		);
	}
	
	/**
	 * Returns the first entry in index order whose rectangle contains the point, or null when none
	 * matches or the grade has no data.
	 */
	public XiuXianData onClick(int x, int y){
		XiuXianMutiData datas = XiuXianMutiData.allXiuXianInfo.get(XiuXianMutiData.xiuXianGrade);
		if(datas != null){
			for(int i = 0; i < datas.oneMap.size(); i ++){
				XiuXianData data = datas.oneMap.get(i);
				if(data != null && data.getRect().contains(x, y)){
					return data;
				}
			}
			return null;
		}
		return null;
	}
	
	@Override
	public void dispose() {
		// These are statics, so disposing one node also affects every other instance; each field
		// takes whatever StatusUtils.disposeLImage returns.
		normalActivate = StatusUtils.disposeLImage(normalActivate);
		normalNoActivate = StatusUtils.disposeLImage(normalNoActivate);
		normalWillActivate = StatusUtils.disposeLImage(normalWillActivate);
		skillNoActivate = StatusUtils.disposeLImage(skillNoActivate);
		skillWillActivate = StatusUtils.disposeLImage(skillWillActivate);
		skillActivate = StatusUtils.disposeLImage(skillActivate);
		super.dispose();
	}
}
