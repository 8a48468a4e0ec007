/*
 * Builds a settings panel with three on/off rows: music, scene characters and chat info. Below
 * them sit two service info lines and account and forum buttons whose labels and placement depend
 * on the platform. onClick keeps each row's pair of radio nodes mutually exclusive, writes the
 * matching Database flag, saves it locally under a fixed key and sets isChange. When the panel is
 * hidden with isChange set, setVisible reports the settings and stops all sounds if music is off.
 * The account button either opens the platform user center or asks for confirmation, and
 * onClickType switches account on a type-1 answer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.media.AssetsSoundManager;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 系统设置层
 */
public class SystemSetLayer extends KkLayer {
	//设置项
	private KkRadioSelectNode musicOpenSelect;
	private KkRadioSelectNode musicCloseSelect;
	private KkRadioSelectNode screenRoleOpenSelect;
	private KkRadioSelectNode screenRoleCloseSelect;
	private KkRadioSelectNode chatInfoOpenSelect;
	private KkRadioSelectNode chatInfoCloseSelect;
	//客服信息
	private KkImageTextNode serviceQQText;
	private KkImageTextNode servicePHText;
	//其他设置
	private KkButton buttonRelogin;
	private KkButton buttonGameBBS;
	//按钮
	private KkButton buttonClose;
	
	/**
	 * Set by any settings-row click. setVisible reads it to decide whether hiding the panel must
	 * report the settings.
	 */
	public boolean isChange = false;

	public SystemSetLayer(int w, int h) {
		super(w, h);
		init();
	}
	
	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
		add(bg);
		bg.setLocation(0d, 0d);
		
		// Rows sit at y 53, 113 and 173, with radio nodes at x 197 (on) and 282 (off). The
		// separator lines at y 95 and 155 fall between the rows.
		int startx = 32;
		int starty = 53;
		int gapy = 60;
		
		KkTitleNode musicOpen = new KkTitleNode(137, 31);
		add(musicOpen);
		musicOpen.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		musicOpen.setDrawName("音乐开关");
		musicOpen.nameLabel.setFont(LFont.getFont(20));
		musicOpen.setBgImg(ImagesPacksack.getInstance().getImage(55));
		musicOpen.setLocation(startx, starty);
		musicOpen.setNear(true);
		musicOpen.nameLabel.setColor(LColor.white);
		
		musicOpenSelect = new KkRadioSelectNode(70, 30);
		add(musicOpenSelect);
		musicOpenSelect.setLocation(197, starty);
		musicOpenSelect.describeLabel.setLabel("开");
		musicOpenSelect.setDrawSelectBg(false);
		musicOpenSelect.setUnSelectColor(LColor.white);
		// The on node mirrors the stored flag and the off node its negation, so exactly one node
		// of the pair starts selected.
		musicOpenSelect.setSelect(Database.isMusicOpen);
		
		musicCloseSelect = new KkRadioSelectNode(70, 30);
		add(musicCloseSelect);
		musicCloseSelect.setLocation(282, starty);
		musicCloseSelect.describeLabel.setLabel("关");
		musicCloseSelect.setDrawSelectBg(false);
		musicCloseSelect.setUnSelectColor(LColor.white);
		musicCloseSelect.setSelect(!Database.isMusicOpen);
		
		LImage horLine = ImagesPacksack.getInstance().getImage(22);
		KkSprite spriteLine = new KkSprite(horLine);
		add(spriteLine);
		spriteLine.setLocation(startx, 95);
		
		starty += gapy;
		KkTitleNode screenRole = new KkTitleNode(137, 31);
		add(screenRole);
		screenRole.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		screenRole.setDrawName("场景人物");
		screenRole.nameLabel.setFont(LFont.getFont(20));
		screenRole.setBgImg(ImagesPacksack.getInstance().getImage(55));
		screenRole.setLocation(startx, starty);
		screenRole.setNear(true);
		screenRole.nameLabel.setColor(LColor.white);
		
		screenRoleOpenSelect = new KkRadioSelectNode(70, 30);
		add(screenRoleOpenSelect);
		screenRoleOpenSelect.setLocation(197, starty);
		screenRoleOpenSelect.describeLabel.setLabel("开");
		screenRoleOpenSelect.setDrawSelectBg(false);
		screenRoleOpenSelect.setUnSelectColor(LColor.white);
		screenRoleOpenSelect.setSelect(Database.isScreenRoleOpen);
		
