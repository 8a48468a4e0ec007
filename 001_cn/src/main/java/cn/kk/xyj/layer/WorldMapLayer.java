/*
 * Shows the world map as a 5×2 grid of image tiles with ten clickable city nodes and a head icon
 * for the player's role. Clicking a city, or calling enterTargetCity, sets a start and a target
 * point, and createUI then moves the head toward the target a little on each frame for about 20
 * frames. When such a trip ends, the map closes and CityUtils opens the chosen city. Closing the
 * map with setVisible(false) releases the loaded images and removes the layer from the XYJScreen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkWorldMapCityNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class WorldMapLayer extends KkLayer {
    /**
     * City ids in the same order as cityNodes, so index i pairs cityIds[i] with cityNodes[i].
     */
    public static int[] cityIds = new int[]{1000, 1012, 1030, 1047, 1066, 1087, 1121, 1147, 1175, 1400};
	private KkButton buttonClose;
	public KkSprite roleHead;
	public LImage[] imgsWorld = new LImage[10];
	public KkSprite[] imgsSprites = new KkSprite[10];

    /**
     * currentPoint is the bottom of the head icon as it moves and targetPoint is where it should
     * end; while they differ, createUI moves the icon.
     */
    public Point targetPoint = new Point();
    public Point currentPoint = new Point();
	/**
	 * Frames left in the current trip; each trip sets it to 20, and the step per frame is the
	 * remaining distance divided by it.
	 */
	public int useFrame = 20;
    public boolean autoFind = false;
    public int targetCity = 0;
    private LImage imgReturn;
    public KkWorldMapCityNode[] cityNodes = new KkWorldMapCityNode[10];
    public XYJScreen xyjScreen;

	public WorldMapLayer(int width, int height, XYJScreen xyjScreen){
		super(width, height);
        this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// Tile i goes to column i % 5 and row i / 5, each cell being a fifth of the width and half
		// the height; for example tile 7 is at column 2, row 1.
		int gapx = getWidth() / 5;
		int gapy = getHeight() / 2;
		for(int i = 0; i < imgsWorld.length; i++){
			imgsWorld[i] = GraphicsUtils.loadImage("res/worldmap/world" + (i+1) + ".png", false);
			imgsSprites[i] = new KkSprite(imgsWorld[i]);
			int xIndex = i % 5;
			int yIndex = i / 5;
			imgsSprites[i].setLocation(xIndex * gapx, yIndex * gapy);
			add(imgsSprites[i]);
		}
        for(int i = 0; i < cityNodes.length; i++){
            cityNodes[i] = new KkWorldMapCityNode(90, 70, i);
            add(cityNodes[i]);
        }


        LImage headImg = GraphicsUtils.loadImage("res/worldmap/world_head.png", false);
        // Profession is clamped to 0..3 and used to pick a 41×50 slice from the head sheet; for
        // example profession 2 takes the slice starting at x = 82.
        int index = Math.min(Math.max(Database.me.profession, 0), 3);
        LImage head = new LBitmap(headImg).createBitmap(index * 41, 0, 41, 50);
        roleHead = new KkSprite(head);
        add(roleHead);
        setRoleHeadLocation(cityNodes[0].getX(), cityNodes[0].getY());
        headImg.dispose();

        // The head is moved to the city matching Database.mainCityId; both points are set equal
        // first, so createUI does not animate it on opening.
        for(int i = 0; i < cityIds.length; i ++){
            if(Database.mainCityId == cityIds[i]){
                currentPoint.x = (int) roleHead.getX();
                currentPoint.y = (int) roleHead.getY() + roleHead.getHeight();
                targetPoint.x = currentPoint.x;
                targetPoint.y = currentPoint.y;
                setRoleHeadLocation(cityNodes[i].getX(), cityNodes[i].getY());
            }
        }
        LImage img = ImagesPacksack.getInstance().getImage(0);
        buttonClose = new KkButton(0, "", 2, 1, getWidth() - img.getWidth() / 2, 0, true);
        imgReturn = GraphicsUtils.loadImage("res/worldmap/button_return.png", false);
        buttonClose.setForeImg(imgReturn);
        add(buttonClose);
	}

    /**
     * Places the icon so that its bottom edge sits at y, which is why the points keep the icon's
     * bottom rather than its top.
     */
    public void setRoleHeadLocation(double x, double y){
        roleHead.setLocation(x, y - roleHead.getHeight());
    }

    @Override
    public void createUI(LGraphics g) {
        if(targetPoint.distance(currentPoint) > 0){
            if(useFrame > 0){
                // The step uses integer division by the frames left; at the last frame the divisor
                // is 1, so the head lands exactly on the target. For example a 100-pixel gap over
                // 20 frames moves 5 pixels a frame.
                int disX = (targetPoint.x - currentPoint.x) / useFrame;
                int disY = (targetPoint.y - currentPoint.y) / useFrame;
                currentPoint.x += disX;
                currentPoint.y += disY;
                useFrame --;

                // Only a trip started by a click or enterTargetCity sets autoFind; when its last
                // frame runs, the map is closed before the city is opened, and targetCity is reset
                // so the city opens only once.
                if(useFrame == 0 && autoFind){
                    //自动寻路
                    if(targetCity > 0){
                        //去城镇
                        setVisible(false);
                        xyjScreen.setFullComponent(null, false);
                        CityUtils.openTargetCityMap(xyjScreen, (short) targetCity, true);
                        targetCity = 0;
                    }
                    autoFind = false;
                }
            }else{
                currentPoint.x += targetPoint.x;
                currentPoint.y += targetPoint.y;
            }
            setRoleHeadLocation(currentPoint.x, currentPoint.y);

        }
        super.createUI(g);
    }

    /**
     * Starts the same animated trip as a click for a given city id; ids not in cityIds leave the
     * map unchanged.
     */
    public void enterTargetCity(int targetCity){
        for(int i = 0; i < cityIds.length; i ++){
            if(targetCity == cityIds[i]){
                this.targetCity = targetCity;
                currentPoint.x = (int) roleHead.getX();
                currentPoint.y = (int) roleHead.getY() + roleHead.getHeight();
                targetPoint.x = (int) cityNodes[i].getX();
                targetPoint.y = (int) cityNodes[i].getY();
                autoFind = true;
                useFrame = 20;
            }
        }

    }

    public void onClick(int x, int y){
        // A click on the close button or on the city the player is already in closes the map; any
        // other city starts a trip and only the first hit node counts.
        if(!xyjScreen.onClick(buttonClose, false)){
            for(int i = 0; i < cityNodes.length; i ++){
                if(xyjScreen.onClick(cityNodes[i])){
                    if(cityIds[i] == Database.mainCityId){
                        setVisible(false);
                        xyjScreen.setFullComponent(null, false);
                        return;
                    }
                    currentPoint.x = (int) roleHead.getX();
                    currentPoint.y = (int) roleHead.getY() + roleHead.getHeight();
                    targetPoint.x = (int) cityNodes[i].getX();
                    targetPoint.y = (int) cityNodes[i].getY();
                    targetCity = cityIds[i];
                    autoFind = true;
                    useFrame = 20;
                    break;
                }
            }
        }else{
            setVisible(false);
            xyjScreen.setFullComponent(null, false);
        }
    }
	
	@Override
	public void setVisible(boolean flag){
		super.setVisible(flag);
		if(!flag && xyjScreen.layerWorld != null){
			for(int i = 0; i < imgsWorld.length; i++){
				if(imgsWorld[i] != null){
					imgsWorld[i].dispose();
					imgsWorld[i] = null;
				}
			}
            if(imgReturn != null){
                imgReturn.dispose();
            }
            if(roleHead != null){
                roleHead.dispose();
            }
			xyjScreen.removeComponent(xyjScreen.layerWorld);
			xyjScreen.layerWorld = null;
			System.gc();
		}
	}
}
