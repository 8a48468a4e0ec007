/*
 * Builds a full-screen recharge screen with a provider picker, an amount picker, serial-number and
 * password inputs, a confirm button, and three popups: a selection grid, a card-detail
 * confirmation and a paged recharge history. The current provider, the chosen amount and the
 * history page all live in static ChargeData fields, which the screen and its popups both read and
 * write. onClick sends a tap to the close button or to any open popup it hits before anything
 * else; any other tap hides every popup and is then handled by the main controls. If the provider
 * title is 支付宝, confirm sends an HTTP GET and passes a reply prefixed "zhifubao@" to the Alipay
 * secure-pay client. For any other provider, confirm opens the detail popup, and that popup's
 * confirm sends operate136CMD.
 */
package cn.kk.xyj.layer;

import android.app.ProgressDialog;
import android.util.Log;

import cn.kk.game.core.LInput;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkPageIndexNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChargeData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import com.alipay.android.appDemo4.MobileSecurePayHelper;
import com.alipay.android.appDemo4.MobileSecurePayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 充值界面
 * 
 */
public class ChargeLayer extends KkLayer {
	private KkButton buttonClose;
	private KkButton buttonConfirm;
	private KkButton buttonCancel;

	private KkButton serverChange; // 服务商选择
	private KkButton serverDetail; // 服务商详细信息（涉及支付跳转）
	private KkButton chargeMoney; // 充值金额选择
	private KkButton chargeExplain; // 充值说明
	private KkButton chargeDetail; // 充值记录查询
	private KkButton moneyChange; // 金额修改选择
	private KkChatDetailNode orderInput; // 充值序列号
	/**
	 * Copies whatever the Android text input returns into orderInput; a cancelled input leaves the
	 * old content.
	 */
	private LInput.TextListener orderListener;
	private KkChatDetailNode passwordInput;
	private LInput.TextListener passwordListener;

	/**
	 * layerSelectServer is rebuilt on every open, while layerChargeInfo and layerHistory are built
	 * once and then only shown or hidden.
	 */
	private SelectServerLayer layerSelectServer; // 服务商选择
	private ChargeInfoLayer layerChargeInfo; // 充值信息明细
	private HistoryLayer layerHistory; // 充值明细查询

	/**
	 * Runs on every draw, so changing the provider title shows or hides the serial and password
	 * inputs with no other call; the null checks cover draws before init has created them.
	 */
	@Override
	public void createUI(LGraphics g) {
		if (serverDetail != null && "支付宝".equals(serverDetail.getText())) { // 支付宝，直接支付
			if (orderInput != null) {
				orderInput.setVisible(false);
			}
			if (passwordInput != null) {
				passwordInput.setVisible(false);
			}
		} else {
			if (orderInput != null) {
				orderInput.setVisible(true);
			}
			if (passwordInput != null) {
				passwordInput.setVisible(true);
			}
		}
		super.createUI(g);
	}

	private static ProgressDialog mProgress = null;

	/**
	 * Dismisses the shared static dialog and clears the field, so a second call does nothing;
	 * dismiss errors are printed, not rethrown.
	 */
	static void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ChargeLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		// The full-screen background is stored in LayerData and created once, sized to the first
		// layer that asks for it; later instances add the same object again.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}

		KkTitleNode titleLabel = new KkTitleNode(280, 31);
		add(titleLabel);
		titleLabel.setLocation((getWidth() - titleLabel.getWidth()) / 2, 0);
		titleLabel.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		titleLabel.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleLabel.setNameImg(ImagesPacksack.getInstance().getImage(14));
		// This second setLocation, after the images are set, is the one that holds (y = 16).
		titleLabel.setLocation((getWidth() - titleLabel.getWidth()) / 2, 16);
		titleLabel.setNear(true);

		final KkBackground bg1 = new KkBackground(500, 410, 1);
		add(bg1);
		centerOn(bg1);
		bg1.setY(56);

