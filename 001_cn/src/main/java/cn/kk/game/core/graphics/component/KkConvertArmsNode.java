package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.layer.ConvertLayer;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * A vertically scrolling list of KkConvertNode rows used on the convert screen. Type 0 lists every
 * convertible entry from ConvertLayer.allConvertData. Any other type lists the weapon variants
 * that the left selection can be turned into. The left list publishes its selection through static
 * fields and sets isHaveChange. On its next createUI() the right list rebuilds its rows from that
 * data and clears the flag, so a left selection must exist before a right list is built. Rows are
 * 78 pixels high, and scrolling through moveStep() also moves the selection.
 */
public class KkConvertArmsNode extends LComponent {

	public KkConvertNode[] arms;
	/**
	 * Shared by all instances; set by a left-list selection and consumed by the right list's
	 * createUI().
	 */
	public static boolean isHaveChange=false;
	/**
	 * 0为显示未转化的弟子；1，标示转化后的弟子。
	 */
	private byte type = 0;
	public int offsetY = 0;// 距离原点的Y坐标
	public int maxOffsetY = 0;//可以到达的最大偏移量

	public boolean isAutoMove = false;

	public short startId = 1;// 开始的图片id
	public short gapId = 11;// 下一个图片之间的id间隔

	public short size;// 显示的武将个数

	/**
	 * The weapon types offered in the right list; the right list's size must not exceed these six
	 * entries.
	 */
	private String[] weapStypeStr = { "剑", "弓", "扇", "拳套", "棍", "戟" };

	private int selectId=-1;
	
	/**
	 * Selection data from the left list, read by the right list to build its rows.
	 */
	private static short selectIconId;
    private static String selectWeapStr;
    private static String selectStrenLv;


	public static short getSelectIconId() {
		return selectIconId;
	}

	public static void setSelectIconId(short selectIconId) {
		KkConvertArmsNode.selectIconId = selectIconId;
	}

	public static String getSelectStrenLv() {
		return selectStrenLv;
	}

	public static void setSelectStrenLv(String selectStrenLv) {
		KkConvertArmsNode.selectStrenLv = selectStrenLv;
	}

	public static String getSelectWeapStr() {
		return selectWeapStr;
	}

	public static void setSelectWeapStr(String weapStr) {
		KkConvertArmsNode.selectWeapStr = weapStr;
	}

	/**
	 * 
	 * @param x
	 *            spriteNode坐标
	 * @param y
	 * @param width
	 * @param height
	 */
	public KkConvertArmsNode(int x, int y, int width, int height, short size,
			byte type) {
		super(x, y, width, height);
		this.size = size;
		this.type = type;
		init();
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void init() {
		elastic = true;// 默认启用弹性
		arms = new KkConvertNode[size];
		setArmsData(type, arms);

	}

	/**
	 * Reads the type field rather than the parameter. The left list needs at least size entries in
	 * allConvertData, and it selects row 0 at once, which publishes that row's data.
	 */
	public void setArmsData(byte type, KkConvertNode[] nodes) {
		// 获取武将
		if (this.type == 0) {
			ArrayList<WolkData.ConvertData> data =  ConvertLayer.allConvertData;
			for (short i = 0; i < arms.length; i++) {
				arms[i] = new KkConvertNode();
				arms[i].roleName.setLabel(data.get(i).roleName);
				arms[i].weaponName.setLabel(data.get(i).weapName);
				arms[i].strengthenLv.setLabel(GetByCondition
						.getEnLevel(data.get(i).strengLv));
				arms[i].setIconId(data.get(i).iconId);
			}
			this.setSelect(0);
		} else {
			changeRightArmsInfo();
		}
	}

	public void changeRightArmsInfo() {

		if (this.getType() != 0) {
			// The first two characters of the selected weapon name are kept as a prefix and given
			// each weapon type as its suffix. The rest of the name is the type currently selected.
			String str=getSelectWeapStr().substring(0, 2);
			String strafter=getSelectWeapStr().substring(2);
			for (short i = 0; i < arms.length; i++) {
				 
				arms[i] = new KkConvertNode();
				arms[i].weaponName.setLabel(str+weapStypeStr[i]);
				arms[i].strengthenLv.setLabel(getSelectStrenLv());
				arms[i].setIconId(getRightIconId(i));
				 
			}
			// The right list hides the row of the left weapon's own type, so the first selection
			// avoids it: row 1 when the type is "剑" (row 0), otherwise row 0.
			if(strafter.equals("剑"))
				this.setSelect(1);
			else
				this.setSelect(0);
			KkConvertArmsNode.isHaveChange=false;

			 
		}

	}

	/**
	 * 当转化的另一个列中的一项以后，获取转化后的列中武器的数据
	 * 
	 * @param id
	 *            武器类型的序号
	 */
	public short getRightIconId(short id) {

		// 计算选中的图标所在的组
		short count = (short) ((getSelectIconId() - this.startId)
				/ this.gapId);
		// Finds the icon group of the left selection and adds the type index. For example,
		// selectIconId 25 with startId 1 and gapId 11 gives count 2, base 23, and 23+id.
		int iconId = this.startId + this.gapId * count + id;
		return (short) iconId;
	}

	
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		int height=78;
		int allHeight = 0;
		int Y = this.offsetY;
        if(KkConvertArmsNode.isHaveChange)
        {
               this.changeRightArmsInfo();
                 
        }
		for (short i = 0; i < arms.length; i++) {
			// Hidden rows take up no height, so rows below them move up.
			if (!this.isNoDraw(selectWeapStr, i)) {
				 
				if(this.getType()==0)
					arms[i].isLeft=true;
				arms[i].setLocation(x + 20,
						Y + y);
				 
				arms[i].createUI(g, x + 20,
						Y + y, component, buttonImage);
				
				Y += height;
				allHeight += height;
			}

		}
		// Negative when the rows are taller than the component; moveStep() limits offsetY to the
		// range maxOffsetY to 0.
		maxOffsetY = -allHeight + this.getHeight();

	}

