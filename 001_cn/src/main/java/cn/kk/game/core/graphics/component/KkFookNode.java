/*
 * Draws one farm plot and advances its growth as it is drawn. Each frame createUI layers the
 * locked, selected and next-open markers, the tree image chosen from tree type, quality and stage,
 * a progress bar while growing, and a jittering rob icon. The plot moves from planted to leaf to
 * ripe when elapsed seconds reach FookHomeLayer.seedTime or leafTime. Each change is written both
 * to this node's data and to the FookHomeLayer.fookNodeList entry at data.id, so drawing keeps the
 * shared list in step.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkFookNode extends LComponent {

	private LImage imgPlan = ImagesPacksack.getInstance().getFookMapImage(12);
	private LImage imgSelect = ImagesPacksack.getInstance().getFookMapImage(15);
	private LImage imgNoOpen = ImagesPacksack.getInstance()
	.getFookMapImage(13);
	private LImage imgNextOpen = ImagesPacksack.getInstance().getFookMapImage(17);
	private LImage imgCanRob = ImagesPacksack.getInstance().getFookMapImage(42);
	
	private LImage imgTree = null;

	
	/**
	 * Growth fraction from 0 to 1 for the progress bar, kept between frames.
	 */
	private float growUpPlan;
	
	// 0 : none,1 ,plant, 2: leaf,3:ripe
	// 图片id = 树的种类*12+品质*3+状态-1+18
	private FookHomeLayer.FookNodeData data;
	
	private boolean isSelect;
	
	
	/**
     * 树status,types
     */
    public static final byte STATE_NONE   = 0;
    public static final byte STATE_PLANT  = 1;
    public static final byte STATE_LEAF = 2;
    public static final byte STATE_RIPE   = 3;
    
    public static final byte STATE_TONGQIAN = 0;
    public static final byte STATE_SHENGWANG = 1;
    public static final byte STATE_CHUANSHUO  = 2;
    public static final byte STATE_SHENGHUA    = 3;
    
    // 品质
    public static final byte STATE_PUTONG   = 0;
    public static final byte STATE_JINGLIANG = 1;
	
	

	public KkFookNode(int width, int height) {
		super(0, 0, width, height);
	}

	public KkFookNode(int x, int y, int width, int height,
			FookHomeLayer.FookNodeData data) {
		super(x, y, width, height);
		this.data = data;
	}

	public FookHomeLayer.FookNodeData getData() {
		return data;
	}

	public void setData(FookHomeLayer.FookNodeData data) {
		this.data = data;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * For example tree type 1, quality 1 and leaf stage 2 give 12 + 3 + 1 + 18 = 34; it is only
	 * called when growType is above 0.
	 */
	public int getImgIdByData(FookHomeLayer.FookNodeData data) {
			int id = 0;
			
			id = data.treeType*12 + data.qualityType*3 + (data.growType-1);
			
			return id+18;
		
	}
	

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent node,
			LImage[] buttonImage) {

		if (data == null) {
			return;
		}

		if (!data.isOpen && imgNoOpen != null) {
			g.drawImage(imgNoOpen, x-65, y+4);
		}
		
		// 选择状态
		if (isSelect && imgSelect != null) {
			g.drawImage(imgSelect, x-58, y+10);
		}

		// 是否下一个开放的地块
		if (data.isNextOpen && imgNextOpen != null) {
			g.drawImage(imgNextOpen, x, y);
		}
		

		
		
		if (data.growType>0) {
			// The image is picked before the stage checks below, so a stage change shows on the
			// next frame.
			imgTree = ImagesPacksack.getInstance().getFookMapImage(getImgIdByData(data));
			if(imgTree!=null){
				if (data.treeType == STATE_TONGQIAN) {					
					if(data.growType == STATE_PLANT){
						g.drawImage(imgTree, x+10, y+8);
					}else if(data.growType == STATE_LEAF){
						g.drawImage(imgTree, x-5, y-5);
					}else{
						g.drawImage(imgTree, x-13, y-42);
					}
				} else {
					if(data.growType == STATE_PLANT){
						g.drawImage(imgTree, x+10, y+23);
					}else if(data.growType == STATE_LEAF){
						g.drawImage(imgTree, x-5, y-5);
					}else{
						g.drawImage(imgTree, x-13, y-20);
					}
				}
			}
			
			
			
			//树还没长成
			if(data.growType != STATE_RIPE){
				
				if(imgPlan!=null){
					//种子状态
					if(data.growType == STATE_PLANT){
						// Seconds grown are the stored growTime plus whole seconds since
						// startTime: growTime 30, 45 s elapsed and seedTime 100 give 0.75.
						float growTime = (data.growTime+(System.currentTimeMillis()-data.startTime)/1000L);
						float maxTime = FookHomeLayer.seedTime;
						growUpPlan = (growTime)/(maxTime);

						// 计算是否刷新
						if(growUpPlan>=1){
							growUpPlan = 1;
							FookHomeLayer.fookNodeList.get(data.id).growType = STATE_LEAF;
							FookHomeLayer.fookNodeList.get(data.id).startTime = System.currentTimeMillis();
							FookHomeLayer.fookNodeList.get(data.id).growTime = 0;
							
							// The leaf stage restarts its timer from zero.
							data.growType = STATE_LEAF;
							data.startTime = System.currentTimeMillis();
							data.growTime = 0;
						}
						
					}else if(data.growType == STATE_LEAF){
					//树苗状态
						float growTime = data.growTime+(System.currentTimeMillis()-data.startTime)/1000L;
						float maxTime =  FookHomeLayer.leafTime;
						growUpPlan = (growTime)/(maxTime);
							
						// 计算是否刷新
						if(growUpPlan>=1){
							growUpPlan = 1;
							// The ripe stage keeps its timer; only the stage and rob flag change.
							FookHomeLayer.fookNodeList.get(data.id).growType = STATE_RIPE;
							
							data.growType = STATE_RIPE;

							// The rob flag is set only when showFookData.roleId is positive.
							if (FookHomeLayer.showFookData.roleId > 0) 
							{
								FookHomeLayer.fookNodeList.get(data.id).isCanRob = true;								
								data.isCanRob = true;
							} 
							else 
							{
								FookHomeLayer.fookNodeList.get(data.id).isCanRob = false;
								data.isCanRob = false;
							}
						}
					}
					
					// imgPlan holds two halves split by a 2 px gap: the left half, the empty bar,
					// is drawn whole, and the right half is cropped to growUpPlan. At width 102
					// each half is 50 px, the fill starts at source x 52, and 0.75 draws 37 px.
					int planImageWidth = (imgPlan.getWidth()-2)/2;
					int planImageHeight = imgPlan.getHeight();
					g.drawImage(imgPlan, x+6, y, planImageWidth,planImageHeight, 0, 0, planImageWidth , planImageHeight);
					planImageWidth =(int) ((imgPlan.getWidth()-2)/2*growUpPlan);
					g.drawImage(imgPlan, x+6, y, planImageWidth, planImageHeight, (imgPlan.getWidth()+2)/2, 0, (imgPlan.getWidth()+2)/2 + planImageWidth, planImageHeight);
				}
								
			}
			
			// 可以抢夺果实
			if (data.isCanRob && imgCanRob!=null) {

				// millis % 5 moves the icon 0 to 4 px for a jitter.
				int yOffside = (int) (System.currentTimeMillis() % 5);
				if (data.treeType == STATE_TONGQIAN) {
					g.drawImage(imgCanRob, x+28, y + yOffside-42);
				} else {
					g.drawImage(imgCanRob, x+10, y + yOffside-42);
				}

			}
		}

	}
	
	

	@Override
	public String getUIName() {
		return null;
	}

}