		screenRoleCloseSelect = new KkRadioSelectNode(70, 30);
		add(screenRoleCloseSelect);
		screenRoleCloseSelect.setLocation(282, starty);
		screenRoleCloseSelect.describeLabel.setLabel("关");
		screenRoleCloseSelect.setDrawSelectBg(false);
		screenRoleCloseSelect.setUnSelectColor(LColor.white);
		screenRoleCloseSelect.setSelect(!Database.isScreenRoleOpen);
		
		KkSprite spriteLine1 = new KkSprite(horLine);
		add(spriteLine1);
		spriteLine1.setLocation(startx, 155);
		
		// Equals 173, the value starty += gapy would also give here.
		starty = gapy + 53 + 60;
		KkTitleNode chatInfo = new KkTitleNode(137, 31);
		add(chatInfo);
		chatInfo.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		chatInfo.setDrawName("聊天信息");
		chatInfo.nameLabel.setFont(LFont.getFont(20));
		chatInfo.setBgImg(ImagesPacksack.getInstance().getImage(55));
		chatInfo.setLocation(startx, starty);
		chatInfo.setNear(true);
		chatInfo.nameLabel.setColor(LColor.white);
		
		chatInfoOpenSelect = new KkRadioSelectNode(70, 30);
		add(chatInfoOpenSelect);
		chatInfoOpenSelect.setLocation(197, starty);
		chatInfoOpenSelect.describeLabel.setLabel("开");
		chatInfoOpenSelect.setDrawSelectBg(false);
		chatInfoOpenSelect.setUnSelectColor(LColor.white);
		chatInfoOpenSelect.setSelect(Database.isChatInfoOpen);
		
		chatInfoCloseSelect = new KkRadioSelectNode(70, 30);
		add(chatInfoCloseSelect);
		chatInfoCloseSelect.setLocation(282, starty);
		chatInfoCloseSelect.describeLabel.setLabel("关");
		chatInfoCloseSelect.setDrawSelectBg(false);
		chatInfoCloseSelect.setUnSelectColor(LColor.white);
		chatInfoCloseSelect.setSelect(!Database.isChatInfoOpen);
		
		// Both service lines span the full layer width, at y 213 and 253, with text supplied by
		// PlatformUtils.
		serviceQQText = new KkImageTextNode(getWidth(), 40, ImagesPacksack.getInstance().getImage(55));
		add(serviceQQText);
		serviceQQText.setLocation(startx, 213);
		serviceQQText.isAfter = false;
		serviceQQText.isLeft = true;
		serviceQQText.is20fontH = true;
		serviceQQText.textLabel.setFont(LFont.getFont(20));
		serviceQQText.textLabel.setLabel(PlatformUtils.getQQGroup());
		
		servicePHText = new KkImageTextNode(getWidth(), 40, ImagesPacksack.getInstance().getImage(55));
		add(servicePHText);
		servicePHText.setLocation(startx, 253);
		servicePHText.isAfter = false;
		servicePHText.isLeft = true;
		servicePHText.is20fontH = true;
		servicePHText.textLabel.setFont(LFont.getFont(20));
		servicePHText.textLabel.setLabel(PlatformUtils.getServicesNo());
		
		// The forum button is created only when neither isSkyPlatform nor isQtldDuoKuPlatform
		// holds, so buttonGameBBS can stay null. This is the exact complement of the condition
		// that centers buttonRelogin below.
		if(!PlatformUtils.isSkyPlatform() && !PlatformUtils.isQtldDuoKuPlatform()){
			buttonGameBBS = new KkButton(28, "游戏论坛", 2, 1, 129, 294, true);
			buttonGameBBS.setFont(LFont.getFont(18));
			buttonGameBBS.setDrawStroke(true);
			buttonGameBBS.setLocation((getWidth() / 2 - buttonGameBBS.getWidth()) / 2, 294d);
			add(buttonGameBBS);
		}
		
