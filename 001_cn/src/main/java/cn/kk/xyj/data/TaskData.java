/*
 * Task model plus a shared task log that drives NPC markers. The static tasks list holds every
 * known task; acceptTask, dropTask, commitTask and changeRequireNum change a task's status or
 * progress, then set the status field of the affected start and end NPCs. Progress lives in
 * TaskRequire entries, and a task counts as finished once every entry reaches its maximum. Two
 * orderings, compareTo and DEFAULT_COMPARATOR, sort tasks for display.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.xyj.utils.Database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TaskData implements Serializable,Comparable<TaskData> {


	/**
	 * Lifecycle codes 0 to 3; the status field holds one of these.
	 */
	public static final byte TASK_STATUS_UNACCEPTED = 0;
	public static final byte TASK_STATUS_DOING = 1;
	public static final byte TASK_STATUS_FINISHED = 2;
	public static final byte TASK_STATUS_COMMITTED = 3;
	/**
	 * Shared across the game: every static lookup and state change below searches or edits this
	 * one list.
	 */
	public static List<TaskData> tasks = new ArrayList<TaskData>();
	private static final long serialVersionUID = -2157105122674791681L;
	private short id;
	private String name;
	private short preTask;
	private byte profession;
	/**
	 * 0 shows as main, 1 as branch, 2 as hero; any other value is labelled main by getTypeName.
	 */
	public byte type;
	private byte pattern;
	/** 开始城市 */
	public short scity;
	public short sicon;
	public short snpc;
	public String snpcName;
	public short eicon;
	public short enpc;
	public String enpcName;
	private String sdialog1;
	private String sdialog2;
	private String sdialog3;
	/** 结束npc城市id */
	public short ecity;
	
	public String targetCityName;
	
	private String edialog;
	public short targetCity;
	private short level;
	private byte status; // 任务状态
	public ArrayList<TaskRequire> requires = new ArrayList<TaskRequire>();
	public ArrayList<TaskPrise> prises = new ArrayList<TaskPrise>();

	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Wraps the unaccepted and accepted labels in inline tags read by the text renderer, e.g.
	 * "[主]name(<g未接/>)".
	 */
	public String getColorFullName (){
		return "["+getTypeName(type)+"]"+name + "("+getStatusNameHaveColor(status) + ")";
	}
	
	public String getFullName (){
		return "["+getTypeName(type)+"]"+name + "("+getStatusName(status) + ")";
	}
	/**
	 * E.g. type 1, level 12, status DOING gives "[支]name(Lv12)(已接)".
	 */
	public String getLevelFullName (){
		return "["+getTypeName(type)+"]"+name + "(Lv"+level + ")" +"("+getStatusName(status)+")";
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getPreTask() {
		return preTask;
	}

	public void setPreTask(short preTask) {
		this.preTask = preTask;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getProfession() {
		return profession;
	}

	public void setProfession(byte profession) {
		this.profession = profession;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

 
	public byte getPattern() {
		return pattern;
	}

	public void setPattern(byte pattern) {
		this.pattern = pattern;
	}

	public short getScity() {
		return scity;
	}

	public void setScity(short scity) {
		this.scity = scity;
	}

	/**
	 * 开始npc
	 * @return
	 */
	public short getSnpc() {
		return snpc;
	}

	public void setSnpc(short snpc) {
		this.snpc = snpc;
	}

	public String getSdialog1() {
		return sdialog1;
	}

	public void setSdialog1(String sdialog1) {
		this.sdialog1 = sdialog1;
	}

	public String getSdialog2() {
		return sdialog2;
	}

	public void setSdialog2(String sdialog2) {
		this.sdialog2 = sdialog2;
	}

	public String getSdialog3() {
		return sdialog3;
	}

	public void setSdialog3(String sdialog3) {
		this.sdialog3 = sdialog3;
	}

	public short getEcity() {
		return ecity;
	}

	public void setEcity(short ecity) {
		this.ecity = ecity;
	}
	/**
	 * 结束npc
	 * @return
	 */
	public short getEnpc() {
		return enpc;
	}

	public void setEnpc(short enpc) {
		this.enpc = enpc;
	}

	public String getEdialog() {
		return edialog;
	}

	public void setEdialog(String edialog) {
		this.edialog = edialog;
	}

	public short getTargetCity() {
		return targetCity;
	}

	public void setTargetCity(short targetCity) {
		this.targetCity = targetCity;
	}

	@Override
	public String toString() {
		return null;
	}

	public ArrayList<TaskRequire> getRequires() {
		return requires;
	}

	public void setRequires(ArrayList<TaskRequire> requires) {
		this.requires = requires;
	}

	public ArrayList<TaskPrise> getPrises() {
		return prises;
	}

	public void setPrises(ArrayList<TaskPrise> prises) {
		this.prises = prises;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getTargetCityName() {
		return targetCityName;
	}

	public void setTargetCityName(String targetCityName) {
		this.targetCityName = targetCityName;
	}

	/**
	 * Clears progress counts only; status is left to the caller, as dropTask does right after.
	 */
	public void reset(){
		for (TaskRequire require : requires) 
			require.setNum((short) 0);
	}
	
	/**
	 * Linear search; returns the first task with this id, or null.
	 */
	public static TaskData getTask(short id){
		for (TaskData task : TaskData.tasks) 
			if(task.getId() == id) return task;
		return null;
	}
	
	/**
	 * Removes by index and returns the task, or null if none matches; unlike commitTask it leaves
	 * NPC status as it was.
	 */
	public static TaskData removeTask(short id){
		for (int i = 0; i < TaskData.tasks.size(); i++) {
			TaskData task = TaskData.tasks.get(i);
			if(task.getId() == id){
				 TaskData.tasks.remove(i);
				 return task;
			}
		}
		return null;
	}
	/**
	 * A task whose requirements are already met, including one with no requirements, goes straight
	 * to FINISHED; an unknown id does nothing.
	 */
	public static void acceptTask(short id){
		TaskData task =getTask(id);
		if(task!=null){
			task.setStatus(isFinished(task)?TASK_STATUS_FINISHED:TASK_STATUS_DOING);
			checkNpcStatus(task.getSnpc());
			checkNpcStatus(task.getEnpc());
		}
		
	}

	/**
	 * The task leaves the list before NPCs are rechecked, so it no longer counts for them;
	 * returning right after remove ends the for-each before the changed list is iterated again.
	 * Status is not set to COMMITTED.
	 */
	public static TaskData commitTask(short id){
		for (TaskData task : TaskData.tasks) {
			if(task.getId() == id){
				TaskData.tasks.remove(task);
				checkNpcStatus(task.getSnpc());
				checkNpcStatus(task.getEnpc());
				return task;
			}
		}
		return null;
	}
	
	public static void dropTask(short id){
		TaskData task =getTask(id);
		if(task!=null){
			task.reset();
			task.setStatus(TASK_STATUS_UNACCEPTED);
			checkNpcStatus(task.getSnpc());
			checkNpcStatus(task.getEnpc());
		}
	}
	
	/**
	 * The id must name a listed task. Each requirement with this requireId takes num capped at
	 * maxNum, e.g. 7 with max 5 stores 5; once all are met, only the end NPC's status is set to 2.
	 */
	public static void changeRequireNum(short id,int requireId,short num){
		TaskData task =getTask(id);
		for (TaskRequire require : task.getRequires()) {
			if(require.getRequireId() == requireId){
				require.setNum((short) Math.min(num, require.getMaxNum()));
			}
		}
		if(isFinished(task)){
			task.setStatus(TASK_STATUS_FINISHED);
			Npc npc = Npc.getNpc(task.getEnpc());
			if(npc!=null){
				npc.status = 2;
			}
		}
	}
	/**
	 * Needs exact equality with maxNum for every entry; an empty requirement list counts as
	 * finished.
	 */
	private static boolean isFinished(TaskData task){
		for (TaskRequire require : task.getRequires()) {
			if(require.getNum()!= require.getMaxNum())
				return false;
		}
		return true;
	}
	/**
	 * 任务发生变化时，判断npc状态！
	 * @param npcId
	 */
	public static void checkNpcStatus(short npcId) {
		Npc npc = Npc.getNpc(npcId);
		if(npc!=null){
			//默认为完成任务状态！
			npc.status = 3;
			for (TaskData task : TaskData.tasks) {
				if(task.getStatus()==TASK_STATUS_FINISHED&&task.getEnpc()==npc.id){
					npc.status = 2;
					return;
				}
			}
			for (TaskData task : TaskData.tasks) {
				if(task.getStatus()==TASK_STATUS_UNACCEPTED&&task.getSnpc()==npc.id){
					// Tasks above the player's level do not light this marker, e.g. task level 10
					// with player level 9 falls through to the next check.
					if(task.level<=Database.me.level){
						npc.status = 0;
						return;
					}
				}
			}
			for (TaskData task : TaskData.tasks) {
				if(task.getStatus()==TASK_STATUS_DOING&&task.getEnpc()==npc.id){
					npc.status = 1;
					return;
				}
			}
		}
	}
	
	private static String getTypeName(byte type){
		String temp = "";
		switch (type) {
		case 0:
			temp = "主";
			break;
		case 1:
			temp = "支";
			break;
		case 2:
			temp = "英雄";
			break;
		default:
			temp = "主";
			break;
		}
		return temp;
	}

	/**
	 * Statuses outside 0 to 3 give an empty label; getStatusName below does the same without tags.
	 */
	private static String getStatusNameHaveColor(byte status) {
		String name = "";
		switch (status) {
		case TASK_STATUS_UNACCEPTED:	name = "<g未接/>";break;
		case TASK_STATUS_DOING:	name = "<w已接/>";break;
		case TASK_STATUS_FINISHED:	name = "完成";break;
		case TASK_STATUS_COMMITTED:	name = "已提交";break;
		}
		return name;
	}
	private static String getStatusName(byte status) {
		String name = "";
		switch (status) {
		case TASK_STATUS_UNACCEPTED:	name = "未接";break;
		case TASK_STATUS_DOING:	name = "已接";break;
		case TASK_STATUS_FINISHED:	name = "完成";break;
		case TASK_STATUS_COMMITTED:	name = "已提交";break;
		}
		return name;
	}

	/**
	 * Equality is by id alone, which is what tasks.remove(task) in commitTask uses; the argument
	 * must be a TaskData.
	 */
	@Override
	public boolean equals(Object o) {
		TaskData t = (TaskData) o;
		return t.getId()== id;
	}

	public String getSnpcName() {
		return snpcName;
	}

	public void setSnpcName(String snpcName) {
		this.snpcName = snpcName;
	}

	public String getEnpcName() {
		return enpcName;
	}

	public void setEnpcName(String enpcName) {
		this.enpcName = enpcName;
	}

	public short getSicon() {
		return sicon;
	}

	public void setSicon(short sicon) {
		this.sicon = sicon;
	}

	public short getEicon() {
		return eicon;
	}

	public void setEicon(short eicon) {
		this.eicon = eicon;
	}

	/**
	 * Two type-0 tasks: 1 when either is FINISHED, otherwise the higher level first. A lone type-0
	 * task goes ahead of other types. Among the rest, FINISHED tasks lead and level breaks ties
	 * within a type.
	 */
	@Override
	public int compareTo(TaskData target) {
		if(this.type==target.type&&type==0){
			if(status==TaskData.TASK_STATUS_FINISHED||target.status==TaskData.TASK_STATUS_FINISHED)
				return 1;
			// Higher level sorts first: this at level 20 against target at 10 gives -1, equal
			// levels give 0.
			return target.level <=level?target.level==level?0:-1:1;
		}
		if(target.type==0)return 1;
		if(type==0)return -1;
		
		if(status==target.status&&status==TaskData.TASK_STATUS_FINISHED){
			if(target.type <= type)
				if(type==target.type)
					return target.level <=level?target.level==level?0:-1:1;
				else return target.level <=level?target.level==level?0:-1:1;
			else return 1;
		}else if(target.status!=TaskData.TASK_STATUS_FINISHED){
			if(status==TaskData.TASK_STATUS_FINISHED)return -1;
			if(target.type <= type)
				if(target.type==type)
					return target.level  <=level?target.level==level?0:-1:1;
				else return -1;
		}
		
		return 1;
	}

	/**
	 * Type 0 passes only when UNACCEPTED, type 1 only when DOING or FINISHED, and any other type
	 * never.
	 */
	public static boolean match(TaskData task) {
		switch (task.type) {
		case 0:
			if(task.status !=TaskData.TASK_STATUS_UNACCEPTED)
				return false;
			break;
		case 1:
			if(task.status !=TaskData.TASK_STATUS_DOING&&task.status!=TaskData.TASK_STATUS_FINISHED)
				return false;
			break;
		default :
			return false;
		}
		return true;
	}

	/**
	 * COMMITTED and unknown statuses share the FINISHED color.
	 */
	public LColor getColorByStatus() {
		LColor cl = null;
		switch (status) {
		case TaskData.TASK_STATUS_UNACCEPTED:cl = LColor.green;break;
		case TaskData.TASK_STATUS_DOING:	cl = LColor.gray;break;
		case TaskData.TASK_STATUS_FINISHED:cl = LColor.buttonColor;break;
		default:cl = LColor.buttonColor;
		}
		
		return cl;
	}

	/**
	 * For each requirement with a same-named monster entry of nonzero num, takes ceil(remaining /
	 * m.num) and keeps the largest; e.g. max 10, done 3, m.num 3 gives ceil(7/3) = 3. The result
	 * is at least 1, even with no matches.
	 */
	public int getLeftRing(ArrayList<MonsterData> mosterDatas) {
		int num = -1;
		for (int i = 0; i < requires.size(); i++) {
			MonsterData m = isContainName(mosterDatas,requires.get(i).getRequireName());
			if(m!=null &&m.num!=0)
			num =(int) Math.max(num,  Math.ceil((requires.get(i).getMaxNum()-requires.get(i).getNum())*1.0f/m.num));
		}
		return Math.max(num, 1);
	}
	/**
	 * Returns the first entry with an equal name or null; each entry's name must be non-null.
	 */
	public MonsterData isContainName(ArrayList<MonsterData> mosterDatas,String name){
		for (int i = 0; i < mosterDatas.size(); i++) {
			if(mosterDatas.get(i).name.equals(name))return mosterDatas.get(i);
		}
		return null;
		
	}

	/**
	 * Same status and type tie. Same status: type 0 first, type 1 after other types. Different
	 * status: FINISHED first, DOING after others. Remaining pairs, such as UNACCEPTED against
	 * COMMITTED, return 1.
	 */
	public static final Comparator<TaskData> DEFAULT_COMPARATOR = new Comparator<TaskData>() {
		@Override
		public int compare(TaskData task1, TaskData task2) {
			int status1 = task1.getStatus();
			int status2 = task2.getStatus();
			int type1 = task1.getType();
			int type2 = task2.getType();

			if(status1 == status2 && type1 == type2){
				return 0;
			}else if(status1 == status2 && type1!=type2){
				if(type1 == 0) return -1;
				if(type2 == 0) return 1;
				if(type1 == 1) return 1;
				if(type2 == 1) return -1;
			}else if(status1!=status2){
				if(status1 == TaskData.TASK_STATUS_FINISHED) return -1;
				if(status2 == TaskData.TASK_STATUS_FINISHED) return 1;
				if(status1 == TaskData.TASK_STATUS_DOING) return 1;
				if(status2 == TaskData.TASK_STATUS_DOING) return -1;
			}
			return 1;
		}
	};
}
