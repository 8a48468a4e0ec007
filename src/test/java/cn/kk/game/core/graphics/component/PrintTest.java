/*
 * Robolectric tests of Print and KkPrintNode drawing into a 400×300 Bitmap with a 20-point font.
 * lines() sets a message, draws it and turns the drawn height into a line count using the font
 * height, so wrapping is checked without reading pixels. Colour marks and chat links are checked
 * through pixel counts and through the clickable rectangles recorded on a OneDetailString.
 */
package cn.kk.game.core.graphics.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;

/** 打印机：按宽度、字数、换行符折行，颜色标记，连续打印多条消息 */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

	private final Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
	private final LGraphics g = new LGraphics(bitmap);
	private final LFont font = LFont.getFont(20);
	private final int pitch = font.getHeight();
	/**
	 * Width of one wide character; the widths below are set as multiples of it.
	 */
	private final int w = font.charWidth('字');

	private int lines(Print p, String message) {
		p.setMessage(message, true);
		p.draw(g, LColor.white);
		// Drawn height divided by the line pitch gives the number of lines drawn.
		return p.getDrawHeight() / pitch;
	}

	@Test
	public void wrapsByWidthCharCountAndNewLinesIgnoringMarks() {
		g.setFont(font);
		Print p = new Print(new Vector2D(0, 0), 400, 300);
		p.setLeft(true);
		p.setMaxWidth(w * 5);
		assertEquals(0, lines(p, ""));
		assertEquals(1, lines(p, "一二三四五"));
		// At five characters wide, six characters need a second line.
		assertEquals(2, lines(p, "一二三四五六"));
		// 标记不占宽度
		assertEquals(1, lines(p, "<r一二/>三<g四五/>"));
		assertEquals(3, lines(p, "一\n二\n三"));
		p.setMessageLength(2);
		// A limit of 2 characters per line splits five characters into 2, 2 and 1.
		assertEquals(3, lines(p, "一二三四五"));
		p.setSingleLine(true);
		// Single-line mode keeps one line, even past the width limit and past a newline.
		assertEquals(1, lines(p, "一二三四五六七\n八"));
		assertEquals(pitch, p.getFontHeight());
	}

	@Test
	public void colourMarksAndLinksAreDrawnAndReported() {
		g.setFont(font);
		Print p = new Print(new Vector2D(0, 100), 400, 100);
		p.setLeft(true);
		p.setMessage("<r一一一一/>一一一一", true);
		p.draw(g, LColor.green);
		// The marked text in the first four character cells is red and the rest is in the default
		// green; the last assert shows the red does not spill past the mark.
		assertTrue(countPixels(0, 100, w * 4, pitch, LColor.red) > 10);
		assertTrue(countPixels(w * 4, 100, w * 4, pitch, LColor.green) > 10);
		assertEquals(0, countPixels(w * 4, 100, w * 4, pitch, LColor.red));

		// 连续打印：每条消息从 offset 行开始，链接的位置记到消息的可点击项上
		KkPrintNode node = new KkPrintNode(new Vector2D(10, 0), 400, 300);
		node.setLeft(true);
		node.setMessageLength(5);
		OneDetailString chat = new OneDetailString("说<角张三,7>你好", 1);
		node.setOffset(0);
		node.setMessage("一二三四五六七", true);
		node.draw(g, LColor.white);
		// After seven characters at five per line, getOffset() reads 1; the test then moves one
		// line further before the chat message.
		assertEquals(1, node.getOffset());
		node.setOffset(node.getOffset() + 1);
		node.setCurrentDrawData(chat);
		node.setMessage(chat.drawString, true);
		node.draw(g, LColor.white);
		assertEquals(pitch * 3, node.getDrawHeight());
		// "[世界]说张三你好" 每行5字折成两行，张三在第二行（第4行）开头
		assertEquals(pitch * 3, chat.chatDetails.get(0).rect.y);
		// The link rectangle starts at the node's x of 10 and spans two characters.
		assertEquals(10, chat.chatDetails.get(0).rect.x);
		assertEquals(w * 2, chat.chatDetails.get(0).rect.width);
	}

	private int countPixels(int x, int y, int width, int height, LColor c) {
		int n = 0;
		for (int i = x; i < x + width; i++) {
			for (int j = y; j < y + height; j++) {
				if (bitmap.getPixel(i, j) == c.getARGB()) {
					n++;
				}
			}
		}
		return n;
	}
}
