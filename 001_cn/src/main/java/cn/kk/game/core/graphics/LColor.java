/*
 * Immutable colour packed into one ARGB int, plus the named colours the UI draws with. Every
 * constructor ends in the private one, which masks each channel to 8 bits before packing, so
 * getARGB can go straight to Android drawing calls.
 */
package cn.kk.game.core.graphics;

/**
 * 颜色（ARGB），以及游戏界面使用的调色板
 */
public class LColor {

	public static final LColor white = new LColor(255, 255, 255);
	public static final LColor black = new LColor(0, 0, 0);
	public static final LColor red = new LColor(255, 0, 0);
	public static final LColor green = new LColor(0, 255, 0);
	public static final LColor yellow = new LColor(255, 255, 0);
	public static final LColor gray = new LColor(128, 128, 128);
	public static final LColor lightGray = new LColor(192, 192, 192);
	public static final LColor purple = new LColor(160, 32, 240);

	// 按钮文字颜色
	public static final LColor buttonColor = new LColor(255, 233, 176);
	// 浅色底上的深色文字
	public static final LColor darkColor = new LColor(167, 148, 124);
	// 高亮文字
	public static final LColor brightColor = new LColor(255, 246, 143);
	// 土黄色
	public static final LColor tuhuangse = new LColor(219, 188, 105);
	// 名称颜色
	public static final LColor nameColor = new LColor(7, 171, 232);
	// 帮派名称颜色
	public static final LColor gangNameColor = new LColor(255, 138, 0);
	// 品质颜色
	public static final LColor KingBlue = new LColor(0, 176, 240);
	public static final LColor KingViolet = new LColor(176, 72, 232);
	public static final LColor magicGreenColor = new LColor(5, 220, 0);
	public static final LColor magicBlueColor = new LColor(0, 176, 240);
	public static final LColor magicPurpleColor = new LColor(176, 72, 232);
	public static final LColor magicYellowColor = new LColor(244, 241, 0);
	// 系统公告：头尾底色、正文底色（也作文字描边）、文字
	public static final LColor noticeBk = new LColor(196, 160, 108);
	public static final LColor noticeBg = new LColor(242, 226, 188);
	public static final LColor noticeWord = new LColor(92, 52, 20);
	// 彩色技能名称逐字着色
	public static final LColor[] CaidaoClr = { red, new LColor(255, 138, 0), yellow, green,
			new LColor(0, 255, 255), KingBlue, KingViolet };
	/**
	 * Like the array above, this holds seven colours, built from constants declared earlier.
	 * Static fields initialise in textual order, so the constants it references must stay above
	 * it.
	 */
	public static final LColor[] CaidaoInfoClr = { new LColor(255, 60, 60), new LColor(255, 160, 40),
			magicYellowColor, magicGreenColor, new LColor(40, 230, 230), magicBlueColor, magicPurpleColor };

	private final int argb;

	public LColor(int r, int g, int b) {
		this(r, g, b, 255);
	}

	private LColor(int r, int g, int b, int a) {
		// The masks matter because the int constructor passes sign-extended shifts. For
		// 0x80FF0000, argb >> 16 is 0xFFFF80FF, and & 0xff keeps 0xFF for red.
		argb = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	/**
	 * 由整数颜色构造，没有 alpha 字节（如 0xdea00b）时为不透明
	 */
	public LColor(int argb) {
		// A zero top byte is read as fully opaque, so this constructor cannot produce alpha 0;
		// 0x80FF0000 keeps alpha 0x80.
		this(argb >> 16, argb >> 8, argb, (argb >>> 24) == 0 ? 255 : argb >>> 24);
	}

	/** android 使用的 ARGB 整数 */
	public int getARGB() {
		return argb;
	}
}
