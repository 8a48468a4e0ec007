/*
 * Draws a layered slot cell whose positions all derive from the background image. The layers are
 * drawn in order: background, centred foreground, icon, partner head, equipment, an animated
 * action, frame, centre label, an unopened overlay, a magic level label and a right-bottom label.
 * Icon, head, equipment, action and frame positions are computed in a 66x61 box centred in the
 * background and shifted by offsetX/offsetY. A static cache of RoleAction objects, keyed by action
 * file and action id, is shared by every instance. displayNextFrame advances every cached action
 * by one frame, and removeAllMagicAction releases the cached actions and empties the cache.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 上面带图标,下面带文字的component
 *
 */
public class KkTwoImageNode extends LComponent {
	/**
	 * 背景图
	 */
	public LImage imgBg = null;
	/**
	 * Equipment image drawn centred over the background, shifted by the offset like the icon.
	 */
	public LImage imgEquipment = null;
	public LImage imgfore = null;
	public LImage imgFrame=null;
	
	/**
	 * 中间带的label
	 */
	public KkLabel centreLabel;
	
	/**
	 * 左上角带的等级label
	 */
	public KkLabel levelLabel;

	/**
	 * 图标id
	 */
	public short iconId = -1;
	
	/**
	 * 图形位置
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	public boolean canInput = false;
	public int type;
	/**
	 * When positive, the animation of action 0 from this action file is drawn with its anchor at
	 * the bottom edge of the 66x61 icon box.
	 */
	public short actionFileId = 0;
	
	/**
	 * False skips only the background draw; imgBg is still required, because createUI draws
	 * nothing at all when it is null.
	 */
	boolean isDrawBg=true;
	/**
	 * partner的组件
	 */
	public Partner partner;
	/**
	 * 法术信息,不为空时需要显示等级
	 */
	public TrainMagicData dataTrainMagic;
	
	/**
	 * 是否灰色处理
	 */
	public boolean isGray = false;
	
	/**
	 * 是否显示文字
	 */
	public boolean isLable = false;
	
	/**
	 * 是否未开放
	 */
	public boolean isUnopen = false;
	
	/**
	 * 在右下角加label
	 */
	public boolean isRightBottom = false;
	
	/**
	 * Created in init, so the three setters above can be used right after construction.
	 */
	private KkLabel rightBottomLabel;
	
	/**
	 * Used only to measure the centre label text for horizontal centring, so changing
	 * centreLabel's own font does not change how it is centred.
	 */
	private LFont font = LFont.getFont(18);
	
	/**
	 * Drawn at the node's top-left corner over everything before it when isUnopen is set; fetched
	 * once per instance at field initialisation.
	 */
	public LImage imgSelect = ImagesPacksack.getInstance().getEctypeImage(31);
	
	public void setRightBottomLabel(String rightBottomLabel) {
		this.rightBottomLabel.setLabel(rightBottomLabel) ;
	}

	public void setRightBottomLabelColor(LColor color) {
		this.rightBottomLabel.setColor(color);
	}

	public void setRightBottomLabelFont(LFont font) {
		this.rightBottomLabel.setFont(font);
	}
	
	/**
	 * The given size need not match imgBg, but imgBg must still be non-null for anything to be
	 * drawn.
	 */
	public KkTwoImageNode(int width, int height, LImage imgBg, LImage imgfore) {
		super(0, 0, width, height);
		this.imgBg = imgBg;
		this.imgfore = imgfore;
		elastic = false;
		init();
	}

	/**
	 * imgBg must be non-null here, since its size becomes the component size.
	 */
	public KkTwoImageNode(LImage imgBg, LImage imgfore) {
		super(0, 0, imgBg.getWidth(), imgBg.getHeight());
		this.imgBg = imgBg;
		this.imgfore = imgfore;
		elastic = false;
		init();
	}
	
	
	public KkTwoImageNode(LImage imgBg,short icon) {
		super(0, 0, imgBg.getWidth(), imgBg.getHeight());
		this.imgBg = imgBg;
		this.iconId = icon;
		elastic = false;
		init();
	}

