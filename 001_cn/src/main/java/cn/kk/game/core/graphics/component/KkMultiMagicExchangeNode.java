/*
 * Draws a scrollable list of the magic entries whose needSmash is above zero, sorted by quality
 * and then by id, both descending, using one shared row node. The list is static, so every
 * instance shares it and each new instance rebuilds it. Each draw records the exchange-button
 * rectangle and entry of every visible row under rectSyn, and onClick checks a touch point against
 * those same records. While the list is empty, draws do nothing except rebuild it about once every
 * FPS frames.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TrainMagicData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class KkMultiMagicExchangeNode extends LComponent {
    public static HashMap<Byte, TrainMagicData> allMagics = TrainMagicData.allMagics;
    public static ArrayList<TrainMagicData> drawMagic = new ArrayList<TrainMagicData>();
    public KkMagicExchangeNode exchangeNode;
    
    public KkMultiMagicExchangeNode(int width, int height) {
        super(0, 0, width, height);
        init();
    }
    
    private void init() {
        elastic = true;
        exchangeNode = new KkMagicExchangeNode(415, 63);
        
        drawMagic.clear();
        for (TrainMagicData data : allMagics.values()) {
            if (data.needSmash > 0) {
                drawMagic.add(data);
            }
        }
        
        // compareTo is called on the second object, which gives descending order: quality 3 comes
        // before quality 1, and at equal quality id 7 comes before id 2.
        Collections.sort(drawMagic, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                TrainMagicData o1 = (TrainMagicData)obj1;
                TrainMagicData o2 = (TrainMagicData)obj2;
                Integer int1 = (int)o1.quality;
                Integer int2 = (int)o2.quality;
                int re = int2.compareTo(int1);
                
                if (re == 0) {
                    int1 = (int)o1.id;
                    int2 = (int)o2.id;
                    re = int2.compareTo(int1);
                }
                
                return re;
            }
        });
    }

    public int offsetY = 0;
    public int gapy = 63;

    private int drawIndex = 0;
    @Override
    public void createUI(LGraphics g, int x, int y, LComponent component,
            LImage[] buttonImage) {
        if (!visible) return;
        
        if (drawMagic == null || drawMagic.size() <= 0) {
            // Counts the frames drawn while the list is empty; once the count exceeds the frame
            // rate the list is rebuilt from allMagics and the counter restarts.
            drawIndex++;
            if (drawIndex > LSystem.getFPS()) {
                drawMagic.clear();
                for (TrainMagicData data : allMagics.values()) {
                    if (data.needSmash > 0) {
                        drawMagic.add(data);
                    }
                }
                drawIndex = 0;
            }
            
            return;
        }

        // The hit lists are rebuilt from scratch on every draw, so clicks match only rows that
        // were on screen in the last draw.
        synchronized (rectSyn) {
            drawList.clear();
            drawRect.clear();
            for (int i = 0; i < drawMagic.size(); i++) {
                // A row is skipped when it lies wholly below the node or wholly above its top
                // after scrolling; row i sits 63 times i pixels below the scroll offset.
                if (offsetY + gapy * i > getHeight() || offsetY + gapy * i + gapy < 0) {
                    continue;
                }

                TrainMagicData data = drawMagic.get(i);
                if (data != null) {
                    exchangeNode.setDataTrainMagic(data);
                    exchangeNode.createUI(g, x, offsetY + y + gapy * i, component, buttonImage);
                    drawList.add(data);
                    // The hit area is the exchange button's size, aligned to the node's right edge
                    // and to the top of the row.
                    drawRect.add(new RectBox(getWidth() + x - KkMagicExchangeNode.buttonExchange.getWidth(), offsetY + y + gapy * i,
                            KkMagicExchangeNode.buttonExchange.getWidth(), KkMagicExchangeNode.buttonExchange.getHeight()));
                }
            }
        }
    }

    @Override
    public String getUIName() {
        return null;
    }

    public void moveStep(int step) {
        if (drawMagic == null || drawMagic.size()<4) {
            offsetY = 0;
            return;
        }

        // Fewer than 4 entries do not scroll. With 10 entries the lowest offset is -378, and
        // offsetY is kept between that value and 0.
        int max = -(drawMagic.size() - 4) * gapy;
        offsetY += step;

        if (offsetY > 0) {
            offsetY = 0;
        } else if (offsetY < max) {
            offsetY = max;
        }
    }
    
    /**
     * drawList and drawRect are parallel: index i of each describes the same drawn row.
     */
    public ArrayList<TrainMagicData> drawList = new ArrayList<TrainMagicData>();
    public ArrayList<RectBox> drawRect = new ArrayList<RectBox>();
    public Object rectSyn = new Object();
    
    /**
     * The point is compared directly against the rectangles built from createUI's x and y, so it
     * must use the same coordinates; the first rectangle containing it wins, and no hit returns
     * null.
     */
    public TrainMagicData onClick(int x, int y) {
        synchronized (rectSyn) {
            for(int i=0; i<drawRect.size(); i++) {
                if (drawRect.get(i) != null && drawList.get(i) != null && drawRect.get(i).contains(x, y)) {
                    return drawList.get(i);
                }
            }
        }
        
        return null;
    }
}
