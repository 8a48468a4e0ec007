/*
 * Fills its own rectangle with copies of one shade image laid out from the top-left corner, and is
 * used as a piece of the holed shade built elsewhere.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Images;

public class KkMengBanNode extends LComponent {

    public KkMengBanNode(int width, int height) {
        this(0, 0, width, height);
    }

    public KkMengBanNode(int x, int y, int width, int height) {
        super(x, y, width, height);
        init();
    }

    public KkMengBanNode(int width, int height, Rect rect1, Rect rect2) {

        super(0, 0, width, height);
        init();
    }

    public LImage mengban = Images.getInstance().getForeImage(12);

    private void init() {
        this.elastic = true;
    }

    @Override
    public void createUI(LGraphics g, int x, int y, LComponent component,
                         LImage[] buttonImage) {
        if (!visible)
            return;

        // The tile counts round up, so a 100-wide node with 32-wide tiles draws 4 columns covering
        // 128 pixels. A zero size still gives one tile, so callers clip to the node's bounds.
        int countx = (this.getWidth() - 1) / mengban.getWidth() + 1;
        int county = (this.getHeight() - 1) / mengban.getHeight() + 1;

        for (int i = 0; i < countx; i++) {
            for (int j = 0; j < county; j++) {
                g.drawImage(mengban, i * mengban.getWidth() + x, j * mengban.getHeight() + y);
            }
        }
    }

    @Override
    public String getUIName() {
        return null;
    }

}