	/**
	 * Called by each constructor after the images are set; the labels take their width from the
	 * component width set by super.
	 */
	private void init(){
		levelLabel = new KkLabel(getWidth(), 20);
		levelLabel.drawStroke = true;
		levelLabel.setColor(LColor.white);
		levelLabel.setFont(LFont.getFont(18));

		centreLabel = new KkLabel("", getWidth());
		centreLabel.drawStroke = true;
		centreLabel.setColor(LColor.white);
		centreLabel.setFont(LFont.getFont(18));
		
		rightBottomLabel = new KkLabel("", getWidth());
		rightBottomLabel.drawStroke = true;
		rightBottomLabel.setColor(LColor.white);
		rightBottomLabel.setFont(LFont.getFont(14));
	}
	

	/**
	 * Background only, with no foreground.
	 */
	public KkTwoImageNode(LImage imgBg) {
		this(imgBg, null);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,LImage[] buttonImage) {
		if (visible && imgBg != null) {
			if (isDrawBg){
				g.drawImage(imgBg, x, y);
			}
			if (imgfore != null) {
				g.drawImage(imgfore, x + (imgBg.getWidth() - imgfore.getWidth()) / 2, y+ (imgBg.getHeight() - imgfore.getHeight()) / 2);
			}
			// Centres the 66x61 icon box in the background; for an 80x80 background the icon goes
			// to x+7, y+9, because (80-61)/2 truncates to 9.
			drawIcon(g, this.iconId, offsetX + x+ (imgBg.getWidth()- 66) / 2, offsetY + y+ (imgBg.getHeight() - 61) / 2);
			// The partner head is drawn at the same spot after iconId, so it covers that icon.
			if (partner != null && partner.icon > 0) {
				drawIcon(g, Content.getPartnerHeadId(partner.icon),offsetX + x+ (imgBg.getWidth()- 66) / 2, offsetY + y+ (imgBg.getHeight() - 61) / 2);
			}
			if (imgEquipment != null) {
				g.drawImage(imgEquipment, offsetX + x+ (imgBg.getWidth() - imgEquipment.getWidth()) / 2, offsetY + y+ (imgBg.getHeight() - imgEquipment.getHeight()) / 2);
			}
			if (actionFileId > 0) {
				drawActionFileId(g, actionFileId, 
						offsetX + x + (imgBg.getWidth() - 66) / 2, offsetY
								+ y + (imgBg.getHeight() - 61) / 2 + 61);
			}
			if (imgFrame!=null){
				g.drawImage(imgFrame, offsetX + x+ (imgBg.getWidth() - imgFrame.getWidth()) / 2, offsetY + y+ (imgBg.getHeight() - imgFrame.getHeight()) / 2);
			}
			// Drawn only when isLable is set and the text is non-empty, at a fixed y+40.
			if (isLable&&!"".equals(centreLabel.getLabel())){
				centreLabel.createUI(g, x+(getWidth()-(font.stringWidth(centreLabel.getLabel())))/2,y + 40,centreLabel, centreLabel.getImageUI());
			}
			if (isUnopen){
				g.drawImage(imgSelect, x ,y);
			}
			if (dataTrainMagic != null) {
				int level = dataTrainMagic.getLevel();
				// A level of zero or below returns from the whole method, so the right-bottom
				// label is skipped too.
				if (level <= 0) {
					return;
				}
				String levelString ="Lv"+ level;
				// Inset by one space width and one line height from the top-left corner.
				levelLabel.createUI(g, x+ levelLabel.getFont().charWidth(' '), y+  levelLabel.getFont().getLineHeight(), component,buttonImage,levelString);
			}
			
			if (isRightBottom&&rightBottomLabel!=null){
				// Right-aligned to x+66 whatever the background width, with its top at y+60.
				rightBottomLabel.createUI(g,x + 66-rightBottomLabel.getFont().stringWidth(rightBottomLabel.getLabel()), y + 60,rightBottomLabel, rightBottomLabel.getImageUI());
			}
		}

	}

