/*
 * Holds one map's data: id, name and ectype code, four arrays of SceneData layers, the roles and
 * monsters present, the main and hero ectype lists, and the hero drop text. The CITY_TYPE
 * constants name scene kinds 0 to 7, and the fields only store data.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图文件。
 */
public class MapFile {
	public static final byte CITY_TYPE_HOME = 0;
	public static final byte CITY_TYPE_ECTYPE = 1;
	public static final byte CITY_TYPE_HERO = 2;
	/**
	 * 竞技场
	 */
	public static final byte CITY_TYPE_ARENA = 3;
	/**
	 * 世界BOSS
	 */
	public static final byte CITY_TYPE_BOSS = 4;
	/**
	 * 通天塔
	 */
	public static final byte CITY_TYPE_TONGTIANTA = 5;
	/**
	 * 帮派
	 */
	public static final byte CITY_TYPE_GANG = 6;
	/**
	 * 帮派Boss
	 */
	public static final byte CITY_TYPE_GUILD_BOSS = 7;
	
	public int id;
	public String name;
	public byte ectype;	
	public SceneData[] yuanJings;
	public SceneData[] qianJings;	
	public SceneData[] zhongJings;
	public SceneData[] jinJings;
	/**
	 * Keyed by an Integer; it starts empty, as does the monster list.
	 */
	public Map<Integer,Role> roles = new HashMap<Integer, Role>();	
	public List<Monster> monsters = new ArrayList<Monster>();
	/**
	 * 主副本数据
	 */
	public ArrayList<EctypeShowData> mainEctypes = new ArrayList<EctypeShowData>();
	/**
	 * 英雄副本数据
	 */
	public ArrayList<EctypeShowData> heroEctypes = new ArrayList<EctypeShowData>();
	/**
	 * 英雄副本掉落
	 */
	public String heroEctypeDropItems = "";
}
