/*
 * Draws an NPC dialog box. The NPC's name comes first as a stroked title, then one body of text
 * chosen by step. The body is the NPC's own dialog, a task start dialog, the task requirement with
 * a reward row, or the task end dialog with a reward row. The node's font and body color are
 * applied for the drawing, and the graphics' previous font and color are restored at the end. npc
 * is read on every draw; task is read for every step except -1.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.data.TaskPrise;
import cn.kk.xyj.utils.DrawUtils;

/**
 * 对话节点
 * 
 * 
 */
public class KkDialogNode extends LComponent {
    /**
     * NPC
     */
    public Npc npc;

    /**
     * 标题颜色
     */
    public static LColor titleColor = new LColor(255, 138, 0);

    /**
     * Shared by all nodes because it is static. Used for the amount drawn after each reward name.
     */
    public static LColor numColor = new LColor(5, 220, 0);

    /**
     * 任务
     */
    public TaskData task = null;

    /**
     * 字体
     */
    private LFont font = LFont.getFont(20);
    /**
     * 颜色
     */
    private LColor color = LColor.white;

    /**
     * 是否自适应中心
     */
    public boolean autoCenter = false;

    /**
     * 是否绘制描边
     */
    public boolean drawStroke = false;

    /**
     * 该节点显示什么 npc.dialog->-1;task.sdialog1->0;task.sdialog3->2;任务要求->3;task.edialog->4
     */
    public byte step = -1;

    /**
     * Sets no task, so only step -1 can draw with a node built this way, since the other steps
     * read task.
     */
    public KkDialogNode(int aWidth, int aHeight, Npc aNPC) {
        super(0, 0, aWidth, aHeight);
        this.npc = aNPC;

    }

    /**
     * 初始化
     * 
     * @param aWidth
     * @param aHeight
     * @param aTask
     * @param aNPC
     */
    public KkDialogNode(int aWidth, int aHeight, TaskData aTask, Npc aNPC) {
        // The component sits at 0,0; the real drawing position is the x and y passed to createUI.
        super(0, 0, aWidth, aHeight);
        this.task = aTask;
        this.npc = aNPC;

    }

