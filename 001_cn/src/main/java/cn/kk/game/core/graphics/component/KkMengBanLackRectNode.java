/*
 * Builds a full-screen shade with rectangular holes by covering only the area outside the holes
 * with KkMengBanNode pieces, each holding its own screen position. One constructor cuts four bands
 * around a single hole, another repeatedly splits the remaining pieces by each hole in a list, and
 * the third covers the whole screen. createUI ignores its x and y arguments and draws each piece
 * at its stored position, clipped to that piece.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 挖去矩形的蒙版
 */
public class KkMengBanLackRectNode extends LComponent {

    /**
     * 根据镂空的矩形, 分割成四个KkMengBanNode
     *
     * @param lackRect
     */
    public KkMengBanLackRectNode(Rect lackRect) {
        // Four bands surround the hole: full-width strips above and below it, and left and right
        // strips of the hole's height. On an 800x480 screen with a hole at (100,50)-(300,150),
        // these are 800x50 at the top, 100x100 at (0,50), 500x100 at (300,50) and 800x330 at
        // (0,150).
        super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
        KkMengBanNode mengbanNode = new KkMengBanNode(0, 0, XYJScreen.screenWidth, lackRect.top);
        mengbanNodeList.add(mengbanNode);

        mengbanNode = new KkMengBanNode(0, lackRect.top, lackRect.left, lackRect.height());
        mengbanNodeList.add(mengbanNode);

        mengbanNode = new KkMengBanNode(lackRect.right, lackRect.top, XYJScreen.screenWidth - lackRect.right, lackRect.height());
        mengbanNodeList.add(mengbanNode);

        mengbanNode = new KkMengBanNode(0, lackRect.bottom, XYJScreen.screenWidth, XYJScreen.screenHeight - lackRect.bottom);
        mengbanNodeList.add(mengbanNode);
    }

    /**
     * 根据镂空的矩形列表(可用于镂空多个矩形,镂空的矩形中间有隔开无影响), 分割成多个KkMengBanNode
     *
     * @param lackRectList
     */
    public KkMengBanLackRectNode(List<Rect> lackRectList) {
        super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
        // Starts from one piece covering the whole node. Each hole then replaces every current
        // piece with what split leaves of it, so later holes also cut into pieces produced by
        // earlier ones.
        Rect fullRect = new Rect((int) getX(), (int) getY(), (int) (getX() + getWidth()), (int) (getY() + getHeight()));
        List<Rect> currSplitList = new ArrayList<Rect>();
        currSplitList.add(fullRect);

        for (Rect lackRect : lackRectList) {
            List<Rect> splitList = new ArrayList<Rect>();
            for (Rect fRect : currSplitList) {
                splitList.addAll(split(fRect, lackRect));
            }
            currSplitList = splitList;
        }

        for (Rect rect : currSplitList) {
            KkMengBanNode mengbanNode = new KkMengBanNode(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
            mengbanNodeList.add(mengbanNode);
        }
    }

    /**
     * 分割矩形, 规则是: 先从大矩形移除小矩形的上+下的不相交的矩形, 然后在移除左+右的不相交的矩形, 得到的最大遍历的矩形列表若数量为0,则表示小矩形与大矩形完全相交
     *
     * @param fullRect
     * @param insideRect
     * @return
     */
    private List<Rect> split(Rect fullRect, Rect insideRect) {
        List<Rect> splitList = new ArrayList<Rect>();
        // When the hole overlaps the piece, the overlap is clamped to the piece. The strips above
        // and below it span only the overlap's columns, while the left and right strips span the
        // full piece height, so the results do not overlap. For the piece (0,0,800,480) and the
        // hole (100,50,300,150), split gives (100,0,300,50), (100,150,300,480), (0,0,100,480) and
        // (300,0,800,480). A hole that covers the whole piece yields an empty list, and a piece
        // the hole misses is returned as is.
        if (insideRect.left < fullRect.right && insideRect.right >= fullRect.left && insideRect.top < fullRect.bottom && insideRect.bottom >= fullRect.top) {
            int minY = insideRect.top <= fullRect.top ? fullRect.top : insideRect.top;
            int maxY = insideRect.bottom >= fullRect.bottom ? fullRect.bottom : insideRect.bottom;
            int minX = insideRect.left <= fullRect.left ? fullRect.left : insideRect.left;
            int maxX = insideRect.right >= fullRect.right ? fullRect.right : insideRect.right;

            if (minY > fullRect.top) {
                Rect rect = new Rect(minX, fullRect.top, maxX, minY);
                splitList.add(rect);
            }
            if (maxY < fullRect.bottom) {
                Rect rect = new Rect(minX, maxY, maxX, fullRect.bottom);
                splitList.add(rect);
            }
            if (minX > fullRect.left) {
                Rect rect = new Rect(fullRect.left, fullRect.top, minX, fullRect.bottom);
                splitList.add(rect);
            }
            if (maxX < fullRect.right) {
                Rect rect = new Rect(maxX, fullRect.top, fullRect.right, fullRect.bottom);
                splitList.add(rect);
            }
        } else {
            splitList.add(fullRect);
        }
        return splitList;
    }

    public KkMengBanLackRectNode() {
        super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
        KkMengBanNode mengbanNode = new KkMengBanNode(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
        mengbanNodeList.add(mengbanNode);

        init();
    }

    public void init() {

    }

    /**
     * Field initialisers run before constructor bodies, so this list already exists when the
     * constructors add pieces even though it is declared below them.
     */
    public ArrayList<KkMengBanNode> mengbanNodeList = new ArrayList<KkMengBanNode>();

    @Override
    public void createUI(LGraphics g, int x, int y, LComponent component,
                         LImage[] buttonImage) {
        if (!isVisible())
            return;

        for (KkMengBanNode mbanNode : mengbanNodeList) {
            Rect rect = g.getClip();

            int _x = (int) mbanNode.getX();
            int _y = (int) mbanNode.getY();
            int _width = mbanNode.getWidth();
            int _height = mbanNode.getHeight();
            // Each piece is clipped to its own bounds because the tiles it draws can run past its
            // edge; the caller's clip is restored after every piece.
            g.setClip(new Rect(_x, _y, _x + _width, _y + _height));

            mbanNode.createUI(g, _x, _y, null, null);
            g.setClip(rect);
        }
    }

    @Override
    public String getUIName() {
        return null;
    }

}
