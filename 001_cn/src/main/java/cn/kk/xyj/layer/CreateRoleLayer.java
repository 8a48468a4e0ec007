/*
 * Builds the role-creation screen and turns taps on it into a chosen role, a nickname and a create
 * request. init adds every widget once. The static tables give, for each role index 0 to 3, the
 * head position, name, four stats and a description. setSelectRole links a tapped head to those
 * tables and updates the preview, the artwork, the description text and the four stat bars.
 * onClick sends each tap to the nickname input, the confirm request or the role selection. The
 * constructor stores this layer in screenLogin.layerCreateRole, and hiding the layer removes and
 * disposes it, which clears that reference.
 */
package cn.kk.xyj.layer;

import android.graphics.Point;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkCreateRoleSelectNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkMengBanNode;
import cn.kk.game.core.graphics.component.KkPropertyDetail;
import cn.kk.game.core.graphics.component.KkRoleCgNode;
import cn.kk.game.core.graphics.component.KkRoleNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkSysBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

/**
 * 角色创建界面
 * 
 */
public class CreateRoleLayer extends LLayer {

	private KkAccountNode inputNickname;
	private KkButton buttonConfirm;
	private StringDraw stringDraw;
	public KkRoleCgNode roleCgNode;
	private KkButton buttonRandomName;
	private LoginScreen screenLogin;
	public LImage imgOpenGame, imgLoginBg, imgLoginBgs[];

	/**
	 * Both arrays, like headsPoint, prosNames and pros, are indexed by the same role index 0 to 3,
	 * so all five must keep the same order.
	 */
	public KkPropertyDetail roleDetails[] = new KkPropertyDetail[4];
	public KkCreateRoleSelectNode roleHeads[] = new KkCreateRoleSelectNode[4];
	private KkRoleNode roleNode;
	
	/**
	 * The heads zigzag across two columns at x 21 and x 134, with rows 50 apart from y 49: index 1
	 * is at (21,49), 0 at (134,99), 2 at (21,149) and 3 at (134,199).
	 */
	public static Point headsPoint[] = new Point[4];
	static
	{
		int startX1=21;
		int startX2=134;
		int gapy=50;
		int start=49;
		headsPoint[0]=new Point(startX2,start+gapy);
		headsPoint[1]=new Point(startX1,start);
		headsPoint[2]=new Point(startX1,start+2*gapy);
		headsPoint[3]=new Point(startX2,start+3*gapy);
	}
	
	public static String prosNames[]={"剑宗","疾风","仙灵","拳魔"};
	/**
	 * Stats sit on the 0 to 10 scale that the stat bars set through setMaxValue(10).
	 */
	public static property pros[]=new property[4];
	static 
	{
		int i=0;
		pros[i] = new property();
		pros[i].liLiang=6;
		pros[i].faShu=2;
		pros[i].jueJi=5;
		pros[i].tiZhi=6;
		pros[i].detail="物理攻击高\n血量中等\n攻守兼备";
		
		i++;
		pros[i] = new property();
		pros[i].liLiang=6;
		pros[i].faShu=2;
		pros[i].jueJi=7;
		pros[i].tiZhi=4;
		pros[i].detail="物理攻击高\n暴击高\n生命较低";
		
		i++;
		pros[i] = new property();
		pros[i].liLiang=2;
		pros[i].faShu=7;
		pros[i].jueJi=6;
		pros[i].tiZhi=4;
		pros[i].detail="法术攻击高\n暴击高\n生命较低";
		
		i++;
		pros[i] = new property();
		pros[i].liLiang=4;
		pros[i].faShu=2;
		pros[i].jueJi=4;
		pros[i].tiZhi=9;
		pros[i].detail="拥有超高生命\n防御力强\n攻击较低";
	}

	public CreateRoleLayer(int w, int h,LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
		// This back-reference lets setVisible(false) find this layer on the login screen, and
		// dispose clears it.
		screenLogin.layerCreateRole = this;
		imgOpenGame = ImagesPacksack.getInstance().getLoginImage(10);
		imgLoginBg = ImagesPacksack.getInstance().getLoginImage(0);
		imgLoginBgs = ImagesPacksack.getInstance().getLoginImage(0, 2, 1);
		init();
	}

