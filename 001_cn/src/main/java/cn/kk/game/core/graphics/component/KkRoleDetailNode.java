/*
 * Draws a role card from top to bottom. First comes a two-image node, with an optional green "LV"
 * level tag over it. Below it, the name, score and rank lines are each centred. A single KkLabel
 * draws every text line, and its colour is swapped only for the level tag. changeRoleInfo fills
 * these fields from a FightsRoleData record, adds label prefixes to rank and score, and passes the
 * icon id to the image node.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.FightsRoleData;
import cn.kk.xyj.utils.ImagesPacksack;

/***
 * 角色详细信息对象,包含背景框，等级，积分，排名等信息
 *
 */
public class KkRoleDetailNode extends LComponent{

	private LColor LVColor=LColor.green;
	
	public KkTwoImageNode imgNode;
	public String name, score, rank;
	public int level;
	
	public KkLabel textLabel;
	
	public KkRoleDetailNode(int width, int height) {
		super(0, 0, width, height);
		imgNode=new KkTwoImageNode(ImagesPacksack.getInstance().getEctypeImage(27));
		// The label is as wide as the image node, so text lines are centred under the image rather
		// than across the component.
		textLabel=new KkLabel(imgNode.getWidth(), 16);
		
		textLabel.drawStroke=true;
	}

	public void createUI(LGraphics g, int x, int y , LComponent component,LImage buttonImage[]) {
		if (visible) {
			imgNode.createUI(g, x, y, component, buttonImage);
			// A level of 0 draws no tag.
			if (level != 0) {
				LColor oldcolor=textLabel.getColor();
				textLabel.setColor(LVColor);
				
				textLabel.createUI(g, x+1, y+15, component, buttonImage, "LV"+level);
				// Restoring the saved colour keeps the name, score and rank lines in the label's
				// own colour.
				textLabel.setColor(oldcolor);
			}
			// Text starts one line height below the image bottom. Each drawn line then moves down
			// by a line height plus 2, and null strings take no space. For example, with image
			// height 60 and line height 16, the name goes at y+76, the score at y+94 and the rank
			// at y+112.
			int offset = imgNode.getHeight()+textLabel.getFont().getLineHeight();
			if (name!=null) {
				// Centring within the label width: a label 80 wide and a name 40 wide start at
				// x+20.
				textLabel.createUI(g, x+(textLabel.getWidth()-textLabel.getFont().stringWidth(name))/2, y+offset, component, buttonImage, name);
				offset += (textLabel.getFont().getLineHeight()+2);
			}
			if (score!=null) {
				textLabel.createUI(g, x+(textLabel.getWidth()-textLabel.getFont().stringWidth(score))/2, y+offset, component, buttonImage, score);
				offset += (textLabel.getFont().getLineHeight()+2);
			}
			if (rank!=null) {
				textLabel.createUI(g, x+(textLabel.getWidth()-textLabel.getFont().stringWidth(rank))/2, y+offset, component, buttonImage, rank);
				offset += (textLabel.getFont().getLineHeight()+2);
			}
		}
	}
	
	public String getUIName() {
		return null;
	}

	public KkTwoImageNode getImgNode() {
		return imgNode;
	}

	public void setImgNode(KkTwoImageNode imgNode) {
		this.imgNode = imgNode;
	}

	public KkLabel getTextLabel() {
		return textLabel;
	}

	public void setTextLabel(KkLabel textLabel) {
		this.textLabel = textLabel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String ranking) {
		this.rank = ranking;
	}
	/***
	 * 改变排名信息
	 * @param fightsRoleData 排名信息
	 */
	public void changeRoleInfo(FightsRoleData fightsRoleData){
		this.name=fightsRoleData.name;
		this.level=fightsRoleData.level;
		// Rank and score are stored as display text with their prefixes, so getRank returns the
		// prefixed string.
		this.rank="排名："+fightsRoleData.rank;
		this.score="积分+"+fightsRoleData.score;
		this.imgNode.setIconId(fightsRoleData.icon);
	}
	
}
