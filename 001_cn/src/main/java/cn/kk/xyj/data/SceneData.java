/*
 * Holds a scene id with a mirror flag, an x/y position and an isCut flag. Constructors set id and
 * mirror, optionally with the position, and every field not set stays 0 or false.
 */
package cn.kk.xyj.data;

public class SceneData
{
	public short getY()
	{
		return y;
	}

	public void setY(short y)
	{
		this.y = y;
	}

	public SceneData(){
		
	}
	
	public SceneData(short sceneId,boolean mirror){
		this.id = sceneId;
		this.mirror = mirror;
	}
	
	public SceneData(short id, boolean mirror, short x, short y) {
		this.id = id;
		this.mirror = mirror;
		this.x = x;
		this.y = y;
	}
	public short id;
	public boolean mirror;
	public short x;
	public short y;
	public boolean isCut = false;
	
	public boolean isCut() {
		return isCut;
	}

	public void setCut(boolean isCut) {
		this.isCut = isCut;
	}

}
