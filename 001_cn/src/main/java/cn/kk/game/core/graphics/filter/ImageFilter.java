/*
 * Maps one pixel, given its coordinates and packed RGB, to new RGB.
 */
package cn.kk.game.core.graphics.filter;

public  interface  ImageFilter
{
	int filterRGB(int x, int y, int rgb);
}
