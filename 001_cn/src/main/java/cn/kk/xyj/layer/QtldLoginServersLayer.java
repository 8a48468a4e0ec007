/*
 * Server-selection layer of the login screen. init() builds a title bar with the server from
 * QtldLoginServerNode.getCurrServerData() and an enter button, plus a scrollable two-column grid
 * of servers. onClick() routes taps to the close button, the grid or the enter button. Picking a
 * server stores it in Database.selectServerData and calls login(), which resets the client, sends
 * the login command and then opens either the main screen or role creation. Hiding the layer
 * removes and disposes screenLogin.layerSevers. The nested classes draw the mirrored title
 * background, split a server label into a name and a colored status, and lay out, scroll and
 * hit-test the grid through the shared offsetY, gapx and gapy.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.game.utils.StringUtils;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.XiYouJiActivity;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;

public class QtldLoginServersLayer extends ServersLayer {
	
	private KkButton mBtn_close;// 关闭按钮
	private KkButton mBtn_enterGame;// 进入游戏按钮
	
	private KkLabel mLbl_recentServer;
	private LImage mImg_recentServer;// 最近登录按钮背景

	public QtldLoginServersLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h, screenLogin);
	}

	public void init() {
		QtldLoginBgNode mFrontGround = QtldLoginBgNode.getInstance();
		mFrontGround.setShowContent(false);
		add(mFrontGround);
		
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 11);
		add(bg);
		bg.setLocation(0, 0);
		
		// 左上角云彩
		KkButton btn_cloud = new KkButton(ImagesPacksack.getInstance().getQtldLoginImage(8), "", 15, 15);
		add(btn_cloud);
		
		// 右下角云彩
		btn_cloud = new KkButton(ImagesPacksack.getInstance().getQtldLoginImage(9), "", 0, 0);
		add(btn_cloud);
		// Places the cloud 16px in from the right and bottom edges using its own size, so the
		// corner holds for any layer size.
		btn_cloud.setLocation(getWidth() - 16 - btn_cloud.getWidth(), getHeight() - 16 - btn_cloud.getHeight());
		
		// 标题背景
		TitleBackground titleBg = new TitleBackground(600, 64);
		add(titleBg);
		int offsetY = 24;
		int offsetX = (getWidth() - titleBg.getWidth()) >> 1;
		titleBg.setLocation(offsetX, offsetY);
		
		// 最近登录服务器标签
		mImg_recentServer = ImagesPacksack.getInstance().getQtldLoginImage(5);
		// btn_cloud is reused for the label button, and its width puts serverButton just to its
		// right.
		btn_cloud = new KkButton(mImg_recentServer, "", 0, 0);
		add(btn_cloud);
		btn_cloud.setLocation(offsetX + 32, offsetY + ((titleBg.getHeight() - btn_cloud.getHeight()) >> 1));
		
		QtldLoginServerButton serverButton = new QtldLoginServerButton(new LImage[0], null, 200, titleBg.getHeight(), "");
		serverButton.setFont(LFont.font18);
		serverButton.setFontColor(new LColor(0xdea00b));
		serverButton.setLocation(offsetX + 32 + btn_cloud.getWidth(), offsetY);
		add(serverButton);
		
		// 进入游戏按钮
		LImage[] btn_image = GraphicsUtils.getSplitImagesByIndex(ImagesPacksack.getInstance().getQtldLoginImage(6), 2, 1);
		// The image is split 2 across and 1 down, and both frames are handed to the button.
		mBtn_enterGame = new KkButton(btn_image, "", 2, 1, 0, 0);
		add(mBtn_enterGame);
		mBtn_enterGame.setText("立即进入");
		// Right-aligned 32px inside the title bar and centered vertically in it.
		mBtn_enterGame.setLocation(offsetX + titleBg.getWidth() - 32 - mBtn_enterGame.getWidth(),
				offsetY + ((titleBg.getHeight() - mBtn_enterGame.getHeight()) >> 1));
		
		ServerData currentServer = QtldLoginServerNode.getCurrServerData();
		// With no current server the enter button is hidden and serverButton keeps its empty text,
		// so its createUI draws no label.
		if (currentServer == null) {
			mBtn_enterGame.setVisible(false);
			
		} else {
			serverButton.setText(currentServer.getDescribeName());
		}
		
		QtldLoginServerNode.resetServerList();
		// The grid leaves a 22px margin left and right and starts at y 100, below the title bar;
		// height minus 124 leaves 24px at the bottom.
		allServers = new QtldLoginServerNode(getWidth() - 44, getHeight() - 124);
		add(allServers);		
		allServers.setLocation(22, 100);

		mBtn_close = new KkButton(
				6, "", 2, 1, getWidth()
						- BTN_CLOSE_IMG.getWidth() / 2 - 15, 15, true);
		add(mBtn_close);
	}

	/* ------------------------------------------------------------------------ */

	/**
	 * 处理点击：关闭按钮返回平台登录界面，点中区域服或“立即进入”则登录对应的服务器
	 */
	public void onClick() {
		// Only the first matching branch runs, so one tap acts on at most one target.
		if (screenLogin.onClick(mBtn_close)) {
			setVisible(false);
			PlatformUtils.openPlatformLoginLayer();

		} else if (screenLogin.onClick(allServers)) {
			// The touch is made relative to this layer, and the node then subtracts its own
			// position and scroll.
			ServerData serverData = allServers.onClick(
					(int) (screenLogin.getTouchX() - this.getX()),
					(int) (screenLogin.getTouchY() - this.getY()));
			if (serverData != null) {
				Database.selectServerData = serverData;
				login();
			}
		} else if (screenLogin.onClick(mBtn_enterGame)) {
			// The enter button logs into the title-bar server rather than a grid pick, and does
			// nothing when there is none.
			ServerData serverData = QtldLoginServerNode.getCurrServerData();
			if (serverData != null) {
				Database.selectServerData = serverData;
				login();
			}
		}
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding tears down screenLogin.layerSevers: it is removed, disposed and nulled, so a
		// second setVisible(false) skips this step.
		if (!visible && screenLogin.layerSevers != null) {
			screenLogin.remove(screenLogin.layerSevers);
			screenLogin.layerSevers.dispose();
			screenLogin.layerSevers = null;
		}
	}

	// -----------------------------------------------------------------------
	/**
	 * login 登陆所选择的服务器
	 */
	public void login() {
		// sessionId is set to 1 first, so the later sessionId != 1 test only passes if a call in
		// between stores another value.
		Database.sessionId = 1;
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();
		if (Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			if (Game.hasLoginGame && Database.sessionId != 1) {
				if(Database.selectServerData!=null){
					//把当前登录过的最近服务器存到缓存中
					String lastAccessServer=Database.selectServerData.getServerId()+","+Database.selectServerData.getServerName();
					Database.shareOperate.submitStringToShare("lastAccessServer",lastAccessServer);
				}
				// 登陆后判断是创建角色还是直接进入游戏
				if (Database.me.roleId != 0) {// 有人物角色数据，直接进入游戏
					Game.synReq(4, new Object[] { Database.me.roleId });
					CommandUtils.operate18CMD((byte) 2);
					Database.toMainScreen();
				} else {// 还没有人物，跳转到创建人物界面
					setVisible(false);
					screenLogin.toQtldCreateRoleLayer();
				}
			}
		}
	}
	
	/* ------------------------------------------------------------ */
	
	/**
	 * 登录页面上画的标题背景，由一张图经翻转拼成四块
	 * @see cn.kk.game.core.graphics.component.KkBackground
	 */
	public static class TitleBackground extends LComponent {
		
		private LImage mImg_bg;
		
		public TitleBackground(int w, int h) {
			super(0, 0, w, h);
			init(null);
		}
		
		public TitleBackground(LImage img) {
			// Sized to twice the image in both directions so the four tiles drawn by createUI fit
			// exactly.
			super(0, 0, img.getWidth() * 2, img.getHeight() * 2);
			init(img);
		}
		
		private void init(LImage img) {
			// A null image falls back to login image 4.
			mImg_bg = img == null ? ImagesPacksack.getInstance().getQtldLoginImage(4) : img;			
		}
		
		public void createUI(LGraphics g, int x, int y, LComponent c,
				LImage[] blok) {
			// Nothing is drawn while hidden or when no image is set.
			if (!isVisible() || mImg_bg == null) {
				return;
			}
			int width = mImg_bg.getWidth();
			int height = mImg_bg.getHeight();
			g.drawImage(mImg_bg, x, y);
			
			// One Matrix is reused for the three flipped tiles; it is reset after each draw so a
			// flip and offset do not carry into the next tile.
			Matrix transMatrix = new Matrix();
			transMatrix = GetByCondition.dealTransfer(transMatrix, 4, mImg_bg.getBitmap());
			transMatrix.postTranslate(x + width, y);// 水平镜像要向右平移 
			g.drawImage(mImg_bg, transMatrix);// 画水平方向翻转的图像（镜像）
			transMatrix.reset();
			
			transMatrix = GetByCondition.dealTransfer(transMatrix, 5, mImg_bg.getBitmap());
			transMatrix.postTranslate(x, y + height);// 上下颠倒要向下平移
			g.drawImage(mImg_bg, transMatrix);// 画上下颠倒的图像
			transMatrix.reset();
			
			transMatrix = GetByCondition.dealTransfer(transMatrix, 2, mImg_bg.getBitmap());
			transMatrix.postTranslate(x + width, y + height);// 上下左右都要平移，从而确保图像不被屏幕裁剪掉
			g.drawImage(mImg_bg, transMatrix);// 画上下左右都倒置的图像
		}

		@Override
		public String getUIName() {
			return null;
		}
	}
	
	/* ---------------------------------------------------------------- */
	
	public static class QtldLoginServerButton extends KkButton {
		
		/**
		 * The full label; setText splits it into mServerName and mServerStatus.
		 */
		private String mStyleText;
		
		private String mServerName;
		
		private String mServerStatus;
		
		public QtldLoginServerButton(LImage[] img, String text, int width,
				int height, String styleText) {
			super(img, text, width, height, 0, 0);
			setText(styleText);
		}
		
		/**
		 * Splits at the first "(" with the bracket kept in the status, e.g. "1区-英雄(火爆)" gives name
		 * "1区-英雄" and status "(火爆)". Null or empty text is stored, but the old name and status
		 * stay, and createUI then draws nothing.
		 */
		public void setText(String styleText) {
			mStyleText = styleText;
			if (!StringUtils.isEmpty(mStyleText)) {
				int index = mStyleText.indexOf("(");
				if (index < 0) {
					mServerName = mStyleText;
					mServerStatus = "";
				} else {
					mServerName = mStyleText.substring(0, index);
					mServerStatus = mStyleText.substring(index);
				}
			}
		}
		
		/**
		 * Only the three listed statuses get fixed colors; any other status, including "", uses
		 * the font color.
		 */
		private LColor getTextColor(String status) {
			return ("(新区)".equals(status)) ? LColor.green : ("(火爆)".equals(status))
					? LColor.red : ("(维护)".equals(status)) ? LColor.gray
							: getFontColor();
		}
		
		public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] blok) {
			super.createUI(g, x, y, c, blok);
			if (!StringUtils.isEmpty(mStyleText)) {
				KkButton button = (KkButton)c;
				LColor color = g.getColor();
				LFont oldFont = g.getFont();
				LFont font = getFont();
				g.setFont(getFont());
				// Unselected buttons with a stroke draw the name in white; otherwise the font
				// color is used.
				if (!isSelect && isDrawStroke()) {
					g.setColor(LColor.white);
					
				} else {
					g.setColor(getFontColor());
				}
				int serverNameWidth = font.stringWidth(mServerName);
				// The centering uses the width of the whole label, so name and status together are
				// centered: a 200-wide button with a 120-wide label starts the text 40px in.
				x += button.getOffsetLeft() + ((button.getWidth() - font.stringWidth(mStyleText)) / 2);
				// Adds one line height because text is drawn from its baseline.
				y += button.getOffsetTop() + ((button.getHeight() - font.getLineHeight()) / 2)
						+ font.getLineHeight();
				DrawUtils.drawStringStroke(g, mServerName, x, y, LColor.black);
				g.setColor(getTextColor(mServerStatus));
				// The status starts right where the name ends and gets its own color.
				DrawUtils.drawStringStroke(g, mServerStatus, x + serverNameWidth, y);
				
				// Restores the font and color read from g so later drawing is not affected.
				g.setFont(oldFont);
				g.setColor(color);
			}
		}
	}
	
	/* ---------------------------------------------------------------- */

	/**
	 * QtldLoginServerNode 登录服务器节点类(继承自区域服选择类KkServersSelectNode)<br>
	 * 
	 * 区域服按两列排列，可竖向滚动
	 * 
	 * @see cn.kk.game.core.graphics.component.KkServersSelectNode
	 * @see cn.kk.game.core.graphics.component.ServersLayer
	 */
	public static class QtldLoginServerNode extends KkServersSelectNode {
		
		public QtldLoginServerNode(int width, int height) {
			super(width, height);
		}

		/**
		 * init() 方法，初始化,主要定义区域服列表的位置和选中按钮的各个显示
		 */
		public void init() {
			elastic = true;
			// Half the node width per column gives two columns.
			gapx = getWidth() >> 1;// 服务器预览选项框x间隔
			gapy = 85;// 服务器预览选项框y间隔
			LImage image = ImagesPacksack.getInstance().getQtldLoginImage(7);// 区域服按钮背景
			// One button is reused to draw every cell by changing its text before each draw.
			selectButton = new QtldLoginServerButton(
					GraphicsUtils.getSplitImagesByIndex(image, 2, 1), null,
					image.getWidth() >> 1, image.getHeight(), null);
			selectButton.setLocation(1, 1);
			selectButton.setFont(LFont.getFont(24));
		}
		
		/**
		 * 显示区域服列表（一次性全部显示出来）
		 */
		public void createUI(LGraphics g, int x, int y, LComponent c,
				LImage[] blok) {
			if (!isVisible()) {
				return;
			}
			int serverSize = serverDatas.size();
			for (int i = 0; i < serverSize; i++) {
				// Cells fill left to right, then down: i = 5 is column 1, row 2.
				int xIndex = i % 2;
				int yIndex = i / 2;
				selectButton.setText(serverDatas.get(i).getDescribeName());// 显示的描述名称（如：1区-英雄）
				// Centers the button inside its column, then shifts it down by row and by the
				// scroll offset.
				selectButton.createUI(g,
						(x + ((gapx - selectButton.getWidth()) >> 1))
								+ gapx * xIndex, y + offsetY + gapy * yIndex, selectButton,
						selectButton.getImageUI());
			}
		}

		@Override
		public String getUIName() {
			return null;
		}
		
		/**
		 * 按步长竖向滚动区域服列表
		 */
		public void moveStep(int length) {
			int serverColumn = serverDatas.size();	//服务器数量
			// Rounds up for an odd count: 9 servers make 5 rows.
			int serverRow = (serverColumn + 1) /2;	//服务器数量(行)
			int showHeight = serverRow * gapy;		//内容区总高度
			
			//内容区高度大于可视高度才支持滚动
			if (showHeight >= getHeight()) {
				offsetY += length;
				if (offsetY >= 0) {
					offsetY = 0;
				} else if (offsetY <= getHeight() - showHeight) {
					offsetY = getHeight() - showHeight;
				}
			}
		}
		
		/**
		 * 返回点击的区域服对象，没有点中返回空
		 */
		public ServerData onClick(int x, int y) {
			ServerData serverData = null;
			int allColumn = 2;
			int nowColumn = (int) (x - this.getX());
			// Subtracting the (negative) scroll offset maps the touch into unscrolled content
			// coordinates.
			int nowLine = (int) (y - this.getY()) - offsetY;

			// 1-based row: a content y of 185 with gapy 85 gives 185/85 + 1 = 3.
			int offsetLine =  nowLine / gapy + 1;					//触点在Node中的偏移行数
			int allLine = (serverDatas.size() + 1) / 2;				//Node所有行数
			
			
			if (offsetLine <= allLine) {
				int touchIndex = nowColumn / gapx;						//触点在Node中的列数
				touchIndex = touchIndex <= allColumn ? touchIndex : allColumn;	//强制修正列数
				touchIndex += (offsetLine - 1) * 2;
				System.out.println("touchIndex is " + touchIndex);
				// An empty cell returns null, e.g. the right cell of the last row with 5 servers
				// is index 5.
				if (touchIndex < serverDatas.size()) {
					serverData = serverDatas.get(touchIndex);
				}
			}
			return serverData;
		}
	}
}
