/*
 * Keeps a static registry of NPCs with linear lookups by id, function code or task status. Each
 * lookup returns the first match, or null (0 for the icon) when nothing matches.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.ActionUnit;

import java.util.ArrayList;
import java.util.List;

public class Npc extends ActionUnit{
	public static List<Npc> npcs = new ArrayList<Npc>();	
	public static final short Y = 250;

	/**
	 * Starts at 3, which getNpcHaveTask ignores; only status 0 or 2 counts as having a task.
	 */
	public int status = 3;
	public byte function;
	public String dialog;
	
	public Npc(){		
		this.aimRight = false;
	}
	
	public static Npc getNpc(short npcId){
		for(Npc npc :npcs){
			if(npc.id==npcId){
				return npc;
			}
		}
		return null;
	}
	
	public static Npc removeNpc(short npcId){
		for(Npc npc :npcs){
			if(npc.id==npcId){
				// Returns right after removing, so the loop never advances over the changed list.
				npcs.remove(npc);
				return npc;
			}
		}
		return null;
	}
	
	public static String getNpcName(short npcId){
		for(Npc npc :npcs){
			if(npc.id==npcId){
				return npc.name;
			}
		}
		return null;
	}
	
	public static short getNpcIcon(short npcId){
		for(Npc npc :npcs){
			if(npc.id==npcId){
				return npc.ra.actionFileId;
			}
		}
		return 0;
	}
	
	public static Npc getNpcByFunction(int function){
		for(Npc npc :npcs){
			if(npc.function==function){
				return npc;
			}
		}
		return null;
	}	

	public static Npc getNpcHaveTask(){		
		for(Npc npc:npcs){
			if(npc.status==0 || npc.status==2){
				return npc;
			}
		}
		return null;
	}
}