	private void init() {

		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		sysbg.setShowName(false);
		add(LayerData.getSysbg());
		
		// The full-size overlay is added only when one of these three platform checks passes, and
		// it is added before the other widgets.
		if(PlatformUtils.is37wanExPlatform()||PlatformUtils.isQtdsTypePlatform()||PlatformUtils.isDzsfPlatform()){
			KkMengBanNode mengBan=new KkMengBanNode(getWidth(), getHeight()); 
			add(mengBan);
			mengBan.setLocation(0, 0);
		}
		KkSprite roleActionBg =new KkSprite(ImagesPacksack.getInstance().getLoginImage(14));
		add(roleActionBg);
		roleActionBg.setLocation(215,105);
		
		inputNickname = new KkAccountNode(false);
		// onClick treats this exact placeholder as an empty name, so the text must match the
		// literal used there.
		inputNickname.setDrawText("请输入角色名称");
		add(inputNickname);
		inputNickname.setLocation(285, 272);

		KkLabel tipsLabel = new KkLabel(165, 18);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.setColor(LColor.white);
		tipsLabel.setLabel("(最多五个字)");
		add(tipsLabel);
		tipsLabel.setLocation(286, 302);

		// The listener only copies the entered text into the field, and a cancel leaves the field
		// unchanged.
		nicknameTextListner = new LInput.TextListener() {
			@Override
			public void input(String text) {
				inputNickname.setDrawText(text);
			}

			@Override
			public void cancled() {
			}
		};

		roleCgNode = new KkRoleCgNode(360, getHeight());
		add(roleCgNode);
		// The artwork is right-aligned: with a width of 800 it is placed at x 440.
		roleCgNode.setLocation(getWidth() - roleCgNode.getWidth(), 0);

		int startx = 314;
		int starty = 393;
		buttonConfirm = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, startx,
				starty, true);
		add(buttonConfirm);
		buttonConfirm.setForeImg(ImagesPacksack.getInstance().getLoginImage(10));
		buttonConfirm.setForeOffsetX(-3);
		buttonConfirm.setForeOffsetY(-3);

		KkBackground spNode = new KkBackground(230, 127, 6);
		add(spNode);
		spNode.setLocation(4, 326);

		// Entry 0 is the heading and entry 1 is the added ColorText, and setSelectRole overwrites
		// both by index, so this order must stay.
		stringDraw = new StringDraw("职业特性：\n");
		ColorText colorText = new ColorText("拥有超高气血，防御力强，不弱的物理攻击力。", LColor.buttonColor);
		stringDraw.textList.add(colorText);
		SpecialLabelNode detailNode = new SpecialLabelNode(219, 120, stringDraw);
		add(detailNode);
		detailNode.setFont(LFont.getFont(18));
		detailNode.setLocation(14, 339);

		startx = 571;
		starty = 323;
		int gapy = 26;
		// The bars sit at x 571 and y 323, 349, 375 and 401, starting at 0. Bar i is later given
		// stat i in the order strength, magic, skill, body.
		for (int i = 0; i < roleDetails.length; i++) {
			roleDetails[i] = new KkPropertyDetail(226, 15);
			add(roleDetails[i]);
			roleDetails[i].isRoleCreate = true;
			roleDetails[i].setLocation(startx, i * gapy + starty);
			roleDetails[i].setValue(0);
			roleDetails[i].setMaxValue(10);
			roleDetails[i].setType(i);
		}
		for (int i = 0; i < roleHeads.length; i++) {
			roleHeads[i] = new KkCreateRoleSelectNode();
			add(roleHeads[i]);
			roleHeads[i].setLocation(headsPoint[i].x, headsPoint[i].y);
			roleHeads[i].setType(i);
			roleHeads[i].setSelect(i % 4 == 1);
		}
		roleNode = new KkRoleNode(120, 160);
		add(roleNode);
		roleNode.setLocation(364, 260);

		buttonRandomName = new KkButton(161, "", 2, 1, 455, 302, true);
		add(buttonRandomName);