		// The label defaults to switching account. The two qtld platforms relabel it, matching
		// their enterUserCenter branches in onClick.
		String btnText = "切换账号";
		if(PlatformUtils.isQtldKugouPlatform()){
			btnText = "个人中心";
		}else if(PlatformUtils.isQtldDuoKuPlatform()){
			btnText = "账户管理";
		}
		buttonRelogin = new KkButton(28, btnText, 2, 1, 129, 294, true);
		buttonRelogin.setFont(LFont.getFont(18));
		buttonRelogin.setDrawStroke(true);
		// On its own, the button is centered across the full width. Beside the forum button, the
		// forum button is centered in the left half and this one in the right half. For example,
		// with width 400 and a 120-wide button: forum x = (200 - 120) / 2 = 40, relogin x = 40 +
		// 200 = 240.
		if(PlatformUtils.isSkyPlatform() || PlatformUtils.isQtldDuoKuPlatform()){
			buttonRelogin.setLocation((getWidth() - buttonRelogin.getWidth()) / 2, 294d);
		}else{
			buttonRelogin.setLocation((getWidth() / 2 - buttonRelogin.getWidth()) / 2 + getWidth() / 2, 294d);
		}
		add(buttonRelogin);
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0d);
	}
	
	public void onClick(int x, int y) {
		// Without the city screen no click is handled, so no setting can change.
		if(Database.screenXYJ == null){
			return;
		}
		if(StatusUtils.isClick(musicOpenSelect)){
			musicOpenSelect.setSelect(true);
			musicCloseSelect.setSelect(false);
			isChange = true;
			Database.isMusicOpen = true;
			// This branch runs even when on is already selected, so a repeat click calls
			// playCityMusic again and rewrites the flag. The off branch below acts only when off
			// is not yet selected.
			MusicUtils.playCityMusic();
			//保存在本地
			Database.shareOperate.submitBooleanToShare("IS_MUSIC_OPEN", Database.isMusicOpen);
		}else if(StatusUtils.isClick(musicCloseSelect)){
			if(!musicCloseSelect.isSelect()){
				musicOpenSelect.setSelect(false);
				musicCloseSelect.setSelect(true);
				isChange = true;
				MusicUtils.pauseCityMusic();
				Database.isMusicOpen = false;
				//保存在本地
				Database.shareOperate.submitBooleanToShare("IS_MUSIC_OPEN", Database.isMusicOpen);
			}
		}else if(StatusUtils.isClick(screenRoleOpenSelect)){
			screenRoleOpenSelect.setSelect(true);
			screenRoleCloseSelect.setSelect(false);
			isChange = true;
			Database.isScreenRoleOpen = true;
			//保存在本地
			Database.shareOperate.submitBooleanToShare("IS_SCREENROLE_OPEN", Database.isScreenRoleOpen);
		}else if(StatusUtils.isClick(screenRoleCloseSelect)){
			// The scene-character and chat rows only update the flag and local storage; they
			// trigger no immediate effect here.
			screenRoleOpenSelect.setSelect(false);
			screenRoleCloseSelect.setSelect(true);
			isChange = true;
			Database.isScreenRoleOpen = false;
			//保存在本地
			Database.shareOperate.submitBooleanToShare("IS_SCREENROLE_OPEN", Database.isScreenRoleOpen);
		}else if(StatusUtils.isClick(chatInfoOpenSelect)){
			chatInfoOpenSelect.setSelect(true);
			chatInfoCloseSelect.setSelect(false);
			isChange = true;
			Database.isChatInfoOpen = true;
			//保存在本地
			Database.shareOperate.submitBooleanToShare("IS_CHATINFO_OPEN", Database.isChatInfoOpen);
		}else if(StatusUtils.isClick(chatInfoCloseSelect)){
			chatInfoOpenSelect.setSelect(false);
			chatInfoCloseSelect.setSelect(true);
			isChange = true;
			Database.isChatInfoOpen = false;
			//保存在本地
			Database.shareOperate.submitBooleanToShare("IS_CHATINFO_OPEN", Database.isChatInfoOpen);
		}else if(StatusUtils.isClick(buttonRelogin)){
			if(PlatformUtils.isQtldKugouPlatform()){
				PlatformUtils.enterUserCenter();
			}else if(PlatformUtils.isQtldDuoKuPlatform()){
				PlatformUtils.enterUserCenter();
			}else{
				// Other platforms confirm first. This layer is passed as the target, and
				// onClickType switches account on type 1.
				StatusUtils.openCustomConfirm(this, "确定切换游戏登录账号？");
			}
		}else if(StatusUtils.isClick(buttonGameBBS)){
			PlatformUtils.openPlatformOpenBBS();
		}else if(StatusUtils.isClick(buttonClose)){
			setVisible(false);
		}
	}
	
	@Override
	public void onClickType(int type){
		super.onClickType(type);
		// Type 1 is taken as the confirmation of the account switch requested in onClick.
		if(type == 1){
			PlatformUtils.changeAccount();
		}
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		// Only hiding after a change reports the settings through sendSystemSetInfo. With music
		// off, all playing sounds are stopped as well.
		if(!(visible) && isChange){
			StatusUtils.sendSystemSetInfo();
			if(!Database.isMusicOpen){
				AssetsSoundManager.getInstance().stopSoundAll();
			}
		}
	}
}
