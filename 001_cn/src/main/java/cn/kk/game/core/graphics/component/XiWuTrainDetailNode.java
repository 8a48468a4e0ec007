/*
 * Draws a vertically scrolling list of training records, each row holding a formatted time and a
 * description drawn through one shared label. Rows come from a static list shared by every
 * instance. moveStep changes offsetY, which shifts all rows, and createUI skips rows lying outside
 * the component height.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TrainDetailData;
import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

/**
 * 洗武历练信息面板
 */

public class XiWuTrainDetailNode extends LComponent {
    /** 所有历练数据 **/
    public static ArrayList<TrainDetailData> allTrainData = new ArrayList<>();

    /** 画历练描述的标签 **/
    public KkLabel describeLabel;
    /** 偏移y坐标 **/
    public int offsetY = 0;
    /** 每行y坐标之间的间隔 **/
    public int gapy = 52;

    public XiWuTrainDetailNode(int width, int height) {
        super(0, 0, width, height);

        init();
    }

    /** 初始化一些信息 **/
    private void init() {

        elastic = true;

        describeLabel = new KkLabel(410, 52);
        describeLabel.setFont(LFont.getFont(16));
        describeLabel.setColor(LColor.white);
        describeLabel.autoCenter = true;
        describeLabel.drawStroke = true;
    }

    @Override
    public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {

        if (!this.visible)
            return;

        if (allTrainData == null || allTrainData.size() <= 0) {
            return;
        }
        int drawCount = 0;
        for (int i = 0; i < allTrainData.size(); i++) {
            // 只画在可见范围内的行
            if (offsetY + gapy * i > getHeight() || offsetY + gapy * i + gapy < 0) {
                continue;
            }
            TrainDetailData data = allTrainData.get(i);
            if (data == null) {
                continue;
            }

            // The time is drawn at x and the description at x+90 with the same label, so both
            // share its font, color and stroke.
            String drawText = GetByCondition.getTime(data.time, 2);
            describeLabel.createUI(g, x, y + offsetY + gapy * i, component, buttonImage, drawText);

            drawText = data.getDescribe();
            describeLabel.createUI(g, x + 90, y + offsetY + gapy * i, component, buttonImage,
                    drawText);

            ++drawCount;
        }
    }

    @Override
    public String getUIName() {
        return null;
    }

    public void moveStep(int step) {
        // Fewer than four records need no scrolling, so the offset resets to 0.
        if (allTrainData == null || allTrainData.size() < 4) {
            offsetY = 0;
            return;
        }

        // This keeps the last four rows in view at most; with 6 records, -(6-4)*52 gives -104.
        int maxOffset = -(allTrainData.size() - 4) * gapy;

        offsetY += step;
        if (offsetY > 0) {
            offsetY = 0;
        } else if (offsetY < maxOffset) {
            offsetY = maxOffset;
        }
    }
}
