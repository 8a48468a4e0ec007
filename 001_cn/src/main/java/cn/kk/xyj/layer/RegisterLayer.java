/*
 * Account registration layer. The constructor slices caption images from one strip, and init()
 * lays out three captioned input fields and confirm/back buttons on a 300x180 background centered
 * by the login screen. Tapping a field opens the system text input, and that field's listener
 * writes the result back; a gray color marks a field that still shows its hint. Confirm checks the
 * entries, with extra user-name rules when PlatformUtils.isDuokooPlatform() is true, then calls
 * Game.reg and the login command, and once logged in saves or clears the stored credentials and
 * moves to role creation. dispose() frees the slices and clears screenLogin.layerRegister.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

/** 注册界面 */
public class RegisterLayer extends LLayer {
	private LoginScreen screenLogin;
	private LImage imgConfirm;// 确定
	private LImage imgClose;// 返回
	private LImage imgPassword;// 密码
	private LImage imgUserName;// 用户名
	private LImage imgConfirmPassword;// 确认密码
	private LImage imgLoginBg;
	private LImage[] imgLoginBgs;

	// 按钮
	private KkButton buttonConfirm;// 确认
	private KkButton buttonClose;// 返回
	private KkAccountNode inputUserName;// 输入用户名
	private KkAccountNode inputPassword;// 输入密码
	private KkAccountNode confirmInputPassword;// 确认密码
	/**
	 * Default hint text; the listeners also treat input equal to it as empty.
	 */
	public String tipsString = "4~12个字符";

	public RegisterLayer(int gw, int gh, LoginScreen login) {
		super(0, 0, gw, gh);
		this.screenLogin = login;
		LImage imgWenzi = ImagesPacksack.getInstance().getLoginImage(7);
		LBitmap bitmap = new LBitmap(imgWenzi);
		// The strip holds five 21px-high captions at x 0, 55, 110, 165 and 232, with widths 55,
		// 55, 55, 67 and 86.
		imgConfirm = bitmap.createBitmap(0, 0, 55, 21);
		imgClose = bitmap.createBitmap(55, 0, 55, 21);
		imgPassword = bitmap.createBitmap(110, 0, 55, 21);
		imgUserName = bitmap.createBitmap(165, 0, 67, 21);
		imgConfirmPassword = bitmap.createBitmap(232, 0, 86, 21);
		imgLoginBg = ImagesPacksack.getInstance().getLoginImage(0);
		imgLoginBgs = ImagesPacksack.getInstance().getLoginImage(0, 2, 1);
		// The pack's slot 7 is set to null once the five slices exist.
		ImagesPacksack.getInstance().setLoginImage(7, null);

		init();
	}

