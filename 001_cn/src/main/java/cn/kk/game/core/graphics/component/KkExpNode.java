/*
 * Draws a horizontal progress bar from slices of one foreground image: a left cap, a stretched
 * track, a fill sized by a percentage, and the cap again mirrored on the right. It then draws
 * green percentage text and, optionally, "current/max" text. When isMe is set the percentage comes
 * from the player's experience. Otherwise it comes from the static partner when one is set and no
 * pet layer is open, and failing that from the stored current value that percent(), add() and
 * setTotal() maintain. The width-dependent constructor scales the track and fill to the component
 * size; the other two constructors use fixed sizes.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.Images;

/**
 *  经验条
 *
 */
public class KkExpNode extends LComponent {
	/**
	 * Upper bound for add(); percent() clamps to 0..100 on its own.
	 */
	private float size = 100;
	private float current = 0;

	/**
	 * 原始图片宽度和高度
	 */
	private int imageWidth = 480;

	/**
	 * Reference height of the source slices, used by getDestHeight.
	 */
	private int imageHeight = 19;

	/**
	 * 是否是主角，要显示当前经验/总经验
	 */
	public boolean isMe = false;

	/**
	 * 显示文字的字体
	 */
	public LFont font = LFont.getFont(18);

	/**
	 * 是否显示详细
	 */
	public boolean isShowDetail = false;

	/**
	 * 经验条两边的图片
	 */
	LImage expBitmap;
	LImage expBg;
	/**
	 * 经验条背后的底
	 */
	LImage expProcessBg;
	/**
	 * 经验条前景条
	 */
	LImage expProcess;

	public int currVal;
	public int maxVal;
	
	public KkLabel detailLabel;
	
	/**
	 * Static, so one partner is shared by every bar.
	 */
	public static Partner partner;	
	public KkExpNode() {
		// The track and fill are stretched to 328, which is the 408 width minus 80 for the two
		// 40-pixel caps.
		super(0, 0, 408, 19);
		LBitmap oriBitmap = new LBitmap(Images.getInstance().getForeImage(2));
		expBitmap = oriBitmap.getImageFromBitmap(0, 0, 40, 19);
		expBg = oriBitmap.getImageFromBitmap(41, 0, 40, 19);
		expProcessBg = oriBitmap.getImageFromBitmap(82, 0, 40, 19, 328, 19);
		expProcess = oriBitmap.getImageFromBitmap(123, 7, 40, 5, 328, 5);
		detailLabel = new KkLabel(328, 19);
		detailLabel.drawStroke =true;
		detailLabel.setFont(font);
		detailLabel.setColor(LColor.white);
	}
	public KkExpNode(int width, int height) {
		super(0, 0, width, height);
		LBitmap oriBitmap = new LBitmap(Images.getInstance().getForeImage(2));
		expBitmap = oriBitmap.getImageFromBitmap(0, 0, 40, 19);
		expBg = oriBitmap.getImageFromBitmap(41, 0, 40, 19);
		// E.g. a 500 by 38 node gives a track 420 wide and 38 high, and a fill 420 wide and 10
		// high.
		expProcessBg = oriBitmap.getImageFromBitmap(82, 0, 40, 19, getProcessWidth(), getDestHeight(19));
		expProcess = oriBitmap.getImageFromBitmap(123, 7, 40, 5, getProcessWidth(), getDestHeight(5));
		detailLabel = new KkLabel(width -80, height);
		detailLabel.drawStroke =true;
		detailLabel.setFont(font);
		detailLabel.setColor(LColor.white);
	}
	public int getDestWidth(int ori) {
		// Scales from a 480-pixel reference, e.g. width 408 and ori 40 give 34.
		return getWidth() * ori / imageWidth;
	}
	public int getProcessWidth() {
		// Leaves room for the two 40-pixel caps.
		return getWidth() - 80;
	}
	public int getDestHeight(int ori) {
		return getHeight()*ori/imageHeight;
	}
	public KkExpNode(LImage expBitmap, LImage expBg, LImage expProcessBg, LImage expProcess) {
		super(0, 0, 394, 19);
		this.expBitmap = expBitmap;
		this.expBg = expBg;
		this.expProcessBg = expProcessBg;
		this.expProcess = expProcess;
		detailLabel = new KkLabel(314, 19);
		detailLabel.drawStroke =true;
		detailLabel.setFont(font);
		detailLabel.setColor(LColor.white);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if(!visible)
			return;
		//draw expBg first
		g.drawImage(expBg, x, y);

		//then draw expBitmap
		g.drawImage(expBitmap, x, y);

		//then draw expProcessBg
		g.drawImage(expProcessBg, expBg.getWidth() + x, y);
		//then draw expProcess	
		int size;
		// With maxVal set, the fill is currVal/maxVal of the track, e.g. 30/120 on a 328 track
		// gives 82. Otherwise getPercentage is used.
		if( maxVal != 0) {
			size = Math.round(currVal * 100F / maxVal * getProcessWidth() / 100F);			
		} else{
			size = Math.round(getPercentage() * getProcessWidth() / 100);
		}
		// size serves as both the drawn width and the source width. The fill starts
		// getDestHeight(7) below the top and is getDestHeight(5) high.
		g.drawImage(expProcess, x + expBg.getWidth(), y + getDestHeight(7), size,  getDestHeight(5), 0,0,size, getDestHeight(5)); 

		//draw mirrored expBg last
		Matrix m = new Matrix();
		// Flipping x and then shifting by x plus width puts the mirrored cap's right edge at the
		// bar's right end.
		m.setScale(-1, 1);
		m.postTranslate(getWidth() + x, y + 0);
		g.drawImage(expBg, m);
		
		
		if (isMe) {
			if (isShowDetail) {
				// The cast requires Database.me to be a Role whenever isMe is set.
				String drawLabel = Database.me.exp + "/" + ((Role)Database.me).maxExp;
				detailLabel.setColor(LColor.white);
				detailLabel.createUI(g, x+( getWidth()-font.stringWidth(drawLabel))/2,
						font.getLineHeight() + y+(expBg.getHeight()-font.getLineHeight())/2, component, buttonImage, drawLabel);
			}
			
			String percent = String.format("%.0f", getPercentage()) + "%";
			detailLabel.setColor(LColor.green);
			detailLabel.createUI(g, expBg.getWidth() + x + expProcess.getWidth() , 
					font.getLineHeight() + y+(expBg.getHeight()-font.getLineHeight())/2, component, buttonImage, percent);
		} else {
			String percent = String.format("%.0f", getPercentage()) + "%";
			if (isShowDetail) {
				// Stays empty when neither maxVal nor a partner is available.
				String drawLabel = "";
				if (maxVal != 0) {
					drawLabel = currVal + "/" + maxVal;
				} else if (partner!=null) {
					drawLabel = partner.exp + "/" +((Partner)partner).maxExp;
				}
				
				detailLabel.setColor(LColor.white);
				detailLabel.createUI(g, x +( getWidth()-font.stringWidth(drawLabel))/2,
						font.getLineHeight() + y+(expBg.getHeight()-font.getLineHeight())/2, component, buttonImage, drawLabel);
			}
			detailLabel.setColor(LColor.green);
			detailLabel.createUI(g, expBg.getWidth() + x + expProcess.getWidth() , 
					font.getLineHeight() + y+(expBg.getHeight()-font.getLineHeight())/2, component, buttonImage, percent);
		}
	}

