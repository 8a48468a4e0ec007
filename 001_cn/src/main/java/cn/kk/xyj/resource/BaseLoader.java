/*
 * Abstract base with one package-private load(), so concrete subclasses must live in this package.
 */
package cn.kk.xyj.resource;

public abstract class BaseLoader
{
	/**
	 * 加载
	 */
	abstract void load(); 
}