	private void init() {
		add(LayerData.getSysbg());

		// 背景框
		KkBackground bg = new KkBackground(300, 180, 1);
		add(bg);
		screenLogin.centerOn(bg);

		// 精灵底图x,y坐标
		int startx = (int) (bg.getX() + 103);
		int starty = (int) (bg.getY() + 21);
		int gapy = 51;

		// 用户名
		KkSprite accoutSp = new KkSprite(imgUserName);
		add(accoutSp);
		accoutSp.setLocation(startx - imgUserName.getWidth(), starty);
		inputUserName = new KkAccountNode(false);
		inputUserName.setColor(LColor.gray);
		inputUserName.setDrawText(getAccountTips());
		add(inputUserName);
		inputUserName.setLocation(startx, starty);
		// Null, empty or hint-equal text puts the gray hint back; other text is shown in white.
		// onClick reads this gray color as the marker for an empty field.
		accountTextListner = new LInput.TextListener() {
			@Override
			public void input(String text) {
				if (text == null || text.length() == 0
						|| tipsString.equals(text)) {
					inputUserName.setColor(LColor.gray);
					inputUserName.setDrawText(getAccountTips());
				} else {
					inputUserName.setColor(LColor.white);
					inputUserName.setDrawText(text);
				}
			}

			@Override
			public void cancled() {
			}
		};

		// 密码
		KkSprite passwordSp = new KkSprite(imgPassword);
		add(passwordSp);
		passwordSp.setLocation(startx - imgPassword.getWidth(), starty + gapy);
		inputPassword = new KkAccountNode(true);
		inputPassword.setColor(LColor.gray);
		inputPassword.setDrawText(getPasswordTips());
		add(inputPassword);
		inputPassword.setLocation(startx, starty + gapy);
		passwordTextListner = new LInput.TextListener() {
			@Override
			public void input(String text) {
				if (text == null || text.length() == 0
						|| tipsString.equals(text)) {
					inputPassword.setColor(LColor.gray);
					inputPassword.setDrawText(getPasswordTips());
				} else {
					inputPassword.setColor(LColor.white);
					inputPassword.setDrawText(text);
				}
			}

			@Override
			public void cancled() {
			}
		};

		// 确认密码
		KkSprite confirmPasswordSp = new KkSprite(imgConfirmPassword);
		add(confirmPasswordSp);
		confirmPasswordSp.setLocation(startx - imgConfirmPassword.getWidth(),
				starty + gapy * 2);
		confirmInputPassword = new KkAccountNode(true);
		confirmInputPassword.setColor(LColor.gray);
		confirmInputPassword.setDrawText(getPasswordTips());
		add(confirmInputPassword);
		confirmInputPassword.setLocation(startx, starty + gapy * 2);
		confirmPasswordTextListner = new LInput.TextListener() {
			@Override
			public void input(String text) {
				if (text == null || text.length() == 0
						|| tipsString.equals(text)) {
					confirmInputPassword.setColor(LColor.gray);
					confirmInputPassword.setDrawText(getPasswordTips());
				} else {
					confirmInputPassword.setColor(LColor.white);
					confirmInputPassword.setDrawText(text);
				}
			}

			@Override
			public void cancled() {
			}
		};

		// 两个按钮
		buttonConfirm = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, 226,
				354, true);
		this.add(buttonConfirm);
		// The caption image is drawn 3px up and left of the button's default foreground position.
		buttonConfirm.setForeImg(imgConfirm);
		buttonConfirm.setForeOffsetX(-3);
		buttonConfirm.setForeOffsetY(-3);

