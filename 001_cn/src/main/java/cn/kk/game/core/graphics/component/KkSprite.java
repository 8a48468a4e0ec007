/*
 * Draws one image in the first matching mode: tiled to the component size, scaled, static with
 * rotation or mirroring, or an animated bob. In the animated mode, count runs down from frame only
 * on ticks where Database.NEXT_FRAME is set. The upper half of the countdown draws the image
 * shifted one way and the lower half shifts it the other way. At zero it is drawn at rest and
 * count is reset. getCollisionBox enlarges the hit area while animating so a moving sprite stays
 * easy to hit.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

public class KkSprite extends LComponent {

	private boolean mirror = false;

	/**
	 * Extra horizontal shift added after the image is flipped by scale(−1, 1).
	 */
	private int mirrorWidth = 0; //adjust only the mirror is true

	/**
	 * 1 and 3 select rotated drawing. Any other value draws upright, honouring mirror.
	 */
	private int direction = 0;

	public boolean animation = false;

	/**
	 * With frame=10, counts 10–6 are the first offset phase (count > 5), 5–1 are the second, and 0
	 * draws at rest before resetting to 10. That makes 11 steps per cycle.
	 */
	public int count = 10;//frame counter of the animation

	public int frame = 10;//total frame in the animation

	public int offsetX = 2;

	public int offsetY = 2;

	/**
	 * Takes priority over scaling, direction and animation.
	 */
	public boolean istile = false;

	private float scaleX = 1, scaleY = 1;

	private boolean isScale = false;

	/**
	 * Turns scaling on; setScale(boolean) is the only way to turn it off again.
	 */
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.isScale = true;
	}

	private LImage imgSp;

	public KkSprite(int x, int y, int width, int height, LImage imgSp) {
		super(x, y, width, height);
		this.imgSp = imgSp;
	}

	public KkSprite(int x, int y, LImage imgSp) {
		super(x, y, imgSp.getWidth(), imgSp.getHeight());
		this.imgSp = imgSp;
	}

	public KkSprite(LImage imgSp) {
		super(0, 0, imgSp.getWidth(), imgSp.getHeight());
		this.imgSp = imgSp;
	}

	@Override
	/**
	 * obtain the ui of the component
	 */
	public void createUI(LGraphics g, int parentX, int parentY,
			LComponent parentLComponent, LImage[] imageUIs) {
		if (visible) {

			if (istile) {
				g.drawImage(imgSp, parentX, parentY,getWidth(),getHeight());
			} else if (isScale) {
				// Scales about the origin, then moves to the draw position; mirror and direction
				// are ignored in this mode.
				Matrix m = new Matrix();
				m.setScale(this.scaleX, this.scaleY);
				m.postTranslate(parentX, parentY + 0);
				g.drawImage(imgSp, m);
			} else if (!animation) {
				if (direction == 1) {
					Matrix m = new Matrix();
					// Rotation for static sprites is delegated to dealTransfer, which builds it
					// from the bitmap.
					m = GetByCondition.dealTransfer(m, 1, imgSp.getBitmap());
					m.postTranslate(parentX, parentY);
					g.drawImage(imgSp, m);
				} else if (direction == 3) {
					Matrix m = new Matrix();
					m = GetByCondition.dealTransfer(m, 3, imgSp.getBitmap());
					m.postTranslate(parentX, parentY);
					g.drawImage(imgSp, m);
				} else {
					if (!mirror) {
						g.drawImage(imgSp, parentX, parentY);
					} else {
						Matrix m = new Matrix();
						// Flipping about x=0 puts the image at negative x. Adding getWidth()
						// brings it back to parentX when the image is as wide as the component,
						// and mirrorWidth shifts it further.
						m.setScale(-1, 1);
						m.postTranslate(getWidth() + parentX + mirrorWidth, parentY +0);
						g.drawImage(imgSp, m);
					}
				}
			} else {
				if (direction == 1) {
					if (count > frame / 2) {
						//up 
						Matrix m = new Matrix();
						// The rotation pivots on the origin, so this translation carries the
						// turned image back to the parent position, plus or minus the bob offset.
						m.postRotate(90);
						m.postTranslate(getWidth() + parentX - offsetX,
								parentY - getHeight() - offsetY);
						g.drawImage(imgSp, m);
	
						// count moves only on NEXT_FRAME ticks, so the bob speed follows that
						// global flag, not the number of draw calls.
						if (Database.NEXT_FRAME) {
							count--;
						}
	
						
					} else if (count > 0) {
						//down
						Matrix m = new Matrix();
						m.postRotate(90);
						m.postTranslate(getWidth() + parentX + offsetX,
								parentY - getHeight() + offsetY);
						g.drawImage(imgSp, m);
	
						if (Database.NEXT_FRAME) {
							count--;
						}
					} else {
						//run
						Matrix m = new Matrix();
						m.postRotate(90);
						m.postTranslate(getWidth() + parentX, parentY
								- getHeight());
						g.drawImage(imgSp, m);
	
						if (Database.NEXT_FRAME) {
							count = frame;
						}
					}
				} else if (direction == 3) {
					if (count > frame / 2) {
						//up 
						Matrix m = new Matrix();
						// Flipping before the 90° rotation makes direction 3 face the opposite way
						// from direction 1.
						m.setScale(-1, 1);
						m.postRotate(90);
						m.postTranslate(getWidth() + parentX + offsetX,
								getHeight() + parentY + offsetY);
						g.drawImage(imgSp, m);
	
						if (Database.NEXT_FRAME) {
							count--;
						}
	
						
					} else if (count > 0) {
						//down
						Matrix m = new Matrix();
						m.setScale(-1, 1);
						m.postRotate(90);
						m.postTranslate(getWidth() + parentX - offsetX,
								getHeight() + parentY - offsetY);
						g.drawImage(imgSp, m);
	
						if (Database.NEXT_FRAME) {
							count--;
						}
					} else {
						//run
						Matrix m = new Matrix();
						m.setScale(-1, 1);
						m.postRotate(90);
						m.postTranslate(getWidth() + parentX, getHeight()
								+ parentY);
						g.drawImage(imgSp, m);
	
						if (Database.NEXT_FRAME) {
							count = frame;
						}
					}
				} else {
	
					if (!mirror) {
						if (count > frame / 2) {
							//up 
							g.drawImage(imgSp, offsetX + parentX, offsetY
									+ parentY);
	
							if (Database.NEXT_FRAME) {
								count--;
							}
	
							
						} else if (count > 0) {
							//down
							if (Database.NEXT_FRAME) {
								count--;
							}
							g.drawImage(imgSp, parentX - offsetX, parentY
									- offsetY);
						} else {
							//run
							g.drawImage(imgSp, parentX, parentY);
	
							if (Database.NEXT_FRAME) {
								count = frame;
							}
						}
					} else {
						if (count > frame / 2) {
							//up 
							Matrix m = new Matrix();
							m.setScale(-1, 1);
							// Mirrored, the signs are reversed: the first phase uses −offset and
							// the second +offset.
							m.postTranslate(getWidth() + parentX + mirrorWidth
									- offsetX, parentY - offsetY);
							g.drawImage(imgSp, m);
	
							if (Database.NEXT_FRAME) {
								count--;
							}
						} else if (count > 0) {
							//down
							if (Database.NEXT_FRAME) {
								count--;
							}
							Matrix m = new Matrix();
							m.setScale(-1, 1);
							m.postTranslate(getWidth() + parentX + mirrorWidth
									+ offsetX, offsetY + parentY);
							g.drawImage(imgSp, m);
						} else {
							//run
							Matrix m = new Matrix();
							m.setScale(-1, 1);
							m.postTranslate(getWidth() + parentX + mirrorWidth,
									parentY + 0);
							g.drawImage(imgSp, m);
	
							if (Database.NEXT_FRAME) {
								count = frame;
							}
						}
					}
				}
			}
		}
	}

	public LImage getImgSp() {
		return imgSp;
	}

	public void setImgSp(LImage imgSp) {
		this.imgSp = imgSp;
	}

	public boolean isMirror() {
		return mirror;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}

	public int getMirrorWidth() {
		return mirrorWidth;
	}

	public void setMirrorWidth(int mirrorWidth) {
		this.mirrorWidth = mirrorWidth;
	}

	@Override
	public String getUIName() {
		return null;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public RectBox getCollisionBox() {
		// Example for direction 1 with w=20, h=40: the box is (screenX−10, screenY−60, 40, 60),
		// which is tall enough to cover the whole bob.
		if (animation) {
			if (direction == 1) {
				return new RectBox(screenX - getWidth() / 2, screenY
						- getHeight() - getWidth(), getHeight(), getWidth() * 3);
			} else if (direction == 3) {
				return new RectBox(screenX - getWidth() / 2, screenY
						+ getHeight() - getWidth(), getHeight(), getWidth() * 3);
			} else if (direction == 0 && !mirror) {
				// Both direction-0 branches give the same box: twice the size, shifted up-left by
				// half a width and half a height.
				return new RectBox(screenX - getWidth() / 2, screenY
						- getHeight() / 2, getWidth() * 2, getHeight() * 2);
			} else if (direction == 0 && mirror) {
				return new RectBox(screenX - getWidth() / 2, screenY
						- getHeight() / 2, getWidth() * 2, getHeight() * 2);
			}
		}
		// Static sprites, and animated ones facing another direction, use the base box.
		return super.getCollisionBox();
	}

	public float getScaleX() {
		return scaleX;
	}
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		this.isScale = true;
		
	}
	public float getScaleY() {
		return scaleY;
	}
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		this.isScale = true;
	}
	
	public boolean isScale() {
		return isScale;
	}

	public void setScale(boolean isScale) {
		this.isScale = isScale;
	}

}