	public void moveStep(int step) {
		if (isAutoMove) {
			return;
		}
		if (offsetY + step > 0) {
			offsetY = 0;
		} else if (offsetY + step < maxOffsetY) {
			offsetY = maxOffsetY;
		} else {
			offsetY += step;
		}
		afterMove();
	}

	public void onClick() {
		for (short i = 0; i < arms.length; i++) {
			if (StatusUtils.isClick(arms[i])) {
				setSelect(i);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void afterMove() {
		int height=78;
		// Counts visible rows and, because of the post-decrement, stops one row past whichOne. For
		// example, offsetY -100 gives whichOne 2 and selects the third visible row. With too few
		// rows the last visible row is selected.
		int whichOne = Math.abs(this.offsetY) / height + 1;
		int target = -1;
		for (short i = 0; i < arms.length; i++) {
			if (!this.isNoDraw(selectWeapStr, i)) {
				target = i;
				if (whichOne-- == 0)
					break;
			}
		}
		if (target >= 0)
		    setSelect(target);

	}

	/**
	 * A left selection also sets isHaveChange so that the right list rebuilds. A right selection
	 * only reports its weapon name and index to ConvertLayer.
	 */
	public void setSelect(int id) {
		for (int i = 0; i < arms.length; i++) {
			if (i != id) {
				arms[i].setSelect(false);
			}
		}
		arms[id].setSelect(true);
        selectId=id;
		if (this.getType() == 0) {
			isHaveChange=true;
		    ConvertLayer.setLeftWeapName(arms[id].weaponName.getLabel());
		    ConvertLayer.setPartnerId((short)this.selectId);
		    KkConvertArmsNode.setSelectWeapStr( arms[id].weaponName.getLabel());
		    KkConvertArmsNode.setSelectStrenLv(arms[id].strengthenLv.getLabel());
		    KkConvertArmsNode.setSelectIconId(arms[id].getIconId());
		    
		} else {
		    ConvertLayer.setRighWeapName(arms[id].weaponName.getLabel());
		    ConvertLayer.setBeWeapId((short)this.selectId);

		}
		    
	}
	public  int getSelectId(){
		return this.selectId;
	}
	

	/**
	 * Always false for the left list. For the right list it hides the row whose weapon type equals
	 * the suffix of weapStr after its first two characters.
	 */
	public boolean isNoDraw(String weapStr,short id) {
		boolean result = false;
		if (this.getType() != 0) {
			String str = weapStr.substring(2);
			if (str.equals(weapStypeStr[id])) {
				result = true;
			}
		}
		return result;
	}

}
