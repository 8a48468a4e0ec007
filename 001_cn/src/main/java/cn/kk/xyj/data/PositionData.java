/*
 * Keeps four formations, each a 9-cell row of positionType. In each row, -2 marks cells outside
 * the layout, and the other cells hold either a slot state or a value written by the editing
 * methods. initType fills a row from a level through getNumberOpen. exchangeType and changeType
 * find cells through getPositionByIndex on the static currentType row and set needSave for that
 * row. sendPosition packs the cells of a given row that hold 0 or more, renumbered by
 * getRightPosition, into request 31.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.Game;

import java.util.ArrayList;

/**
 * 阵法
 */
public class PositionData
{
	
	public static final byte startNum=3;//初始阵法位置个数
	public static final byte secondOpenLevel=6;//阵法第二个开启达到的等级
	
	public static final byte thirdlyOpenLevel=9;//阵法第三个开启达到的等级
	
	/**
	 * Static, so the selected formation is shared by every instance. getPositionByIndex,
	 * exchangeType, changeType and sendPosition all read it, and setCurrentType writes it.
	 */
	public static byte currentType=0;
	public static String[] allNames={"天罡阵","地支阵","峰矢阵","厚载阵"};
	public static String[] positionEffect={"绝技攻击力","物理防御力","绝技防御力","法术防御力"};
	public static int openNumber=1;
	
	public static boolean init=false;
	
	/**
	 * initType gives this value to a layout cell whose slot is within the open count. A layout
	 * cell past that count gets -1, and a cell outside the layout gets -2.
	 */
	public static int openNoRole=-3;
	
	/**
	 * Fills the four rows with levels 1, 2, 3 and 9, so types 0-2 open 3 slots and type 3 opens 5.
	 * Each initType call overwrites name, so it ends as allNames[3].
	 */
	public PositionData()
	{
		positionType=new int[4][9];
		partnerId=new int[9];
		levelId=new byte[4];
		needSave=new boolean[4];
		initType((byte)0, (byte)1);
		initType((byte)1, (byte)2);
		initType((byte)2, (byte)3);
		initType((byte)3, (byte)9);
	}
	
	
	
	
	
	/**
	 * Static list shared by all instances. RelationData is a non-static inner class, so each entry
	 * is created through a PositionData instance in AddRelationData.
	 */
	public static ArrayList<RelationData> relations=new ArrayList<RelationData>();
	
	
	public void AddRelationData(byte pa,byte pb,byte pc,String name)
	{
		RelationData reldata=new RelationData();
		reldata.partner[0]=pa;
		reldata.partner[1]=pb;
		reldata.partner[2]=pc;
		reldata.relationName=name;
		relations.add(reldata);
	}
	public class RelationData
	{
		public byte[] partner=new byte[3];
		public String relationName;
	}
	public String name;
	public byte type;
	public int[] partnerId;
	public int[][] positionType;
	public boolean[] needSave;
	public byte[] levelId;
	
	
	
	
	
	public void setLevel(byte type,byte levelid)
	{
		// type must be 0-3. The array is rebuilt if setLevelId left it null.
		if(levelId==null)
		{
			levelId=new byte[4];
		}
		levelId[type]=levelid;
	}
	
	public void setName(byte type)
	{
		name=allNames[type];
	}
	
	/**
	 * 6级以下开启3个位置,6级开启4个,9级及以上开启5个
	 */
	public byte getNumberOpen(byte levelid)
	{
		// Level 1 or below keeps the default 3, and levels 2-5 give 3. Levels 6-8 give 4. Level 9
		// and above give level/3+2 capped at 5, so level 9 already yields 3+2=5.
		byte tempLevel=3;
		if(levelid>1&&levelid<secondOpenLevel)
		{
			tempLevel=startNum;
		}
		else if(levelid>=secondOpenLevel&&levelid<thirdlyOpenLevel)
		{
			tempLevel=(byte)(startNum+1);
		}
		else if(levelid>=secondOpenLevel)
		{
			tempLevel=(byte)(levelid/3+2);
			if(tempLevel>5)
			{
				tempLevel=5;
			}
		}
		return tempLevel;
	}
	
	/**
	 * Each layout lists five cells in a fixed slot order, and a cell opens when its slot number is
	 * within getNumberOpen(levelid). Slot 1 is cell 4 in every layout. Since the open count is at
	 * least 3, only slots 4 and 5 can be -1. A type outside 0-3 is ignored.
	 */
	public void initType(byte typetemp,byte levelid)
	{
		if(typetemp>=4||typetemp<0)
		{
			return;
		}
		setLevel(typetemp,levelid);
		name=allNames[typetemp];
		int i=0;
		byte openNum=getNumberOpen(levelid);
		if(positionType[typetemp]==null)
		{
			positionType[typetemp]=new int[9];
		}
		switch(typetemp)
		{
		// Layout cells in slot order are 4, 5, 8, 2, 3.
		case 0:
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=4?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=5?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=1?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=2?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=3?openNoRole:-1;
			break;
		case 1:
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=3?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=2?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=1?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=5?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=4?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			break;
		case 2:
			positionType[typetemp][i++]=openNum>=5?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=3?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=1?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=4?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=2?openNoRole:-1;
			break;
		case 3:
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=2?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=3?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=1?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=openNum>=5?openNoRole:-1;
			positionType[typetemp][i++]=openNum>=4?openNoRole:-1;
			positionType[typetemp][i++]=-2;
			
			break;
		}
	}
	
	
	
