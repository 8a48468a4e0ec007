/*
 * Shows a seven-digit value as rolling digit images, with a signed change amount beside it. init
 * cuts the digit strip images into shared per-digit slices and builds seven KkRunNode cells for
 * the value and seven for the change amount. changeMessage splits the old and new values into
 * digits, hides leading zeros, starts a staggered roll for digits that changed and records the
 * time. draw renders the cells each frame, slides the change amount away after 2.5 seconds and,
 * after 3 seconds, clears isDrawFigureRun and shows the screen's static figure node. The flags and
 * timestamp are static, so all instances share them.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.RoleData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkFigureRunNode extends LComponent {
	/**
	 * True when the last change raised the value; it picks the plus image, the roll direction of
	 * each cell and the way the change amount slides out.
	 */
	private boolean isDown;
	private int oldFigure;
	private int newFigure;
	/**
	 * Cells per row; getNums always yields seven digits, so numRun and numAdd must keep this
	 * length.
	 */
	public static final int numLength = 7;
	/**
	 * Number of equal-width slices each digit strip is cut into by init; changing it later does
	 * not re-slice.
	 */
	private int cutNum = 10;
	/**
	 * Static, so every instance shares these slices and each init overwrites them.
	 */
	private static LImage[] numImgs = new LImage[10];
	private static LImage[] numDimImgs = new LImage[10];
	private LImage cutImg;
	private LImage addImg;
	private LImage figureImg = ImagesPacksack.getInstance().getImage(141);
	private LImage figureDimImg = ImagesPacksack.getInstance().getImage(148);
	private LImage dim_Img_First = ImagesPacksack.getInstance().getImage(149);
	private LImage dim_Img_Second = ImagesPacksack.getInstance().getImage(150);
	private LImage addAndCutImg = ImagesPacksack.getInstance().getImage(142);
	private LImage warImg = ImagesPacksack.getInstance().getImage(143);
	private LImage warBgImg = ImagesPacksack.getInstance().getImage(144);
	/**
	 * Cells for the shown value, most significant digit first.
	 */
	public KkRunNode[] numRun = new KkRunNode[numLength];
	/**
	 * Cells for the absolute change amount, drawn after the sign image.
	 */
	public KkRunNode[] numAdd = new KkRunNode[numLength];
	public int gap;
	public int dimGap;
	private int x;
	private int y;
	/**
	 * isDrawFigureRun is set by changeMessage and cleared by draw 3000 ms after lastTime.
	 */
	public static boolean isDrawFigureRun = false;
	public static long lastTime = 0;
	public static boolean isUpAndDisap = false;

	public int getCutNum() {
		return cutNum;
	}

	public void setCutNum(int cutNum) {
		this.cutNum = cutNum;
	}

	public int getOldFigure() {
		return oldFigure;
	}

	public void setOldFigure(int oldFigure) {
		this.oldFigure = oldFigure;
	}

	public int getNewFigure() {
		return newFigure;
	}

	public void setNewFigure(int newFigure) {
		this.newFigure = newFigure;
	}

	public LImage getFigureImg() {
		return figureImg;
	}

	public void setFigureImg(LImage figureImg) {
		this.figureImg = figureImg;
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public KkFigureRunNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	public KkFigureRunNode(int x, int y, int width, int height) {
		super(x, y, width, height);
		this.x = x;
		this.y = y;
		init();
	}

	public void init() {
		this.elastic = true;
		int addHeight = this.addAndCutImg.getHeight();
		int addWidth = this.addAndCutImg.getWidth();

		LBitmap addCut = new LBitmap(this.addAndCutImg);
		// The add/cut image holds two equal halves side by side: the left half is used for
		// increases, the right half for decreases.
		addImg = addCut.createBitmap(0, 0, (addWidth / 2), addHeight);
		cutImg = addCut.createBitmap((0 + (addWidth / 2)), 0, (addWidth / 2),
				addHeight);

		LBitmap figureImgs = new LBitmap(this.figureImg);
		// Slice width, also used as cell width: a 200 px strip with cutNum 10 gives 20 px per
		// digit.
		gap = this.figureImg.getWidth() / this.cutNum;
		int numHeight = this.figureImg.getHeight();
		for (int i = 0; i < this.cutNum; i++) {
			numImgs[i] = figureImgs
					.createBitmap(gap * i, 0, gap, numHeight);
		}

		LBitmap figureDImgs = new LBitmap(this.figureDimImg);
		dimGap = this.figureDimImg.getWidth() / this.cutNum;
		numHeight = this.figureDimImg.getHeight();
		for (int i = 0; i < this.cutNum; i++) {
			numDimImgs[i] = figureDImgs.createBitmap(dimGap * i, 0, dimGap,
					numHeight);
		}

		int[] oldNums = this.getNums(this.oldFigure);
		int[] newNums = this.getNums(this.newFigure);

		for (int k = 0; k < this.numLength; k++) {

			// The id sets how many speed phases the cell gets (id + 2).
			numRun[k] = new KkRunNode(gap, this.getHeight(), k);
			numRun[k].setOldNum(oldNums[k]);
			numRun[k].setNewNum(newNums[k]);
		}

		for (int k = 0; k < this.numLength; k++) {
			// Change cells get no id, so they have two phases; they are never started, so they
			// only draw their latest digit.
			numAdd[k] = new KkRunNode(gap, this.getHeight());

		}
		// Both figures are still 0, so nothing rolls, but this seeds each cell's lastData so the
		// next changeMessage has a current image to roll from; the flag is then cleared so
		// construction alone shows nothing.
		this.changeMessage(this.newFigure);
		this.isDrawFigureRun = false;
	}

	/**
	 * One roll phase: the cell moves oneStep pixels per frame for playCount + 1 frames.
	 */
	class Speed {
		public int playCount;
		public int oneStep;

		public Speed(int playCount, int oneStep) {
			this.playCount = playCount;
			this.oneStep = oneStep;
		}
	}

	/**
	 * Updates the first nums.length cells; nums must not be longer than numLength.
	 */
	public void setOldNums(int[] nums) {
		for (int i = 0; i < nums.length; i++) {
			this.numRun[i].setOldNum(nums[i]);
		}
	}

	public void setNewNums(int[] nums) {
		for (int i = 0; i < nums.length; i++) {
			this.numRun[i].setNewNum(nums[i]);
		}
	}

	/**
	 * Yields exactly seven digits, most significant first: 1234 gives [0,0,0,1,2,3,4], 12345678
	 * keeps only its last seven digits, and zero or negative input gives all zeros.
	 */
	public int[] getNums(int num) {
		int[] nums = new int[7];
		for (int i = nums.length; i > 0; i--) {
			if (num > 0) {
				nums[i - 1] = num % 10;
			} else {
				nums[i - 1] = 0;
			}
			num = num / 10;
		}
		return nums;
	}

	public void setNoAdd(boolean value) {
		for (int i = 0; i < this.numLength; i++) {
			numAdd[i].setVisible(value);
		}

	}

	/**
	 * Updates the value cells like changeMessage but starts no roll and leaves the change cells
	 * and timers alone; a cell whose roll has finished just draws its new digit.
	 */
	public void changeShow(int newNum) {

		this.setOldFigure(this.getNewFigure());
		this.setNewFigure(newNum);
		int[] oldNums = this.getNums(oldFigure);
		int[] newNums = this.getNums(newFigure);
		this.setFristValue(newNums, numRun);
		for (int i = 0; i < numRun.length; i++) {
			numRun[i].setOldNum(oldNums[i]);
			numRun[i].setNewNum(newNums[i]);

			numRun[i].setLastIndex(newNums[i]);
			numRun[i].changeValue();
		}

	}

	public void changeMessage(int newNum) {
		this.isDrawFigureRun = true;
		isUpAndDisap=false;
		offY=0;
		lastTime = System.currentTimeMillis();

		this.setOldFigure(this.getNewFigure());
		this.setNewFigure(newNum);
		// The sign picks isDown and the absolute value fills the change cells.
		int changeValue = newFigure - oldFigure;
		int[] oldNums = this.getNums(oldFigure);
		int[] newNums = this.getNums(newFigure);
		this.setFristValue(newNums, numRun);
		int runCount = 0;
		for (int i = 0; i < numRun.length; i++) {
			numRun[i].setOldNum(oldNums[i]);
			numRun[i].setNewNum(newNums[i]);
			// Runs for every cell, shifting the shown digit image to current and storing the new
			// one, so a later roll starts from what is on screen.
			numRun[i].setLastIndex(newNums[i]);
			numRun[i].changeValue();

			// Only changed digits roll, each with the next runCount as its stagger: old 1205 and
			// new 1290 give cells 5 (0 to 9) and 6 (5 to 0) runCount 0 and 1.
			if (numRun[i].getNewNum() - numRun[i].getOldNum() != 0) {
				numRun[i].startRandom(runCount);
				// A cell with id i has i + 2 phases; subtracting startId leaves runCount + 2, so
				// each later changed digit rolls one phase longer.
				numRun[i].startId = i - runCount;
				runCount++;
			}
		}

		// A zero change counts as a decrease and shows the minus image.
		if (changeValue > 0) {
			this.setDown(true);
		} else {
			this.setDown(false);
		}
		changeValue = Math.abs(changeValue);
		int[] AddValues = this.getNums(changeValue);
		this.setFristValue(AddValues, numAdd);

		for (int i = 0; i < numAdd.length; i++) {
			numAdd[i].setLastIndex(AddValues[i]);

			numAdd[i].setOldNum(AddValues[i]);
			numAdd[i].setNewNum(AddValues[i]);

			numAdd[i].changeValue();
		}
	}

	/**
	 * Marks the first cell, then each next cell while the previous one is marked and held 0,
	 * stopping before the last cell so a value of 0 still shows one digit. Digits [0,0,0,1,2,3,4]
	 * mark cells 0 to 3; only marked cells holding 0 are hidden. The bound uses numRun for both
	 * arrays, which have the same length.
	 */
	public void setFristValue(int[] numArray, KkRunNode[] runNode) {

		for (int i = 0; i < runNode.length; i++) {
			if (i == 0) {
				runNode[i].setFrist(true);
			} else if (runNode[i - 1].isFrist() && numArray[i - 1] == 0
					&& (i < numRun.length - 1)) {
				runNode[i].setFrist(true);
			} else {
				runNode[i].setFrist(false);
			}
		}

	}

	/**
	 * Counts the decimal digits of |num|: 305 gives 3, 0 gives 0.
	 */
	public static int getNumLength(int num) {
		num = Math.abs(num);
		int i = 0;
		while (num > 0) {
			num = num / 10;
			i++;
		}
		return i;

	}

	@Override
	public void dispose() {
		super.dispose();
		numImgs = StatusUtils.disposeLImages(numImgs);
		if (figureImg != null) {
			figureImg.dispose();
		}
		if (addAndCutImg != null) {
			addAndCutImg.dispose();
		}
		if (warImg != null) {
			warImg.dispose();
		}
		if (warBgImg != null) {
			warBgImg.dispose();
		}
		if (addImg != null) {
			addImg.dispose();
		}
		if (cutImg != null) {
			cutImg.dispose();
		}

	}

	private int offY;

	public void draw(LGraphics g) {
		// The timers run before the visibility check, so a hidden node still ends the display
		// after 3000 ms and shows the static figure node.
		if(System.currentTimeMillis()-lastTime>3000){
			isDrawFigureRun=false;
			if(Database.screenXYJ.figureStaticNode!=null){
				Database.screenXYJ.figureStaticNode.setVisible(true);
			}
		}
		if(System.currentTimeMillis()-lastTime>2500){
			isUpAndDisap=true;
		}
		if (!this.isVisible()) {
			return;
		}
		if (warBgImg != null) {
			g.drawImage(warBgImg, x, y);
		}
		if (warImg != null) {
			g.drawImage(warImg, x, y + 8);
		}

		// Column counter, bumped before each drawn cell, so the first visible digit sits at 2 *
		// gap; hidden leading cells take no column.
		int mygap = 1;

		for (int i = 0; i < numRun.length; i++) {
			if ((numRun[i].isFrist() && numRun[i].getNewNum() == 0)) {
				continue;
			}
			mygap++;
			numRun[i].createUI(g, x + (mygap * gap) + warImg.getWidth() - 20, y
					+ 8, numRun[i], numRun[i].getImageUI());

		}
		// One extra column for the plus or minus sign.
		mygap++;
		// After 2500 ms the change amount moves 10 px per frame, up for an increase and down for a
		// decrease.
		if (isUpAndDisap) {
			if (isDown()) {
				offY += 10 ;
			} else {
				offY -= 10 ;
			}
		}
		// Drawing stops once the shift reaches height - 8: with height 40, frames at offY 10, 20
		// and 30 draw, and 40 hides it.
		if(Math.abs(offY)<this.getHeight()-8){
			if (isDown()) {
				g.drawImage(addImg, x + (mygap * gap) + warImg.getWidth() - 20, y
						+ 8 - offY);
			} else {
				g.drawImage(cutImg, x + (mygap * gap) + warImg.getWidth() - 20, y
						+ 8 - offY);
			}
			for (int i = 0; i < numAdd.length; i++) {
				if ((numAdd[i].isFrist() && numAdd[i].getNewNum() == 0)) {
					continue;
				}
				mygap++;
				// Change digits use -3 instead of -20, so they sit 17 px further right than value
				// digits.
				numAdd[i].createUI(g, x + (mygap * gap) + warImg.getWidth() - 3, y
						+ 8-offY, numAdd[i], numAdd[i].getImageUI());
	
			}
	
		}
	}

	/**
	 * One digit cell: when started, it scrolls a strip of images (old digit, blur frames, new
	 * digit) through a clipped window in timed phases, then rests on the new digit.
	 */
	public class KkRunNode extends LComponent {
		private boolean isFrist;
		private int oldNum;
		private int newNum;
		private boolean isReady = true;
		/**
		 * Current phase in mySpeed; Integer.MAX_VALUE means idle, so createUI draws lastData until
		 * startRandom resets it to 0.
		 */
		public int showIndex = Integer.MAX_VALUE;
		public int refreshCount = 0;
		public Speed[] mySpeed;
		public int startId;
		public int offsetY = 0;
		public RoleData currentData;
		public RoleData currentDimData;
		public RoleData lastData;
		public RoleData lastDimData;
		/**
		 * Vertical spacing in pixels between strip images.
		 */
		public int perGap = 15;
		public ArrayList<RoleData> showPrtner = new ArrayList<RoleData>();
		public int id;

		public boolean isReady() {
			return isReady;
		}

		public void setReady(boolean isReady) {
			this.isReady = isReady;
		}

		public boolean isFrist() {
			return isFrist;
		}

		public void setFrist(boolean isFrist) {
			this.isFrist = isFrist;
		}

		public int getNewNum() {
			return newNum;
		}

		public void setNewNum(int newNum) {
			this.newNum = newNum;

		}

		public int getOldNum() {
			return oldNum;
		}

		public void setOldNum(int oldNum) {
			this.oldNum = oldNum;
		}

		public KkRunNode(int width, int height) {
			super(0, 0, width, height);
			init();
		}

		public KkRunNode(int width, int height, int id) {
			super(0, 0, width, height);
			this.id = id;
			init();
		}

		public KkRunNode(int x, int y, int width, int height) {

			super(x, y, width, height);
			init();
		}

		public void init() {
			this.elastic = true;

			// id + 2 phases: one three-frame phase at 10 px, then id + 1 two-frame phases at 9 px.
			this.mySpeed = new Speed[id + 2];
			int index = 0;
			mySpeed[index++] = new Speed(2, 10);
			mySpeed[index++] = new Speed(1, 9);
			for (int i = 0; i < id; i++) {
				mySpeed[index++] = new Speed(1, 9);
			}

		}

		/**
		 * Digit numSize places past oldNum, wrapped once: oldNum 7 and numSize 5 give 2; sums of
		 * 20 or more are not wrapped again.
		 */
		public int getIndex(int numSize) {
			int index = 0;
			index = numSize + oldNum;
			if (index >= 10) {
				index = index - 10;
			}
			return index;
		}

		/**
		 * Forward steps from oldNum to newNum on a 0 to 9 wheel: 3 to 7 gives 4, 8 to 3 gives 5,
		 * equal digits give 1.
		 */
		public int getDifferNum() {

			if (this.newNum > this.oldNum) {
				return newNum - oldNum;
			} else if (this.newNum == this.oldNum) {
				return 1;
			} else {
				return this.newNum + 10 - this.oldNum;

			}
		}

		public void changeValue() {
			if (isFrist() && newNum == 0) {
				this.visible = false;
			} else {
				this.visible = true;
			}
		}

		/**
		 * The parameter id is the stagger count from changeMessage and hides the field. The strip
		 * is the current dim image, id + 1 alternating blur images, then the new digit's dim and
		 * plain images; nothing starts while currentData is unset.
		 */
		public void startRandom(int id) {
			this.isReady = false;

			if (this.currentData != null) {
				// Locked because createUI walks this list under the same monitor.
				synchronized (this.showPrtner) {
					showPrtner.clear();
					showPrtner.add(currentDimData);
					for (int i = 0; i < id + 1; i++) {
						showPrtner.add(getRoleData(i % 2));
					}
					showPrtner.add(this.lastDimData);
					showPrtner.add(this.lastData);

				}

				this.showIndex = 0;
				this.offsetY = 0;
			}
		}

		public void setLastData(RoleData rData) {
			this.currentData = this.lastData;
			this.lastData = rData;
		}

		public void setLastIndex(int index) {

			// Digit d uses slice d - 1, and 0 goes through -1 to slice 9.
			if (index >= 0 && index < numImgs.length) {

				this.currentData = lastData;
				this.currentDimData = lastDimData;
				this.lastDimData = getRoleData(index - 1, true);
				this.lastData = getRoleData(index - 1, false);
			}

		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent comp,
				LImage[] newImg) {

			if (!this.visible) {
				return;
			}
			// Idle, or past the last usable phase (mySpeed.length - startId), the cell rests on
			// its new digit and reports ready.
			if (this.showIndex >= mySpeed.length - this.startId
					|| this.showIndex < 0 || this.mySpeed[this.showIndex] == null) {
				this.isReady = true;
				if (this.lastData != null)
					drawImage(g, lastData, x, y);
				return;
			} else {
				if (!isDown()) {
					this.offsetY += this.mySpeed[this.showIndex].oneStep;
				} else {
					this.offsetY -= this.mySpeed[this.showIndex].oneStep;
				}

				this.refreshCount++;
				// refreshCount is tested after the increment, so the first phase (2, 10) lasts
				// three frames and moves 30 px.
				if (this.refreshCount > this.mySpeed[this.showIndex].playCount) {
					this.showIndex++;
					this.refreshCount = 0;
				}
			}
			Rect oldRect = g.getClip();
			try {
				// Trims 5 px top and bottom so only the window shows the moving strip.
				g.clipRect(x, y + 5, getWidth(), getHeight() - 10);

				synchronized (this.showPrtner) {
					// Entries are spaced perGap apart, stacked above the cell for a decrease and
					// below for an increase, all shifted by offsetY.
					for (int i = 0; i < this.showPrtner.size(); i++) {
						if (!isDown()) {
							drawImage(g, this.showPrtner.get(i), x, y - i
									* this.perGap + this.offsetY);
						} else {
							drawImage(g, this.showPrtner.get(i), x, y + i
									* this.perGap + this.offsetY);
						}

					}
				}
			} catch (Exception e) {
			}

			// Restores the caller's clip; exceptions while drawing the strip are swallowed so this
			// still runs.
			g.setClip(oldRect);

		}

		/**
		 * Centres the image in the cell, then moves it 3 px left and up.
		 */
		public void drawImage(LGraphics g, RoleData rData, int x, int y) {

			if (rData.showImage != null)
				g.drawImage(rData.showImage, x
						+ (this.getWidth() - rData.showImage.getWidth()) / 2
						- 3, y
						+ (this.getHeight() - rData.showImage.getHeight()) / 2
						- 3);

		}

		@Override
		public String getUIName() {
			return null;
		}
	}

	/**
	 * Out-of-range indexes fall back to slice 9.
	 */
	public LImage getShowImage(int index, boolean isDim) {
		if (isDim) {
			if (index >= 0 && index < numDimImgs.length) {
				return numDimImgs[index];
			} else {
				return numDimImgs[9];
			}

		} else {
			if (index >= 0 && index < numImgs.length) {
				return numImgs[index];
			} else {
				return numImgs[9];
			}

		}

	}

	public RoleData getRoleData(int index, boolean isDim) {
		RoleData data = new RoleData();
		// A negative index, as digit 0 gives in setLastIndex, uses slice 9.
		if (index < 0) {
			data.showImage = getShowImage(9, isDim);
		} else {
			data.showImage = getShowImage(index, isDim);
		}
		return data;
	}

	/**
	 * Blur image for a roll; startRandom passes i % 2 to alternate 0 and 1, and other indexes
	 * leave showImage unset.
	 */
	public RoleData getRoleData(int index) {
		RoleData data = new RoleData();
		switch (index) {
		case 0:
			data.showImage = dim_Img_First;
			break;
		case 1:
			data.showImage = dim_Img_Second;
			break;
		}
		return data;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent comp,
			LImage[] newImg) {
		if (!this.visible) {
			return;
		}
		if (warBgImg != null) {
			g.drawImage(warBgImg, x, y);
		}
		if (warImg != null) {
			g.drawImage(warImg, x, y + 8);
		}

		int mygap = 1;

		for (int i = 0; i < numRun.length; i++) {
			if ((numRun[i].isFrist() && numRun[i].getNewNum() == 0)) {
				continue;
			}
			mygap++;
			numRun[i].createUI(g, gap * mygap + x + warImg.getWidth() - 20,
					y + 3, numRun[i], numRun[i].getImageUI());

		}

	}

	@Override
	public String getUIName() {
		return null;
	}
}
