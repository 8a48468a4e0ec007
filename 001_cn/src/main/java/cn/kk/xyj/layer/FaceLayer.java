/*
 * Face picker: a 450 by 264 panel showing 20 face animations in a five-by-four grid. onClick turns
 * the face that was hit into a text code made of a slash plus the face name, or returns an empty
 * string when no face was hit.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.StatusUtils;

public class FaceLayer extends LLayer {
    public KkBackground bg;
    public FaceNode[]   faces = new FaceNode[20];

    public FaceLayer() {
        super(0, 0, 450, 264);
        init();
    }

    private void init() {
        bg = new KkBackground(this.getWidth(), this.getHeight(), 1);
        this.add(bg);
        bg.setVisible(true);
        // Faces sit five per row in 90 by 66 cells, offset by (20, 12); face 7 is column 2, row 1,
        // placed at (200, 78).
        for (short i = 0; i < 20; i++) {
            int index = i % 5;
            int indey = i / 5;
            faces[i] = new FaceNode(i);
            this.add(faces[i]);
            faces[i].setLocation(index * (90) + 20, indey * (66) + 12);
            faces[i].setVisible(true);
        }
    }
    
    public String onClick(int x, int y) {
        String s;
        // Faces are tested in index order, and the first one hit wins.
        for (int i = 0; i < faces.length; i++) {
            if (StatusUtils.isClick(faces[i])) {
                s = "/" + GetByCondition.getFaceName(faces[i].faceId);
                return s;
            }
        }
        s = "";
        return s;
    }
    
    private class FaceNode extends LComponent {
        private short faceId;
        public FaceNode(short faceId) {
            super(0, 0, 90, 66);
            this.faceId = faceId;
            elastic = false;
        }

        @Override
        public void createUI(LGraphics g, int x, int y, LComponent component,
                LImage[] buttonImage) {
            // The face is centred horizontally and aligned to the bottom of its 66-pixel cell.
            ActionDrawer.drawAction(g, GetByCondition.getFaceRoleAction(faceId),
                    x + (getWidth() - GetByCondition.getFaceWidth()) / 2,
                    y + (getHeight() - GetByCondition.getFaceHeight()), false,
                    false, false);
        }

        @Override
        public String getUIName() {
            return null;
        }
    }
}