	/**
	 * Writes 0 into layout cells and -2 elsewhere and leaves levelId alone. For types 1 and 3 its
	 * -2 cells differ from those of the two-argument overload.
	 */
	public void initType(byte typetemp)
	{
		if(typetemp>=4||typetemp<0)
		{
			return;
		}
		name=allNames[typetemp];
		int i=0;
		if(positionType[typetemp]==null)
		{
			positionType[typetemp]=new int[9];
		}
		switch(typetemp)
		{
		case 0:
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			break;
		case 1:
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			break;
		case 2:
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			break;
		case 3:
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=0;
			positionType[typetemp][i++]=-2;
			break;
		}
	}
	
	
	
	public void exchangeType(int index1,int index2)
	{
		// If either index maps to no cell, nothing is swapped and needSave is left as it was.
		int first=getPositionByIndex(index1);
		int second=getPositionByIndex(index2);
		if(first!=-1&&second!=-1)
		{
			int temp=positionType[currentType][first];
			positionType[currentType][first]=positionType[currentType][second];
			positionType[currentType][second]=temp;
			needSave[currentType]=true;
		}
		
	}
	
	public void changeType(int index1,int value)
	{
		int position=getPositionByIndex(index1);
		if(position!=-1)
		{
			positionType[currentType][position]=value;
			needSave[currentType]=true;
		}
		
	}
	
	
	/**
	 * Counts only non -2 cells of the current row, and index 4 is the first of them. Under type 0
	 * (non -2 cells 2, 3, 4, 5, 8), index 4 gives cell 2 and index 6 gives cell 4. Indexes below 4
	 * or past the last such cell return -1.
	 */
	public int getPositionByIndex(int index)
	{
		int counter=index-4;
		for(int i=0;i<positionType[currentType].length;i++)
		{
			if(positionType[currentType][i]!=-2)
			{
				if(counter==0)
				{
					return i;
				}
				else
				{
					counter--;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Maps cell i (0-8) to 7-3*(i%3)+i/3, so cell 5 gives 7-6+1=2. Any other input returns -1.
	 */
	public static byte getRightPosition(byte position)
	{
		byte right=-1;
		switch(position)
		{
		case 0:
			right=7;
			break;
		case 1:
			right=4;
			break;
		case 2:
			right=1;
			break;
		case 3:
			right=8;
			break;
		case 4:
			right=5;
			break;
		case 5:
			right=2;
			break;
		case 6:
			right=9;
			break;
		case 7:
			right=6;
			break;
		case 8:
			right=3;
			break;
		case 9:
			break;
		}
		
		return right;
	}
	
	
	/**
	 * Inverse of getRightPosition over 1-9, so 2 gives 5. Any other input, 0 included, returns -1.
	 */
	public static byte getOriPosition(byte position)
	{
		byte ori=-1;
		switch(position)
		{
		case 1:
			ori=2;
			break;
		case 2:
			ori=5;
			break;
		case 3:
			ori=8;
			break;
		case 4:
			ori=1;
			break;
		case 5:
			ori=4;
			break;
		case 6:
			ori=7;
			break;
		case 7:
			ori=0;
			break;
		case 8:
			ori=3;
			break;
		case 9:
			ori=6;
			break;
		}
		return ori;
	}
	
	public int[] getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(int[] partnerId) {
		this.partnerId = partnerId;
	}
	public boolean[] getNeedSave() {
		return needSave;
	}
	public void setNeedSave(boolean[] needSave) {
		this.needSave = needSave;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	
	/**
	 * Builds [currentType+1, count, then a (getRightPosition number, value as short) pair per cell
	 * holding 0 or more]. Under type 0, cells 4 and 8 holding 11 and 12 give [1, 2, 5, 11, 3, 12].
	 */
	public static void sendPosition(int[] posi)
	{
		byte counter=0;
		for(byte i=0;i<posi.length;i++)
		{
			if(posi[i]>=0)
			{
				counter++;
			}
		}
		Object[] content=new Object[counter*2+2];
		content[0]=(byte)(currentType+1);
		content[1]=counter;
		int index=0;
		for(byte i=0;i<posi.length;i++)
		{
			if(posi[i]>=0)
			{
				content[index*2+2]=getRightPosition(i);
				content[index*2+3]=(short)posi[i];
				index++;
			}
		}
		
		
		Game.asynReq(31, content);
		
	}
	public byte getCurrentType() {
		return currentType;
	}


	public void setCurrentType(byte ctype) {
		PositionData.currentType = ctype;
	}


	public int[][] getPositionType() {
		return positionType;
	}


	public void setPositionType(int[][] positionTypes) {
		this.positionType = positionTypes;
	}


	public byte[] getLevelId() {
		return levelId;
	}


	public void setLevelId(byte[] levelId) {
		this.levelId = levelId;
	}
	
	
}
