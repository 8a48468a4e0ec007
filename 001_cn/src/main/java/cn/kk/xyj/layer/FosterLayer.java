/*
 * Builds a panel for training the selected partner and keeps it in step with the static FosterData
 * record: potential, training-pill count and gold at the top, two six-row attribute columns
 * (current value, and value plus pending gain), four training options and the foster/save/cancel
 * buttons. init lays everything out, fills the labels from dataFoster and sends command 45 with
 * sub-code 0. Pressing foster checks pills or gold locally, then sends command 45 with code
 * selectType+2. If the call reports success, foster is swapped for save and cancel. Save sends
 * sub-code 1, while cancel only zeroes the pending gains locally. Labels change only when
 * changeFosterInfo reads dataFoster again.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.FosterData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class FosterLayer extends LLayer{

	private KkBackground bgImg;
	private KkButton buttonClose;
	private KkImageTwoText qianLiNum;
	private KkImageTwoText pyDanNum;
	public KkImageTextNode yuanbaoNode;// 查询元宝 
	private KkButton buttonFoster;
	private KkRadioSelectNode[] fosterType;
	/**
	 * Index of the chosen option in fosterType (0 to 3); dealButtonFosterClick sends selectType+2
	 * as the request code.
	 */
	public int selectType = 0;
	private KkButton buttonSave;
	private KkButton buttonCancel;
	public int money = 1000;
	/**当前选择的友伴**/
	public Partner currentPartner;
	private KkTitleNode titleLabel;
	public KkSprite titleBg;
	private XYJScreen xyjScreen;
	public KkLabel tipsLabel1;//所有属性已达满值
	public KkLabel tipsLabel2;//无法培养
	public KkImageTextNode copperMoneyNode;// 查询铜币 
	private KkLabel tipsShow;
	/**
	 * Left column: current value of each attribute, in the order of proStr.
	 */
	private KkImageTwoText[] oriFoster;
	/**
	 * Right column: value plus pending gain, in the same order as oriFoster.
	 */
	private KkImageTwoText[] newFoster;
	/**
	 * The order must match the value, add and isPyFull arrays in changeFosterInfo (wg, jg, fg, wf,
	 * jf, ff), or rows get the wrong names.
	 */
	private final String[] proStr={"物攻","绝攻","法攻","物防","绝防","法防"};
	/**
	 * Static, so every FosterLayer instance reads and writes the same record, and it outlives any
	 * one layer.
	 */
	public static FosterData dataFoster=new FosterData();
	/**
	 * xyjScreen is stored before init, because onClick uses it for every hit test.
	 */
	public FosterLayer(int width, int height,XYJScreen xyjScreen) {
		super(width, height);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(this.getWidth(), this.getHeight(),1);
		this.add(bgImg);
		//关闭按钮
		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		// Right-aligns the close button in the top-right corner.
		buttonClose.setLocation(this.getWidth()- buttonClose.getWidth(),0);
		//潜力
		qianLiNum = new KkImageTwoText(100, 25, null);
		this.add(qianLiNum);
		qianLiNum.preLabel.setLabel("潜力:");
		qianLiNum.preLabel.setColor(LColor.buttonColor);
		// changeFosterInfo at the end of init overwrites this with dataFoster.qianLi; the same
		// holds for the pill count below.
		qianLiNum.afterLabel.setLabel(1000);
		qianLiNum.afterLabel.setColor(LColor.white);
		qianLiNum.setLocation(12, 41);
		//培养丹
		pyDanNum = new KkImageTwoText(100, 25, null);
		this.add(pyDanNum);
		pyDanNum.preLabel.setLabel("培养丹:");
		pyDanNum.preLabel.setColor(LColor.buttonColor);
		pyDanNum.afterLabel.setLabel(999);
		pyDanNum.afterLabel.setColor(LColor.white);
		pyDanNum.setLocation(145, 41);
		//元宝
		yuanbaoNode = new KkImageTextNode(100, 22,Images.getInstance().getForeImage(7));
		this.add(yuanbaoNode);
		yuanbaoNode.textLabel.setColor(new LColor(0xF4,0xF1,0x00));
		yuanbaoNode.setLocation(290, 36);
		// Gold is formatted once here; nothing in this class refreshes it after a purchase.
		yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		//开始培养
		buttonFoster = new KkButton(BTN_BG2_IMG,BTN_BG2_IMGS,"培养", 2, 1, (this.getWidth()-BTN_BG2_IMG.getWidth()/2)/2,357, true);
		this.add(buttonFoster);
		buttonFoster.setFontColor(LColor.buttonColor);
		buttonFoster.setDrawStroke(true);
		buttonFoster.setOffsetTop(-buttonFoster.getHeight()/10-20);
		
		//保存
		buttonSave = new KkButton(BTN_BG2_IMG,BTN_BG2_IMGS,"保存", 2, 1, (this.getWidth()/2-BTN_BG2_IMG.getWidth()/2)/2,357, true);
		this.add(buttonSave);
		buttonSave.setFontColor(LColor.buttonColor);
		buttonSave.setDrawStroke(true);
		buttonSave.setOffsetTop(-buttonSave.getHeight()/10-20);
		buttonSave.setVisible(false);
		//取消
		buttonCancel = new KkButton(BTN_BG2_IMG,BTN_BG2_IMGS,"取消", 2, 1, this.getWidth()/2+(this.getWidth()/2-BTN_BG2_IMG.getWidth()/2)/2,357, true);
		this.add(buttonCancel);
		buttonCancel.setFontColor(LColor.buttonColor);
		buttonCancel.setDrawStroke(true);
		buttonCancel.setOffsetTop(-buttonCancel.getHeight()/10-20);
		buttonCancel.setVisible(false);
		//提示文字描述
		KkLabel fosterNead=new KkLabel("每次培养消耗5培养丹，竞技场积分商店购买培养丹",getWidth());
		this.add(fosterNead);
		fosterNead.autoCenter = true;
		fosterNead.setFont(LFont.font16);
		fosterNead.setColor(LColor.red);
		// Centring measures the same literal in font16, so the two strings must stay identical.
		fosterNead.setLocation((getWidth()-LFont.font16.stringWidth("每次培养消耗5培养丹，竞技场积分商店购买培养丹"))/2, getHeight()-fosterNead.getHeight()-10);
		//标题
		titleLabel = new KkTitleNode(280,21);
		add(titleLabel);
		titleLabel.setLocation((getWidth()-titleLabel.getWidth())/2,0);
		titleLabel.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		titleLabel.setDrawName("培养 ");
		titleLabel.nameLabel.setFont(LFont.getFont(24));
		titleLabel.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleLabel.setLocation((this.getWidth()-titleLabel.getWidth())/2,3);
		titleLabel.setNear(true);
		
		//所有属性达满值处理
		tipsLabel1 = new KkLabel("所有属性已达满值！", getWidth(), 30);
		add(tipsLabel1);
		tipsLabel1.drawStroke = true;
		tipsLabel1.setFont(LFont.getFont(24));
		tipsLabel1.setColor(LColor.red);
		// Both tips sit at y 300 and 330, inside the band the option buttons use (275 to 315);
		// setShowVisible shows one set or the other.
		tipsLabel1.setLocation((getWidth()-tipsLabel1.allWidth())/2, 300);
		tipsLabel1.setVisible(false);
		tipsLabel2 = new KkLabel("无法培养！", getWidth(), 30);
		add(tipsLabel2);
		tipsLabel2.drawStroke = true;
		tipsLabel2.setFont(LFont.getFont(24));
		tipsLabel2.setColor(LColor.red);
		tipsLabel2.setLocation((getWidth()-tipsLabel2.allWidth())/2, 330);
		tipsLabel2.setVisible(false);
		//左边属性列表
		int gapy=30;//属性间隔
		// Header row at y 71, then six rows every 30 px: 101, 131, and so on up to 251. offsety
		// stays 0.
		int startx=50,starty=71,offsety=0;//起始坐标，偏移
		LFont font=LFont.getFont(20);//字体
		KkImageTwoText oriPro=new KkImageTwoText(166, 32, null);
		add(oriPro);
		oriPro.setLocation(startx, 71);
		oriPro.preLabel.setColor(LColor.buttonColor);
		oriPro.preLabel.setLabel("原属性");
		oriPro.setFont(font);
		starty+=gapy+offsety;
		oriFoster=new KkImageTwoText[6];
		for(int i=0;i<oriFoster.length;i++){
				oriFoster[i] = new KkImageTwoText(166, 32, null);
				this.add(oriFoster[i]);
				oriFoster[i].setLocation(startx,starty);
				oriFoster[i].setGap(0);
				oriFoster[i].preLabel.setLabel(proStr[i]);
				oriFoster[i].preLabel.setColor(LColor.buttonColor);
				oriFoster[i].afterLabel.setLabel("50");
				oriFoster[i].afterLabel.setColor(LColor.white);
				oriFoster[i].setFont(font);
				starty+=gapy+offsety;
			}
		//右边属性列表
		startx=208;starty=71;offsety=0;
		KkImageTwoText newPro=new KkImageTwoText(166, 32, null);
		add(newPro);
		newPro.setLocation(startx, 71);
		newPro.setGap(0);
		newPro.preLabel.setColor(LColor.buttonColor);
		newPro.preLabel.setLabel("新属性");
		newPro.setFont(font);
		starty+=gapy+offsety;
		newFoster=new KkImageTwoText[6];
		for(int i=0;i<newFoster.length;i++){
			newFoster[i] = new KkImageTwoText(166, 32, null);
			this.add(newFoster[i]);
			newFoster[i].setLocation(startx, starty);
			newFoster[i].setGap(0);
			newFoster[i].preLabel.setLabel(proStr[i]);
			newFoster[i].preLabel.setColor(LColor.buttonColor);
			newFoster[i].afterLabel.setLabel("50");
			newFoster[i].afterLabel.setColor(LColor.white);
			newFoster[i].setFont(font);
			starty+=gapy+offsety;
		}
		
		//四个培养方式选择
		int gapx=160;
		gapy=40;
		startx=16;
		starty=275;
		int xIndex,yIndex;
		fosterType = new KkRadioSelectNode[4];
		for (int i = 0; i < fosterType.length; i++) {
			xIndex=i%2;yIndex=i/2;
			switch(i){
			case 0:
				fosterType[i] = new KkRadioSelectNode(160, 37);
				fosterType[i].describeLabel.setLabel("培养 ");
				break;
			case 1:
				fosterType[i] = new KkRadioSelectNode(220, 37);
				fosterType[i].describeLabel.setLabel("精心培养 5元宝");
				break;
			case 2:
				fosterType[i] = new KkRadioSelectNode(160, 37);
				fosterType[i].describeLabel.setLabel("培养10次");
				break;
			case 3:
				fosterType[i] = new KkRadioSelectNode(220, 37);
				fosterType[i].describeLabel.setLabel("精心培养10次 40元宝");
				break;
			}
			this.add(fosterType[i]);
			fosterType[i].setLocation(xIndex*gapx+startx,yIndex*gapy+starty);
		    
		}
		
		tipsShow = new KkLabel("",400);
		this.add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(20));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);
		
		// Selecting option 0 and refreshing before the request means the labels first show
		// whatever dataFoster already holds.
		fosterType[0].setSelect(true);
		selectType = 0;
		changeFosterInfo();
		//请求培养信息
		Game.asynReq(45, new Object[]{Database.selectPartner.partnerId,(byte) 0});
	}
	public void onClick(int x, int y) {
		// All clicks are ignored while the guide's foster step is active.
		if (GuideData.layerGdFoster != null) {
			return;
		}
		// The buttons are tested in order. Close does not return, so the option loop below still
		// runs after the layer is hidden.
		if (xyjScreen.onClick(buttonClose, false)) {
			super.setVisible(false);
		} else if(xyjScreen.onClick(buttonFoster, false)){
			dealButtonFosterClick();
			return;
		} else if(xyjScreen.onClick(buttonSave, false)){
			// Save first restores the foster button, then asks for the pending gains to be kept
			// with sub-code 1.
			setFosterButton(true);//有保存按钮时则不显示培养按钮
			Game.synReq(45,new Object[]{Database.selectPartner.partnerId,(byte) 1});
			return;
		} else if(xyjScreen.onClick(buttonCancel, false)){
			// Cancel sends nothing; it only clears the pending gains so both columns match again.
			setFosterButton(true);//有保存按钮时则不显示培养按钮
			setDataAddZero();//培养信息添加归零
			return;
		}
		// The previous choice is unset through selectType, so exactly one option stays selected.
		// The loop breaks on the first hit.
		for (int i = 0; i < fosterType.length; i++) {
			if (xyjScreen.onClick(fosterType[i], false)) {
				fosterType[selectType].setSelect(false);
				fosterType[i].setSelect(true);
				selectType = i;
				break;
			}
		}
	}
	/**
	 * Blanks both columns and resets the right column's colour from green or red back to white.
	 */
	public void clearFosterInfo(){//清除培养信息
		for(int i=0;i<oriFoster.length;i++) 
			oriFoster[i].afterLabel.setLabel("");
		for(int i=0;i<newFoster.length;i++){
			newFoster[i].afterLabel.setLabel("");
			newFoster[i].afterLabel.setColor(LColor.white);
		}
	}
	/**培养信息添加归零**/
	public void setDataAddZero(){
		dataFoster.wgAdd=0;
		dataFoster.jgAdd=0;
		dataFoster.fgAdd=0;
		dataFoster.wfAdd=0;
		dataFoster.jfAdd=0;
		dataFoster.ffAdd=0;
		changeFosterInfo();
	}
	/**判断所有属性是否已满值**/
	private boolean allIsFull(FosterData  data){
		if(data.wgPyFull&&data.jgPyFull&&data.fgPyFull&&data.jfPyFull&&data.wfPyFull&&data.ffPyFull){
			return true;
		}
		return false;
	}
	/**设置按钮显示**/
	private void setButtonVisible(boolean isVisible){
		buttonFoster.setVisible(isVisible);
		buttonSave.setVisible(isVisible);
		buttonCancel.setVisible(isVisible);
	}
	/**设置培养按钮显示，保存、取消按钮反过来显示**/
	private void setFosterButton(boolean isFoster){
		buttonFoster.setVisible(isFoster);
		buttonSave.setVisible(!isFoster);
		buttonCancel.setVisible(!isFoster);
	}
	/**设置满值提示显示**/
	private void setShowVisible(boolean isVisible){
		tipsLabel1.setVisible(isVisible);
		tipsLabel2.setVisible(isVisible);
		for(int i=0;i<fosterType.length;i++){
			fosterType[i].setVisible(!isVisible);
		}
	}
	/**
	 * Shows value+add and the signed gain. For value 50: add 3 gives "53(+3)" in green, add 0
	 * gives "50(0)" in white, and add -2 gives "48(-2)" in red. obj must be a KkImageTwoText or
	 * the cast throws.
	 */
	public void setLabelByAdd(int value, short add,Object obj) {
		KkImageTwoText text=(KkImageTwoText)obj;
		if(add>0){
			text.afterLabel.setColor(LColor.green);
			text.afterLabel.setLabel(new StringBuilder(String.valueOf(value+add)).append("(+").append(add).append(")").toString());
		}
		else if(add==0){
			text.afterLabel.setColor(LColor.white);
			text.afterLabel.setLabel(new StringBuilder(String.valueOf(value+add)).append("(").append(add).append(")").toString());
		}
		else{
			text.afterLabel.setColor(LColor.red);
			text.afterLabel.setLabel(new StringBuilder(String.valueOf(value+add)).append("(").append(add).append(")").toString());
		}
	}
	/**
	 * Appends "(满)" when the cap flag is set, for example "80(满)".
	 */
	public void setLabelByPyFull(int value, boolean isPyFull,Object obj) {
		KkImageTwoText text=(KkImageTwoText)obj;
		text.afterLabel.setLabel(new StringBuilder(String.valueOf(value)).append(isPyFull?"(满)":"").toString());
	}
	/**
	 * 更改培养信息
	 * */
	public void changeFosterInfo() {
		// Needs Database.selectPartner to be non-null, both here and in every request this layer
		// sends.
		titleLabel.setDrawName("培养 "+Database.selectPartner.getNickname());
		FosterData data=dataFoster;
		qianLiNum.afterLabel.setLabel(data.qianLi);
		pyDanNum.afterLabel.setLabel(data.pyMed);
		// When not every attribute is full, only the tips are hidden; button visibility is left as
		// it was.
		if(allIsFull(data))
			{setShowVisible(true);setButtonVisible(false);}
		else 
			setShowVisible(false);
		// The three arrays share one index per attribute, matching oriFoster and newFoster.
		int[] value={data.wg,data.jg,data.fg,data.wf,data.jf,data.ff};
		short[] add={data.wgAdd,data.jgAdd,data.fgAdd,data.wfAdd,data.jfAdd,data.ffAdd};
		boolean[] isPyFull={data.wgPyFull,data.jgPyFull,data.fgPyFull,data.wfPyFull,data.jfPyFull,data.ffPyFull};
		int i;
		for(i=0;i<oriFoster.length;i++) {//oriFoster.length=6
			setLabelByPyFull(value[i],isPyFull[i],oriFoster[i]);
		}
		for( i=0;i<newFoster.length;i++) {//newFoster.length=6
			setLabelByAdd(value[i],add[i],newFoster[i]);
		}
		
	}
	/**
	 * 处理培养按钮点击
	 */
	public void dealButtonFosterClick() {
		// Options 0 to 3 map to codes 2 to 5. Options 0 and 2 check training pills (at least 5 and
		// 50), and options 1 and 3 check gold (at least 2 and 20). For example, option 2 with 40
		// pills stops at the "培养丹不足" tip and sends nothing.
		switch (selectType+2) {
		case 2:
			if(dataFoster.pyMed<5){
				StatusUtils.openCustomTips("培养丹不足");
				return;
			}
			break;
		case 3:
			if(Database.me.gold<2){
				StatusUtils.openCustomTips("元宝不足");
				return;
			}
			break;
		case 4:
			if(dataFoster.pyMed<50){
				StatusUtils.openCustomTips("培养丹不足");
				return;
			}
			break;
		case 5:
			if(Database.me.gold<20){
				StatusUtils.openCustomTips("元宝不足");
				return;
			}
			break;
		}
		// The flag is cleared first, so a success left over from an earlier operation cannot swap
		// the buttons. If it is still false after the call, the foster button stays.
		Content.isOperateSuccess = false;
		Game.synReq(45,new Object[]{Database.selectPartner.partnerId,(byte) (selectType+2)});
		if(Content.isOperateSuccess)
			setFosterButton(false);
	}
}