	public boolean isShowDetail() {
		return isShowDetail;
	}
	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}
	public void percent(int c) {
		// E.g. 150 is stored as 100 and -5 as 0.
		if (c > 100) {
			c = 100;
		} else if (c < 0) {
			c = 0;
		}
		current = c;
	}

	/**获取百分比*/
	public float getPercentage() {
		// Each ratio is exp times 100 divided by maxExp, with a zero maxExp giving 0 for the
		// player and current for the partner.
		return isMe ? (((Role)Database.me).maxExp == 0 ? 0 : Database.me.exp * 100L / ((Role)Database.me).maxExp)  :
			partner != null && (Database.screenXYJ == null || Database.screenXYJ.layerPet == null)?(((Partner)partner).maxExp == 0 ? current : partner.exp * 100L / ((Partner)partner).maxExp) :
				current;
	}
	/**
	 * 设置经验条数值，比如：如果设置的是100，那么经验条共100格
	 * @param size
	 */
	public void setTotal(float size) {
		this.size = size;		
	}

	/**
	 * 经验条前进一格
	 */
	public void add() {
		add(1);
	}

	/**
	 * 经验进度条前进count格
	 * @param count，前进多少格
	 */
	public void add(float count) {
		// Capped at size; there is no lower bound.
		current += count;
		if (current > size) {
			current = size;
		}
	}

	@Override
	protected void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		super.createCustomUI(g, x, y, w, h);
	}
	@Override
	public String getUIName() {
		return null;
	}
	public static Partner getPartner() {
		return partner;
	}
	public static void setPartner(Partner partner) {
		KkExpNode.partner = partner;
	}
	public boolean isMe() {
		return isMe;
	}
	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}
}
