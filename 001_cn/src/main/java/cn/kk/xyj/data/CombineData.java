/*
 * Data for an item combine: the target item id, its properties and the materials needed, with one
 * shared static instance.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

/**
 * 物品合成
 */
public class CombineData {

	public static CombineData dataCombine = new CombineData();
	/**合成装备ID*/
	public int itemId;
	/**合成物品属性*/
	public GoodsPropertyNode goodsProperty;
	/**合成需求材料*/
	public ArrayList<DemandData> demandDatas;
	
	
}
