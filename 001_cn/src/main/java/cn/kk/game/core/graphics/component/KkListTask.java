/*
 * A scrollable task list panel. Each frame it filters the global TaskData.tasks by status
 * according to type, sorts them, and draws every visible row as a background, three text lines and
 * its action buttons. Scrolling is driven from outside: moveStep drags the offset within
 * [maxOffsetX, 0], afterMove picks a row-aligned target in rightOffsetX, and createUI then eases
 * offsetY toward it over five frames. Touches go to onTouchTaskScreen, which maps the fixed
 * touchRect hit areas onto the rows of the showData built by the last createUI. getTypeClick then
 * turns the stored hit into an action code.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.data.TaskPrise;
import cn.kk.xyj.data.TaskRequire;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.Collections;

public class KkListTask extends LComponent {

	/**返回数据类型，根据此处决定有哪些按钮**/
	public byte type = 1;
	
	/**自动滚动的目标偏移**/
	public int rightOffsetX;
	
	/**它所具备的背景元素**/
	public KkBackground bgImg;
	public LImage buttonBgImg;
	
	private LFont buttonFont = LFont.getFont(20);
	private LFont detailFont = LFont.getFont(20);
	private LColor buttonColor = LColor.white;
	private LColor detailColor = LColor.buttonColor;
	
	private LColor cantAcceptColor = LColor.red;
	private LColor expColor = LColor.green;
	private LColor requireColor = LColor.white;
	
	private boolean isDrawStroke = true;
	
	public KkButton buttonAutoFind;
	public KkButton buttonGiveUp;
	
	/**任务已经接受的开始绘制数据索引**/
	public int acceptStartDrawY = 0;
	
	/**可接任务列表的开始绘制索引**/
	public int canAcceptStartDrawY = 0;

	/**任务项间的间隔**/
	public int gapInTask = 160;
	
	/**选中了第几个任务**/
	public int whatTaskSelect = -1;
	/**点击了第几个类型的按钮**/
	public int whatTypeClick = -1;
	
	public KkButton buttonAccept;
	
	/**接取，自动，放弃**/
	public RectBox[] touchRect = new RectBox[4];
	
	/**绘制数据同步锁**/
	public Object dataSyn = new Object();
	
	public KkListTask(int x, int y, int width, int height) {
		super(x, y, width, height);
		elastic = true;
		init();
	}

	public KkListTask(int w, int h) {
		this(0, 0, w, h);
	}

	private void init() {
		bgImg = new KkBackground(700, 138, 0);
		buttonBgImg = ImagesPacksack.getInstance().getImage(1);

		buttonAutoFind = new KkButton(1, "自动寻路", 2, 1, true);
		buttonAutoFind.setDrawStroke(true);
		buttonAutoFind.setOffsetTop(-buttonBgImg.getHeight()/10);
		
		buttonAccept = new KkButton(1, "接受任务", 2, 1, true);
		buttonAccept.setDrawStroke(true);
		buttonAccept.setOffsetTop(-buttonBgImg.getHeight()/10);

		buttonGiveUp = new KkButton(1, "放弃任务", 2, 1, true);
		buttonGiveUp.setDrawStroke(true);
		buttonGiveUp.setOffsetTop(-buttonBgImg.getHeight()/10);
		
		// Each hit area covers the bottom third of a row background, where createUI draws the
		// buttons at row offset 91.
		touchRect[0] = new RectBox(447, bgImg.getHeight()*2/3, buttonAutoFind.getWidth(), bgImg.getHeight()/3);
		touchRect[1] = new RectBox(586, bgImg.getHeight()*2/3, buttonAutoFind.getWidth(), bgImg.getHeight()/3);
		
		touchRect[2] = new RectBox(447, bgImg.getHeight()*2/3+gapInTask, buttonAutoFind.getWidth(), bgImg.getHeight()/3);
		touchRect[3] = new RectBox(586, bgImg.getHeight()*2/3+gapInTask, buttonAutoFind.getWidth(), bgImg.getHeight()/3);
	}

	/** 绘制用到的纵向偏移 */
	public int offsetY = 0;
	
	/**手动移动时，最大的只能移动到的偏移**/
	public int maxOffsetX = 0;
	
	/**
	 * Frames left in the snap animation: -1 means idle, and 0 means the next frame lands exactly
	 * on rightOffsetX.
	 */
	public int refreshCount = -1;
	
	public boolean isMove = false;
	
	public ArrayList<TaskData> showData;
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		
		// Each frame closes 1/refreshCount of the remaining distance. Going from -100 to -160 with
		// a count of 5, the first steps are -12 each (-112, -124, ...), and the refreshCount == 0
		// branch then sets the exact target and clears isMove.
		if (refreshCount > 0) {
			offsetY += (rightOffsetX - offsetY) / refreshCount;
			--refreshCount;
		} else if (refreshCount == 0) {
			--refreshCount;
			isMove = false;
			offsetY = rightOffsetX;
		}

		LColor color = g.getColor();
		LFont old = g.getFont();
		
		// A local copy walks down row by row, so the field keeps the scroll position.
		int offsetY = this.offsetY;
		int findX = 586;
		int giveUpX = 447;
		synchronized (dataSyn) {
			// showData is rebuilt every frame under dataSyn, so it follows the current statuses in
			// TaskData.tasks; onTouchTaskScreen indexes into this list.
			showData = new ArrayList<TaskData>();
			
			for(int i = 0, len = TaskData.tasks.size(); i < len; i++) {
				TaskData task = TaskData.tasks.get(i);
				if (match(task.getStatus())) {
					showData.add(task);
				}
			}
			
			// The order comes from TaskData's own compareTo.
			Collections.sort(showData);
			
			for (int i = 0; i < showData.size(); i++) {
				
				if (!match(showData.get(i).getStatus())) {
					continue;
				}
				
				// Rows lying entirely above the top edge are skipped but still advance the
				// position; drawing stops once a row would start below the bottom edge.
				if (gapInTask + offsetY < 0) {
					offsetY += gapInTask;
					continue;
				}
				if (offsetY > getHeight()) {
					break;
				}
	
				bgImg.createUI(g, x, y + offsetY, component, buttonImage);
	
				drawTaskDetail(g, x + 33, y + offsetY + 20, showData.get(i));
	
				if (type == 1) {
					// For status 2 only one button is drawn: the auto-find button, relabelled and
					// moved to the left slot at 447, so touch column 0 of that row hits it.
					if(showData.get(i).getStatus() != 2) {
						buttonAutoFind.setText("自动寻路");
						buttonAutoFind.createUI(g, x + findX, y + offsetY + 91,
								buttonAutoFind, buttonAutoFind.getImageUI());
	
						buttonGiveUp.createUI(g, x + giveUpX, y + offsetY + 91,
								buttonGiveUp, buttonGiveUp.getImageUI());
					} else {
						buttonAutoFind.setText("领取奖励");
						buttonAutoFind.createUI(g, x + 447, y + offsetY + 91,
								buttonAutoFind, buttonAutoFind.getImageUI());
					}
				} else {
					buttonAccept.createUI(g, x + 586, y + offsetY + 91,
							buttonAutoFind, buttonAutoFind.getImageUI());
				}
				offsetY += gapInTask;
			}
			
			// The scroll limit keeps the last two rows on screen: 5 tasks with a 160 gap give
			// -480, and two or fewer tasks give 0.
			maxOffsetX = showData.size() <= 2 ? 0 : (-gapInTask * (showData.size()-2));
		}

		g.setFont(old);
		g.setColor(color);
	}
	
	/**
	 * Draws three lines spaced by font height plus 12 px: the level name, the requirement text and
	 * the reward line. The title turns cantAcceptColor when the task level is above the player's
	 * level in Database.me.
	 */
	public void drawTaskDetail(LGraphics g, int x, int y, TaskData task) {
		int gapInText = 12;
		int offsetY = 0;
		offsetY += detailFont.getHeight();
		g.setFont(detailFont);
		if(task.getLevel() <= Database.me.level) {
			g.setColor(detailColor);
		} else {
			g.setColor(cantAcceptColor);
		}
		
		String title = task.getLevelFullName();
		DrawUtils.drawStringStroke(g, title, x, y + offsetY);
		
		offsetY += g.getFont().getHeight() + gapInText;
		g.setColor(requireColor);
		DrawUtils.drawStringStroke(g, getTaskRequire(task), x, y + offsetY);

		offsetY += g.getFont().getHeight() + gapInText;
		drawTaskReward(g, task.getPrises(), x, y + offsetY);
	}
	
	/**
	 * Draws the reward line piece by piece, advancing w by each measured string width, so names
	 * can use expColor and amounts requireColor. The label is drawn even when prises is empty;
	 * type 4 items get an "x" count, others a "+" amount.
	 */
	public void drawTaskReward(LGraphics g, ArrayList<TaskPrise> prises,
			int x, int y) {
		
		g.setColor(detailColor);

		StringBuilder dest = new StringBuilder("任务奖励：");
		DrawUtils.drawStringStroke(g, dest.toString(),
				x, y);
		
		int w = g.getFont().stringWidth(dest.toString());
		
		if (prises == null || prises.size() == 0) {
			return;
		}
		
		for (int i = 0; i < prises.size(); i++) {
			if (i > 0) {
				DrawUtils.drawStringStroke(g, "，",
						x + w, y);
				w += g.getFont().stringWidth("，");
			}

			if (prises.get(i).getType() == 4) {
				g.setColor(expColor);
				DrawUtils.drawStringStroke(g, prises.get(i).getPriseName(),
						x + w, y);
				w += g.getFont().stringWidth(prises.get(i).getPriseName());
				g.setColor(requireColor);
				DrawUtils.drawStringStroke(g, "x" + prises.get(i).getNum(),
						x + w, y);
				w += g.getFont().stringWidth("x" + prises.get(i).getNum());
			} else {
				g.setColor(expColor);
				DrawUtils.drawStringStroke(g, prises.get(i).getPriseName(),
						x + w, y);
				w += g.getFont().stringWidth(prises.get(i).getPriseName());
				g.setColor(requireColor);
				DrawUtils.drawStringStroke(g, "+" + prises.get(i).getNum(),
						x + w, y);
				w += g.getFont().stringWidth("+" + prises.get(i).getNum());
			}
		}
		DrawUtils.drawStringStroke(g, "。",
				x + w, y);
		w += g.getFont().stringWidth("，");
	}
	
	/**
	 * Text-only counterpart of drawTaskReward. Empty input returns an empty string without the
	 * label, and non-item prizes use the category label instead of their name, e.g. type 0 with
	 * num 100 gives "经验+100".
	 */
	public String getTaskReward(ArrayList<TaskPrise> prises) {

		StringBuilder dest = new StringBuilder("任务奖励：");
		if (prises == null || prises.size() == 0) {
			return "";
		}
		for (int i = 0; i < prises.size(); i++) {
			if (i > 0) {
				dest.append("，");
			}
			byte type = prises.get(i).getType();
			if (type == 4) {
				dest.append(prises.get(i).getPriseName() + "x" + prises.get(i).getNum());
			} else {
				dest.append(getStringByPriseType(type) + "+" + prises.get(i).getNum());
			}
		}
		dest.append("。");
		return dest.toString();
	}
	
	/**
	 * Maps prize types 0 to 4 to their category labels; any other value falls back to "支".
	 */
	public String getStringByPriseType(byte type) {
		String dest = "";
		switch (type) {
		case 0:
			dest = "经验";
			break;
		case 1:
			dest = "金钱";
			break;
		case 2:
			dest = "声望";
			break;
		case 3:
			dest = "阅历";
			break;
		case 4:
			dest = "物品";
			break;
		default:
			dest = "支";
			break;
		}
		return dest;
	}

	/**
	 * 获取到任务需求的字符串
	 */
	public static String getTaskRequire(TaskData task) {
		StringBuilder needText = new StringBuilder("任务需求：去");
		// The pattern chooses the phrasing: 1 and 2 name the target city and the joined
		// requirement list, 4 and 5 name recruitment places, and 0 and 3 name a talk target. Any
		// other pattern leaves only the prefix.
		switch (task.getPattern()) {
		case 1:
			needText.append(task.targetCityName + "击杀" + getStringByTaskRequire(task.getRequires()));
			break;
		case 2:
			needText.append(task.targetCityName + "获得" + getStringByTaskRequire(task.getRequires()));
			break;
		case 4:
			needText.append("驿站招募" + getStringByTaskRequire(task.getRequires()));
			break;
		case 5:
			needText.append("酒馆招募" + getStringByTaskRequire(task.getRequires()));			
			break;
		case 0:
		case 3:
			// For talk tasks, targetCityName may hold "place|person". "A|B" yields "任务需求：去A找B谈话。",
			// while a name X without "|" yields "任务需求：去找X谈话" with no final mark.
			int index = task.targetCityName.indexOf("|");
			if (index == -1) {
				needText.append("找" + task.targetCityName + "谈话");
			} else {
				needText.append(task.targetCityName.subSequence(0, index)
						+ "找" + task.targetCityName.substring(index + 1)
						+ "谈话。");
			}
			break;
		}
		
		return needText.toString();
	}

	/**
	 * Joins requirements with "和" as "name(num/max)" and ends with "。"; null or empty input gives
	 * an empty string.
	 */
	public static String getStringByTaskRequire(ArrayList<TaskRequire> requires) {
		StringBuilder dest = new StringBuilder("");

		if (requires == null || requires.size() == 0) {
			return "";
		}

		for (int i = 0; i < requires.size(); i++) {
			if (i > 0) {
				dest.append("和");
			}
			dest.append(requires.get(i).getRequireName()
					+ "(" + requires.get(i).getNum()
					+ "/" + requires.get(i).getMaxNum() + ")");
		}

		dest.append("。");

		return dest.toString();
	}

	/**
	 * Scrolls back by one row only if that keeps offsetY at or below 0; both type branches do the
	 * same.
	 */
	public void moveUp() {
		if (type == 1) {
			if (offsetY + gapInTask <= 0)
				offsetY += gapInTask;
		} else {
			if (offsetY + gapInTask <= 0)
				offsetY += gapInTask;
		}
	}

	/**
	 * (getHeight() - offsetY) / gapInTask is the number of rows covered from the first row to the
	 * bottom edge, and scrolling continues only while that is below the matching task count. With
	 * height 320, gap 160 and 3 tasks, offset 0 gives 2, so the list moves to -160; there it gives
	 * 3 and stops.
	 */
	public void moveDown() {
		int allSize = 0;
		for (int i = 0; i < TaskData.tasks.size(); i++) {
			if (match(TaskData.tasks.get(i).getStatus())) {
				allSize++;
			}
		}

		if (type == 1) {
			if ((getHeight() - offsetY) / gapInTask < allSize)
				offsetY -= gapInTask;
		} else {
			if ((getHeight() - offsetY) / gapInTask < allSize)
				offsetY -= gapInTask;
		}
	}
	
	/**
	 * 
	 * @return 返回选中的任务，没有选中时返回 null
	 */
	public TaskData onTouchTaskScreen(int x, int y) {
		// The selection is reset first, so a miss leaves both indices at -1 and getTypeClick then
		// returns -1.
		whatTaskSelect = -1;
		whatTypeClick = -1;
		if (type == 1) {
			for (int i = 0; i < touchRect.length; i++) {
				if (touchRect[i].contains(x, y)) {
					whatTypeClick = i;
					break;
				}
			}

			if (whatTypeClick == -1) {
				return null;
			}

			int offsetY = this.offsetY;
			int index = -1;
			// Walks the showData from the last createUI, skipping rows that end at or above the
			// top edge and numbering the visible ones. The hit area's row (whatTypeClick / 2)
			// picks the task, and whatTaskSelect stores its index in showData.
			for (int i = 0; i < showData.size(); i++) {
				if (!match(showData.get(i).getStatus())) {
					continue;
				}
				if (gapInTask + offsetY <= 0) {
					offsetY += gapInTask;
					continue;
				}
				if (offsetY > getHeight()) {
					break;
				}

				index++;
				if (index == whatTypeClick / 2) {
					whatTaskSelect = i;
					return showData.get(i);
				}

				offsetY += gapInTask;
			}
		} else {
			
			// Only the right-column areas count for the accept list, since the accept button is
			// drawn at x 586.
			if (touchRect[1].contains(x, y)) {
				whatTypeClick = 1;
			} else if (touchRect[3].contains(x, y)) {
				whatTypeClick = 3;
			}
			
			if (whatTypeClick == -1) {
				return null;
			}

			int offsetY = this.offsetY;
			int index = -1;
			for (int i = 0; i < showData.size(); i++) {
				if (!match(showData.get(i).getStatus())) {
					continue;
				}
				if (gapInTask + offsetY <= 0) {
					offsetY += gapInTask;
					continue;
				}
				if (offsetY > getHeight()) {
					break;
				}
				index++;
				if (index == whatTypeClick / 2) {
					whatTaskSelect = i;
					return showData.get(i);
				}
				offsetY += gapInTask;
			}
		}
		
		return null;
	}
	
	/**0[放弃/领奖], 1[自动寻路], 2[接受]**/
	public int getTypeClick() {
		// Needs a task selected by onTouchTaskScreen. For type 1 the column is the code (left
		// gives 0, right gives 1); for type 0 only the right column gives 2; anything else gives
		// -1.
		int click = -1;
		if (whatTaskSelect != -1 && whatTypeClick != -1) {
			if (type == 1) {
				click = whatTypeClick % 2;
			} else {
				if(type == 0) {
					if (whatTypeClick % 2 == 1) {
						click = 2;
					}
				}
			}
		}
		return click;
	}

	public void createDetail(LGraphics g, int x, int y, String content) {
		g.setFont(detailFont);
		g.setColor(detailColor);
		g.drawString(content, x, y);
	}

	public void createDetail(LGraphics g, int x, int y, String content,
			int mTextWidth, int mTextHeight) {
		DrawUtils.drawStringLineWrap(g, content, x, y, mTextWidth, mTextHeight);
	}

	/**
	 * Draws buttonBgImg with the text centred on it. With stroke on, the text is raised by a tenth
	 * of the image height, matching the offsetTop given to the buttons in init, and outlined in
	 * black.
	 */
	public void createButtonUI(LGraphics g, int x, int y, String text) {
		g.drawImage(buttonBgImg, x, y);

		if (text != null && !isDrawStroke) {
			g.setFont(buttonFont);
			g.setColor(buttonColor);
			g.drawString(
					text,
					x
							+ (buttonBgImg.getWidth() - buttonFont
									.stringWidth(text)) / 2,
					y
							+ (buttonBgImg.getHeight() - buttonFont
									.getLineHeight()) / 2
							+ buttonFont.getLineHeight());
		} else if (text != null && isDrawStroke) {
			g.setFont(buttonFont);
			g.setColor(buttonColor);
			DrawUtils
					.drawStringStroke(
							g,
							text,
							x
									+ (buttonBgImg.getWidth() - buttonFont
											.stringWidth(text)) / 2,
							y - buttonBgImg.getHeight()/10
									+ (buttonBgImg.getHeight() - buttonFont
											.getLineHeight()) / 2
									+ buttonFont.getLineHeight(), LColor.black);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Status filter shared by drawing, touch handling and scrolling: type 0 accepts status 0, type
	 * 1 accepts 1 or 2, and any other type matches nothing.
	 */
	private boolean match(byte status) {
		boolean value = false;
		switch (type) {
		case 0://可接任务
			value = status == 0 ? true : false;
			break;
		case 1:
			value = (status == 1 || status == 2) ? true : false;
			break;
		}

		return value;
	}

	/**
	 * Drag handler: ignored while isMove is set; otherwise it adds step and clamps to [maxOffsetX,
	 * 0], using the maxOffsetX computed on the last frame.
	 */
	public void moveStep(int step) {
		if (isMove) {
			return;
		}

		if (this.offsetY + step > 0) {
			this.offsetY = 0;
		} else if (this.offsetY + step < maxOffsetX) {
			this.offsetY = maxOffsetX;
		} else {
			this.offsetY += step;
		}
		isManualMove = true;
	}

	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	
	/**
	 * Snaps to the nearest row boundary. Java's % keeps the sign, so a negative offset leaves a
	 * remainder in (-gap, 0]: -200 gives index 1 and remainder -40 > -80, so the target is -160;
	 * -250 gives remainder -90, so the target is -320. The target is clamped, and createUI
	 * animates toward it over five frames.
	 */
	public void afterMove() {
		int index = Math.abs(offsetY) / gapInTask;

		if (offsetY % gapInTask > -gapInTask / 2) {
			rightOffsetX = -index * gapInTask;
		} else if (offsetY % gapInTask <= -gapInTask / 2) {
			rightOffsetX = -(index + 1) * gapInTask;
		}
		
		this.rightOffsetX = this.rightOffsetX < maxOffsetX ? maxOffsetX : 
			(this.rightOffsetX > 0 ? 0 : this.rightOffsetX);
		
		refreshCount = 5;
		isAutoMove = true;
		isManualMove = false;
	}
}
