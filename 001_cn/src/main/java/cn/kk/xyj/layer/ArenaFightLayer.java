/*
 * Draws the arena battle screen and handles taps on it, until the shared static fightAction stops
 * playing. Each createUI frame paints the map background, then the fight, an optional shaking and
 * flickering border, and the overlay widgets. Once playing turns false, the next frame tears the
 * screen down: it hides the layer, stops the fight music, reopens the view picked by the
 * ControlBoolean flags, and frees map images the screen's current map does not use. onClick checks
 * the victory layer first, then fighters, the mount/pet panel and the see-result button.
 * isHideSeeResult must be set before construction, because init reads it and then clears it.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.MapDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.fight.FightAction;
import cn.kk.xyj.fight.Fighter;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.Set;

/**
 * <pre>
 * 描述：
 * 		斗技场打斗界面
 * </pre>
 */
public class ArenaFightLayer extends LLayer{
	
	// 战斗核心类
	public static FightAction fightAction	= new FightAction();
	// 地图绘制者
	public MapDrawer mapDrawer				= new MapDrawer();
	// 四角闪烁边框
	public static LImage flickerCorner		= ImagesPacksack.getInstance().getEctypeImage(43);
	/**
	 * indexCount and refreshCount drive the border blink in drawFlicker. With refreshCount 2, the
	 * border is drawn when indexCount mod 4 is 2 or 3, so it shows for two ticks and hides for
	 * two.
	 */
	public static LImage flickerStrip		= ImagesPacksack.getInstance().getEctypeImage(44);
	public int indexCount					= 100;	//帧数
	public int refreshCount					= 2;	//刷新频率
	// 为true时查看结果按钮先隐藏一段时间
	public static boolean isHideSeeResult	= false;
	// 人物详细信息层
	public FighterDetailLayer layerFighterDetail;
	// 坐骑仙宠弹框显示层
	public FightHorsePetDetailLayer layerFightHorsePetDetail;
	// 打开或关闭坐骑仙宠显示区
	private KkBackground petAndHorseBg;
	// 请点击信息显示区
	private KkLabel drawLabel;
	// 查看结果按钮
	public KkButton seeResult;
	// 按钮显示的间隔时间
	private long preSeeWithTime = 0;
	// 所在的屏幕
	private XYJScreen xyjScreen;

	/**
	 * <pre>
	 * 描述：
	 * 		构造器
	 * </pre>
	 */
	public ArenaFightLayer(XYJScreen xyjScreen, int width, int height) {
		super(width, height);
		this.xyjScreen = xyjScreen;
		// init calls getWidth(), so it must run after super has set the size.
		init();
	}
	/**
	 * <pre>
	 * 描述：
	 * 		初始化部分优先级别比较低的工作
	 * </pre>
	 */
	private void init(){

		// 初始化人物详细信息层
		layerFighterDetail = new FighterDetailLayer(150, 120);

		// 坐骑仙宠添加
		petAndHorseBg = new KkBackground(38, 140, 2);
		this.add(petAndHorseBg);
		petAndHorseBg.setLocation(3, 52);

		// 初始化信息显示区
		drawLabel = new KkLabel(28, 140);
		drawLabel.setFont(LFont.getFont(20));
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.autoCenter = true;
		this.add(drawLabel);
		// This must come after petAndHorseBg.setLocation, because it copies that position: (3+5,
		// 52+3) puts the label at (8, 55).
		drawLabel.setLocation(petAndHorseBg.getX() + 5, petAndHorseBg.getY() + 3);
		drawLabel.setLabel("骑宠信息");

		// 添加一个查看结果按钮
		seeResult = new KkButton(28, "立即查看结果", 2, 1, 437, 415, true);
		seeResult.setFont(LFont.getFont(20));
		this.add(seeResult);
		// Right-aligns the button at the top edge of the layer.
		seeResult.setLocation(this.getWidth() - seeResult.getWidth(), 0);
		// When the static flag is set, the button starts hidden and the time is stamped; createUI
		// shows it again 10 seconds later. The flag is then cleared, so a later instance hides the
		// button only if the flag is set again.
		if(isHideSeeResult){
			seeResult.setVisible(false);
			preSeeWithTime= System.currentTimeMillis();
		}
		isHideSeeResult = false;

	}

