/*
 * Draws one town on the world map, chosen by type, which indexes parallel tables of image names,
 * fixed positions and level ranges, as well as WorldMapLayer.cityIds. The constructor places the
 * node at the town's position and shows it only when CityData reports that the town exists. Each
 * frame draws one half of the town image, the town's name cut from a shared name strip, and its
 * level range built from digit glyphs. Touch handlers toggle pressed, which picks the half of the
 * town image to draw. Images are static and shared by every instance.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Point;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.layer.WorldMapLayer;
import cn.kk.xyj.utils.CommandUtils;

import java.util.ArrayList;
import java.util.List;

/** 世界地图上城镇的显示*/
public class KkWorldMapCityNode extends LComponent {
	/** 城镇类型*/
	public int type;
	/** 每个城镇图片*/
	public static String[] citys = {"dxiaoyucun.png", "dchangancheng.png", "dwanshoushan.png", "dwujiguo.png", "dchechiguo.png",
			"dnverguo.png", "dhuoyanshan.png", "djisaiguo.png", "zhuziguo.png", "shituoling.png"};
	/**
	 * Strip of town names, with one nameWidth-wide cell per type in type order.
	 */
	public static LImage imgName;
	public static int nameWidth = 23;
	public static int nameHeight = 54;
	/**
	 * Digit strip: cell 0 is the separator glyph and digit d sits in cell d + 1, each levelWidth
	 * wide.
	 */
	public static LImage imgNumber;
	public int levelWidth = 10;
	public int levelHeight = 12;
	/** 城镇图片 */
	public static LImage[] imgCitys = new LImage[citys.length];
	/** 城镇位置*/
	public static Point[] cityPoints = {
		new Point(710,295),
		new Point(550,350),
		new Point(310,265),
		new Point(435,230),
		new Point(625,195),
		new Point(515,120),
		new Point(255,60),
		new Point(108,145),
		new Point(350,132),
		new Point(136,240),
	};
	
	/**
	 * Level range per type, shown as from, separator, to.
	 */
	public static LevelInfo[] cityLevelInfos = {
		new LevelInfo(0, 10),
		new LevelInfo(10,20),
		new LevelInfo(20,30),
		new LevelInfo(30,40),
		new LevelInfo(40,50),
		new LevelInfo(50,60),
		new LevelInfo(60,70),
		new LevelInfo(70,80),
		new LevelInfo(80,90),
		new LevelInfo(90,100),
	};
	
	private boolean pressed = false;
	
	/**
	 * Loads each town image on first request and caches it; a type out of range returns null.
	 */
	public static LImage getCityImg(int type){
		LImage result = null;
		if(type >= 0 && type < citys.length) {
			if(imgCitys[type] == null)
				imgCitys[type] = GraphicsUtils.loadImage("res/worldmap/" + citys[type], false);
			result = imgCitys[type];
		}
		return result;
	}
	
	static {
		if(imgName == null)
			imgName = GraphicsUtils.loadImage("res/worldmap/dimingzi.png", false);
		if(imgNumber == null)
			imgNumber = GraphicsUtils.loadImage("res/worldmap/worldmap_number.png", false);
	}

	public KkWorldMapCityNode(int width, int height, int type) {
		super(0, 0, width, height);
		this.type = type;
		if(type >= 0 && type < citys.length) {
			setLocation(cityPoints[type].x, cityPoints[type].y);
			// Command 85 is sent only when no city data is loaded yet, and always before the
			// existence check.
			if(CityData.allCitys.size() == 0)
				CommandUtils.operate85CMD((byte)0);
			this.setVisible(CityData.isCityExist((short)WorldMapLayer.cityIds[type]));
			init();
		} else {
			// Invalid types stay hidden, and createUI checks the range again.
			visible = false;
		}
	}

	private void init() {
		elastic = false;
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible)
			return;
		
