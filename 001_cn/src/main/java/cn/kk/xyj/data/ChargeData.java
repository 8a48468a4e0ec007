/*
 * Holds the charge options and charge history shared across the program. Each ChargeData turns its
 * money text into a list of amounts. Static state keeps all options, the chosen default, the
 * selected amount, paging values and the history list. getDefaultData picks the default lazily;
 * replaceOrAdd writes history entries by position.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.CommandUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChargeData {
	public short chargeId;
	public String title="";
	public String money="";
	public String memo="";
	public ArrayList<Integer> chargeNum=new ArrayList<Integer>();
	public static ArrayList<ChargeData> allChargeDatas=new ArrayList<ChargeData>();
	/**
	 * Removes every "?" and splits on "|", then parses each piece as an int. A piece that fails to
	 * parse is skipped, so "10|30|x" gives [10, 30]. The old list is cleared only once the text is
	 * known to be non-empty.
	 */
	public void setMoney(){
		if(money==null||money.length()==0){
			return;
		}
		String []tmpStrings=money.replace("?", "").split("[|]");
		if(tmpStrings==null||tmpStrings.length==0){
			return;
		}
		chargeNum.clear();
		for(int i=0;i<tmpStrings.length;i++){
			try {
				chargeNum.add(Integer.parseInt(tmpStrings[i]));
			} catch (Exception e) {
			}
		} 
	}
	/**
	 * An empty list or a negative index returns 50, and an index past the end falls back to the
	 * first amount. With [10, 30], index 1 gives 30 and index 5 gives 10.
	 */
	public int getMoneyByIndex(int i){
		if(chargeNum.size()==0||i<0){
			return 50;
		} 
		if(i>=chargeNum.size()){
			return chargeNum.get(0);
		}
		return chargeNum.get(i);
	}
	/**默认选择**/
	private static ChargeData currentData=null;
	/**
	 * With no default and no options, this calls operate135CMD with 0. If no default is set after
	 * that, it returns a new, empty ChargeData that is not stored. With options present, it stores
	 * and returns the first one. Otherwise it returns the stored default.
	 */
	public static ChargeData getDefaultData(){
		if(currentData==null&&allChargeDatas.size()==0){
			CommandUtils.operate135CMD((byte)0);
			if(currentData==null){
				return new ChargeData();
			}
		}else if(currentData==null&&allChargeDatas.size()>0){
			currentData=allChargeDatas.get(0);			
		} 
		return currentData;
	}
	public static void setDefaultData(ChargeData currChargeData){
		currentData=currChargeData;
	}
	/**
	 * Static amount shared by all callers; it starts at 10.
	 */
	public static int selectMoney=10;
	/**当前页数**/
	public static short currPage=1;
	/**总页数**/
	public static short maxPage=1;
	/**每页显示数量**/
	public static final short onPageNum=5;
	/**充值记录**/
	public static ArrayList<HistoryData> historyDatas=new ArrayList<HistoryData>();
	static{ 
		// The history list already holds one entry when the class loads, so index 0 is taken from
		// the start.
		HistoryData historyData=new HistoryData();
		historyData.historyTime="xxxxx";
		historyData.money="2323";
		historyData.status="312321";
		historyDatas.add(historyData);
	}
	/**
	 * 替换或者添加新数据
	 * @param history
	 * @param index
	 * @return 被替换数据
	 */
	public static HistoryData replaceOrAdd(HistoryData history,int index){
		// A null history returns null and leaves the list alone. Otherwise the list is padded with
		// empty entries until index is valid, then the entry there is swapped out and returned.
		// With size 1 and index 3, three empty entries are added, the empty one at 3 is removed
		// and returned, and history goes into its place.
		if(history!=null){
			while(historyDatas.size()<=index){
				historyDatas.add(new HistoryData());
			}
			if(historyDatas.size()<=index){
				historyDatas.add(history);
			}else{
				HistoryData removeHistoryData=historyDatas.remove(index);
				historyDatas.add(index, history);
				return removeHistoryData;
			}
		}
		return null;
		
	}
	public static class HistoryData{
		/**1.2012-05-07*/
		public String historyTime;
		public String status;
		public String money;
		/**
		 * Builds historyTime as num, a dot, then the time formatted as year-month-day. If
		 * formatting throws, the parts come from the Date getters instead.
		 */
		public void setHistory(int num,long time){
			Date currDate=new Date(time);
			try {
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
				historyTime=num+".";
				historyTime+=simpleDateFormat.format(currDate);
			} catch (Exception e) {
				historyTime=num+".";
				historyTime+=currDate.getYear()+"-";
				historyTime+=currDate.getMonth()+"-";
				historyTime+=currDate.getDay();
			}
		}
	}
}
