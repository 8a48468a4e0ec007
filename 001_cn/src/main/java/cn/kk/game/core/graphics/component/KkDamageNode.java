/*
 * Draws a collapsible damage panel. A toggle button sits at the left, then a line with the
 * player's own damage and percentage, and, when expanded, two columns of up to ten ranked names
 * and damages. Its text lives in three SpecialLabelNode instances whose StringDraw text lists are
 * edited in place. To refill the ranking, call resetTop10Info, then addTop10Name and
 * addTop10Damage once per rank in the same order so each name's row lines up with its damage.
 * onClick hit-tests the toggle using the component's screen position.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkDamageNode extends LComponent
{
    public static final LFont damageFont = LFont.font16;
	public static final LColor damageColor = LColor.white;	
	
	SpecialLabelNode myNameNode;
    public SpecialLabelNode playerNames, playerDamages;
    /**
     * Initial values for the own-damage line; at 0 getDamageTxt yields an empty string.
     */
    int myDamage=0, myPerct=0;
	
    /**
     * When true, createUI shows the reduce image and draws both ranking columns; onClick flips it.
     */
    private boolean isSwitchOpen;
    LImage switchBtnPlus,switchBtnReduce;
	
	public KkDamageNode(int x, int y, int width, int height)
	{
		super(x, y, width, height);
		init();
	}
	
	private void init()
	{
		LImage tmpImage = new LImage(ImagesPacksack.getInstance().getEctypeImage(64));
		LBitmap bmp = new LBitmap(tmpImage);
		// The source image is cut into quarter-width frames: the plus frame starts at x 0, and the
		// reduce frame starts at half the width.
		switchBtnPlus = bmp.createBitmap(0, 0, bmp.getWidth() >> 2, bmp.getHeight());
		switchBtnReduce = bmp.createBitmap(bmp.getWidth() >> 1, 0, 
				bmp.getWidth() >> 2, bmp.getHeight());
		
		//===我的输出：伤害(xxx%)
		StringDraw strDrawTmp = new StringDraw("我的输出:伤害", damageColor, damageFont);
		strDrawTmp.add(getDamageTxt(myDamage, myPerct));
		myNameNode = new SpecialLabelNode(300, 200, strDrawTmp);
		
		strDrawTmp = new StringDraw("",damageColor,damageFont);
        // Ten placeholder rows "1.\n" to "10.\n", shown until resetTop10Info clears them.
        for (int i = 1; i < 11; i++)
        {
        	ColorText clTmp = getPlayerNameTxt("",i);
        	strDrawTmp.add(clTmp);
        }
        playerNames = new SpecialLabelNode(170,180,strDrawTmp);

        strDrawTmp = new StringDraw("",damageColor,damageFont);
        // One empty ColorText object is added ten times, so the damage column starts as ten empty
        // rows.
        ColorText clTmp = getDamageTxt(0, 0);
        for(int i=1;i<11;i++)
        {        	
            strDrawTmp.add(clTmp);
        }
        playerDamages=new SpecialLabelNode(170,180,strDrawTmp);
	}	
	
	/**
	 * A damage of zero or below gives an empty string, which hides that row's value. Otherwise
	 * percent is read in hundredths: damage 500 and percent 1234 give "500(12.34%)\n", and percent
	 * 50 gives "0.5%".
	 */
	public ColorText getDamageTxt(int damage, int percent)
	{
		String str = new String();
		if(damage <= 0)
		{
			str = "";
		}else
		{
			str += damage+"(";
            str += 1.0f * percent / 100 + "%)\n";
		}
		
		ColorText cltxt = new ColorText(str, damageColor, damageFont);
		return cltxt;
	}
	
	/**
	 * Builds a numbered row, e.g. str "abc" with index 3 gives "3.abc\n".
	 */
	public ColorText getPlayerNameTxt(String str, int index)
	{
		String strTmp = new String();
		strTmp += index + ".";
		strTmp += str+"\n";
		
		ColorText cltxt = new ColorText(strTmp, damageColor, damageFont);
		return cltxt;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) 
	{
		if(isSwitchOpen)
		{
			g.drawImage(switchBtnReduce, x, y);
		}else
		{
			g.drawImage(switchBtnPlus, x, y);
		}
		// Text starts 27 pixels right of the button. The lists go one font height plus 2 below the
		// own-damage line, and the damage column is 140 pixels right of the names.
		int i = x + 27;
		myNameNode.createUI(g, i, y, null, null);
		int offy = myNameNode.getFont().getHeight() + 2;
		if(isSwitchOpen)
		{
			playerNames.createUI(g, i, y + offy, null, null);
			playerDamages.createUI(g, i + 140, y + offy, null, null);
		}
	}

	@Override
	public String getUIName()
	{
		return null;
	}

	public void setIsSwitchOpen(boolean isSwitchOpen) 
	{
		this.isSwitchOpen = isSwitchOpen;
	}

	public boolean getIsSwitchOpen() 
	{
		return isSwitchOpen;
	}

	/**
	 * Returns true and toggles the panel only when the point falls inside the padded switch box.
	 */
	public boolean onClick(int x, int y)
	{
    	//如果点在按钮上，切换面板
    	boolean z = false;
        if(switchBtnReduce != null)
        {
        	RectBox rect = getSwitchCollisionBox();
        	if(rect.contains(x, y) || rect.intersects(x, y))
        	{
        		isSwitchOpen = (isSwitchOpen? false:true);
        		z = true;
        	}
        }
		return z;
	}
	
	public boolean isOnClick(int x, int y)
	{
    	//判断是否点在按钮上
    	boolean z = false;
        if(switchBtnReduce != null)
        {
        	RectBox rect = getSwitchCollisionBox();
        	if(rect.contains(x, y) || rect.intersects(x, y))
        	{
        		z = true;
        	}
        }
		return z;
	}

	/**
	 * Uses screenX/screenY rather than the x passed to createUI. It pads the reduce frame by 10
	 * pixels on every side, so a 30x30 frame gives a 50x50 box.
	 */
	public RectBox getSwitchCollisionBox()
	{
		return new RectBox(screenX - 10, screenY - 10, 
				switchBtnReduce.getWidth() + 20, 
				switchBtnReduce.getHeight() + 20);
	}

	public void setMyDamage(int n, int percent) 
	{
		if(myNameNode != null)
		{
			// Overwrites entry 1 of the label's text list, the slot filled by the damage text
			// added in init; if the label is null, nothing changes.
			myNameNode.stringDraw.textList.set(1, getDamageTxt(n, percent));
		}
		
	}

	public void resetTop10Info()
	{
		playerNames.stringDraw.textList.clear();
		playerDamages.stringDraw.textList.clear();
	}

	/**
	 * 添加第i+1个排名
	 * @param str
	 * @param i
	 */
	public void addTop10Name(String str, int i)
	{
		// i is zero-based: i 0 appends row "1.".
		StringDraw sdraw = playerNames.stringDraw;
		ColorText txt = getPlayerNameTxt(str, i+1);
		sdraw.add(txt);
	}
	
	public void addTop10Damage(int num, int percent) 
	{
		playerDamages.stringDraw.add(getDamageTxt(num, percent));
	}
}
