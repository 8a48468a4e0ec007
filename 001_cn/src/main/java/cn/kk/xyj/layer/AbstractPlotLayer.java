/*
 * Runs a plot script one step at a time. runStep() executes every line of the current step and
 * lets the subclass or defaultScript() act on each. It then stops to wait for a click, for the
 * plot actors to finish, or for both. onClick() and the per-frame check in createCustomUI()
 * release those waits and call runStep() again, and onExit() is called when no step is left. The
 * constructor only prepares the script; reloadCommand() runs the first step. Step sizes come from
 * the static steps list, which must be filled before the script is loaded.
 */
package cn.kk.xyj.layer;

import cn.kk.game.action.avg.command.Command;
import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackDialog;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.LMessage;
import cn.kk.game.core.graphics.component.LSelect;
import cn.kk.game.core.graphics.component.Print;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.action.PlotAction;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 剧情层（AVG）：全屏，逐行执行 ProcesserResponse.response33cmd 生成的剧情脚本，点击继续，执行完调用 onExit()。
 * 
 * 脚本每个剧情条目两行：命令行和后续行（对话时为 mesplot，否则为 ""），steps 是每一步（服务器同一 step 的条目）的行数。
 * <ul>
 * <li>name 方向 头像id：有名字的对话，方向 0 左 1 右，头像 0 为自己（子类定位对话框，isContinue 继续下一行）</li>
 * <li>mesplot 名字 内容：显示名字和对话内容，等待点击（本类执行）</li>
 * <li>noname 内容：屏幕中间的旁白，等待点击</li>
 * <li>appearno/appearhave 角色id 动作文件id 名字 x y：角色出现（have 带烟雾，等待动作完成）</li>
 * <li>move 角色id x y：角色走到 (x, y)，等待动作完成</li>
 * <li>disappearno/disappearhave 角色id：角色消失（have 带烟雾，等待动作完成）</li>
 * <li>""：空行，跳过</li>
 * </ul>
 * 每行先交给 nextScript()：返回 false 表示子类已处理，之后 isContinue 为 true 时不用等待、PlotAction.isWaitActionOver 为
 * true 时等角色动作完成，否则等待点击；返回 true 时由本类执行（mesplot）。一步的行全部执行后才等待。
 */
public abstract class AbstractPlotLayer extends LLayer {

	/** 每一步的行数 */
	public static ArrayList<Integer> steps = new ArrayList<Integer>();
	/** 当前的剧情脚本 */
	public static String[] commandRes;
	/** 剧情中的角色 */
	public static PlotAction actionPlot = new PlotAction();

	/** 对话框 */
	public MessageNode messageNode;
	/** 对话者的名字 */
	public KkLabel showName;
	/** 旁白 */
	public KkLabel tipsLabel;
	/** 点击继续的箭头 */
	public KkLabel downClickContinue;
	/** 旁白时背景渐暗 */
	public boolean drawCenter;
	/**
	 * The dimming alpha is drawCenterCount / 30, capped at 20/30; setting the count lower makes it
	 * fade in by one step per frame.
	 */
	public int drawCenterCount = 20;
	/** 这一行执行后不用等待点击 */
	public boolean isContinue;

	private PlotCommand command;
	// 等待点击、等待角色动作完成
	private boolean waitClick, waitAction;
	/** 角色动作最多等的帧数（约 10 秒；动作文件缺失、读不出时剧情不停住） */
	static final int MAX_WAIT_ACTION = 200;
	// 已等角色动作的帧数
	private int waitActionFrames;

	/**
	 * @param res 剧情脚本
	 * @param width 对话框宽
	 * @param height 对话框高
	 */
	public AbstractPlotLayer(String[] res, int width, int height) {
		super(Database.SCREEN_WIDTH, Database.SCREEN_HEIGHT);
		messageNode = new MessageNode(width, height);
		add(messageNode);
		messageNode.setLocation(0, getHeight() - height);

		showName = new KkLabel("", 200, 40);
		showName.drawStroke = true;
		showName.setColor(LColor.yellow);
		add(showName);

		tipsLabel = new KkLabel("", getWidth(), 40);
		tipsLabel.drawStroke = true;
		tipsLabel.setFont(LFont.getFont(24));
		add(tipsLabel);

		downClickContinue = new KkLabel("▼", 30);
		downClickContinue.drawStroke = true;
		add(downClickContinue);

		hideNodes();
		initMessageConfig(messageNode);
		setCommand(res);
	}

