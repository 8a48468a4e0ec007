package cn.kk.xyj.fight;

/**
 * buffer to fight
 */
public class Buffer {
}