    /**
     * Draws nothing when the node is not visible. x and y are the top-left of the text area, and
     * the width and height come from the component bounds.
     */
    public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
        if (visible) {
            int offset = 0;
            LFont oldFont = g.getFont();
            LColor oldColor = g.getColor();
            g.setFont(font);
            // offset counts the vertical space used so far. It starts at one font height, and both
            // the name and the body begin at y + offset.
            offset += font.getHeight();
            // npc姓名
            g.setColor(titleColor);
            DrawUtils.drawStringStroke(g, npc.name, x, y + offset);
            g.setColor(color);
            // 内容
            switch (step) {
            case -1: {
                // The height passed is what is left after the name line. The two leading spaces
                // indent the first line.
                DrawUtils.drawStringLineWrap(g, "  " + npc.dialog, x, y + offset, getWidth(),
                    getHeight() - offset, true);
            }
                break;
            case 0: {
                DrawUtils.drawStringLineWrap(g, "  " + task.getSdialog1(), x, y + offset, getWidth(),
                    getHeight() - offset, true);
            }
                break;
            case 2: {
                DrawUtils.drawStringLineWrap(g, "  " + task.getSdialog3(), x, y + offset, getWidth(),
                    getHeight() - offset, true);
            }
                break;
            case 3: {
                // substring(5) drops the first five characters of the requirement text, and it
                // throws if the text is shorter than that. The returned value is the drawn height.
                int drawHeight =
                    DrawUtils.drawStringLineWrap(g, "  "
                        + KkListTask.getTaskRequire(task).substring(5), x, y + offset, getWidth(),
                        getHeight(), true, true);
                // Adds at most one font height. For example, a requirement drawn 60 high with a
                // 20-high font moves the reward heading down 20.
                offset += Math.min(drawHeight, DrawUtils.getFontHeight(g));

                // 奖励
                g.setColor(titleColor);
                // The heading's drawn height is added so the reward entries go on the next row.
                offset +=
                    DrawUtils.drawStringLineWrap(g, "  任务奖励：", x, y + offset, getWidth(),
                        getHeight(), true, true);
                // All rewards are placed on one row, each at x plus the widths of the earlier name
                // and number strings. Nothing wraps between entries.
                int offsetX = 0;
                for (int i = 0; i < task.getPrises().size(); i++) {
                    TaskPrise prise = (TaskPrise) task.getPrises().get(i);
                    g.setColor(titleColor);
                    DrawUtils.drawStringLineWrap(g, "  " + prise.getPriseName() + ":", x + offsetX,
                        y + offset, getWidth(), getHeight(), true, true);
                    // The width is measured with the node's font, which is the font set on the
                    // graphics above, so the next piece starts where this one ends.
                    offsetX += font.stringWidth("  " + prise.getPriseName() + ":");
                    g.setColor(numColor);
                    DrawUtils.drawStringLineWrap(g, prise.getNum() + "", x + offsetX, y + offset,
                        getWidth(), getHeight(), true, true);
                    offsetX += font.stringWidth(prise.getNum() + "");
                }
            }
                break;
            case 4: {
                DrawUtils.drawStringLineWrap(g, "  " + task.getEdialog(), x, y + offset, getWidth(),
                    getHeight(), true, true);
                // Adds exactly one font height after the end dialog however many lines it wrapped
                // to. The heading below keeps the body color, because titleColor is not set first
                // here.
                offset += DrawUtils.getFontHeight(g);

                // 奖励
                offset +=
                    DrawUtils.drawStringLineWrap(g, "  任务奖励：", x, y + offset, getWidth(),
                        getHeight(), true, true);
                int offsetX = 0;
                for (int i = 0; i < task.getPrises().size(); i++) {
                    TaskPrise prise = (TaskPrise) task.getPrises().get(i);
                    g.setColor(titleColor);
                    DrawUtils.drawStringLineWrap(g, "  " + prise.getPriseName() + ":", x + offsetX,
                        y + offset, getWidth(), getHeight(), true, true);
                    offsetX += font.stringWidth("  " + prise.getPriseName() + ":");
                    g.setColor(numColor);
                    DrawUtils.drawStringLineWrap(g, prise.getNum() + "", x + offsetX, y + offset,
                        getWidth(), getHeight(), true, true);
                    offsetX += font.stringWidth(prise.getNum() + "");
                }
            }
                break;
            }

            // Restoring the saved font and color keeps later drawing on the same graphics
            // unaffected by this node.
            g.setFont(oldFont);
            g.setColor(oldColor);
        }
    }

    /**
     * Always returns null.
     */
    public String getUIName() {
        return null;
    }

    /**
     * 获取任务
     * 
     * @return
     */
    public TaskData getTask() {
        return task;
    }

    /**
     * 设置任务
     * 
     * @param task
     */
    public void setTask(TaskData task) {
        this.task = task;
    }

    /**
     * 获取NPC
     * 
     * @return
     */
    public Npc getNpc() {
        return npc;
    }

    /**
     * 设置NPC
     * 
     * @param npc
     */
    public void setNpc(Npc npc) {
        this.npc = npc;
    }

    /**
     * 获取字体
     * 
     * @return
     */
    public LFont getFont() {
        return font;
    }

    /**
     * 设置字体
     * 
     * @param font
     */
    public void setFont(LFont font) {
        this.font = font;
    }

    /**
     * 获取颜色
     * 
     * @return
     */
    public LColor getColor() {
        return color;
    }

    /**
     * 设置颜色
     * 
     * @param color
     */
    public void setColor(LColor color) {
        this.color = color;
    }

    /**
     * 获取是否自适应中心
     * 
     * @return
     */
    public boolean isAutoCenter() {
        return autoCenter;
    }

    /**
     * 设置是否自适应中心
     * 
     * @param autoCenter
     */
    public void setAutoCenter(boolean autoCenter) {
        this.autoCenter = autoCenter;
    }

    /**
     * 获取是否绘制描边
     * 
     * @return
     */
    public boolean isDrawStroke() {
        return drawStroke;
    }

    /**
     * 设置是否绘制描边
     * 
     * @param drawStroke
     */
    public void setDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
    }

    /**
     * @return the titleColor
     */
    public static LColor getTitleColor() {
        return titleColor;
    }

    /**
     * @param titleColor
     *            the titleColor to set
     */
    public static void setTitleColor(LColor titleColor) {
        // The color is static, so changing it recolors the names and reward labels of every node.
        KkDialogNode.titleColor = titleColor;
    }

    /**
     * 返回显示
     * 
     * @return
     */
    public byte getStep() {
        return step;
    }

    /**
     * 设置显示
     * 
     * @param step
     */
    public void setStep(byte step) {
        // The value picks the branch createUI draws: -1, 0, 2, 3 or 4 as listed on the field.
        this.step = step;
    }

}
