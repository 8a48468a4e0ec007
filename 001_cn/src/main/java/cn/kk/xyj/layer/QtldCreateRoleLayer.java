/*
 * Builds the role-creation screen: four selectable portraits in a row, a nickname field with a
 * random-name button, and a start button, all over the shared login background. The constructor
 * loads images and then lays out the children. A random portrait is preselected and a random name
 * is requested for it. onClick hands a tap to the first child it matches: a portrait moves the
 * highlight frame, the field opens the system text input, the dice asks for a new name, and start
 * sends the nickname with the selected index. changeNickname writes a name into the field from
 * outside.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkMengBanNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class QtldCreateRoleLayer extends LLayer {
	private QtldLoginRoleNode[] mRoleNode;
	private QtldLoginSelectNode mSelBg;
	private LImage mImg_roleNameStr;
	private LImage mImg_nameBg;
	private LImage mImg_startBtn;
	private LImage mImg_diceBtn;
	private KkButton mBtn_start;
	private KkButton mBtn_dice;
	private KkAccountNode inputNickname;

	private QtldLoginRoleNode mCurSelRole;

	private LoginScreen screenLogin;

	public QtldCreateRoleLayer(int width, int height, LoginScreen screenLogin) {
		super(width, height);
		this.screenLogin = screenLogin;
		// The count is fixed at four: the random picks below multiply by 4, and the image tables
		// in QtldLoginRoleNode have four entries, so all of these must change together.
		mRoleNode = new QtldLoginRoleNode[4];
		loadRes();
		init();
	}

	private void loadRes() {
		mImg_roleNameStr = ImagesPacksack.getInstance().getQtldLoginImage(22);
		mImg_nameBg = ImagesPacksack.getInstance().getQtldLoginImage(10);
		mImg_startBtn = ImagesPacksack.getInstance().getQtldLoginImage(24);
		mImg_diceBtn = ImagesPacksack.getInstance().getQtldLoginImage(25);
	}

	private void init() {
		QtldLoginBgNode bgNode = QtldLoginBgNode.getInstance();
		// The background is a singleton shared with QtldLoginLayer, so turning its overlay images
		// off here affects every layer that shows it.
		bgNode.setShowContent(false);
		add(bgNode);

		int x = 12;
		int y = 8;
		// Portraits start at (12, 8) and step 197 pixels right, landing at x = 12, 209, 406 and
		// 603; each is 185 wide, which leaves a 12-pixel gap.
		for (int i = 0; i < mRoleNode.length; i++) {
			mRoleNode[i] = new QtldLoginRoleNode(0, 0, i);
			add(mRoleNode[i]);
			mRoleNode[i].setLocation(x, y);
			x += 197;
		}
		if (mCurSelRole != null) {
			mCurSelRole.setSel(false);
		}
		// Math.random() is in [0, 1), so the cast yields 0 to 3 and always stays inside the array.
		mCurSelRole = mRoleNode[(int) (Math.random() * 4)];

		QtldLoginServersLayer.TitleBackground nameBg = new QtldLoginServersLayer.TitleBackground(ImagesPacksack.getInstance()
				.getQtldLoginImage(4));
		add(nameBg);
		// The band is centred horizontally, and y drops below the portrait row: 8 + 354 = 362.
		x = (getWidth() - nameBg.getWidth()) >> 1;
		y += mRoleNode[0].getHeight();
		nameBg.setLocation(x, y);

		inputNickname = new KkAccountNode(mImg_nameBg, false);
		inputNickname.setDrawText("");
		add(inputNickname);

		// Text typed into the system input opened by onClick lands in the field, and cancelling
		// leaves the field as it was.
		nicknameTextListner = new LInput.TextListener() {
			@Override
			public void input(String str) {
				inputNickname.setDrawText(str);
			}

			@Override
			public void cancled() {

			}
		};

		// x is reused from here on: the label sits 6 pixels left of the field, the dice button
		// sits flush against its right edge, and each is centred vertically in the name band.
		x = (getWidth() - inputNickname.getWidth()) >> 1;
		inputNickname.setLocation(x,
				((nameBg.getHeight() - inputNickname.getHeight()) >> 1) + y);

		KkButton nameStr = new KkButton(mImg_roleNameStr, "", 0, 0);
		add(nameStr);
		nameStr.setLocation(x - nameStr.getWidth() - 6,
				((nameBg.getHeight() - nameStr.getHeight()) >> 1) + y);

		// The dice frames are stacked vertically, so each is the full image width and half its
		// height; the start button below splits its image side by side instead.
		mBtn_dice = new KkButton(GraphicsUtils.getSplitImagesByIndex(mImg_diceBtn, 1, 2),
				"", mImg_diceBtn.getWidth(), mImg_diceBtn.getHeight() >> 1,
				0, 0);
		add(mBtn_dice);
		mBtn_dice.setLocation(x + inputNickname.getWidth(),
				((nameBg.getHeight() - mBtn_dice.getHeight()) >> 1) + y);

		mBtn_start = new KkButton(GraphicsUtils.getSplitImagesByIndex(mImg_startBtn, 2, 1),
				"", mImg_startBtn.getWidth() / 2,
				mImg_startBtn.getHeight(), 0, 0);
		add(mBtn_start);
		x = (getWidth() - mBtn_start.getWidth()) >> 1;
		// The start button sits 2 pixels higher than the bottom of the name band, so the two
		// overlap slightly.
		y += nameBg.getHeight() - 2;
		mBtn_start.setLocation(x, y);

		mSelBg = new QtldLoginSelectNode();
		add(mSelBg);
		// The frame has the same 185x354 size as a portrait, so matching its location covers the
		// selected portrait exactly.
		mSelBg.setLocation(mCurSelRole.getX(), mCurSelRole.getY());

		mCurSelRole.setSel(true);
		// This runs after mCurSelRole is set, so the name is requested for the preselected
		// portrait rather than for a fresh random index.
		requestRandomName();
	}

	/**
	 * Portraits are tested first; the method returns true when any child handled the tap and false
	 * when none matched.
	 */
	public boolean onClick() {
		for (QtldLoginRoleNode role : mRoleNode) {
			if (screenLogin.onClick(role)) {
				if (mCurSelRole != null) {
					mCurSelRole.setSel(false);
				}
				mCurSelRole = role;
				mCurSelRole.setSel(true);
				mSelBg.setLocation(mCurSelRole.getX(), mCurSelRole.getY());
				return true;
			}
		}
		if (screenLogin.onClick(inputNickname)) {
			String show = inputNickname.getDrawText();
			if ("".equals(show)) {
				show = "";
			}
			SystemDefaultWidget.showAndroidTextInput(nicknameTextListner, "", show, false);
		} else if (screenLogin.onClick(mBtn_dice)) {
			requestRandomName();
		} else if (screenLogin.onClick(mBtn_start)) {
			// Request 5 carries the nickname and the role index as a Byte. Only if
			// Game.hasLoginGame is true afterwards does the layer report the new role, send
			// request 4 with the role id and switch to the main screen.
			Game.synReq(5, new Object[] { (inputNickname.getDrawText().toString()),
					Byte.valueOf(getSelectRole()) });
			if (Game.hasLoginGame) {
				PlatformUtils.statPlatformCreateRole();
				Game.synReq(4, new Object[] { Integer.valueOf(Database.me.roleId) });
				CommandUtils.operate18CMD((byte) 2);
				Database.toMainScreen();
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * With no selection the result is a fresh random 0 to 3, so two calls in a row can disagree.
	 */
	public byte getSelectRole() {
		byte result = 0;
		if (mCurSelRole != null) {
			result = (byte) mCurSelRole.getRoleIdx();
		} else {
			result = (byte) (Math.random() * 4);
		}
		return result;
	}

	public void requestRandomName() {
		// Indices 0 and 3 map to sex 1, and indices 1 and 2 map to 0; for example, role 3 sends
		// (2, 1).
		byte sex = (byte) ((getSelectRole() == 0 || getSelectRole() == 3) ? 1 : 0);
		CommandUtils.operate79CMD((byte) 2, sex);
	}

	public void changeNickname(String name) {
		inputNickname.setDrawText(name);
	}

	/**
	 * The highlight frame is drawn from a single half-image: the left half as stored, the right
	 * half as a mirrored copy.
	 */
	private class QtldLoginSelectNode extends LComponent {
		private LImage mImg_roleSelBg;

		public QtldLoginSelectNode() {
			super(0, 0, 185, 354);
			loadRes();
			init();
		}

		private void loadRes() {
			mImg_roleSelBg = ImagesPacksack.getInstance().getQtldLoginImage(23);
		}

		private void init() {

		}

		@Override
		public String getUIName() {
			return null;
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent parent, LImage[] ui) {
			if (!isVisible()) {
				return;
			}
			int width = mImg_roleSelBg.getWidth();
			int height = mImg_roleSelBg.getHeight();
			// The left half ends at the horizontal centre of the node and is centred vertically.
			int centerX = x + (getWidth() >> 1);
			int drawY = y + ((getHeight() - height) >> 1);
			g.drawImage(mImg_roleSelBg, centerX - width, drawY);

			// right half is the left half mirrored
			Matrix m = new Matrix();
			m = GetByCondition.dealTransfer(m, 4, mImg_roleSelBg.getBitmap());
			// The translation is applied after the transform, so the mirrored copy starts at the
			// centre line.
			m.postTranslate(centerX, drawY);
			g.drawImage(mImg_roleSelBg, m);
		}
	}

	/**
	 * A single portrait. mRoleIdx picks its images and is reported by getRoleIdx, so it must be 0
	 * to 3.
	 */
	private class QtldLoginRoleNode extends LComponent {
		private LImage mImg_role;
		private LImage mImg_name;
		private QtldLoginPropertyNode mPropertyNode;
		private KkMengBanNode mShadeNode;
		private boolean isSel;
		private int mRoleIdx;

		public QtldLoginRoleNode(int x, int y, int index) {
			super(0, 0, 185, 354);
			mRoleIdx = index;
			loadRes();
			init();
		}

		private void loadRes() {
			final byte[] resIndex = { 15, 16, 18, 17 };
			final byte[] resName = { 11, 12, 14, 13 };
			mImg_role = ImagesPacksack.getInstance().getQtldLoginImage(resIndex[mRoleIdx]);
			mImg_name = ImagesPacksack.getInstance().getQtldLoginImage(resName[mRoleIdx]);
		}

		private void init() {
			elastic = true;
			mPropertyNode = new QtldLoginPropertyNode(185, 110);
			// The shade covers the whole node and is drawn only while the portrait is not
			// selected.
			mShadeNode = new KkMengBanNode(getWidth(), getHeight());
		}

		public void setSel(boolean isSel) {
			this.isSel = isSel;
		}

		public int getRoleIdx() {
			return mRoleIdx;
		}

		@Override
		public String getUIName() {
			return null;
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent parent, LImage[] ui) {
			if (isVisible()) {
				g.drawImage(mImg_role, x, y);
				// When selected, the name is drawn 20 left and 16 above the top-left corner, with
				// the stats panel 6 pixels past the bottom. When not selected, the portrait is
				// shaded and the name hangs off the bottom-right corner by the same offsets.
				if (isSel) {
					g.drawImage(mImg_name, x - 20, y - 16);
					mPropertyNode.setRoleIdx((byte) mRoleIdx);
					mPropertyNode.createUI(g, x, y + getHeight() - mPropertyNode.getHeight() + 6,
							null, null);

				} else {
					mShadeNode.createUI(g, x, y, null, null);
					g.drawImage(mImg_name, x + getWidth() - mImg_name.getWidth() + 20, y + getHeight()
							- mImg_name.getHeight() + 16);
				}
			}
		}
	}

	/**
	 * Draws one row of stat bars per property for the role set through setRoleIdx.
	 */
	private class QtldLoginPropertyNode extends LComponent {
		private LImage mImg_propertyBg;
		private LImage mImg_propertyValue;
		private LImage mImg_propertyName;

		/**
		 * Rows are indexed by role and columns by stat, and each value is a level used to index
		 * PROPERTY_POS.
		 */
		private byte[][] mPropertyValue = {};
		/**
		 * Bar widths in pixels for levels 0 to 6; for example, level 3 draws a 64-pixel fill.
		 */
		private final short[] PROPERTY_POS = { 0, 24, 44, 64, 84, 104, 130 };

		private QtldLoginServersLayer.TitleBackground mPropertyBg;

		private byte mRoleIdx;

		public QtldLoginPropertyNode(int width, int height) {
			super(0, 0, width, height);
			loadRes();
			init();
		}

		private void loadRes() {
			mImg_propertyBg = ImagesPacksack.getInstance().getQtldLoginImage(19);
			mImg_propertyName = ImagesPacksack.getInstance().getQtldLoginImage(20);
			mImg_propertyValue = ImagesPacksack.getInstance().getQtldLoginImage(21);
		}

		private void init() {
			mPropertyBg = new QtldLoginServersLayer.TitleBackground(mImg_propertyBg);
		}

		public void setRoleIdx(byte index) {
			this.mRoleIdx = index;
		}

		@Override
		public String getUIName() {
			return null;
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent parent, LImage[] ui) {
			if (!isVisible()) {
				return;
			}
			mPropertyBg
					.createUI(g, x + ((getWidth() - mPropertyBg.getWidth()) >> 1), y, null, null);

			int width = mImg_propertyName.getWidth();
			int height = mImg_propertyName.getHeight();
			// Rows are spaced a quarter of the name image's height apart.
			int dy = height >> 2;
			int drawY = y + ((getHeight() - height) >> 1);

			g.drawImage(mImg_propertyName, x, drawY);

			int valueX = x + width;
			int valueY = drawY + 6;

			width = mImg_propertyValue.getWidth();
			// The value image holds two strips: the top one is drawn at full width, and the bottom
			// one is drawn over it, cut to the width for that level.
			height = mImg_propertyValue.getHeight() >> 1;
			for (int i = 0; i < mPropertyValue.length; i++) {
				g.drawRegion(mImg_propertyValue, 0, 0, width, height, 0, valueX, valueY,
						20);
				g.drawRegion(mImg_propertyValue, 0, height, PROPERTY_POS[mPropertyValue[mRoleIdx][i]],
						height, 0, valueX, valueY, 20);

				valueY += dy;
			}
		}
	}

	/**
	 * Assigned in init and passed to the system text input in onClick.
	 */
	private LInput.TextListener nicknameTextListner;

}
