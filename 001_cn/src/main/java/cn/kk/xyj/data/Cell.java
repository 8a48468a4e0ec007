/*
 * A cell with an id and an array of cuts, which can be cloned with its own copies of the cuts.
 */
package cn.kk.xyj.data;

public class Cell implements Cloneable {
	public short id;
	public Cut[] cuts;
	/**
	 * Builds a new Cell rather than calling super.clone, giving it a new array with clones of each
	 * cut. A null entry stays null, and a null cuts array leaves the copy's cuts null.
	 */
	public Cell clone() throws CloneNotSupportedException {
		Cell c = new Cell();
		c.id = id;
		if (cuts != null) {
			c.cuts = new Cut[cuts.length];
			for (int i=0; i<cuts.length; ++i) {
				c.cuts[i] = (cuts[i] == null ? null : cuts[i].clone());
			}
		}
		return c;
	}
}