		// bg2 anchors every row below it: the provider row at +30, amount at +88, the divider at
		// +138, serial at +155/+192, password at +241/+278 and confirm at +332.
		final KkBackground bg2 = new KkBackground(450, 382, 3);
		add(bg2);
		centerOn(bg2);
		bg2.setY(70);
		// 选择服务商
		final KkImageTextNode server = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
		server.textLabel.setLabel("服务商：");
		server.textLabel.setColor(LColor.buttonColor);
		server.textLabel.setFont(LFont.getFont(16));
		server.setAfter(false);
		server.setLocation(bg2.getX() + 0, bg2.getY() + 30);
		add(server);
		// The initial "移动" text is replaced by setDefaultSelect once init finishes.
		serverDetail = new KkButton(ImagesPacksack.getInstance().getImage(109), "移动", 430, 88);
		add(serverDetail);
		serverDetail.setFont(LFont.getFont(20));
		serverDetail.setDrawStroke(true);
		serverDetail.setLocation(bg2.getX() + server.getWidth(), bg2.getY() + 30);
		serverChange = new KkButton(1, "选择服务商", 2, 1, true);
		add(serverChange);
		serverChange.setFont(LFont.getFont(18));
		serverChange.setDrawStroke(true);
		serverChange.setLocation(bg2.getX() + 330, bg2.getY() + 26);
		// 充值金额
		final KkImageTextNode chargeNum = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
		chargeNum.textLabel.setLabel("充值金额：");
		chargeNum.textLabel.setColor(LColor.buttonColor);
		chargeNum.textLabel.setFont(LFont.getFont(16));
		chargeNum.setAfter(false);
		chargeNum.setLocation(bg2.getX() + 0, bg2.getY() + 88);
		add(chargeNum);
		// The "10元" text is likewise replaced by the default provider's first amount.
		chargeMoney = new KkButton(ImagesPacksack.getInstance().getImage(109), "10元", 430, 88);
		add(chargeMoney);
		chargeMoney.setFont(LFont.getFont(20));
		chargeMoney.setDrawStroke(true);
		chargeMoney.setLocation(bg2.getX() + chargeNum.getWidth(), bg2.getY() + 88);
		moneyChange = new KkButton(1, "选择金额", 2, 1, true);
		add(moneyChange);
		moneyChange.setFont(LFont.getFont(20));
		moneyChange.setDrawStroke(true);
		moneyChange.setLocation(bg2.getX() + 330, bg2.getY() + 84);

		final KkSprite horLine = new KkSprite(ImagesPacksack.getInstance().getImage(22));
		add(horLine);
		horLine.setLocation(bg2.getX() + (bg2.getWidth() - horLine.getWidth()) / 2, bg2.getY() + 138);

		// 充值序列号
		final KkImageTextNode orderNum = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
		orderNum.textLabel.setLabel("序列号：");
		orderNum.textLabel.setColor(LColor.buttonColor);
		orderNum.setAfter(false);
		orderNum.setLocation(bg2.getX() + 0, bg2.getY() + 155);
		add(orderNum);
		orderInput = new KkChatDetailNode(ImagesPacksack.getInstance().getImage(74));
		add(orderInput);
		orderInput.setLocation(bg2.getX() + (bg2.getWidth() - orderInput.getWidth()) / 2, bg2.getY() + 192);
		orderListener = new LInput.TextListener() {

			@Override
			public void input(String text) {
				orderInput.setContent(text);
			}

			@Override
			public void cancled() {
			}
		};

		// 充值密码
		final KkImageTextNode password = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
		password.textLabel.setLabel("密码：");
		password.textLabel.setColor(LColor.buttonColor);
		password.setAfter(false);
		password.setLocation(bg2.getX() + 0, bg2.getY() + 241);
		add(password);
		passwordInput = new KkChatDetailNode(ImagesPacksack.getInstance().getImage(74));
		add(passwordInput);
		passwordInput.setLocation(bg2.getX() + (bg2.getWidth() - passwordInput.getWidth()) / 2, bg2.getY() + 278);
		// Same pattern as orderListener, but for passwordInput.
		passwordListener = new LInput.TextListener() {

			@Override
			public void input(String text) {
				passwordInput.setContent(text);
			}

			@Override
			public void cancled() {
			}
		};

