/*
 * Serializable condition of a task: num counts progress toward maxNum for the target requireId.
 * TaskData.isFinished needs num == maxNum on every entry, changeRequireNum caps num at maxNum, and
 * reset sets it back to 0.
 */
package cn.kk.xyj.data;

import java.io.Serializable;

public class TaskRequire implements Serializable {
	private static final long serialVersionUID = -5165576221480105336L;
	private short taskId; // 对应Task.id
	private byte type; // 条件类型
	private short num; // 完成数量
 	private int requireId;	//目标id
	private String requireName;
	private short maxNum; //最大需要数量

	public short getTaskId() {
		return taskId;
	}

	public void setTaskId(short taskId) {
		this.taskId = taskId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public short getNum() {
		return num;
	}

	/**
	 * No cap here; writing above maxNum through this setter keeps the task from counting as
	 * finished.
	 */
	public void setNum(short num) {
		this.num = num;
	}

	public int getRequireId() {
		return requireId;
	}

	public String getRequireName() {
		return requireName;
	}

	public void setRequireName(String requireName) {
		this.requireName = requireName;
	}

	public void setRequireId(int requireId) {
		this.requireId = requireId;
	}

	public short getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(short maxNum) {
		this.maxNum = maxNum;
	}
}