	/**
	 * <pre>
	 * 描述：
	 * 		绘制方法
	 * </pre>
	 */
	@Override
	public void createUI(LGraphics g) {
		if(visible){
			// A stopped battle makes this frame the teardown frame instead of a drawing frame.
			if(!fightAction.playing){
				// 设置false
				xyjScreen.layerArenaFight.setVisible(false);
				
				// 关闭背景音效
				MusicUtils.stopFightMusic();
				
				// 释放掉无用的图片资源 
				fightAction.removeFighterImg();
				
				// 去除全屏幕的层
				xyjScreen.setFullComponent(null, false);
				
				// 根据不同的情况 做出不同的判断
				XYJScreen.mapDrawer.fixScreenX();
				// Only the first matching flag is acted on. Each see-flag is cleared when used,
				// but isRobOtherGang is left as it is.
				if(ControlBoolean.isRobOtherGang){
					// 重新进入帮派
					GangData.openInOhterGang();
				} else if(ControlBoolean.isSeeArena){
					// 进行返回查看斗技场场景
					// 置为false
					ControlBoolean.isSeeArena = false;

					// 打开斗技场
					LayerUtils.openLayerAnera();
				} else if(ControlBoolean.isSeeSkyTower){
					// 返回
					ControlBoolean.isSeeSkyTower = false;

					// 打开天界塔
					LayerUtils.openLayerSkyTower();
				} else if(ControlBoolean.isSeeEscortReport){
					// 返回
					ControlBoolean.isSeeEscortReport = false;

					// 打开
					LayerUtils.openLayerEscortBattleReport();
				} else if(ControlBoolean.isSeeMyFookHome){
					// 返回
					ControlBoolean.isSeeMyFookHome = false;

					// 打开精灵洞
					LayerUtils.openLayerMyFookHome();
				} else if(ControlBoolean.isSeeOtherFookHome){
					// 返回
					ControlBoolean.isSeeOtherFookHome = false;

					// 打开
					LayerUtils.openLayerOtherFookHome();
				}
				
				// 释放无用地图
				Set<Short> oldImageSet = GetByCondition.getMapImageSet(mapDrawer.mapFile);
				// The old map is this layer's mapDrawer file, and the new map is the screen's map.
				// Only ids missing from the new map are removed from Database.imgs and disposed,
				// so shared tiles stay cached.
				Set<Short> imageSet = GetByCondition.getMapImageSet(XYJScreen.mapFile);
				for (Short id : oldImageSet) {
					if(!imageSet.contains(id)){
						LImage bmp = Database.imgs.remove(id);
						if (bmp!=null) {
							bmp.dispose();
						}
					}
				}

				// 置空
				mapDrawer.dispose();
				// Nothing is drawn on the teardown frame.
				return;
			}

			try {
				// Map and fight drawing run while holding XYJScreen.screenSyn.
				synchronized (XYJScreen.screenSyn) {

					boolean isNeedDrawFlicker = fightAction.isNeedDrawFlicker();
					// 先绘制地图背景 在绘制打斗界面
					if(isNeedDrawFlicker){
						// A random offset of 0 to 4 px shifts only the background, which makes the
						// scene shake under the fighters.
						int offsetX = (int) (Math.random()*5);
						int offsetY = (int) (Math.random()*5);
						// 绘制地图
						mapDrawer.drawBackground(g, offsetX, offsetY);
						// 再绘制打斗界面
						fightAction.draw(g);
						// 如果需要则绘制
						drawFlicker(g);
					} else {
						// 绘制地图
						mapDrawer.drawBackground(g);
						// 再绘制打斗界面
						fightAction.draw(g);
					}
				}
			} catch (Exception e) {
				// A drawing error is only printed, and the overlay widgets below are still drawn.
				e.printStackTrace();
			}
			// 绘制信息
			petAndHorseBg.createUI(g);
			drawLabel.createUI(g);
			if(layerFighterDetail != null){
				layerFighterDetail.createUI(g);
			}
			if(layerFightHorsePetDetail != null){
				layerFightHorsePetDetail.createUI(g);
			}
			if(seeResult != null){
				seeResult.createUI(g);
				// The button returns once 10000 ms have passed since preSeeWithTime. If it was
				// never hidden, preSeeWithTime stays 0 and this check never matters.
				if(this.seeResult.isVisible() == false && System.currentTimeMillis() - this.preSeeWithTime > 10000L){
					// 进入
					this.seeResult.setVisible(true);
				}
			}
		}
	}
	/**
	 * <pre>
	 * 《闪烁边框效果的绘制》
	 * </pre>
	 * @param g
	 */
	public void drawFlicker(LGraphics g){
		// 判断绘制与否
		boolean isNeedDraw = (indexCount%(refreshCount*2))>=refreshCount;
		// 数值更新判断
		if(Database.NEXT_FRAME){
			// The counter moves only on frames marked by Database.NEXT_FRAME. Visibility was
			// already decided from the value before this decrement.
			indexCount--;	// 每次减1，刷新
		}
		// 归位操作
		if(indexCount<=0){
			// The counter wraps back to 100 so the modulo test keeps cycling.
			indexCount = 100;
		}

		if(isNeedDraw){
			//绘制四个角  去除中间部分
			int leftwidth = getWidth() - flickerCorner.getWidth() * 2;	//水平方向中间部分
			int leftHeight = getHeight() - flickerCorner.getHeight() * 2;	//垂直方向中间部分

			// This is ceiling division, so the strips cover the gap even if the last one
			// overhangs. For example, a 700 px gap with 64 px strips gives 10 rem 60, so 11
			// strips.
			int xDrawCount = (leftwidth % flickerStrip.getWidth()) > 0 ? (leftwidth / flickerStrip.getWidth() + 1
					) : (leftwidth / flickerStrip.getWidth());
			int yDrawCount = (leftHeight % flickerStrip.getHeight()) > 0 ? (leftHeight / flickerStrip.getHeight()
					+ 1) : (leftHeight / flickerStrip.getHeight());

			//一、绘制第一行的内容【角+中间的长条】
			//1、绘制左上角
			g.drawImage(flickerCorner, 0, 0);
			//2、绘制中间的长条
			int startX = flickerCorner.getWidth();
			int startY = 0;
			int i = 0;
			for (i=0;i<xDrawCount;i++) {
				// Top strips start right after the left corner and go left to right.
				g.drawImage(flickerStrip, (flickerStrip.getWidth()*i+startX), startY);
			}
			//3、绘制右上角
			//1)自定义一个矩阵实例
			Matrix topRightMatrix = new Matrix();
			//2)设置这个矩阵实例的变换效果
			topRightMatrix = GetByCondition.dealTransfer(topRightMatrix, 3, flickerCorner.getBitmap());
			//3)通过矩阵变换绘制这个效果
			topRightMatrix.postTranslate((getWidth()-flickerCorner.getWidth()), 0);
			//4)把通过矩阵变换过的图片绘制到横屏当中
			g.drawImage(flickerCorner,topRightMatrix);

			//二、绘制右侧的直线
			for (i=0;i<yDrawCount;i++) {
				Matrix rightStripMatrix = new Matrix();
				rightStripMatrix = GetByCondition.dealTransfer(rightStripMatrix, 3, flickerStrip.getBitmap());
				// The right strips are inset from the right edge by the strip's height. They step
				// down by that height, starting below the top-right corner.
				rightStripMatrix.postTranslate((getWidth()- flickerStrip.getHeight()),(flickerCorner.getHeight() + flickerStrip.getHeight()*i));
				g.drawImage(flickerStrip, rightStripMatrix);
			}

			//三、绘制最后一行的内容【角+中间的长条】
			//1、绘制右下角
			//1)自定义一个矩阵实例
			//2)设置这个矩阵实例的变换效果
			Matrix bottomRightMatrix = new Matrix();
			// Mode 2 of dealTransfer is used for the bottom edge pieces, while mode 3 is used for
			// the right side and the top-right corner.
			bottomRightMatrix = GetByCondition.dealTransfer(bottomRightMatrix, 2, flickerCorner.getBitmap());
			//3)通过矩阵变换绘制这个效果
			bottomRightMatrix.postTranslate((getWidth()-flickerCorner.getWidth()),(getHeight()-flickerCorner.getHeight()));
			//4)把通过矩阵变换过的图片绘制到横屏当中
			g.drawImage(flickerCorner, bottomRightMatrix);

			//2、绘制中间的长条
			startX = getWidth()-flickerCorner.getWidth();
			// Bottom strips run right to left from the left edge of the bottom-right corner. Strip
			// i is placed at startX minus width*(i+1), along the bottom edge.
			startY = getHeight()-flickerStrip.getHeight();
			for (i=0;i<xDrawCount;i++) {
				Matrix bottomStripMatrix = new Matrix();
				bottomStripMatrix = GetByCondition.dealTransfer(bottomStripMatrix, 2, flickerStrip.getBitmap());
				bottomStripMatrix.postTranslate((startX - flickerStrip.getWidth()*(i+1)),startY);
				g.drawImage(flickerStrip,bottomStripMatrix);
			}

			//3、绘制左下角
			//1)自定义一个矩阵实例
			//2)设置这个矩阵实例的变换效果
			Matrix bottomLeftMatrix = new Matrix();
			// Mode 1 is used for the left side pieces.
			bottomLeftMatrix = GetByCondition.dealTransfer(bottomLeftMatrix, 1, flickerCorner.getBitmap());
			//3)通过矩阵变换绘制这个效果
			bottomLeftMatrix.postTranslate(0,(getHeight()-flickerCorner.getHeight()));
			//4)把通过矩阵变换过的图片绘制到横屏当中
			g.drawImage(flickerCorner,bottomLeftMatrix);

			//四、绘制左侧的直线
			for (i=0;i<yDrawCount;i++) {
				Matrix leftStripMatrix = new Matrix();
				leftStripMatrix = GetByCondition.dealTransfer(leftStripMatrix, 1, flickerStrip.getBitmap());
				// Left strips stack upward from the top of the bottom-left corner, one strip
				// height at a time.
				leftStripMatrix.postTranslate(0,(getHeight()-flickerCorner.getHeight() - flickerStrip.getHeight()*(i+1)));
				g.drawImage(flickerStrip, leftStripMatrix);
			}
		}
	}

