/*
 * Builds a fixed-layout panel for combining stones: a background, a left stone and a right stone,
 * each with a name label and a property label, a compose icon between them, a cost caption, a
 * compose button and two hint lines. The constructor calls init once to create and place every
 * component. changMessage later replaces the texts and icons of both sides from a single stone id.
 * OnClick forwards a press on the compose button as a command through CommandUtils.
 */
package cn.kk.xyj;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.InlayData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class StoneComposeLayer extends LLayer{

	private KkSprite bgSprite;
	public KkLabel leftTopLabel;
	public KkLabel leftBottomLabel;
	public KkLabel rightTopLabel;
	public KkLabel rightBottomLabel;
	public KkTwoImageNode leftStoneNode;
	public KkTwoImageNode rightStoneNode;
	public KkTwoImageNode composeNode;
	
	private LButton buttonRedLable;
	private KkButton buttonCompose;
	
	private KkLabel whiteLabel;
	private KkLabel redLabel;
	public StoneComposeLayer(int w, int h) {
		super(w, h);
		init();
	}
	
	
	public void init(){
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 3);
		add(bg);
		
		bgSprite = new KkSprite(ImagesPacksack.getInstance().getImage(146));
		add(bgSprite);
		// The sprite's top is fixed at y=30, and the three stone nodes below are vertically
		// centred against this sprite's height.
		bgSprite.setLocation((getWidth()-bgSprite.getWidth())/2, 30);
		
		// These label texts are only initial values, because changMessage overwrites all four
		// labels.
		leftTopLabel = new KkLabel("1级生命宝石", 100);
		leftTopLabel.setColor(LColor.white);
		leftTopLabel.setFont(LFont.font18);
		add(leftTopLabel);
		leftTopLabel.setLocation(5, 50);
		
		rightTopLabel = new KkLabel("2级生命宝石", 100);
		rightTopLabel.setColor(LColor.white);
		rightTopLabel.setFont(LFont.font18);
		add(rightTopLabel);
		rightTopLabel.setLocation(getWidth()-100, 50);
		
		leftBottomLabel = new KkLabel("生命+300", 100);
		leftBottomLabel.setColor(LColor.green);
		leftBottomLabel.setFont(LFont.font20);
		add(leftBottomLabel);
		leftBottomLabel.setLocation(10, 141);
		
		rightBottomLabel = new KkLabel("生命+600", 100);
		rightBottomLabel.setColor(LColor.green);
		rightBottomLabel.setFont(LFont.font20);
		add(rightBottomLabel);
		rightBottomLabel.setLocation(getWidth()-95, 141);
		
		leftStoneNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10), null);
		add(leftStoneNode);
		// Vertical centring on the sprite: with a sprite 120 high and a node 60 high, y = 30 +
		// (120 - 60) / 2 = 60.
		leftStoneNode.setLocation(15, 30+(bgSprite.getHeight()-leftStoneNode.getHeight())/2);
		
		rightStoneNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10), null);
		add(rightStoneNode);
		// The node is placed by its own width so that its right edge sits 15 pixels from the
		// layer's right edge.
		rightStoneNode.setLocation(getWidth()-rightStoneNode.getWidth()-15, 30+(bgSprite.getHeight()-rightStoneNode.getHeight())/2);
		
		composeNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(133), ImagesPacksack.getInstance().getImage(145));
		add(composeNode);
		composeNode.setLocation((getWidth()-composeNode.getWidth())/2, 30+(bgSprite.getHeight()-composeNode.getHeight())/2);
		
		
		buttonRedLable = new LButton(ImagesPacksack.getInstance().getImage(56), "消耗宝石合成符：1", 0, 0);
		buttonRedLable.setDrawStroke(true);
		buttonRedLable.setFont(LFont.font18);
		add(buttonRedLable);
		buttonRedLable.setLocation((getWidth() - buttonRedLable.getWidth()) / 2, 190);
		// 按钮
		buttonCompose = new KkButton(64, "合成", 2, 1, true);
		add(buttonCompose);
		buttonCompose.setLocation((getWidth() - buttonCompose.getWidth()) / 2, 237);
		
		
		whiteLabel = new KkLabel("3个同等级宝石合成一个更高级宝石", 273);
		whiteLabel.setFont(LFont.font18);
		whiteLabel.setColor(LColor.white);
		add(whiteLabel);
		whiteLabel.setLocation((getWidth()-whiteLabel.getWidth())/2, 315);
		
		
		redLabel = new KkLabel("宝石合成符可以去元宝商店购买", 220);
		redLabel.setFont(LFont.font18);
		redLabel.setColor(LColor.red);
		add(redLabel);
		redLabel.setLocation((getWidth()-redLabel.getWidth())/2, 357);
	}
	
	public static int getIconIdByStoneId(int stoneId) {
		// Ids above 42 get an offset of 178 and all others get 141; for example, 42 maps to 183
		// and 43 maps to 221.
		return stoneId > 42 ? stoneId + 178 : stoneId + 141;
	}

	public void changMessage(int stoneId) {
		// The casts wrap to the byte range, so a stoneId of 360 gives left = 1 and right = 15, but
		// results outside -128..127 wrap around.
		byte left = (byte) (stoneId - 359);
		byte right = (byte) (left+14);
		// With left = 1 and right = 15, both fall under the +141 branch and give icon ids 142 and
		// 156.
		int leftIconId = getIconIdByStoneId(left);
		int rightIconId = getIconIdByStoneId(right);
		
		leftTopLabel.setLabel(InlayData.getStoneName(left)); 
		leftBottomLabel.setLabel(InlayData.getStoneProperty(left));
		
		rightTopLabel.setLabel(InlayData.getStoneName(right));
		rightBottomLabel.setLabel(InlayData.getStoneProperty(right));
		
		leftStoneNode.setIconId(leftIconId);
		rightStoneNode.setIconId(rightIconId);
		
	}
	public void OnClick(int x,int y){
		// The x and y arguments are ignored, and the button's own click state decides whether the
		// command is sent.
		if(StatusUtils.isClick(buttonCompose)){
			CommandUtils.operate120CMD((byte)0, 33, 0);
		}
	}
}