		if(type >= 0 && type < citys.length) {
			LImage cityImg = getCityImg(type);
			// Each town image holds two frames side by side; a quarter of the full width is half a
			// frame, so x and y become the frame's centre.
			int left = cityImg.getWidth()/4;
			int top = cityImg.getHeight()/2;
			// The right frame is drawn while pressed, and the left one otherwise.
			if(pressed)
				g.drawImage(cityImg, x - left, y - top, cityImg.getWidth()/2, cityImg.getHeight(),
						cityImg.getWidth() / 2,0, cityImg.getWidth(),cityImg.getHeight());
			else
				g.drawImage(cityImg, x - left, y - top, cityImg.getWidth()/2, cityImg.getHeight(),
						0,0, cityImg.getWidth()/2,cityImg.getHeight());
			// Cuts cell type from the name strip, centres it on the town's left edge and raises it
			// by two thirds of its height.
			g.drawImage(imgName, x - left - nameWidth / 2, y - nameHeight * 2 / 3, nameWidth, nameHeight, nameWidth * type, 0, nameWidth * (type + 1), nameHeight);
			
			drawLevelInfo(g, x - left, nameHeight / 3 + y);
		}
	}
	
	public void drawLevelInfo(LGraphics g, int x, int y) {
		LevelInfo info = cityLevelInfos[type];
		if(info != null) {
			int number = info.getNumber();
			// Starts half the glyph count to the left so the text is centred. Example, type 1 (10
			// to 20): 5 glyphs 10 wide, so left = x - 25, and it draws 1, 0, separator, 2, 0.
			int left = x - levelWidth * number / 2;
			int top = y;
			int i;
			for(i = 0; i < info.fromNumbers.size(); i++) {
				int num = info.fromNumbers.get(i);
				g.drawImage(imgNumber, left, top, levelWidth, levelHeight, levelWidth * (num + 1), 0, levelWidth * (num + 2), levelHeight);
				left += levelWidth;
			}
			g.drawImage(imgNumber, left, top, levelWidth, levelHeight, 0, 0, levelWidth, levelHeight);
			left += levelWidth;
			
			for(i = 0; i < info.toNumbers.size(); i++) {
				int num = info.toNumbers.get(i);
				g.drawImage(imgNumber, left, top, levelWidth, levelHeight, levelWidth * (num + 1), 0, levelWidth * (num + 2), levelHeight);
				left += levelWidth;
			}
		}
	}
	
	@Override
	protected void processTouchPressed() {
		// pressed follows the input codes: it is set when getTouchPressed() is 0, and cleared when
		// getTouchReleased() is 1 or the touch leaves the node.
		if (input.getTouchPressed()==0) {
			pressed  = true;
		}
	}
	@Override
	protected void processTouchReleased() {
		if (input.getTouchReleased()==1) {
			pressed  = false;
		}
	}
	@Override
	protected void processTouchExited() {
		pressed  = false;
	}
	
	@Override
	public RectBox getCollisionBox() {
		// A 120x120 box centred on the node's screen position, matching the centred drawing.
		return new RectBox(this.screenX -30*2,this.screenY -60,60*2,60*2);
	}
	
	public static class LevelInfo {
		public List<Integer> fromNumbers = new ArrayList<Integer>();
		public List<Integer> toNumbers = new ArrayList<Integer>();
		
		int from, to;
		
		/**
		 * Digits are taken from the lowest and inserted at the front, so the lists read most
		 * significant first; 90 gives [9, 0]. Zero is added by hand because the loop does not run
		 * for it.
		 */
		public LevelInfo(int from, int to) {
			this.from = from;
			if(from == 0)
				fromNumbers.add(0, 0);
			while(from > 0) {
				fromNumbers.add(0, from % 10);
				from /= 10;
			}
			this.to = to;
			while(to > 0) {
				toNumbers.add(0, to % 10);
				to /= 10;
			}
		}
		
		/**
		 * Glyph count is the digits of both ends plus one separator. Example: 0 to 10 gives 1 + 2
		 * + 1 = 4.
		 */
		public int getNumber() {
			int count = 0;
			count += numberCount(from);
			count += numberCount(to);
			count++;
			return count;
		}
		
		/**
		 * Counts at most three digits; every value of 100 or more counts as 3.
		 */
		public int numberCount(int number) {
			if(number >= 100)
				return 3;
			if(number >= 10)
				return 2;
			return 1;
		}
	}
	
}