		// Math.random()*4 lies in [0,4), and the cast truncates it to an index from 0 to 3.
		setSelectRole(roleHeads[(int) (Math.random() * 4)]);
		CommandUtils.operate79CMD((byte) 2, getSelectRole());
	}

	/**
	 * Returns the index of the first selected head, or a random index from 0 to 3 when no head is
	 * selected.
	 */
	public byte getSelectRole() {
		for (byte i = 0; i < roleHeads.length; i++) {
			if (roleHeads[i].isSelect()) {
				return i;
			}
		}
		return (byte) (int) (Math.random() * 4);
	}

	/**
	 * Exactly one head ends up selected when roleNode is one of roleHeads. Otherwise all heads are
	 * cleared and selectIndex stays -1.
	 */
	public void setSelectRole(KkCreateRoleSelectNode roleNode) {
		int selectIndex=-1;
		for (int i = 0; i < roleHeads.length; i++) {
			if (roleHeads[i] == roleNode) {
				roleHeads[i].setSelect(true);
				selectIndex=i;
			} else {
				roleHeads[i].setSelect(false);
			}
		}
		// This runs before the range check, so roleNode receives -1 when no head matched, while
		// the block below is skipped.
		this.roleNode.setType(selectIndex);
		if(selectIndex>=0&&selectIndex<4)
		{
			roleCgNode.setType(selectIndex);
			stringDraw.textList.get(0).setText(prosNames[selectIndex]+"：\n");
			stringDraw.textList.get(1).setText(pros[selectIndex].detail);
			
			roleDetails[0].setTargetValue(pros[selectIndex].liLiang);
			roleDetails[1].setTargetValue(pros[selectIndex].faShu);
			roleDetails[2].setTargetValue(pros[selectIndex].jueJi);
			roleDetails[3].setTargetValue(pros[selectIndex].tiZhi);
		}
	}

	private LInput.TextListener nicknameTextListner;

	public void onClick() {
		// The checks are exclusive in this order: nickname field, then confirm, then the remaining
		// controls.
		if (screenLogin.onClick(inputNickname)) {
			String show = inputNickname.getDrawText();
			// The input dialog opens blank instead of showing the placeholder as typed text.
			if ("请输入角色名称".equals(show))
				show = "";
			SystemDefaultWidget.showAndroidTextInput(nicknameTextListner,
					"请输入角色名称", show, false);
		} else if (screenLogin.onClick(buttonConfirm)) {
			// Request 5 carries the nickname and the role index. Game.hasLoginGame is read right
			// after it, and only when it is true does the code go on to request 4, the platform
			// stat call and the main screen.
			Game.synReq(5, new Object[] {
					inputNickname.getDrawText().toString(), getSelectRole() });
			if (Game.hasLoginGame) {
				PlatformUtils.statPlatformCreateRole();
				Game.synReq(4, new Object[] { Database.me.roleId });
				CommandUtils.operate18CMD((byte) 2);
				Database.toMainScreen();
			}
		} else {
			if (screenLogin.onClick(buttonRandomName)) {
				// v is 1 for selected index 0 or 3 and 0 otherwise. For example, index 2 gives 0.
				byte v=(byte) ((getSelectRole() == 0 ||getSelectRole() == 3 ? 1 : 0));
				CommandUtils.operate79CMD((byte) 2,v);
			}
			// These run in the same branch as the random-name check, so one tap is tested against
			// both.
			for (int i = 0; i < roleHeads.length; i++) {
				if (screenLogin.onClick(roleHeads[i])) {
					setSelectRole(roleHeads[i]);
					return;
				}
			}
		}
	}

	@Override
	public void dispose() {
		roleHeads[0].dispose();
		roleCgNode.dispose();
		imgOpenGame = null;
		imgLoginBg = null;
		imgLoginBgs = null;
		ImagesPacksack.getInstance().setLoginImage(13);
		ImagesPacksack.getInstance().setLoginImage(10, null);
		ImagesPacksack.getInstance().setLoginImage(0, null);
		imgLoginBgs = StatusUtils.disposeLImages(imgLoginBgs);
		ImagesPacksack.getInstance().setLoginImage(14, null);
		
		// With the reference cleared, a later setVisible(false) skips the removal and disposal.
		screenLogin.layerCreateRole = null;
		super.dispose();
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (!b) {
			// dispose nulls layerCreateRole, so a second hide finds null and does nothing.
			if (screenLogin.layerCreateRole != null) {
				screenLogin.remove(screenLogin.layerCreateRole);
				screenLogin.layerCreateRole.dispose();
				screenLogin.layerCreateRole = null;
				System.gc();
			}
		}
	}

	public void changeNickname(String nickname) {
		inputNickname.setDrawText(nickname);
	}

	static class property
	{
		byte liLiang = 0, faShu = 0, jueJi = 0, tiZhi = 0;
		String detail;
	}
}
