/*
 * Shows a strategy picker with five fixed rows, each a text node with a view button. On
 * construction, if the current map has a non-zero ectype and monsters, it requests command 56 with
 * the first monster's id. localChange then shows only as many rows as the static dataStrategys
 * holds. Clicking a row's button sends command 77 with that entry's id and closes the layer;
 * closing removes it from the screen and clears the screen's reference.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkNameLabelNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.StrategyData;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class StrategyLayer extends LLayer {
	private KkButton buttonClose;
	
	private KkBackground bgImg;
	
	private KkSprite titleBg;
	
	private KkNameLabelNode titleLabel;
	
	private KkImageTextNode[] strategys;
	private KkButton[] buttonStrategys;
	
	/**
	 * Static and shared between instances: entry i fills row i, and localChange must run after it
	 * changes.
	 */
	public static ArrayList<StrategyData> dataStrategys = new ArrayList<StrategyData>();
	
	private XYJScreen xyjScreen;
	
	public StrategyLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(	getWidth(),
				getHeight(),5);
		add(bgImg);
		
		buttonClose = new KkButton(6, "", 2,
				1, true);
		add(buttonClose);
		// Placed three quarters of its width in from the right edge and raised by a quarter of its
		// height, so it hangs over the corner. Example: a 40 px button sits at width-30, y -10.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth() * 3 / 4, -buttonClose.getHeight() / 4);

		titleBg = new KkSprite(ImagesPacksack
				.getInstance().getImage(18));
		add(titleBg);
		titleBg.setLocation(200, 15);

		titleLabel = new KkNameLabelNode("攻略选择", 152, 31);
		add(titleLabel);
		titleLabel.setFont(LFont.getFont(24));
		titleLabel.setColor(LColor.buttonColor);
		titleLabel.setLocation(200, 16);
		
		strategys = new KkImageTextNode[5];
		int startx = 32;
		int starty = 60;
		int gapy = 60;
		// Rows are 60 px apart from y 60, i.e. at 60, 120, 180, 240 and 300. The sample text is
		// replaced by localChange.
		for (int i = 0; i < strategys.length; i++) {
			strategys[i] = new KkImageTextNode(356, 46,
					ImagesPacksack.getInstance().getImage(17));
			add(strategys[i]);
			strategys[i].setLocation(startx, i * gapy + starty);
			strategys[i].setAfter(false);
			
			strategys[i].textLabel.setLabel("西门欠揍（剑宗：45级）");
			strategys[i].textLabel.setFont(LFont.getFont(20));
		}
		
		buttonStrategys = new KkButton[5];
		startx = 393;
		// Each button sits at x 393 on the same y as its text row, so index i pairs a row with
		// dataStrategys entry i.
		for (int i = 0; i < buttonStrategys.length; i++) {
			buttonStrategys[i] = new KkButton(1, "查看攻略 ",2, 1,
					startx, i * gapy + starty, true);
			add(buttonStrategys[i]);
			buttonStrategys[i].setFontColor(LColor.buttonColor);
			buttonStrategys[i].setDrawStroke(true);
			buttonStrategys[i].setOffsetTop(-buttonStrategys[i].getHeight()/10);
			
			buttonStrategys[i].setLocation(startx, i * gapy + starty);
		}
		
		KkLabel tipsLabel = new KkLabel("最好观看与本职业相同的玩家攻略", 420, 34);
		tipsLabel.setFont(LFont.getFont(24));
		tipsLabel.autoCenter = true;
		tipsLabel.drawStroke = true;
		tipsLabel.setLocation(67, 360);
		add(tipsLabel);
		
		elastic = false;
		
		Monster monster = null;
		// All three checks are needed before get(0): a map file must exist, have a non-zero ectype
		// and have at least one monster.
		if(XYJScreen.mapFile != null && XYJScreen.mapFile.ectype != 0&&
				!XYJScreen.mapFile.monsters.isEmpty()){
			monster = XYJScreen.mapFile.monsters.get(0);
			if(monster != null){
				//请求攻略
				Game.synReq(56, new Object[]{Short.valueOf(monster.id)});
			}
		}
		
		
		// Shows whatever dataStrategys holds now, which may be entries from an earlier request
		// because the list is static.
		localChange();
	}
	
	/**
	 * Hides all rows first, then shows the first min(size, 5) entries, so stale rows from a longer
	 * list do not stay visible.
	 */
	public void localChange() {
		for (int i = 0; i < strategys.length; i++) {
			strategys[i].setVisible(false);
		}
		
		for (int i = 0; i < buttonStrategys.length; i++) {
			buttonStrategys[i].setVisible(false);
		}
		
		for (int i = 0; i < dataStrategys.size() && i< strategys.length; i++) {
			strategys[i].setVisible(true);
			buttonStrategys[i].setVisible(true);
			strategys[i].textLabel.setLabel(dataStrategys.get(i).getDetailString());
		}
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(!visible){
			// The null check keeps a second setVisible(false) from removing the layer again.
			if(xyjScreen.layerStrategy != null){
				xyjScreen.removeComponent(xyjScreen.layerStrategy);
				xyjScreen.layerStrategy = null;
				System.gc();
			}
		}
	}

	public void onClick(int x, int y) {
		if(xyjScreen.onClick(buttonClose)){
			setVisible(false);
		}else{
			for (int i = 0; i < buttonStrategys.length; i++) {
				if(xyjScreen.onClick(buttonStrategys[i])){
					//查看攻略
					Game.synReq(77, 
							new Object[]{Long.valueOf(dataStrategys.get(i).id)});
					
					setVisible(false);
				}
			}
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(18);
		ImagesPacksack.getInstance().setImage(17);
	}
}