		buttonClose = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, 446,
				354, true);
		this.add(buttonClose);
		buttonClose.setForeImg(imgClose);
		buttonClose.setForeOffsetX(-3);
		buttonClose.setForeOffsetY(-3);
	}

	/**
	 * Declared after init() but assigned inside it; they have no initializers, so nothing resets
	 * them after the constructor runs.
	 */
	private LInput.TextListener accountTextListner;
	private LInput.TextListener passwordTextListner;
	private LInput.TextListener confirmPasswordTextListner;

	public void onClick() {
		if (screenLogin.onClick(inputUserName)) {
			// 用户名,多酷平台显示的提示文字不一样
			String drawText = null;
			// Compares against LColor.gray by reference: while the hint shows, the dialog opens
			// with empty text instead of the hint.
			if (inputUserName.getColor() == LColor.gray) {
				drawText = "";
			} else {
				drawText = inputUserName.getDrawText();
			}

			SystemDefaultWidget.showAndroidTextInput(accountTextListner,
					"请输入用户名", drawText, getAccountTips(), false);

		} else if (screenLogin.onClick(inputPassword)) {
			// 密码
			String drawText = null;
			if (inputPassword.getColor() == LColor.gray) {
				drawText = "";
			} else {
				drawText = inputPassword.getDrawText();
			}

			SystemDefaultWidget.showAndroidTextInput(passwordTextListner,
					"请输入密码", drawText, getPasswordTips(), true);

		} else if (screenLogin.onClick(confirmInputPassword)) {
			// 确认密码,步骤如同上面
			String drawText = null;
			if (confirmInputPassword.getColor() == LColor.gray) {
				drawText = "";
			} else {
				drawText = confirmInputPassword.getDrawText();
			}

			SystemDefaultWidget.showAndroidTextInput(confirmPasswordTextListner,
					"请再次输入密码", drawText,
					getPasswordTips(), true);

		} else if (screenLogin.onClick(buttonClose)) {
			// 退出
			Database.username = "";
			Database.passwd = "";
			PlatformUtils.openPlatformLoginLayer();

		} else if (screenLogin.onClick(buttonConfirm)) {
			if (inputUserName.isContentNull()) {
				StatusUtils.showTipsType("请输入用户名。");
			} else {
				if (PlatformUtils.isDuokooPlatform()) {
					// 用户名规则
					String name = inputUserName.getDrawText().toString();
					// Length is checked before the characters, so a too-long name is reported even
					// if it also has bad characters.
					if (name.length() < 4 || name.length() > 10) {
						StatusUtils.showTipsType("用户名长度必须在4-10位");
						return;
					} else {
						for (int i = 0; i < name.length(); i++) {
							char word = name.charAt(i);
							// Each character must appear in the ASCII digits-and-letters string,
							// so "abc_1" stops at "_".
							if (!("0123456789abcdefghijklmnopqrstuvwxyz"
									+ "ABCDEFGHIJKLMNOPQRSTUVWXYZ").contains(""
									+ word)) {
								StatusUtils.showTipsType("用户名只能包含数字和字母");
								return;
							}
						}
					}
				}
				

				if (inputPassword.isContentNull()) {
					StatusUtils.showTipsType("请输入密码。");
				} else if (confirmInputPassword.isContentNull()) {
					StatusUtils.showTipsType("请输入确认密码。");
				} else if (!inputPassword.getDrawText().toString()
						.equals(confirmInputPassword.getDrawText())) {
					StatusUtils.showTipsType("两次输入密码不一样，请重新输入");
				} else {
					// Stored in Database before Game.reg so the later steps and saving can reuse
					// them.
					Database.username = inputUserName.getDrawText().toString();
					Database.passwd = inputPassword.getDrawText().toString();
					Game.reg(Database.username, Database.passwd, "13888888888");
					if (Game.hasLoginPassport) {
						CommandUtils.operate1CMD((byte) 0);
						if (Game.hasLoginGame) {
							// "isSave" defaults to true when absent, so credentials are kept
							// unless it was turned off.
							boolean isSave = Database.shareOperate
									.getBooleanFormShare("isSave", true);
							if (isSave) {
								Database.shareOperate.submitStringToShare(
										"username", Database.username);
								Database.shareOperate.submitStringToShare(
										"password", Database.passwd);
							} else {
								Database.shareOperate.submitStringToShare(
										"username", "");
								Database.shareOperate.submitStringToShare(
										"password", "");
							}
							// Reached only when both login flags are set; otherwise the layer
							// stays open with no message.
							screenLogin.toCreateRoleLayer();
						}
					}
				}
			}
		}
	}

	/** 获取用户名提示语 */
	private String getAccountTips() {
		// Hint texts differ by platform; elsewhere tipsString is used for both fields.
		if (PlatformUtils.isDuokooPlatform()) {
			return "4-10位";
		} else {
			return tipsString;
		}
	}
	
	/** 获取密码提示语 */
	private String getPasswordTips() {
		if (PlatformUtils.isDuokooPlatform()) {
			return "6-16位";
		} else {
			return tipsString;
		}
	}

	public void dispose() {
		// Only the five slices made in the constructor are disposed; the two pack images are only
		// dropped, and System.gc() is then requested.
		screenLogin.layerRegister = null;

		imgConfirm.dispose();
		imgClose.dispose();
		imgPassword.dispose();
		imgUserName.dispose();
		imgConfirmPassword.dispose();

		imgConfirm = null;
		imgClose = null;
		imgPassword = null;
		imgUserName = null;
		imgConfirmPassword = null;
		imgLoginBg = null;
		imgLoginBgs = null;

		super.dispose();
		System.gc();
	}

}
