/*
 * Empty class with no members; it does not extend BaseLoader.
 */
package cn.kk.xyj.resource;

public class IconLoader
{

}
