/*
 * Draws an icon button whose visibility and overlays follow the GuideButton found by guideIndex on
 * each draw. Every spaceTime ms createUI restarts a timed cycle: for shakeTime the icon bounces
 * through offY, and for spreadTime drawImg alternates scaled and normal frames. On top it draws a
 * bobbing tips image, a looping "can get" action, a one-shot animation that stops once it reports
 * it has finished, and a countdown label that sets isCanGet once nextTime passes. Size comes from
 * half the source image width or from a given image.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkFunctionNode extends LComponent {
	public static final int playFrame = 5;
	private boolean isShake = false;
	private boolean isSpread = false;
	private long lastTime;
	private long shakeTime = 500;
	public long nextTime;
	private long spreadTime = 800;
	private float spread = 1.15f;// 15%膨胀
	private long spaceTime = 9000;
	/**
	 * The shake offsets in pixels. id is advanced before use and wraps from 5 back to 1, so the
	 * cycle reads entries 1 to 5.
	 */
	private int[] offY = { 16, 8, 12, 4, 8, 0 };
	private int id = 0;
	public KkLabel label;
	public RoleAction raCanGet;
	public int currentFrame = playFrame;
	public boolean hasTips = false;
	public byte guideIndex = 0;
	private int count = 0;
	/**
	 * Type 0 reads Images and type 1 reads ImagesPacksack, halving the width to match the
	 * two-frame split used for bgImgs; any other type falls back to 77 by 71.
	 */
	public static int getIconWidth(int name, int type) {
		int width = 77;
		switch (type) {
		case 0:
			width = Images.getInstance().getImage(name).getWidth() / 2;
			break;
		case 1:
			width = ImagesPacksack.getInstance().getImage(name).getWidth() / 2;
			break;
		default:
			width = 77;
		}
		return width;
	}

	public static int getIconHeight(int name, int type) {
		int height = 71;
		switch (type) {
		case 0:
			height = Images.getInstance().getImage(name).getHeight();
			break;
		case 1:
			height = ImagesPacksack.getInstance().getImage(name).getHeight();
			break;
		default:
			height = 71;
		}
		return height;
	}

	public KkFunctionNode(int name) {
		this(name, 0);
	}

	public KkFunctionNode(int name, int type) {
		super(0, 0, getIconWidth(name, type), getIconHeight(name, type));
		tipsImg = Images.getInstance().getImage(25);
		switch (type) {
		case 0:
			// Frame 0 is normal and frame 1 pressed. For any other type bgImgs stays null, and
			// only overlays are drawn.
			bgImgs = Images.getInstance().getImage(name, 2, 1);
			break;
		case 1:
			bgImgs = ImagesPacksack.getInstance().getImage(name, 2, 1);
			break;
		default:
			break;
		}

		init();
	}

	public KkFunctionNode(int width, int height, LImage img) {
		super(0, 0, width, height);
		tipsImg = Images.getInstance().getImage(25);
		bgImg = img;
		init();
	}
	
	public KkFunctionNode(LImage img) {
		super(0, 0, img.getWidth(), img.getHeight());
		tipsImg = Images.getInstance().getImage(25);
		bgImg = img;
		init();
	}

	// 0.normal 1.pressed
	private LImage[] bgImgs;
	public LImage tipsImg;
	public LImage bgImg;

	public long getShakeTime() {
		return shakeTime;
	}

	public void setShakeTime(long shakeTime) {
		this.shakeTime = shakeTime;
	}

	public long getSpaceTime() {
		return spaceTime;
	}

	public void setSpaceTime(long spaceTime) {
		this.spaceTime = spaceTime;
	}

	public boolean isShake() {
		return isShake;
	}

	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}

	public boolean isSpread() {
		return isSpread;
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

	public float getSpread() {
		return spread;
	}

	public void setSpread(float spread) {
		this.spread = spread;
	}

	private void init() {
		elastic = false;
	}

	@Override
	public boolean isVisible() {
		return super.isVisible();
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		// A missing or hidden guide button hides the node and skips all drawing for that frame.
		GuideButton guildButton = GuideButton.getGuideButton(guideIndex);
		if (guildButton == null || !guildButton.isVisible) {
			visible = false;
			return;
		}
		// Starts a new cycle: lastTime anchors the shake and spread windows, and count restarts
		// the spread alternation.
		if (System.currentTimeMillis() - lastTime > spaceTime) {
			lastTime = System.currentTimeMillis();
			count = 0;
		}
		if (isShake && System.currentTimeMillis() - lastTime < shakeTime) {
			if (id >= offY.length - 1) {
				id = 0;
			}
			id++;
			y += offY[id];
		}
		// A single bgImg takes precedence over the normal/pressed pair; StatusUtils decides the
		// pressed flag first.
		if(bgImg != null) {
			drawImg(g, bgImg, x, y);
		} else if (bgImgs != null && bgImgs.length >= 2) {
			StatusUtils.setPressedStatus(this);
			if (pressed) {
				drawImg(g, bgImgs[1], x, y);
			} else {
				drawImg(g, bgImgs[0], x, y);
			}
		}
		if (hasTips) {
			// currentFrame counts down from playFrame. Non-negative frames draw the tip 5 px up
			// and negative ones 5 px down, and it wraps back after going below -5, so the tip bobs
			// about every six frames.
			if (currentFrame >= 0) {
				drawImg(g, tipsImg, getWidth() + x - tipsImg.getWidth(), y - 5);
			} else if (currentFrame < 0) {
				drawImg(g, tipsImg, getWidth() + x - tipsImg.getWidth(), y + 5);
				if (currentFrame < -5) {
					currentFrame = playFrame;
				}
			}
			currentFrame--;
		}
		if (guildButton.isCanGet) {
			// Created once and reused, so the same action object is drawn frame after frame.
			if (raCanGet == null) {
				raCanGet = getRaCanGet();
			}
			ActionDrawer.drawAction(g, raCanGet, x + getWidth() / 2, y
					+ getHeight() / 2, false, false, true);
		}
		if (guildButton.isNeedDrawAnimation) {
			boolean finished = ActionDrawer.drawAction(g,
					XYJScreen.equipLevelUp, x + getWidth() / 2, y
							+ getHeight() / 2, false, false, true);
			// drawAction's result clears the flag, so this animation plays through once per
			// request.
			if (finished) {
				guildButton.isNeedDrawAnimation = false;
			}
		}
		if (guildButton.isNeedShowTime) {
			// Once nextTime has passed, isCanGet is set; the can-get action then appears from the
			// next frame, since it was checked above.
			if (guildButton.nextTime <= System.currentTimeMillis()) {
				guildButton.isCanGet = true;
			}
			if (label == null) {
				label = new KkLabel(getWidth(), 20);
				label.setColor(LColor.white);
				label.setFont(LFont.getFont(16));
			}
			String drawText = GetByCondition.getTimeNext(guildButton.nextTime,
					true, 1);
			label.createUI(g, x, y + getHeight(), component, buttonImage,
					drawText);
		}
	}

	public void drawImg(LGraphics g, LImage img, int x, int y) {
		// Scales by spread and shifts by half the growth so the image swells around its centre; a
		// 77 px image at 1.15 is moved 5.775 px left. Inside the spread window count alternates
		// scaled and plain frames.
		Matrix matrix = new Matrix();
		matrix.setScale(spread, spread);
		if (isSpread && System.currentTimeMillis() - lastTime < spreadTime) {
			matrix.postTranslate(x - img.getWidth() * (spread - 1) / 2, y
					- img.getHeight() * (spread - 1) / 2);
			if(count%2 ==0) {
				g.drawImage(img, matrix);
			} else {
				g.drawImage(img, x, y);
			}
			count ++;
		} else {
			g.drawImage(img, x, y);
		}
	}
	
	@Override
	public String getUIName() {
		return null;
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public void setCurrentFrame(int currentFrame) {
		this.currentFrame = currentFrame;
	}

	public boolean isHasTips() {
		return hasTips;
	}

	public void setHasTips(boolean hasTips) {
		this.hasTips = hasTips;
	}

	public byte getGuideIndex() {
		return guideIndex;
	}

	public void setGuideIndex(byte guideIndex) {
		this.guideIndex = guideIndex;
	}
	
	public void setGuideIndex(int guideIndex) {
		this.guideIndex = (byte)guideIndex;
	}
	
	public boolean isNeedShow() {
		return GuideButton.isContain(guideIndex);
	}

	public static RoleAction getRaCanGet() {
		// Each call builds a new RoleAction, so callers share nothing through it.
		return new RoleAction((short) 99, (short) 13, (short) 0, (byte) 0);
	}
}