		// 充值
		buttonConfirm = new KkButton(0, "确定", 2, 1, 205, 418, true);
		buttonConfirm.setLocation(bg2.getX() + (bg2.getWidth() - buttonConfirm.getWidth()) / 2, bg2.getY() + 332);
		add(buttonConfirm);
		buttonConfirm.setFontColor(LColor.buttonColor);
		buttonConfirm.setDrawStroke(true);
		// 返回
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		ChargeData.getDefaultData();
		// Must run after serverDetail and chargeMoney exist, because it writes into both of them.
		setDefaultSelect();
	}

	/**
	 * Shows the default provider's title and selects its first amount, which also sets
	 * ChargeData.selectMoney.
	 */
	private void setDefaultSelect() {
		serverDetail.setText(ChargeData.getDefaultData().title);
		setSelectMoney(ChargeData.getDefaultData().getMoneyByIndex(0));
	}

	/**
	 * Hides every popup except the one passed in, and hides all of them when given null. Popups
	 * are only hidden here; they stay attached to the layer.
	 */
	private void closePopupLayer(LLayer layer) {
		if (layerSelectServer != null && layerSelectServer != layer) {
			layerSelectServer.setVisible(false);
		}
		if (layerChargeInfo != null && layerChargeInfo != layer) {
			layerChargeInfo.setVisible(false);
		}
		if (layerHistory != null && layerHistory != layer) {
			layerHistory.setVisible(false);
		}
	}

	// 打开选择服务商
	private void openLayerSelectServer(int type, ChargeData chargeData) {
		// The previous instance is removed and dropped so the grid is rebuilt for the new type and
		// data, which keeps only one selection popup attached. Type 0 lists providers and type 1
		// lists amounts.
		closePopupLayer(layerSelectServer);
		if (layerSelectServer != null) {
			remove(layerSelectServer);
			layerSelectServer.setVisible(false);
			layerSelectServer = null;
		}

		layerSelectServer = new SelectServerLayer(720, 381, type, chargeData);
		add(layerSelectServer);
		centerOn(layerSelectServer);
	}

	private void openLayerChargeDetail(int money, String order, String password) {
		closePopupLayer(layerChargeInfo);
		// The popup is created once at a fixed position and refilled on each open. setRightInfo
		// must come after the three setters because it builds the label text from them.
		if (layerChargeInfo == null) {
			layerChargeInfo = new ChargeInfoLayer(562, 264);
			add(layerChargeInfo);
			layerChargeInfo.setLocation(105, 205);
		}
		layerChargeInfo.setMoney(money);
		layerChargeInfo.setOrder(order);
		layerChargeInfo.setPassword(password);
		layerChargeInfo.setRightInfo();
		layerChargeInfo.setVisible(true);
	}

	private void openLayerHistory() {
		closePopupLayer(layerHistory);
		// HistoryLayer's init sends the first-page request, so that request happens only the first
		// time history opens; later opens just show the existing layer.
		if (layerHistory == null) {
			layerHistory = new HistoryLayer(520, 410);
			add(layerHistory);
			layerHistory.setLocation(107, 53);
		}
		layerHistory.setVisible(true);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// When hidden, the layer clears the full-component status and the screen's layerCharge
		// reference, so a later open needs a new ChargeLayer.
		if (!visible) {
			StatusUtils.setFullComponent(null, false);
			if (Database.screenXYJ != null) {
				Database.screenXYJ.layerCharge = null;
			}
		}
	}

	public void onClick(int x, int y) {
		// The order matters: popups are tested before the main controls so a tap inside an open
		// popup never reaches the buttons beneath it.
		if (StatusUtils.isClick(buttonClose)) {
			// 关闭当前界面
			setVisible(false);
		} else if (StatusUtils.isClick(chargeExplain)) {
			// 充值说明
			StatusUtils.openCustomConfirm(null, "充值说明：" + ChargeData.getDefaultData().memo);
		} else if (StatusUtils.isClick(chargeDetail)) {
			// 充值明细
			openLayerHistory();
		} else if (StatusUtils.isClick(layerSelectServer)) {
			layerSelectServer.onClick();
		} else if (StatusUtils.isClick(layerChargeInfo)) {
			layerChargeInfo.onClick();
		} else if (StatusUtils.isClick(layerHistory)) {
			layerHistory.onClick();
		} else {
			// A tap outside every popup first hides all of them, then checks the main controls.
			closePopupLayer(null);
			if (StatusUtils.isClick(serverChange)) {
				// 更换服务商
				openLayerSelectServer(0, ChargeData.getDefaultData());
			} else if (StatusUtils.isClick(moneyChange)) {
				openLayerSelectServer(1, ChargeData.getDefaultData());
			} else if (StatusUtils.isClick(orderInput)) {
				// 充值序列号输入
				SystemDefaultWidget.showAndroidTextInput(orderListener, "请输入序列号", orderInput.getContent());
			} else if (StatusUtils.isClick(passwordInput)) {
				SystemDefaultWidget.showAndroidTextInput(passwordListener, "请输入密码", passwordInput.getContent());
			} else if (StatusUtils.isClick(buttonConfirm)) {
				// 充值确定
				if ("支付宝".equals(serverDetail.getText())) {
					int money = ChargeData.selectMoney;

					// 去除渠道名中多余的前缀
					String platform = LSystem.getChannelMetaData().replace("cn.kk.xyj.p", "").replace("cn.kk.xyj.", "");
					StringBuffer buff = new StringBuffer();
					buff.append("platform=").append(platform);// 运营平台标示
					buff.append("&id=").append(ChargeData.getDefaultData().chargeId);// 充值表ID
					buff.append("&username=").append(Database.username);// 用户名
					buff.append("&cardno=").append("");// 卡号
					buff.append("&cardpwd=").append("");// 密码
					// The amount is sent multiplied by ten, so choosing 10元 sends money=100.
					buff.append("&money=").append(money * 10);// 支付金额
					buff.append("&server=").append("test").append(Database.selectServerData.serverId);// 对应服务器

					HttpURLConnection conn = null;

					try {
						// The query string is appended as built, after Database.ChargeServerUrl
						// and a "?".
						URL url = new URL(new StringBuilder(String.valueOf(Database.ChargeServerUrl)).append("?").append(buff.toString()).toString());
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(10000);
						conn.setDoInput(true);
						conn.setDoOutput(true);
						// Reading the response code forces the request to complete before the
						// header is read.
						conn.getResponseCode();
						// HttpURLConnection decodes header bytes as ISO-8859-1, so the raw bytes
						// are re-decoded as UTF-8 to recover Chinese text. A missing "mess" header
						// throws here and ends up in the catch below.
						String info = new String(conn.getHeaderField("mess").getBytes("ISO-8859-1"), "UTF-8");
						// The reply's prefix picks the path: the rest of a "zhifubao@" reply is
						// the payment order string, and any other reply is shown to the user as a
						// message.
						if (info.startsWith("zhifubao@")) {
							// 进行支付宝客户端跳转
							chargeAlipay(info.replace("zhifubao@", ""));
						} else {
							StatusUtils.openCustomConfirm(info, 0, 0, 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Errors from disconnect are swallowed, including the case where no
						// connection was ever opened.
						try {
							conn.disconnect();
						} catch (Exception e) {
						}
					}
				} else {
					// Prompts for the first empty field, serial number before password; the detail
					// popup opens only once both have text.
					String order = orderInput.getContent();
					if (order == null || order.length() == 0) {
						// 充值序列号输入
						SystemDefaultWidget.showAndroidTextInput(orderListener, "请输入序列号", orderInput.getContent());
					} else {
						String password = passwordInput.getContent();
						if (password == null || password.length() == 0) {
							SystemDefaultWidget.showAndroidTextInput(passwordListener, "请输入密码", passwordInput.getContent());
						} else {
							int money = ChargeData.selectMoney;
							// 显示充值信息明细
							openLayerChargeDetail(money, order, password);
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the secure-pay helper from the activity and pays only if the helper detects the
	 * secure-pay client. The order string goes to MobileSecurePayer with the activity's handler
	 * and activity. If the client is absent, nothing happens here, and pay errors are only logged.
	 */
	public static void chargeAlipay(String info) {
		// 获取安全支付助手
		MobileSecurePayHelper mspHelper = Database.activity.getMspHelper();

		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			try {
				// 如果有客户端，传入相应支付参数支付
				MobileSecurePayer msp = new MobileSecurePayer();
				msp.pay(info, Database.activity.getmHandler(), 1, Database.activity.getActivity());
			} catch (Exception ex) {
				Log.e("斗神诀OL", String.valueOf(ex.getMessage()));
			}
		}
	}

	/**
	 * 选中服务商
	 */
	private void setSelectCharge(int index) {
		// An index past the end of allChargeDatas is ignored.
		if (index < ChargeData.allChargeDatas.size()) {
			ChargeData.setDefaultData(ChargeData.allChargeDatas.get(index));
			serverDetail.setText(ChargeData.allChargeDatas.get(index).title);
			// 更新充值金额
			if (!ChargeData.allChargeDatas.get(index).chargeNum.contains(ChargeData.selectMoney)) {
				setSelectMoney(ChargeData.getDefaultData().getMoneyByIndex(0));
			}
		}
	}

	/**
	 * Updates the label and ChargeData.selectMoney together, which keeps the shown amount and the
	 * value sent on confirm in step.
	 */
	private void setSelectMoney(int money) {
		chargeMoney.setText(money + "元");
		ChargeData.selectMoney = money;
	}

	/**
	 * The index is a grid position. It matches a position in chargeNum because the grid was built
	 * from chargeNum in the same order.
	 */
	private void setSelectChargeNum(int index) {
		if (ChargeData.getDefaultData() != null) {
			if (index < ChargeData.getDefaultData().chargeNum.size()) {
				setSelectMoney(ChargeData.getDefaultData().chargeNum.get(index));
			}
		}
	}

	/**
	 * Reports whether the current tap falls on the selection popup; it is false if no popup
	 * exists.
	 */
	public boolean onClickGoods() {
		return StatusUtils.isClick(layerSelectServer);
	}

	public void moveStep(int step) {
		if (layerSelectServer != null) {
			layerSelectServer.moveStep(step);
		}
	}

	/**
	 * Lays out a scrollable grid of buttons inside containLayer. Each button's position comes from
	 * its index and offsetY, and a tap on button i maps back to entry i of the source list.
	 */
	private class SelectServerLayer extends LLayer {
		private KkButton buttonClose;
		private LLayer containLayer;
		private ArrayList<KkButton> operateButtons = new ArrayList<KkButton>();

		private int type; // 0--服务商选择，1--金额选择；
		private ChargeData chargeData; // type为0时，此处无效

		/**
		 * Vertical scroll offset. moveStep keeps it between a negative limit and 0, and
		 * updateButtonNode applies it.
		 */
		private int offsetY;

		public SelectServerLayer(int w, int h, int type, ChargeData chargeData) {
			super(w, h);
			this.type = type;
			this.chargeData = chargeData;
			init();
		}

		private String getTitle() {
			return type == 0 ? "选择服务商" : (type == 1 ? "充值金额" : "");
		}

		/**
		 * Providers use 3 columns 230 px apart and amounts use 4 columns 120 px apart, with 64 px
		 * rows starting at (26, 15). Example: provider i = 4 gives column 1, row 1, at (256, 79);
		 * amount i = 5 gives column 1, row 1, at (146, 79).
		 */
		private void setButtonNode() {
			int startx = 26;
			int starty = 15;
			int gapx = 120;
			int gapy = 64;
			operateButtons.clear();
			if (type == 0) {
				for (int i = 0; i < ChargeData.allChargeDatas.size(); i++) {
					gapx = 230;
					final int xIndex = i % 3;
					final int yIndex = i / 3;
					KkButton button = new KkButton(108, "", 2, 1, true);
					button.setText(ChargeData.allChargeDatas.get(i).title);
					button.setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
					containLayer.add(button);
					operateButtons.add(button);
				}
			} else if (1 == type) {
				// Without charge data the amount grid stays empty.
				if (chargeData == null) {
					return;
				}
				for (int i = 0; i < chargeData.chargeNum.size(); i++) {
					final int xIndex = i % 4;
					final int yIndex = i / 4;
					KkButton button = new KkButton(1, "", 2, 1, true);
					button.setText(String.valueOf(chargeData.chargeNum.get(i)) + "元");
					button.setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
					containLayer.add(button);
					operateButtons.add(button);
				}
				// For 支付宝 an extra "其它金额" button takes the next free grid slot. With 6 amounts it
				// lands in slot 6, which is column 2, row 1.
				if (serverDetail != null && "支付宝".equals(serverDetail.getText())) {
					final int xIndex = chargeData.chargeNum.size() % 4;
					final int yIndex = chargeData.chargeNum.size() / 4;
					KkButton button = new KkButton(1, "", 2, 1, true);
					button.setText("其它金额");
					button.setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
					containLayer.add(button);
					operateButtons.add(button);
				}
			}
		}

		// 带有偏移操作
		private void updateButtonNode() {
			int startx = 26;
			int starty = offsetY + 15;
			int gapx = 120;
			int gapy = 64;
			if (type == 0) {
				for (int i = 0; i < operateButtons.size(); i++) {
					gapx = 230;
					final int xIndex = i % 3;
					final int yIndex = i / 3;
					operateButtons.get(i).setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
				}
			} else if (1 == type) {
				if (chargeData == null) {
					return;
				}
				for (int i = 0; i < operateButtons.size(); i++) {
					final int xIndex = i % 4;
					final int yIndex = i / 4;
					operateButtons.get(i).setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
				}
			}
		}

		private void init() {
			KkBackground bgSelect = new KkBackground(getWidth(), getHeight(), 3);
			add(bgSelect);
			final KkImageTextNode orderNum = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
			orderNum.textLabel.setLabel(getTitle());
			orderNum.textLabel.setColor(LColor.buttonColor);
			orderNum.setAfter(false);
			orderNum.setLocation((getWidth() - orderNum.getWidth()) / 2, 8);
			add(orderNum);
			// The scroll area is 50 px shorter than the popup and sits 40 px down, below the
			// title.
			containLayer = new LLayer(getWidth(), getHeight() - 50);
			add(containLayer);
			containLayer.setLocation(0, 40);
			containLayer.setElastic(true);
			setButtonNode();
			// 返回
			buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
			add(buttonClose);
			// 自定义金额输入
			myListener = new LInput.TextListener() {

				@Override
				public void input(String text) {
					try {
						int money = Integer.parseInt(text);
						setSelectMoney(money);
						if (layerSelectServer != null) {
							layerSelectServer.setVisible(false);
						}
					} catch (Exception e) {
						StatusUtils.showTipsType("请输入正确的数值");
					}
				}

				@Override
				public void cancled() {

				}
			};
		}

		private LInput.TextListener myListener;

		public void onClick() {
			if (StatusUtils.isClick(buttonClose)) {
				// 关闭当前界面
				setVisible(false);
			} else {
				// Buttons were added in source-list order, so index i is also the provider or
				// amount index. The "其它金额" button is recognised by its text, and break stops at
				// the first hit.
				for (int i = 0; i < operateButtons.size(); i++) {
					if (StatusUtils.isClick(operateButtons.get(i))) {
						if (type == 0) {
							// 选中服务商
							setSelectCharge(i);
							// 关闭当前界面
							setVisible(false);
						} else if (1 == type) {
							// 选中充值金额
							if (operateButtons.get(i).getText().equals("其它金额")) {
								SystemDefaultWidget.showAndroidTextInput(myListener, "请输入金额", "");
							} else {
								setSelectChargeNum(i);
								// 关闭当前界面
								setVisible(false);
							}
						}
						break;
					}
				}
			}
		}

		public void moveStep(int step) {
			// The limit starts at the popup height and is then replaced for both known types.
			int maxOffsetY = getHeight();
			if (type == 0) {
				// For providers the limit is (n + 1) / 3 * 64 - height - 64, capped at 0. Example:
				// 12 buttons and height 381 give 13 / 3 = 4, then 256 - 381 - 64 = -189, so
				// offsetY stays within [-189, 0].
				maxOffsetY = (operateButtons.size() + 1) / 3 * 64 - getHeight() - 64;
			} else if (1 == type) {
				// The amount grid never scrolls.
				maxOffsetY = 0;
			}
			maxOffsetY = Math.min(0, maxOffsetY);
			// Clamps the moved offset: a step of -50 from 0 gives -50, and further steps stop at
			// the limit or back at 0.
			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < maxOffsetY) {
				offsetY = maxOffsetY;
			} else {
				offsetY += step;
			}
			if (type == 0) {
				updateButtonNode();
			} else if (1 == type) {
				updateButtonNode();
			}
		}
	}

	/**
	 * 充值明细信息展示界面
	 * 
	 */
	private class ChargeInfoLayer extends LLayer {
		private int money = 0; // 金额
		private String password = ""; // 密码
		private String order = ""; // 序列号

		private KkButton buttonCancel;
		private KkButton buttonConfirm;
		private KkButton buttonReInput;

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public ChargeInfoLayer(int w, int h) {
			super(w, h);
			init();
		}

		private KkTipsLabel allInfoLabel;

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 3);
			add(bg);

			final KkImageTextNode orderNum = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
			orderNum.textLabel.setLabel("充值信息");
			orderNum.textLabel.setColor(LColor.buttonColor);
			orderNum.setAfter(false);
			orderNum.setLocation((getWidth() - orderNum.getWidth()) / 2, 8);
			add(orderNum);

			allInfoLabel = new KkTipsLabel(500, 169);
			add(allInfoLabel);
			allInfoLabel.setFontColor(LColor.white);
			allInfoLabel.setLocation(20, 40);

			// Starts hidden, so openLayerChargeDetail's setVisible(true) is what first shows it.
			this.setVisible(false);

			// 取消
			buttonCancel = new KkButton(0, "取消", 2, 1, 205, 418, true);
			// Cancel is centred in the left third, re-input in the middle of the whole width, and
			// confirm in the right third; confirm's x uses re-input's width.
			buttonCancel.setLocation((getWidth() / 3 - buttonCancel.getWidth()) / 2, 216);
			add(buttonCancel);
			buttonCancel.setFontColor(LColor.buttonColor);
			buttonCancel.setDrawStroke(true);
			// 重新输入
			buttonReInput = new KkButton(1, "重新输入", 2, 1, 205, 418, true);
			buttonReInput.setLocation((getWidth() - buttonReInput.getWidth()) / 2, 216);
			add(buttonReInput);
			buttonReInput.setFontColor(LColor.buttonColor);
			buttonReInput.setDrawStroke(true);
			// 充值
			buttonConfirm = new KkButton(0, "确定", 2, 1, 205, 418, true);
			buttonConfirm.setLocation(getWidth() * 2 / 3 + (getWidth() / 3 - buttonReInput.getWidth()) / 2, 216);
			add(buttonConfirm);
			buttonConfirm.setFontColor(LColor.buttonColor);
			buttonConfirm.setDrawStroke(true);
		}

		/**
		 * 设置所有信息
		 */
		public void setRightInfo() {
			allInfoLabel.setMessage(getDetailInfo(), true);
		}

		/**
		 * Each value is wrapped in "<y" … "/>" for the tips label. For example, money 10 gives
		 * "面值：<y10元/>", and the header line is put in front after the three value lines are built.
		 */
		private String getDetailInfo() {
			String s;
			// 面值
			s = "面值：<y" + money + "元/>\n";
			// 序列号
			s += "序列号：<y" + order + "/>\n";
			// 密码
			s += "密码：<y" + password + "/>\n";
			s = "请确认您的充值信息：\n" + s;

			return s + "提示：若您选择的充值卡金额与您持有的联通充值卡面值不符，将导致交易失败，充值卡也可能失效。";
		}

		/**
		 * Cancel and re-input only hide the popup and leave the main inputs unchanged. Confirm
		 * hides it, then sends operate136CMD with the default provider's chargeId and the stored
		 * serial, password and money.
		 */
		public void onClick() {
			if (StatusUtils.isClick(buttonCancel)) {
				// 关闭当前界面
				setVisible(false);
			} else if (StatusUtils.isClick(buttonReInput)) {
				// 关闭当前界面
				setVisible(false);
			} else if (StatusUtils.isClick(buttonConfirm)) {
				// 发送充值请求
				setVisible(false);
				CommandUtils.operate136CMD((byte) 0, ChargeData.getDefaultData().chargeId, order, password, money);
			}
		}
	}

	/**
	 * 充值明细
	 * 
	 */
	private class HistoryLayer extends LLayer {
		private KkHistoryNode historyNode;
		private KkButton buttonClose;

		public HistoryLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			KkBackground bgSelect = new KkBackground(getWidth(), getHeight(), 3);
			add(bgSelect);
			final KkImageTextNode orderNum = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
			orderNum.textLabel.setLabel("查询明细");
			orderNum.textLabel.setColor(LColor.buttonColor);
			orderNum.setAfter(false);
			orderNum.setLocation((getWidth() - orderNum.getWidth()) / 2, 8);
			add(orderNum);
			historyNode = new KkHistoryNode(510, 350);
			add(historyNode);
			historyNode.setLocation(5, 47);
			// 返回
			buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
			add(buttonClose);

			CommandUtils.operate137CMD((byte) 2, ChargeData.currPage, KkHistoryNode.onePageNumber);
		}

		public void onClick() {
			if (StatusUtils.isClick(buttonClose)) {
				// 关闭当前界面
				setVisible(false);
			} else if (StatusUtils.isClick(historyNode)) {
				historyNode.onClick(0, 0);
			}
		}

	}

	/**
	 * 充值明细列表
	 * 
	 */
	static class KkHistoryNode extends LComponent {
		public KkLabel drawLabel;

		private GangLayer layerGang;

		private KkPageIndexNode pageIndex;

		// 一页数据的个数
		public static final int onePageNumber = 5;

		public static final String[] titles = { "时间", "金额", "状态" };

		/**
		 * Three 170 px columns (time, amount, status) add up to 510 px, the node's width, and the
		 * header and every row share them.
		 */
		public static RectBox[] rects = new RectBox[3];
		// 时间:170
		// 金额:170
		// 状态:最后
		static {
			rects[0] = new RectBox(0, 0, 170, 50);
			rects[1] = new RectBox(170, 0, 170, 50);
			rects[2] = new RectBox(340, 0, 170, 50);
		}

		public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);
		public LImage gangListBg = ImagesPacksack.getInstance().getImage(68);

		public KkHistoryNode(int width, int height) {
			super(0, 0, width, height);
			init();
		}

		private void init() {
			elastic = true;
			drawLabel = new KkLabel(20, 200);
			drawLabel.setFont(LFont.getFont(24));
			pageIndex = new KkPageIndexNode(480, 29);
		}

		/**
		 * The header is drawn at y + 10, data rows at y + 60 + step * 50, and the page index at y
		 * + 320.
		 */
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			if (!visible) {
				return;
			}
			int starty = 10;
			// 绘制标题栏
			for (int i = 0; i < titles.length; i++) {
				int startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
				g.drawImage(titleImgBg, rects[i].x + x + startWidth, y + starty + (rects[i].height - titleImgBg.getHeight()) / 2);

				drawLabel.setWidth(rects[i].width);
				drawLabel.setHeight(rects[i].height);
				drawLabel.createUI(g, x + rects[i].x, y + starty, component, buttonImage, titles[i]);
			}
			starty += 50;
			// The first list index for the page: page 2 gives (2 - 1) * 5 + 1 = 6, so rows use
			// indexes 6 to 10.
			int index = (ChargeData.currPage - 1) * onePageNumber + 1;
			for (int step = 0; step < onePageNumber; step++) {
				drawChargeInfo(g, x, y + 60 + step * 50, index);
				index++;
			}

			pageIndex.setCurrentPage(ChargeData.currPage);
			pageIndex.setMaxPage(ChargeData.maxPage);
			pageIndex.setLocation(x + 15, y + 320);
			pageIndex.createUI(g, x + 15, y + 320, component, buttonImage);
		}

		// 绘制一条信息
		public void drawChargeInfo(LGraphics g, int x, int y, int index) {
			// Indexes past the end of historyDatas leave their row blank, and null entries are
			// skipped.
			if (index < ChargeData.historyDatas.size()) {
				final ChargeData.HistoryData historyData = ChargeData.historyDatas.get(index);
				if (historyData == null) {
					return;
				}
				// Rows with an odd index get a tiled background strip. The tile count is (width -
				// 1) / tileWidth + 1, which rounds up; for example, width 510 with a 100 px tile
				// gives 6 tiles.
				if (index % 2 == 1) {
					int length = (getWidth() - 1) / gangListBg.getWidth() + 1;
					for (int i = 0; i < length; i++) {
						g.drawImage(gangListBg, gangListBg.getWidth() * i + x, y);
					}
				}
				// 充值时间
				drawLabel.setFont(LFont.getFont(24));
				drawLabel.setColor(LColor.buttonColor);
				drawLabel.setWidth(rects[0].width);
				drawLabel.setHeight(rects[0].height);
				drawLabel.setLabel(historyData.historyTime);
				drawLabel.createUI(g, x + rects[0].x, y + rects[0].y, null, null);

				drawLabel.setColor(LColor.white);
				drawLabel.setWidth(rects[1].width);
				drawLabel.setHeight(rects[1].height);
				drawLabel.setLabel(historyData.money);
				drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);
				drawLabel.setColor(LColor.buttonColor);
				drawLabel.setWidth(rects[2].width);
				drawLabel.setHeight(rects[2].height);
				drawLabel.setLabel(historyData.status + "");
				drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);
			}
		}

		@Override
		public String getUIName() {
			return null;
		}

		/**
		 * The page index returns an action code: 0 first, 1 previous, 2 next, 3 last, 4 jump. No
		 * request is sent when the current page is already the target.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(pageIndex)) {
				final int type = pageIndex.onClick();
				switch (type) {
				case 0:
					// 前往首頁
					if (ChargeData.currPage == 1) {
						break;
					}
					if (ChargeData.currPage > 1) {
						CommandUtils.operate137CMD((byte) 0, 1, 6);
					}
					break;
				case 1:
					// 上一页
					if (ChargeData.currPage == 1) {
						break;
					}
					if (ChargeData.currPage > 1) {
						CommandUtils.operate137CMD((byte) 0, (short) (ChargeData.currPage - 1), 6);
					}
					break;
				case 2:
					// 下一页
					if (ChargeData.currPage >= ChargeData.maxPage) {
						break;
					}
					if (ChargeData.currPage < ChargeData.maxPage) {
						CommandUtils.operate137CMD((byte) 0, (short) (ChargeData.currPage + 1), 6);
					}
					break;
				case 3:
					// 尾页
					if (ChargeData.currPage == ChargeData.maxPage) {
						break;
					}
					CommandUtils.operate137CMD((byte) 0, ChargeData.maxPage, 6);
					break;
				case 4:
					// 跳转
					final LInput.TextListener passwordTextListner = new LInput.TextListener() {

						@Override
						public void input(String password) {
							// An empty entry sends nothing, a non-numeric entry falls back to page
							// 1, and pages of zero or below are not requested.
							if (password != null && password.length() > 0) {
								int index = 1;
								try {
									index = Integer.parseInt(password);
								} catch (Exception e) {
								}
								if (index > 0) {
									CommandUtils.operate137CMD((byte) 0, (short) index, KkHistoryNode.onePageNumber);
								}
							}

						}

						@Override
						public void cancled() {

						}
					};
					// The input is prefilled with the current page number.
					SystemDefaultWidget.showAndroidTextInput(passwordTextListner, "请输入页码", ChargeData.currPage + "", "请输入页码", 2);
					break;
				}
			}
		}
	}
}