	public void drawActionFileId(LGraphics g, short actionFileId,
			int x, int y) {
		if (actionFileId > 0) {
			RoleAction ra = getRoleAction(actionFileId, (short) 0);
			ActionDrawer.drawAction(g, ra, x, y, false, false, false);
		} 
	}
	/**
	 * Get-or-create: the first request for a key such as "12-0" builds the RoleAction, loads that
	 * action through ActionDrawer and caches it; later requests return the same object, so nodes
	 * showing the same action share one frame counter.
	 */
	public static synchronized RoleAction getRoleAction(short actionFileId,short actionId){
		String key = actionFileId+"-"+actionId;
		RoleAction roleAction = magicRoleAction.get(key);
		if (roleAction == null) {
			roleAction = new RoleAction(actionFileId, actionId, (short)0, (byte)0);
			ActionDrawer.loadAction(actionFileId, new short[]{actionId}, true);
			magicRoleAction.put(key, roleAction);
		}
		return roleAction;
	}
	
	/**
	 * Static and shared by all nodes; every access goes through the synchronized static methods.
	 */
	private static Map<String, RoleAction> magicRoleAction = new HashMap<String,RoleAction>();
	
	/**
	 * Each cached action is handed to ActionDrawer for removal before the map is cleared, so the
	 * next getRoleAction reloads from scratch.
	 */
	public static synchronized void removeAllMagicAction(){
		Set<String> set = magicRoleAction.keySet();
		for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			RoleAction roleAction = magicRoleAction.get(key);
			ActionDrawer.removeRoleActionId(roleAction);
		}
		magicRoleAction.clear();
	}
	/**
	 * Advances every cached action by one frame; calling it once per game frame keeps all nodes
	 * animating in step.
	 */
	public static synchronized void displayNextFrame(){
		Set<String> set = magicRoleAction.keySet();
		for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
			 String key = iterator.next();
			 RoleAction roleAction = magicRoleAction.get(key);
			 ActionDrawer.nextFrame(roleAction);
		}
	}
	
	public boolean isCanInput() {
		// Having a partner makes the node accept input even when canInput is false.
		return canInput || partner != null;
	}

	public void setCanInput(boolean canInput) {
		this.canInput = canInput;
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getImgBg() {
		return imgBg;
	}

	public void setImgBg(LImage imgBg) {
		this.imgBg = imgBg;
	}

	public LImage getImgfore() {
		return imgfore;
	}

	public void setImgfore(LImage imgfore) {
		this.imgfore = imgfore;
	}

	/**
	 * Ids of zero or below draw nothing, including the default -1; isGray is passed to the drawer.
	 */
	public void drawIcon(LGraphics g,short iconId, int x, int y) {
		// 绘制图标
		if (iconId > 0) {
			IconDrawer.drawIcon(g, iconId, x, y,isGray);
		}
	}

	/**
	 * Adds to the current offset rather than replacing it; clearOffset restores zero.
	 */
	public void offset(int dx, int dy) {
		this.offsetX += dx;
		this.offsetY += dy;
	}

	public void clearOffset() {
		this.offsetX = 0;
		this.offsetY = 0;

	}

	public LImage getImgEquipment() {
		return imgEquipment;
	}

	public void setImgEquipment(LImage imgEquipment) {
		this.imgEquipment = imgEquipment;
	}

	public short getIconId() {
		return iconId;
	}

	public void setIconId(short iconId) {
		this.iconId = iconId;
	}
	
	/**
	 * Narrows to short, so values outside the short range wrap.
	 */
	public void setIconId(int iconId) {
		this.setIconId((short)iconId);
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Partner getPartner() {
		return partner;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	public LImage getImgFrame() {
		return imgFrame;
	}

	public void setImgFrame(LImage imgFrame) {
		this.imgFrame = imgFrame;
	}

	public TrainMagicData getDataTrainMagic() {
		return dataTrainMagic;
	}

	public void setDataTrainMagic(TrainMagicData dataTrainMagic) {
		this.dataTrainMagic = dataTrainMagic;
	}

	public short getActionFileId() {
		return actionFileId;
	}

	public void setActionFileId(short actionFileId) {
		this.actionFileId = actionFileId;
	}

	public boolean isDrawBg() {
		return isDrawBg;
	}

	public void setDrawBg(boolean isDrawBg) {
		this.isDrawBg = isDrawBg;
	}

	public void setIsGray(boolean isGray) {
		this.isGray = isGray;
	}

	

}
