/*
 * Draws a drop-down chooser over a list of strings and handles the taps that open it or pick an
 * entry. When closed, createUI paints one background tile showing the entry at selectIndex. When
 * open, it paints that tile plus one row per entry below it, each row one component height apart.
 * onClick toggles between the two states: the first tap opens the list, and the next tap picks the
 * row under it, if any, and closes it. One text label is shared by every row and is redrawn with a
 * different string each time.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class KkMultiSelectNode extends LComponent {

	public boolean isOpen = false;
	/**
	 * Index into selectsList. createUI draws nothing while it is at or past the list size, and
	 * onClick resets it to 0 in that case.
	 */
	public int selectIndex = 0;
	//选择项数据列表
	public ArrayList<String> selectsList = new ArrayList<String>();
	public LImage bgImg = ImagesPacksack.getInstance().getEctypeImage(18);
	public KkLabel textLabel;

	public KkMultiSelectNode(int w, int h) {
		super(0, 0, w, h);
		init();
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public ArrayList<String> getSelectsList() {
		return selectsList;
	}

	public void setSelectsList(ArrayList<String> selectsList) {
		this.selectsList = selectsList;
	}

	public LImage getBgImg() {
		return bgImg;
	}

	public void setBgImg(LImage bgImg) {
		this.bgImg = bgImg;
	}

	private void init() {
		
		textLabel = new KkLabel(getWidth(), getHeight());
		textLabel.drawStroke = true;
		textLabel.setFont(LFont.getFont(16));
		elastic = false;
	}
	
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiParent,LImage[] buttonImage) {
		if (visible) {
			// This check also covers an empty list, so the get calls below never receive an
			// out-of-range index.
			if(selectIndex >= selectsList.size()){
				return;
			}
			if(isOpen){
				String str = selectsList.get(selectIndex);
				if(str != null){
					//画主按钮
					g.drawImage(bgImg, x, y);
					// Centres the text horizontally and vertically within the tile height. For
					// example, a tile 40 high with a line height of 20 gives y + 10 + 20 = y + 30,
					// which the label takes as its text line.
					textLabel.createUI(g, x + (getWidth() - textLabel.getFont().stringWidth(str)) / 2, (bgImg.getHeight() - textLabel.getFont().getLineHeight()) / 2  + y + textLabel.getFont().getLineHeight(), uiParent, buttonImage, str);
				}
				// Row i sits (i + 1) heights below the top, leaving the first slot for the current
				// choice.
				for(int i = 0; i < selectsList.size(); i++){
					final String stringChoose = selectsList.get(i);
					if(stringChoose != null){
						//画次要按钮
						g.drawImage(bgImg, x, (i + 1) * getHeight() + y);
						textLabel.createUI(g, x + (getWidth() - textLabel.getFont().stringWidth(stringChoose)) / 2, (i + 1) * getHeight() + y + (bgImg.getHeight() - textLabel.getFont().getLineHeight()) / 2  +  textLabel.getFont().getLineHeight(), uiParent, buttonImage,stringChoose);
					}
				}
			}else{
				//画主按钮
				g.drawImage(bgImg, x, y);
				String str = selectsList.get(selectIndex);
				if(str != null){
					textLabel.createUI(g, x + (getWidth() - textLabel.getFont().stringWidth(str)) / 2, (bgImg.getHeight() - textLabel.getFont().getLineHeight()) / 2  + y + textLabel.getFont().getLineHeight(), uiParent, buttonImage, str);
				}
			}
		}
	}

	public void onClick(int posX, int posY) {
		if(selectsList.size() > 0){
			if(selectIndex >= selectsList.size()){
				selectIndex = 0;
			}
			if(isOpen == false){
				setOpen(true);
			}else{
				int x = (int) (posX - getX()); 
				int y = (int) (posY - getY());
				// The hit area covers the main tile plus one row per entry, in coordinates
				// relative to the node.
				RectBox  rect = new RectBox(0, 0, getWidth(), (selectsList.size() + 1) * getHeight());
				if(rect.contains(x, y)){
					// Row 0 is the main tile and keeps the current choice; row n maps to entry n -
					// 1. For example, with height 40 and y = 95, 95 / 40 = 2, so entry 1 is
					// chosen.
					selectIndex =  (y - rect.y) / getHeight() == 0 ? selectIndex : (y - rect.y) / getHeight() - 1;
				}
				// The list closes whether or not the tap landed inside, so a tap outside just
				// dismisses it.
				setOpen(false);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}
	

}