	private void hideNodes() {
		messageNode.setVisible(false);
		showName.setVisible(false);
		tipsLabel.setVisible(false);
		downClickContinue.setVisible(false);
	}

	private void setCommand(String[] res) {
		// PlotCommand copies steps, so later edits to the static list do not affect a running
		// script.
		command = new PlotCommand(res, steps);
		waitClick = false;
		waitAction = false;
		initCommandConfig(command);
	}

	/**
	 * 载入新的剧情脚本并执行第一步
	 */
	public void reloadCommand(String[] res) {
		synchronized (this) {
			commandRes = res;
			hideNodes();
			drawCenter = false;
			setCommand(res);
			onLoading();
		}
		runStep();
	}

	/**
	 * 执行下一步：依次执行这一步的行，需要时等待；没有下一步时 onExit()
	 */
	private void runStep() {
		// Example: steps [4] with lines "name 0 0", "mesplot Tom hi", "move 3 100 200" and "". If
		// the subclass handles the name line with isContinue, that line does not wait. mesplot
		// sets a click wait, move sets an action wait, and the empty line is skipped. The step
		// then waits for both, actions first.
		synchronized (this) {
			while (command.next()) {
				boolean click = false, action = false;
				String line;
				while ((line = command.doExecute()) != null) {
					if (line.length() == 0) {
						continue;
					}
					// Both flags are reset for each line, so one line's choice does not carry over
					// to the next.
					isContinue = false;
					PlotAction.isWaitActionOver = false;
					if (nextScript(line)) {
						defaultScript(line);
					}
					if (PlotAction.isWaitActionOver) {
						action = true;
					} else if (!isContinue) {
						click = true;
					}
				}
				// A step in which every line continued sets no wait, and the loop moves straight
				// on to the next step.
				if (click || action) {
					waitClick = click;
					waitAction = action;
					waitActionFrames = 0;
					return;
				}
			}
		}
		// Reached only when the script has no step left; onExit() is called after leaving the
		// monitor.
		onExit();
	}

	/** 子类不处理的行 */
	private void defaultScript(String line) {
		if (line.startsWith("mesplot")) {
			// mesplot 名字 内容
			String[] info = line.split(" ", 3);
			showName.setLabel(info.length > 1 ? info[1] : "");
			messageNode.setMessage(info.length > 2 ? info[2] : "");
			messageNode.setVisible(true);
			showName.setVisible(true);
			downClickContinue.setVisible(true);
		} else {
			// Other lines the subclass passed back are ignored and do not wait for a click.
			isContinue = true;
		}
	}

	/**
	 * 点击：等待点击时收起这一步的对话、旁白，执行下一步
	 */
	public void onClick(int x, int y) {
		synchronized (this) {
			// Clicks are ignored until the action wait is over, so in a step that waits for both,
			// the actions must finish before a click counts.
			if (!waitClick || waitAction) {
				return;
			}
			waitClick = false;
			hideNodes();
		}
		runStep();
	}