	/**
	 * <pre>
	 * 描述：
	 * 		点击处理
	 * </pre>
	 */
	public void onClick(int x, int y) {
		// If the screen's onClick check reports that the victory layer takes this tap, the tap is
		// forwarded to it.
		if(xyjScreen.onClick(xyjScreen.layerBattleVictory)){
			xyjScreen.layerBattleVictory.onClick(x, y);
		} else if(xyjScreen.layerBattleVictory != null && xyjScreen.layerBattleVictory.isVisible()){
			// 设置为不可见
			xyjScreen.layerBattleVictory.setVisible(false);
		} else {
			// 点击我方
			for (int i = 0; i < fightAction.teamLeft.length; i++) {
				// The left team is checked before the right, and the first fighter hit opens its
				// detail layer.
				if(isClickFighter(fightAction.teamLeft[i])){
					this.layerFighterDetail.setFighter(fightAction.teamLeft[i]);
					this.layerFighterDetail.setVisible(true);
					return;
				}
			}
			// 点击敌方
			for (int i = 0; i < fightAction.teamRight.length; i++) {
				if(isClickFighter(fightAction.teamRight[i])){
					this.layerFighterDetail.setFighter(fightAction.teamRight[i]);
					this.layerFighterDetail.setVisible(true);
					return;
				}
			}
			// 点击坐骑仙宠弹框本身时不做处理
			if(!StatusUtils.isClick(layerFightHorsePetDetail)){
				if(StatusUtils.isClick(petAndHorseBg)){
					// 打开坐骑仙宠显示区，如果已经存在 只需设置为可见的情况
					this.openHorsePetDetail();
					return;
				}
				// The success flag is reset before the synchronous request 110, sent with byte 3.
				// That way only a success set by this request sets playing to false, and the next
				// createUI frame then runs the teardown.
				if(StatusUtils.isClick(seeResult)){
					// 立即战斗结果
					Content.isOperateSuccess = false;
					Game.synReq(110, new Object[]{(byte)3});
					if(Content.isOperateSuccess){
						// 置为false来结束战斗并退出
						fightAction.playing = false;
					}
				}
				// Any tap that was not consumed above, including one on the see-result button,
				// closes both popups.
				if(layerFightHorsePetDetail != null){
					// 点击其他区域自动隐藏坐骑仙宠显示区
					layerFightHorsePetDetail.setVisible(false);
				}
				// 其他区域 关闭人物详细信息层
				layerFighterDetail.setVisible(false);
			}
		}
	}
	/**
	 * <pre>
	 * 描述：
	 * 		处理返回标记处理
	 * </pre>
	 */
	@Override
	public void setVisible(boolean visible) {
		// Hiding removes the screen's layerArenaFight component and nulls the field, so the screen
		// no longer holds this layer.
		super.setVisible(visible);
		if (visible == false && xyjScreen.layerArenaFight != null) {
			xyjScreen.removeComponent(xyjScreen.layerArenaFight);
			xyjScreen.layerArenaFight = null;
			System.gc();
		}
	}
	/**
	 * <pre>
	 * 描述：
	 * 		点击信息层打开
	 * </pre>
	 */
	public FightHorsePetDetailLayer openHorsePetDetail(){
		// The popup is created lazily from the current formations the first time, and opens
		// visible. Later calls only toggle its visibility.
		if(this.layerFightHorsePetDetail == null){
			this.layerFightHorsePetDetail = new FightHorsePetDetailLayer(705, 265, fightAction.formationLeft,
					fightAction.formationRight);
			layerFightHorsePetDetail.setLocation(40, 44);
			// 显示当前界面
			layerFightHorsePetDetail.setVisible(true);
		} else {
			// 显示或者隐藏
			layerFightHorsePetDetail.setVisible(layerFightHorsePetDetail.isVisible()?false:true);
		}
		return this.layerFightHorsePetDetail;
	}
	/**
	 * <pre>
	 * 描述：
	 * 		打斗结束后  是否显示战力变化情况
	 * </pre>
	 * @return
	 */
	public boolean isBattleVictoryDisplay(){
		// This is true only when the fight result flag is false and no victory layer is showing,
		// either because it is null or hidden.
		boolean result = !ControlBoolean.fightResult && 
				(xyjScreen.layerBattleVictory == null || xyjScreen.layerBattleVictory.isVisible() == false);
		return result;
	}
	/**
	 * <pre>
	 * 描述：
	 * 		是否需要显示战斗结果回馈界面
	 * </pre>
	 * @return
	 */
	public boolean isNeedDisplayBattleVictory(){
		// This mirrors isBattleVictoryDisplay, but requires the fight result flag to be true.
		boolean result = ControlBoolean.fightResult && 
				(xyjScreen.layerBattleVictory == null || xyjScreen.layerBattleVictory.isVisible() == false);
		return result;
	}
	/**
	 * <pre>
	 * 描述：
	 * 		是否是我点击了战士
	 * </pre>
	 * @param fighter
	 * @return
	 */
	public boolean isClickFighter(Fighter fighter){
		// Empty team slots are null and can never be hit.
		if(fighter == null){
			return false;
		}
		// 创建一个矩形
		RectBox rect = new RectBox(fighter.x - 50, fighter.y + fighter.ra.getMinY(), 100, Math.abs(fighter.ra.getMinY()));
		// 判断触摸点是否在矩形里面
		boolean result = rect.contains(xyjScreen.touchX, xyjScreen.touchY);
		// The hit box is 100 px wide, centred on fighter.x, and runs from y+ra.getMinY() down to
		// y. For example, x=300, y=400, minY=-120 gives a box at (250, 280) sized 100×120, tested
		// against the screen's last touch point.
		return result;
	}
}
