/*
 * A number picker that draws a minus button, a count box, a plus button and a "最大" button in one
 * row and keeps the chosen count in wipeOutNum between 1 and MAX_NUM. Both main constructors set
 * the combined plus/minus image before init() splits it and builds the buttons. onClick() reads
 * which button StatusUtils reports as clicked and changes the count. createUI() places every
 * button from the left edge each frame and copies the current count into the count button's text.
 * The "最大" button sets the largest count that allNum and oneNum allow.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 请注意， component坐标系都是以0为基准点绘制UI，呈现的时候再手动x,y+偏移量
 */
public class KkChooseNumNode extends LComponent {
	/**
	 * Upper bound for the count; stepping past it wraps around in onClick().
	 */
	private static final int MAX_NUM=99;
	/**
	 * Total amount available, used with oneNum to work out the largest count.
	 */
	private int allNum;
	/**
	 * Amount used by one unit of the count; must be non-zero before the max button is clicked,
	 * because getMaxBuyNum() divides by it.
	 */
	private int oneNum;
	/**
	 * Current chosen count, starting at 1 and shown on buttonWipeOutCount.
	 */
	private int wipeOutNum=1;
	public LImage imgAdd;
	public LImage imgReduce;
	private KkButton reduceButton;
	private KkButton addButton;
	private KkButton buttonWipeOutCount;
	private KkButton maxButton;
	private LImage imgAddReduce;//加减符号合在一起的图片
	private int gapx=10;
	/**
	 * 
	 * @param x  spriteNode坐标
	 */
	public KkChooseNumNode(int x,int y,int width,int height){
		super(x,y,width,height);
		imgAddReduce=ImagesPacksack.getInstance().getEctypeImage(57);
		init();
	}
	/***
	 * 
	 * @param img 加减符号所在的图片
	 */
	public KkChooseNumNode(LImage img,int width,int height){
		super(0,0,width,height);
		imgAddReduce=img;
		init();
	}
	
	public void setallNum(int maxNum){
		this.allNum=maxNum;
	}
	
	public void setOneNum(int oneNum){
		this.oneNum=oneNum;
	}

	public void setWipeOutNum(int wipeOutNum){
		this.wipeOutNum=wipeOutNum;
	}
	public int getWipeOutNum(){
		return this.wipeOutNum;
	}

	public LImage getImgAddReduce() {
		return imgAddReduce;
	}
	public void setImgAddReduce(LImage imgAddReduce) {
		this.imgAddReduce = imgAddReduce;
	}
	/**
	 * 
	 * 默认大小
	 */
	public KkChooseNumNode() {
		this(0,0,295,70);
	}
	/**
	 * 默认大小
	 * @param img
	 */
	public KkChooseNumNode(LImage img) {
		this(img,295,70);
	}

	/**
	 * Does nothing when imgAddReduce is null, so the buttons stay unbuilt in that case. The left
	 * half of the combined image becomes the minus icon and the right half becomes the plus icon.
	 * Icons that are already set are kept.
	 */
	void init(){
		if(imgAddReduce!=null){
			if(imgReduce==null){
				Bitmap bmp= Bitmap.createBitmap(imgAddReduce.getBitmap(), 0, 0,  imgAddReduce.getWidth()/2,  imgAddReduce.getHeight());
				imgReduce=new LImage(bmp);
			}
			if(imgAdd==null){
				Bitmap bmp= Bitmap.createBitmap(imgAddReduce.getBitmap(), imgAddReduce.getWidth()/2, 0,  imgAddReduce.getWidth()/2,  imgAddReduce.getHeight());
				imgAdd=new LImage(bmp);
			}
			reduceButton=new KkButton(19, "",2, 1,true);
			reduceButton.setForeImg(imgReduce);		
			buttonWipeOutCount=new KkButton(ImagesPacksack.getInstance().getEctypeImage(56),wipeOutNum+"",0,0);
			buttonWipeOutCount.setFont(LFont.getFont(22));
			buttonWipeOutCount.setDrawStroke(true);
			addButton=new KkButton(19, "", 2,1,true);
			addButton.setForeImg(imgAdd);
			maxButton=new KkButton(0,"最大",2,1,true);
			maxButton.setFont(LFont.getFont(20));
			maxButton.setDrawStroke(true);
		}
	}
	/**
	 * x,y为坐标相对于屏幕
	 */
	public void onClick(int x, int y) {
			// Only one button is handled per click, in the order minus, plus, max. Minus wraps
			// from 1 to 99 (0 + 99) and plus wraps from 99 back to 1.
			if(StatusUtils.isClick(reduceButton)){
				wipeOutNum--;
				if(wipeOutNum<1)
					wipeOutNum+=MAX_NUM;
			}else if(StatusUtils.isClick(addButton)){
				wipeOutNum++;
				if(wipeOutNum>MAX_NUM)
					wipeOutNum=1;
			}else if(StatusUtils.isClick(maxButton)){
				wipeOutNum=getMaxBuyNum();
			}
	}

	/**
	 * The count is allNum/oneNum, capped at MAX_NUM and at least 1. For example, allNum 250 and
	 * oneNum 3 give 83, and allNum 2 and oneNum 3 give 0, which is raised to 1.
	 */
	private int getMaxBuyNum() {
		return Math.max(1, Math.min(allNum/oneNum, MAX_NUM));
	}
	
	@Override
	public void createUI(LGraphics g,int x, int y,LComponent component,LImage[] buttonImage) {
		
		int offx=0;
		// Each button's top is set at the component height minus half the button's height. For
		// example, height 70 and a 40-pixel button give offy 50.
		int offy=getHeight()-reduceButton.getHeight()/2;
		reduceButton.setLocation(x+offx, y+offy);
		reduceButton.createUI(g, reduceButton.x(),reduceButton.y(), reduceButton, reduceButton.getImageUI());
		offx+=reduceButton.getWidth()+gapx;
		offy=getHeight()-buttonWipeOutCount.getHeight()/2;
		buttonWipeOutCount.setText(wipeOutNum+"");
		buttonWipeOutCount.setLocation(x+offx, y+offy);
		buttonWipeOutCount.createUI(g, buttonWipeOutCount.x(),buttonWipeOutCount.y(), buttonWipeOutCount, buttonWipeOutCount.getImageUI());
		offx+=buttonWipeOutCount.getWidth()+gapx;
		offy=getHeight()-addButton.getHeight()/2;
		addButton.setLocation(x+offx, y+offy);
		addButton.createUI(g, addButton.x(),addButton.y(), addButton, addButton.getImageUI());
		// The max button gets a double gap so it stands apart from the three stepper controls.
		offx+=addButton.getWidth()+gapx*2;
		offy=getHeight()-maxButton.getHeight()/2;
		maxButton.setLocation(x+offx, y+offy);
		maxButton.createUI(g,maxButton.x(),maxButton.y(),maxButton, maxButton.getImageUI());
	}
	@Override
	public String getUIName() {
		return null;
	}
}