	protected void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		actionPlot.draw(g);
		if (drawCenter) {
			if (drawCenterCount < 20) {
				drawCenterCount++;
			}
			g.setAlpha(drawCenterCount / 30f);
			g.rectFill(x, y, w, h, LColor.black);
			g.setAlpha(1f);
		}
		drawScreenBefore(g);
		// 角色动作完成（或等得太久）后继续
		boolean next = false;
		synchronized (this) {
			// The frame counter advances only while actions are still running, and on the 201st
			// such frame the wait ends anyway. If a click is also pending, the next step waits for
			// it.
			if (waitAction && (actionPlot.isAllActionComplete() || ++waitActionFrames > MAX_WAIT_ACTION)) {
				waitAction = false;
				next = !waitClick;
			}
		}
		if (next) {
			runStep();
		}
	}

	public void createUI(LGraphics g) {
		super.createUI(g);
		if (isVisible()) {
			drawScreenAfter(g);
		}
	}

	public abstract void initMessageConfig(LMessage message);

	/** 剧情脚本没有选择项，不调用 */
	public abstract void initSelectConfig(LSelect select);

	public abstract void initCommandConfig(Command command);

	/**
	 * 执行一行脚本
	 * 
	 * @return true 时由本类执行
	 */
	public abstract boolean nextScript(String message);

	/** 剧情脚本没有选择项，不调用 */
	public abstract void onSelect(String message, int index);

	/** 在角色之上、对话框之下绘制 */
	public abstract void drawScreenBefore(LGraphics g);

	/** 在对话框之上绘制 */
	public abstract void drawScreenAfter(LGraphics g);

	/** 剧情结束 */
	public abstract void onExit();

	/** 剧情开始前 */
	public abstract void onLoading();

	/**
	 * 剧情脚本：按步取行
	 */
	static class PlotCommand extends Command {
		private final String[] lines;
		private final ArrayList<Integer> steps;
		private int index, step, stepEnd;

		PlotCommand(String[] lines, ArrayList<Integer> steps) {
			// A null script becomes empty, so next() fails at once and runStep() goes straight to
			// onExit().
			this.lines = lines == null ? new String[0] : lines;
			this.steps = new ArrayList<Integer>(steps);
		}

		/** 开始下一步，没有时 false；没有步数时一个条目（两行）为一步 */
		boolean next() {
			if (index >= lines.length) {
				return false;
			}
			int count = step < steps.size() ? steps.get(step++) : 2;
			stepEnd = Math.min(lines.length, index + Math.max(count, 1));
			return true;
		}

		/** 这一步的下一行，这一步执行完时 null */
		String doExecute() {
			if (index >= stepEnd) {
				return null;
			}
			String line = lines[index++];
			// Null lines become empty and are skipped by runStep().
			return line == null ? "" : line;
		}
	}

	/**
	 * 对话框：背景的尖角朝向对话者，文字在左上偏移处
	 */
	public static class MessageNode extends LMessage {
		public MessagePrint print;
		private KkBackDialog bg;
		private LFont messageFont = LFont.getFont(20);

		public MessageNode(int width, int height) {
			super(0, 0, width, height);
			bg = new KkBackDialog(width, height, true);
			print = new MessagePrint(width, height);
			print.setLeft(true);
		}

		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI) {
			bg.createUI(g, x, y, component, imageUI);
			LFont oldFont = g.getFont();
			g.setFont(messageFont);
			// 第一行留给名字
			print.setLocation(x + print.leftOffset, y + print.topOffset + messageFont.getLineHeight());
			print.draw(g, LColor.white);
			g.setFont(oldFont);
		}

		public void setMessage(String message) {
			print.setMessage(message, true);
		}

		/** 每行的字数 */
		public void setMessageLength(int length) {
			print.setMessageLength(length);
		}

		/** true 对话者在左边 */
		public void setDialogDir(boolean isLeft) {
			bg.setDialogDir(isLeft);
		}

		public LFont getMessageFont() {
			return messageFont;
		}

		public int getLeftOffset() {
			return print.leftOffset;
		}
	}

	/**
	 * 对话框的文字：宽度和在对话框中的偏移
	 */
	public static class MessagePrint extends Print {
		/**
		 * Package-private; MessageNode reads them when placing the text.
		 */
		int leftOffset, topOffset;

		public MessagePrint(int width, int height) {
			super(new Vector2D(0, 0), width, height);
		}

		public void setWidth(int width) {
			setMaxWidth(width);
		}

		public void setLeftOffset(int left) {
			leftOffset = left;
		}

		public void setTopOffset(int top) {
			topOffset = top;
		}
	}
}
