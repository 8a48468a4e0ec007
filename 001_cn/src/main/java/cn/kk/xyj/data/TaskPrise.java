/*
 * Serializable reward entry for a task: display name, type code, amount and reward id, set in the
 * full constructor or through setters after the empty one.
 */
package cn.kk.xyj.data;

import java.io.Serializable;

public class TaskPrise implements Serializable{

	public String  priseName;
	private byte type;
	private int num;
	private int priseId;
	
	/**
	 * The empty constructor below leaves name null and numbers 0.
	 */
	public TaskPrise(String priseName, byte type, int num,int priseId) {
		this.priseName = priseName;
		this.type = type;
		this.num = num;
		this.priseId = priseId;
	}
	public TaskPrise(){}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	
	public int getPriseId() {
		return priseId;
	}

	public void setPriseId(int priseId) {
		this.priseId = priseId;
	}

	@Override
	public String toString(){
		return null;
	}
	
	public String getPriseName() {
		return priseName;
	}

	public void setPriseName(String priseName) {
		this.priseName = priseName;
	}
}
