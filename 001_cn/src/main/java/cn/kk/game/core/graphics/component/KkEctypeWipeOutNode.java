/*
 * Renders a scrollable, step-by-step log of sweep results inside a fixed-size component, and runs
 * a background thread that drives the reveal. createUI walks the static EctypeWipeOutData list and
 * draws, for each sweep, a banner, one block per fight through drawOneEctypeData, and a summary
 * through drawAllEctypeScore. All three share the field offset as a running y cursor, so within
 * one pass they must run in that order. The thread raises showNumber once per frame to cap how
 * many fight blocks appear, and sets offsetY to scroll. startWipeOut begins a run, and
 * cancelWipeOut lowers stopStep so the thread winds down.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.SystemTimer;
import cn.kk.xyj.BaseThread;
import cn.kk.xyj.data.EctypeOneWipeOutData;
import cn.kk.xyj.data.EctypeWipeOutData;
import cn.kk.xyj.data.PriseData;
import cn.kk.xyj.layer.EctypeWipeOutLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 副本扫荡节点
 */
public class KkEctypeWipeOutNode  extends LComponent {
	
	/**
	 * Told through endWipeOut when the thread finishes a run.
	 */
	private EctypeWipeOutLayer layerWipeOut;//父窗口
	
	//扫荡背景图片
	public static LImage wipeBg;
	public static LColor normalColor = LColor.white; //正常白色
	public static LColor expColor = LColor.green;
	public static LColor goldColor = new LColor(219, 188, 105);
	public static LColor roleColor = LColor.white; //角色颜色
	public static LColor underColor = new LColor(112, 48, 160);
	public static LColor goodsColor = new LColor(0, 176, 240); //战利品颜色
	public static LColor titleColor = LColor.buttonColor;
	public static LColor timesColor = LColor.buttonColor;
	
	/**
	 * Indent drawn at the start of every text row; its measured width is the x at which row
	 * content begins, on first and wrapped rows alike.
	 */
	public static String drawInBegin = "  ";
	private LFont font;//字体
	private LFont wipeFont;
	
	/**
	 * Row height of the 20-point font, re-measured on each createUI; it stays zero until the first
	 * draw, so needDraw's band is then exactly the component height.
	 */
	public int fontHeight;
	
	/**
	 * Running y cursor of the current layout pass, relative to y; it starts at offsetY+5 and only
	 * grows. needDraw tests this field, so culling follows the cursor, not the x/y passed to
	 * drawImage or drawString.
	 */
	public int offset;
	
	/**
	 * Shared by every node and built once, the first time a node is constructed while it is null.
	 */
	public static LImage horLine;
	
	/**
	 * Scroll position: 0 shows the top, negative values shift content up; maxOffsetY holds the
	 * content height from the last createUI and is what the thread scrolls against.
	 */
	public int offsetY = 0;
	public int maxOffsetY = 0;
	
	public KkEctypeWipeOutNode(int w, int h, EctypeWipeOutLayer layerWipeOut) {
		super(0, 0, w, h);
		font = LFont.getFont(20);
		wipeFont = LFont.getFont(24);
		this.layerWipeOut = layerWipeOut;
		this.elastic = true;
		// The field is static, so each new node reloads it for all nodes.
		this.wipeBg = ImagesPacksack.getInstance().getImage(56);
		if(horLine == null){
			LImage hor = ImagesPacksack.getInstance().getImage(22);
			// Repeats the source image across a 300-pixel width at the source's own height.
			horLine = new LImage(LBitmap.tileBitmap(300, hor.getHeight(), hor.getBitmap()));
		}
	}
	/**
	 * 是否需要画
	 */
	public boolean needDraw(int offbottom){
		// Keeps one row of margin on each side; for example fontHeight 24 and height 400 draw only
		// cursors from -23 to 423.
		if(offbottom<=-fontHeight || offbottom>=this.getHeight()+fontHeight){
			return false;
		}
		return true;
	}
	
