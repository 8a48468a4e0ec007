package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * One row of the convert list: a background image, a weapon icon and coloured stroked labels. Its
 * drawing depends on isLeft and isSelect. A selected row draws the background stretched by scaleX
 * and shifted 20 pixels left, and setSelect() widens the hit width to match. Only left rows show
 * the role name, and only selected rows show the strengthen level. The owning list fills the
 * labels and icon id before drawing.
 */
public class KkConvertNode extends LComponent {

	private LFont roleFont;
	private LFont weaponFont;
	//selectbgimg
	public static LImage  bgImg=ImagesPacksack.getInstance().getImage(39);
	public KkLabel roleName;
	public  KkLabel weaponName;
	public  KkLabel strengthenLv;
	public static LColor  WnameColor=new LColor(7,171,232);
	private boolean isSelect;
	/**
	 * Starts at -1 so that no icon is drawn until setIconId() is called.
	 */
	private short iconId=-1;

	
	public  float scaleX = 1.25f;
	public  float scaleY = 1.0f;
	/**
	 * Unselected row width; a selected row is this times scaleX, 164 × 1.25 = 205.
	 */
	private final int noSeclectWidth=164;
	/**
	 * Width of the role-name area, so the name's right edge always sits at x+155.
	 */
	private final int nameWidth=75;
	public boolean isLeft=false;
	
	public short getIconId() {
		return iconId;
	}

	public void setIconId(short iconId) {
		this.iconId = iconId;
	}

	public KkConvertNode() {
		super(0, 0,bgImg.getWidth(),
				bgImg.getHeight());
		this.roleFont = LFont.getFont(16);
		this.weaponFont = LFont.getFont(16);
		init();
	}

	/**
	 * 构建转化node按钮
	 */
	public void init(){
		roleName = new KkLabel("这次不随机", 80, 20); // 标题
        roleName.setLabel("这次不随机");
        roleName.setFont(roleFont);
        roleName.setColor(LColor.white);
        roleName.drawStroke=true;
		
        weaponName = new KkLabel("清风剑", 50,30); // 标题
        weaponName.setLabel("清风剑");
        weaponName.setFont(weaponFont);
        weaponName.setColor(WnameColor);
        weaponName.drawStroke=true;

        strengthenLv = new KkLabel("铁器一级", 70, 30); // 标题
        strengthenLv.setLabel("铁器一级");
        strengthenLv.setFont(weaponFont);
        strengthenLv.setColor( LColor.red);
        strengthenLv.drawStroke=true;
		
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			if(isLeft==true){
				if(this.isSelect == true){
					
					
					// The scale is applied first and the translate second, so the stretched image
					// starts at x-20 and covers 205 pixels for a 164-pixel background.
					Matrix m = new Matrix();
					m.setScale(scaleX, scaleY);                                 
					m.postTranslate(x-20,y); 
					g.drawImage(bgImg, m);
					
			
					
					
					
					// Right-aligns the name. For example, a 48-pixel-wide name starts at x+107.
					roleName.setLocation(x+80+this.nameWidth-roleFont.stringWidth(roleName.getLabel()),y+30);
					roleName.createUI(g,roleName.getLocation().x(), roleName.getLocation().y(), component, buttonImage, roleName.getLabel());
					weaponName.setLocation(x+57, y+60);
					weaponName.createUI(g,weaponName.getLocation().x(), weaponName.getLocation().y(), component, buttonImage, weaponName.getLabel());
					strengthenLv.setLocation(x+110, y+60);
					strengthenLv.createUI(g,strengthenLv.getLocation().x(), strengthenLv.getLocation().y(), component, buttonImage, strengthenLv.getLabel());
					this.drawIcon(g, this.getIconId(), x-15, y+5);
					
					
					
					
				}else{
					g.drawImage(bgImg, x, y);
					roleName.setLocation(x+80+this.nameWidth-roleFont.stringWidth(roleName.getLabel()),y+30);
					roleName.createUI(g,roleName.getLocation().x(), roleName.getLocation().y(), component, buttonImage, roleName.getLabel());
			
					weaponName.setLocation(x+77, y+60);
					weaponName.createUI(g,weaponName.getLocation().x(), weaponName.getLocation().y(), component, buttonImage, weaponName.getLabel());
					this.drawIcon(g, this.getIconId(), x+5, y+5);
				
				}
			
			}else{
				if(this.isSelect == true){
					Matrix m = new Matrix();
					m.setScale(scaleX, scaleY);                                 
					m.postTranslate(x - 20, y); 
					g.drawImage(bgImg, m);
					// Centres the weapon name and level as a two-line block in the row, pushed
					// down 20 pixels.
					weaponName.setLocation(x+57, y+(this.getHeight()-10-weaponFont.getHeight()*2)/2+20);
					weaponName.createUI(g,weaponName.getLocation().x(), weaponName.getLocation().y(), component, buttonImage, weaponName.getLabel());
					
					strengthenLv.setLocation(x+57, y+this.getHeight()/2+5+20);
					strengthenLv.createUI(g,strengthenLv.getLocation().x(), strengthenLv.getLocation().y(), component, buttonImage, strengthenLv.getLabel());
					this.drawIcon(g, this.getIconId(), x-15, y+5);
				
				}else{
					g.drawImage(bgImg, x, y);
					weaponName.setLocation(x+77, y+(this.getHeight()-weaponFont.getHeight())/2+30);
					weaponName.createUI(g,weaponName.getLocation().x(), weaponName.getLocation().y(), component, buttonImage, weaponName.getLabel());
					this.drawIcon(g, this.getIconId(), x+5, y+5);
				
				}
			}
		}
	}

	public void drawIcon(LGraphics g, short indexCon, int x, int y) {
		// Non-positive ids, including the default -1, draw nothing.
		if (indexCon > 0)
			IconDrawer.drawIcon(g, indexCon, x, y);
	}



	@Override
	public String getUIName() {
		return null;
	}




	
    public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Keeps the clickable width in step with the stretched background drawn in createUI().
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (isSelect) {
			this.setWidth((int)(this.noSeclectWidth*this.scaleX));
		} else {
			this.setWidth(this.noSeclectWidth);
		}

	}

	   public float getScaleX() {
			return scaleX;
		}

		public void setScaleX(float scaleX) {
			this.scaleX = scaleX;
		}
    
		@Override
		public void dispose() {
			 // Calls ImagesPacksack.setImage with the same id 39 that the shared bgImg was loaded
			 // from, before the base dispose.
			 ImagesPacksack.getInstance().setImage(39);
			super.dispose();
		}
}
