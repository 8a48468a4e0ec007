/*
 * Dispatch dialog where the player picks one of three radio-style tasks (copper coins,
 * comprehension or reputation). Confirming sends request 49, then opens a two-button chooser,
 * built on first use, between plain and advanced dispatch. The chooser's answer goes through
 * sendByType, which sets isAddAppoint and resends request 49 with the positive type via
 * dealButtonAppointClick. While a guide layer is active, clicks go to the guide instead and the
 * chooser is skipped. onClick returns 1 only when a request reports success through
 * Content.isOperateSuccess.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class AppointLayer extends LLayer{
	
	private KkRadioSelectNode[] appointType;
	private KkBackground bgImg;
	private KkButton buttonClose;
	private KkButton buttonAppoint;
	/**
	 * Index of the selected task, 0 to 2; exactly one appointType entry is selected, and it is
	 * always this one.
	 */
	private byte select = 0;
	private KkRadioSelectNode advancedAppoint;//高级委托
	/**
	 * gold and value are static and only read in this class, where they build the chooser message.
	 */
	public static int gold;//花费元宝数量
	public static int value;//获得价值
	private KkLabel tipsShow;
	private boolean isAddAppoint;//是否为高级委派
	private ChooseByTwoButtonLayer chooseLayer;
	public String[] pointNames = {"铜钱","悟性","声望"};
	private XYJScreen xyjScreen;
	
	public AppointLayer(int w, int h, XYJScreen xyjScreen){
		super(w,h);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	public boolean isAddAppoint() {
		return isAddAppoint;
	}

	public void setAddAppoint(boolean isAddAppoint) {
		this.isAddAppoint = isAddAppoint;
	}

	private void init(){
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		
		int gapy = 45;
		int startx = 54;
		int starty = 37;
		appointType = new KkRadioSelectNode[3];
		for (int i = 0; i < appointType.length; i++) {
			appointType[i] = new KkRadioSelectNode(216, 37);
			add(appointType[i]);
			appointType[i].setLocation(startx, i * gapy + starty);
			switch (i) {
			case 0:
				appointType[i].describeLabel.setLabel("搬砖头（可获得铜钱）");
				break;
			case 1:
				appointType[i].describeLabel.setLabel("看天书（可获得悟性）");
				break;
			case 2:
				appointType[i].describeLabel.setLabel("发传单（可获得声望）");
				break;
			default:
				break;
			}
		}
		appointType[0].setSelect(true);
		select = 0;
		
		LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
		KkSprite spiltLine = new KkSprite(10, 175, imgOriLine);
		add(spiltLine);
		
		advancedAppoint = new KkRadioSelectNode(211, 53);
		advancedAppoint.describeLabel.setLabel("花50元宝高级委派，可获得更多收入");
		advancedAppoint.setUnSelectColor(LColor.buttonColor);
		advancedAppoint.setSelectColor(LColor.buttonColor);
		advancedAppoint.setLocation(54, 206);
		advancedAppoint.setSelect(false);
		
		KkLabel tipsLabel = new KkLabel("注：进行委派时，主角及所有伙伴都将派遣。收益与所有角色的等级相关。", 294, 75);
		add(tipsLabel);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.drawStroke = true;
		tipsLabel.autoCenter = true;
		tipsLabel.setLocation(3, 224);
		
		// The x value centers a width of half of BTN_BG1_IMG across the layer.
		buttonAppoint = new KkButton(1, "确定", 2, 1, (getWidth() - BTN_BG1_IMG.getWidth() / 2) / 2, 295, true);
		add(buttonAppoint);
		buttonAppoint.setFontColor(LColor.buttonColor);
		buttonAppoint.setDrawStroke(true);
		buttonAppoint.setOffsetTop(-buttonAppoint.getHeight() / 10);
		
		tipsShow = new KkLabel("", 400);
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(20));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);
		
	}

	public int onClick(int x, int y) {
		//引导
		int result=0;
		// In guide mode at step 3, a confirm click updates the guide, hides this dialog and sends
		// the plain request directly. Any other click at step 3 finishes the guide, and at other
		// steps a click only updates it.
		if(GuideData.layerGdAppoint!=null){
			switch (GdAppointLayer.guideStep) {
				case 3:
					if(xyjScreen.onClick(buttonAppoint, false)){
						GuideData.layerGdAppoint.updateLayerInfo();
						setVisible(false);
						result=dealButtonAppointClick();
					}else{
						GuideData.layerGdAppoint.setFinished();
					}
					break;
				default:
					GuideData.layerGdAppoint.updateLayerInfo();
					break;
			}
		}
		else if(StatusUtils.isClick(chooseLayer)){
			int type = chooseLayer.onClick(x, y);
			// Result 2 leaves the chooser open and sends nothing; any other result closes it and
			// is passed to sendByType.
			if(type != 2){
				chooseLayer.setVisible(false);
				result=sendByType(type);
			}
		}else if(xyjScreen.onClick(buttonClose, false)){
			if(chooseLayer != null)chooseLayer.setVisible(false);
			setVisible(false);
		}else if(xyjScreen.onClick(buttonAppoint, false)){
			// The first request carries the negated type, e.g. task 1 sends -2. The chooser
			// message indexes pointNames by select, which matches the task order.
			int type = -(select + 1);
			Game.synReq(49,
					new Object[]{Byte.valueOf((byte)(type)), Boolean.valueOf(isAddAppoint())});
			openChooseLayer("委派", "高级委派", "花费" + gold + "元宝高级委派可额外获得" + value + pointNames[select]);
			
		}
		else if(xyjScreen.onClick(advancedAppoint, false)){
			advancedAppoint.setSelect(advancedAppoint.isSelect() ? false : true);
		}
		else{
			// Clicking the task that is already selected changes nothing. Otherwise the old task
			// is cleared before the new one is set, so exactly one stays selected.
			for(byte i=0; i<appointType.length; i++){
				if(xyjScreen.onClick(appointType[i], false)){
					if(select != i){
						appointType[select].setSelect(false);
						appointType[i].setSelect(true);
						select = i;
					}
					break;
				}
			}
		}
		return result;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	public int sendByType(int type){
		int result=0;
		// -1 sends a plain dispatch, 1 sends an advanced one, 0 sends nothing, and any other code
		// resends with the current flag.
		switch (type) {
		case -1:
			setAddAppoint(false);
			result=dealButtonAppointClick();
			break;
		case 0:
			break;
		case 1:
			setAddAppoint(true);
			result=dealButtonAppointClick();
			break;
		default:
			result=dealButtonAppointClick();
			break;
		}
		return result;
	}

	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(22);
	}
	
	public int dealButtonAppointClick(){
		// The flag is cleared before the call and read right after synReq returns, so success
		// counts only if the flag was set during that call.
		Content.isOperateSuccess=false;
		Game.synReq(49,
					new Object[]{Byte.valueOf((byte)(select + 1)), Boolean.valueOf(isAddAppoint())});
		int result = 0;
		if(Content.isOperateSuccess){
			result=1;
		}
		return result;
	}

	
	public void openChooseLayer(String leftName, String rightName, String messgae){
		if(Database.screenXYJ != null){
			// The chooser is built once; later calls only reshow it and change the message, so
			// leftName and rightName apply only on first creation. If screenXYJ is null, nothing
			// happens.
			if(chooseLayer == null){
				chooseLayer = new ChooseByTwoButtonLayer(leftName, rightName, messgae, getWidth(), 150);
				add(chooseLayer);
				chooseLayer.setLocation(0, (getHeight() - 150) / 2);
			}else{
				chooseLayer.setVisible(true);
			}
			chooseLayer.changeMessage(messgae);
		}
	}

}