	public void drawImage(LGraphics g, LImage img, int x, int y){
		if(needDraw(offset)){
			g.drawImage(img, x, y);
		}
	}
	public void drawString(LGraphics g, String text, int x, int y){
		if(needDraw(offset)){
			DrawUtils.drawStringStroke(g, text, x, y);
		}
	}
	
	/**
	 * Sum of exp over the fights drawn so far in the current sweep; reset per sweep and handed to
	 * the summary.
	 */
	public int allExp = 0;
	/**
	 * 显示几个
	 */
	public int showNumber = 0;
	public void createUI(LGraphics g,int x, int y,LComponent parent,LImage image[]){
		if (visible) {
			// 5-pixel top padding below the scroll position.
			offset = offsetY+5;
			int index = 1;
			int allIndex = 1;
			// Local countdown so the pass leaves the field untouched.
			int allShowNumber = showNumber;
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			// Measured while the 20-point font is set; this height is used for every row step,
			// including the 24-point banner title.
			fontHeight = DrawUtils.getFontHeight(g);
			
			if(EctypeWipeOutData.dataEctyptWipeOut.size()>0){
				for(int i=0,ii=EctypeWipeOutData.dataEctyptWipeOut.size();i<ii;i++){
					//单次扫荡
					EctypeWipeOutData dataEctypeWipeOut = EctypeWipeOutData.dataEctyptWipeOut.get(i);
					//这里画背景
					g.setColor(titleColor);
					drawImage(g, wipeBg, x, offset+y);
					g.setFont(wipeFont);
					// Centres the title in the banner: for a banner 40 high and fontHeight 24 it
					// lands (40-24)/2 = 8 below the top, plus the line height of the current
					// 24-point font.
					drawString(g, drawInBegin+"第"+(allIndex++)+"次扫荡", x, (offset+y)+(wipeBg.getHeight()-fontHeight)/2+g.getFont().getLineHeight());
					g.setFont(font);
					offset+=wipeBg.getHeight();
					
					offset+=fontHeight;
					index=1;
					allExp = 0;
					for(int li=0;li<dataEctypeWipeOut.dataOneWipeOut.size();li++){
						g.setColor(timesColor);
						//显示几副本
						allShowNumber--;
						// Example with showNumber 3 and two sweeps of two fights: the counter goes
						// 2, 1 (summary drawn), then 0 (drawn) and -1, which stops before sweep
						// two's summary.
						if(allShowNumber<0){
							// Record the height reached so the thread can scroll even when the
							// pass ends early.
							maxOffsetY = offset - offsetY;
							return;
						}
						//单个副本
						drawString(g, drawInBegin+"第"+(index++)+"次战斗", x, offset+y);
						offset+=fontHeight;
						//战斗情况
						drawOneEctypeData(g, dataEctypeWipeOut.dataOneWipeOut.get(li), x, y);
						allExp = allExp + dataEctypeWipeOut.dataOneWipeOut.get(li).exp;
						
						// Raised lineHeight-4 above the cursor so the rule sits just under the row
						// just drawn.
						drawImage(g, horLine, x+14, offset+y-(g.getFont().getLineHeight()-4));
						offset+=horLine.getHeight();
						offset+=8;
					}
					// Only reached once every fight of this sweep passed the countdown, so allExp
					// is the sweep's full total.
					drawAllEctypeScore(g, allExp, x, y, dataEctypeWipeOut);
				}
			}
			maxOffsetY = offset - offsetY;
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}
	/**
	 * Draws a header row, then one row of role names with the summed exp (wrapping like
	 * drawOneEctypeData), then a reward row with gold and money only when positive; it leaves
	 * offset on the next free row and returns it.
	 */
	public int drawAllEctypeScore(LGraphics g,int allScore,int x,int y,EctypeWipeOutData data){
		int startw = 0;
		int w = 0;
		// One-element array because getTextWidths writes into an array.
		float[] widths = new float[1]; 
		drawString(g, drawInBegin, x + startw, offset + y);
		widths[0] = g.getFont().stringWidth(drawInBegin);
		w+=Math.ceil(widths[0]);
		startw = w;
		g.setColor(LColor.white);
		drawString(g, "副本奖励统计：", x + startw, offset + y);
		widths[0] = g.getFont().stringWidth(drawInBegin);
		w = (int)Math.ceil(widths[0]);
		startw = w;
		//换行
		offset = offset + fontHeight;
		drawString(g, drawInBegin, x + startw, offset + y);
		widths[0] = g.getFont().stringWidth(drawInBegin);
		w = (int)Math.ceil(widths[0]);
		startw = w;
		// w is the width used on the current row and startw the x where the next piece goes; null
		// names are skipped.
		for (int i = 0; i < role.length; i++) {
			if(role[i] != null){
				g.setColor(roleColor);
				int count = role[i].length();
				widths[0] = g.getFont().stringWidth(role[i]);
				// Piece too wide: add characters one by one until overflow. With width 300, w 200
				// and 20-pixel characters, j=5 reaches 320, so characters 0-4 stay and the rest
				// goes to a new indented row.
				if(w+widths[0] > getWidth()){
					for (int j = 0; j < count; j++) {
						char ch = role[i].charAt(j);
						String str = String.valueOf(ch);
						g.getPaint().getTextWidths(str, widths);
						w+=Math.ceil(widths[0]);
						if(w > getWidth()){
							drawString(g, role[i].substring(0, j), x + startw, offset + y);
							//换行
							offset = offset + fontHeight;
							drawString(g, drawInBegin, x , offset + y);
							widths[0] = g.getFont().stringWidth(drawInBegin);
							w = (int)Math.ceil(widths[0]);
							startw = w;
							drawString(g, role[i].substring(j), x + startw, offset + y);
							widths[0] = g.getFont().stringWidth(role[i].substring(j));
							w += Math.ceil(widths[0]);
							startw += Math.ceil(widths[0]);
							break;
						}
					}
				}
				else{
					drawString(g, role[i], x + startw, offset + y);
					w += Math.ceil(widths[0]);
					startw += Math.ceil(widths[0]);
				}
				//经验
				g.setColor(expColor);
				String tmp = "经验"+"+"+allScore;
				count = tmp.length();
				widths[0] = g.getFont().stringWidth(tmp);
				if(w + widths[0] > getWidth()){
					for (int j = 0; j < count; j++) {
						char ch = tmp.charAt(j);
						String str = String.valueOf(ch);
						g.getPaint().getTextWidths(str, widths);
						w+=Math.ceil(widths[0]);
						// j==2 also forces the split after the first two characters, so "经验" stays
						// and "+N" moves down, unless overflow comes earlier.
						if(w > getWidth() || j==2){
							drawString(g, tmp.substring(0, j), x + startw, offset + y);
							//换行
							offset = offset + fontHeight;
							drawString(g, drawInBegin, x , offset + y);
							widths[0] = g.getFont().stringWidth(drawInBegin);
							w = (int)Math.ceil(widths[0]);
							startw = w;
							drawString(g, tmp.substring(j), x + startw, offset + y);
							widths[0] = g.getFont().stringWidth(tmp.substring(j));
							w += Math.ceil(widths[0]);
							startw += Math.ceil(widths[0]);
							break;
						}
					}
				}
				else{
					drawString(g, tmp, x + startw, offset + y);
					w += Math.ceil(widths[0]);
					startw += Math.ceil(widths[0]);
				}
				//每个人后面带一个，号
				if(i != role.length-1){
					g.setColor(LColor.white);
					drawString(g, "，", x + startw, offset + y);
					widths[0] = g.getFont().stringWidth("，");
					w += Math.ceil(widths[0]);
					startw += Math.ceil(widths[0]);
				}
			}
		}
		// Half-row gap before the reward row.
		offset = offset + fontHeight/2;
		//下一行
		offset = offset + (fontHeight);
		drawString(g, drawInBegin, x + startw, offset + y);
		widths[0] = g.getFont().stringWidth(drawInBegin);
		w = (int)Math.ceil(widths[0]);
		startw = w;
		//元宝、物品
		g.setColor(normalColor);
		drawString(g, "副本奖励: ", x + startw, offset + y);
		widths[0] = g.getFont().stringWidth("副本奖励: ");
		w += Math.ceil(widths[0]);
		startw += Math.ceil(widths[0]);
		// Reward pieces are placed on one row with no wrapping.
		if(data.gold>0){
			g.setColor(goldColor);
			String tmp = "元宝"+"+"+ data.gold+" ";
			drawString(g, tmp, x + startw, offset + y);
			widths[0] = g.getFont().stringWidth(tmp);
			w += Math.ceil(widths[0]);
			startw += Math.ceil(widths[0]);
		}
		if(data.money>0){
			g.setColor(expColor);
			String tmp = "铜钱"+"+"+ data.money+" ";
			drawString(g, tmp, x + startw, offset + y);
			widths[0] = g.getFont().stringWidth(tmp);
			w += Math.ceil(widths[0]);
			startw += Math.ceil(widths[0]);
		}
		offset = offset + fontHeight;
		return offset;
	}
	/**
	 * Draws one fight: role names each followed by this fight's exp, wrapped to the component
	 * width, then a prize row only when the fight has extra prizes; offset ends on the next free
	 * row and is returned.
	 */
	public int drawOneEctypeData(LGraphics g,
			EctypeOneWipeOutData oneData, int x, int y) {
		int startw = 0;
		int w = 0;
		float[] widths = new float[1]; 
		drawString(g, drawInBegin, x + startw, offset + y);
		widths[0] = g.getFont().stringWidth(drawInBegin);
		w+=Math.ceil(widths[0]);
		startw = w;
		for (int i = 0; i < role.length; i++) {
			if(role[i] != null){
				g.setColor(roleColor);
				int count = role[i].length();
				widths[0] = g.getFont().stringWidth(role[i]);
				if(w+widths[0] > getWidth()){
					for (int j = 0; j < count; j++) {
						char ch = role[i].charAt(j);
						String str = String.valueOf(ch);
						g.getPaint().getTextWidths(str, widths);
						w+=Math.ceil(widths[0]);
						if(w > getWidth()){
							drawString(g, role[i].substring(0, j), x + startw, offset + y);
							//换行
							offset = offset + fontHeight;
							drawString(g, drawInBegin, x , offset + y);
							widths[0] = g.getFont().stringWidth(drawInBegin);
							w = (int)Math.ceil(widths[0]);
							startw = w;
							drawString(g, role[i].substring(j), x + startw, offset + y);
							widths[0] = g.getFont().stringWidth(role[i].substring(j));
							w += Math.ceil(widths[0]);
							startw += Math.ceil(widths[0]);
							break;
						}
					}
				}
				else{
					drawString(g, role[i], x + startw, offset + y);
					w += Math.ceil(widths[0]);
					startw += Math.ceil(widths[0]);
				}
				//经验
				g.setColor(expColor);
				String tmp = "经验"+"+"+oneData.exp;
				count = tmp.length();
				widths[0] = g.getFont().stringWidth(tmp);
				if(w + widths[0] > getWidth()){
					for (int j = 0; j < count; j++) {
						char ch = tmp.charAt(j);
						String str = String.valueOf(ch);
						g.getPaint().getTextWidths(str, widths);
						w+=Math.ceil(widths[0]);
						if(w > getWidth() || j==2){
							drawString(g, tmp.substring(0, j), x + startw, offset + y);
							//换行
							offset = offset + fontHeight;
							drawString(g, drawInBegin, x , offset + y);
							widths[0] = g.getFont().stringWidth(drawInBegin);
							w = (int)Math.ceil(widths[0]);
							startw = w;
							drawString(g, tmp.substring(j), x + startw, offset + y);
							widths[0] = g.getFont().stringWidth(tmp.substring(j));
							w += Math.ceil(widths[0]);
							startw += Math.ceil(widths[0]);
							break;
						}
					}
				}
				else{
					drawString(g, tmp, x + startw, offset + y);
					w += Math.ceil(widths[0]);
					startw += Math.ceil(widths[0]);
				}
				//每个人后面带一个，号
				if(i != role.length-1){
					g.setColor(LColor.white);
					drawString(g, "，", x + startw, offset + y);
					widths[0] = g.getFont().stringWidth("，");
					w += Math.ceil(widths[0]);
					startw += Math.ceil(widths[0]);
				}
			}
		}
		offset = offset + fontHeight/2;
		//判斷有沒有副本戰利品
		if(oneData.isExtraPrise()){
			//下一行
			offset = offset + (fontHeight);
			drawString(g, drawInBegin, x + startw, offset + y);
			widths[0] = g.getFont().stringWidth(drawInBegin);
			w = (int)Math.ceil(widths[0]);
			startw = w;
			//戰利品
			g.setColor(normalColor);
			drawString(g, "战利品 ", x + startw, offset + y);
			widths[0] = g.getFont().stringWidth("战利品 ");
			w += Math.ceil(widths[0]);
			startw += Math.ceil(widths[0]);
			//具体戰利品
			for (int i = 0; i < oneData.priseDatas.size(); i++) {
				PriseData data = oneData.priseDatas.get(i);
				g.setColor(goodsColor);
				String tmp = data.itemName+"X"+data.itemNum+" ";
				drawString(g, tmp, x + startw, offset + y);
				widths[0] = g.getFont().stringWidth(tmp);
				w += Math.ceil(widths[0]);
				startw += Math.ceil(widths[0]);
			}
			// -1 marks no understanding gain, so nothing is drawn.
			if(oneData.understandNumber != -1){
				g.setColor(underColor);
				String tmp = "悟性"+"+"+ oneData.understandNumber+" ";
				drawString(g, tmp, x + startw, offset + y);
				widths[0] = g.getFont().stringWidth(tmp);
				w += Math.ceil(widths[0]);
				startw += Math.ceil(widths[0]);
			}
		}
		offset = offset + fontHeight;
		return offset;
	}
	
	/**
	 * Five empty names by default; setRole stores the caller's array itself.
	 */
	public String[] role = new String[]{"","","","",""};
	
	public String[] getRole() {
		return role;
	}

	public void setRole(String[] role) {
		this.role = role;
	}
	
	/**
	 * 开始扫荡
	 */
	public void startWipeOut(){
		this.showNumber = 0;
		this.offsetY = 0;
		// Large enough that the step count never stops the thread until cancelWipeOut or the ring
		// check lowers it.
		stopStep = 9999;
		// Stop any earlier thread first so that only one thread raises showNumber; failures while
		// stopping are ignored.
		if(wipeThread!=null){
			try{
				wipeThread.end();
				wipeThread.interrupt();
			}
			catch (Exception e) {
			}
			finally{
				wipeThread = null;
			}
		}
		wipeThread = new MyThread();
		wipeThread.start();	
	}
	/**
	 * 取消扫荡
	 */
	public void cancelWipeOut(){
		EctypeWipeOutData.isWipeOutEnd = true;
		// Stop once every entry already loaded has been shown.
		this.stopStep = EctypeWipeOutData.allSize();
		// With indexRing at 0 the thread marks the run ended instead of requesting more sweeps.
		KkLeftRingNode.indexRing = 0;
	}
	/** 
	 * @see cn.kk.game.core.graphics.LComponent#getUIName()
	 */
	@Override
	public String getUIName() {
		return null;
	}
	
	public boolean isEndWipeOut(){
		// True when the shared end flag is clear or when no sweep thread exists.
		return !(EctypeWipeOutData.isWipeOutEnd)|| wipeThread==null;
	}
	
	public void dispose() {
		super.dispose();
		// horLine is shared, so this affects every node; the constructor rebuilds it only when the
		// field is null.
		horLine = StatusUtils.disposeLImage(horLine);
	}
	/**
	 * 执行扫荡的线程
	 */
	class MyThread extends BaseThread{
		/**
		 * Each frame it reveals one more fight, checks whether to stop, fetch more data or scroll,
		 * and finally clears wipeThread.
		 */
		@Override
		public void run() {
			SystemTimer realTime = new SystemTimer();
			Thread thread = Thread.currentThread();
			long lastTime = realTime.getTimeMicros();
			long diff = 0;
			while(this.isRunning){
				try{
					// Sleeps until one frame (1000000/fps microseconds) past the last tick.
					long currTime = realTime.sleepTimeMicros((long)(lastTime + 1000000.0f / fps));
					long elapsedTime = (currTime - lastTime) + diff;
					long delay = Math.max(0,(int) (elapsedTime / 1000));
					// Sub-millisecond remainder carried into the next frame's elapsed time.
					diff = elapsedTime - (delay * 1000);
					lastTime = currTime;
					
					//如果到最后一次了
					showNumber++;
					if(showNumber >= stopStep){
						// If more rings remain, extend the stop point to everything loaded rather
						// than stopping early.
						if(stopStep!=EctypeWipeOutData.allSize() && KkLeftRingNode.indexRing>0){
							stopStep = EctypeWipeOutData.allSize();
							continue;
						}
						// Scroll to the bottom when content is taller than the view: height 400
						// and content 650 give offsetY -250.
						if(maxOffsetY>getHeight()){
							offsetY = getHeight()-maxOffsetY;
						}
						else{
							offsetY = 0;
						}
						cancelWipeOut();
						layerWipeOut.endWipeOut();
						if(maxOffsetY>getHeight()){
							offsetY = getHeight()-maxOffsetY;
						}
						else{
							offsetY = 0;
						}
						end();
						continue;
					}
					// Run ended and everything shown: hold at the bottom and idle.
					if(EctypeWipeOutData.isWipeOutEnd && showNumber == EctypeWipeOutData.allSize()){
						if(maxOffsetY>getHeight()){
							offsetY = getHeight()-maxOffsetY;
						}
						else{
							offsetY = 0;
						}
						sleep(100);
						continue;
					}
					//如果已经扫荡完,又没有结束标志
					if((showNumber >= EctypeWipeOutData.allSize() || EctypeWipeOutData.allSize()==0)){
						//如果已经无法继续的话
						if(KkLeftRingNode.indexRing <= 0){
							// No rings left: mark the run ended.
							EctypeWipeOutData.isWipeOutEnd = true;
							cancelWipeOut();
							continue;
						}
						//再判断够不够5点活力
						if(Database.me.getHuoLi()<5){
							StatusUtils.noEnoughHuoliConfirm();
							cancelWipeOut();
							continue;
						}
						EctypeWipeOutLayer.requestNextWipeOutInfo();
					}
					// On the last ring, stop once what is loaded has been shown.
					if(KkLeftRingNode.indexRing == 0){
						stopStep = EctypeWipeOutData.allSize();
					}
					// Keep the newest line near mid-view: height 400 and content 300 give offsetY
					// 200-300 = -100.
					if(maxOffsetY>getHeight()/2){
						offsetY = getHeight()/2 - maxOffsetY;
					}
				}catch (Exception e) {
				}
			}
			
			try{
				thread.interrupt();
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Cleared even if interrupt throws, so startWipeOut and isEndWipeOut see no
				// thread.
				wipeThread = null;
			}
			
		}
	}
	
	public int step = 0;
	public MyThread wipeThread = null;
	
	/**
	 * 到第几场结束扫荡
	 */
	public int stopStep = 9999;
}
