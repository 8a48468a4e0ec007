/*
 * Draws a scrollable list of pill entries kept in one static list that is divided into three equal
 * consecutive thirds, one per type. Only the third matching DanyaoLayer.dyTypeselected is drawn.
 * One shared KkDanYaoNode and its static widgets are set up again for each entry and then drawn at
 * that entry's row. The static helpers build and refresh the entries' text, and setUseCur stores
 * per-entry counts decoded from a packed byte.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.DanYaoData;
import cn.kk.xyj.layer.DanyaoLayer;

import java.util.ArrayList;

/**
 * 丹药 显示列表
 * 
 */
public class KkMultiDanYaoNode extends LComponent {
    public static ArrayList<DanYaoData> danYaoDataArr = new ArrayList<DanYaoData>();
    /**
     * The number of entries per type; an entry's row is its index modulo this value.
     */
    public static int danYaoType_Count = 1;

    public KkMultiDanYaoNode(int width, int height) {
        super(0, 0, width, height);
        elastic = true;
    }

    public int offsetY = 0;
    public int gapy = 72;

    public static final String[] StrDanYaoDescribes = { "武力+", "绝技+", "智力+" };
    public static KkDanYaoNode danYaoNode = new KkDanYaoNode();

    @Override
    public void createUI(LGraphics g, int x, int y, LComponent component,
            LImage[] buttonImage) {
        if (!visible) return;

        int arrSize = danYaoDataArr.size();
        DanYaoData data = null;

        if (danYaoDataArr != null && arrSize > 0) {
            for (int i = 0; i < arrSize; i++) {
                // A row is skipped when it lies wholly below the node or wholly above its top
                // after scrolling. With 4 entries per type, entry 6 falls in row 2, 144 pixels
                // down before offsetY is applied.
                if (offsetY + (i%danYaoType_Count) * gapy > getHeight() || offsetY + (i%danYaoType_Count) * gapy + gapy < 0) {
                    continue;
                }
                //因为是连着加进来的，所以如果没够数，就空着; 到最后必然少于其他类型
                if ((i >= 0 && i < arrSize/3 && DanyaoLayer.dyTypeselected == 0)
                        	|| (i >= arrSize/3 && i < arrSize*2/3 && DanyaoLayer.dyTypeselected == 1)
                        	|| (i >= arrSize*2/3&& DanyaoLayer.dyTypeselected == 2)) {
                	// Only entries in the selected third are taken; for example, with 12 entries,
                	// type 1 covers indices 4 to 7.
                	data = danYaoDataArr.get(i);
                }
                
                if (data != null) {
                    // The shared node and KkDanYaoNode's static fields are overwritten for each
                    // row just before it is drawn, so afterwards they hold the last row drawn.
                    danYaoNode.setDyInfo(i);
                    
                    KkDanYaoNode.propertyDetail.setValue(danYaoDataArr.get(i).useCurrent);
                    KkDanYaoNode.propertyDetail.setMaxValue(danYaoDataArr.get(i).useMax);
                    
                    if (data.isHavInPackage) {
                    	KkDanYaoNode.buttonUse.setText("服用");
                    } else {
                    	KkDanYaoNode.buttonUse.setText("购买");
                    }
                    
                    // The button text is darkened once useCurrent has reached useMax.
                    if (data.useCurrent == data.useMax) {
                    	KkDanYaoNode.buttonUse.setFontColor(LColor.darkColor);
                    } else {
                    	KkDanYaoNode.buttonUse.setFontColor(LColor.buttonColor);
                    }
                    
                    // Without a dyIcon table every row uses icon 20; with one, the table needs an
                    // entry for each list index.
                    KkDanYaoNode.iconId = KkDanYaoNode.dyIcon != null ? KkDanYaoNode.dyIcon[i]:20;
                    
                    danYaoNode
                    	.createUI(
                            g,
                            x,
                            offsetY + y + (i%danYaoType_Count) * gapy,
                            component, buttonImage);
                    
                    // Clearing data after each draw means an index outside the selected third
                    // leaves it null and is not drawn with the previous entry's values.
                    data = null;
                }
            }
        }
    }

    @Override
    public String getUIName() {
        return null;
    }
    
    public void moveStep(int step) {
        // Scrolling works only when a third holds at least 4 entries. The limit is set by the rows
        // beyond four: 18 entries give 6 per type and a lowest offset of -144, and offsetY is
        // clamped between that value and 0.
        if(danYaoDataArr == null || danYaoDataArr.size()/3 < 4) {
            offsetY = 0;
            return;
        }
        
        int max = -(danYaoDataArr.size()/3-4)*gapy;
        offsetY += step;
        
        if(offsetY > 0) {
            offsetY = 0;
        }
        else if(offsetY < max) {
            offsetY = max;
        }
    }
    
    /**
     * Rebuilds count entries. The describe prefix comes from i divided by the entries per type, so
     * count must not exceed three times danYaoType_Count. With 4 per type, entry 5 gets prefix
     * index 1, value 70 and useMax 3.
     */
    public static void initDanYaoDataArr(int count) {
        danYaoDataArr.clear();
        short[] icons = KkDanYaoNode.dyIcon;
        for (int i = 0; i < count; i++) {
            DanYaoData data = new DanYaoData();
            data.iconId  = icons!=null?icons[i]:20;
            data.useMax = i%danYaoType_Count + 2;
            data.describe = new StringBuilder()
                    .append(StrDanYaoDescribes[i/danYaoType_Count]).append((10*(i+2)))
                    .toString();
            danYaoDataArr.add(data);
        }
    }
    
    public static void updateDanYaoDataArr() {
        short[] icons = KkDanYaoNode.dyIcon;
        for (int i = 0; i < danYaoDataArr.size(); i++) {
            DanYaoData data = danYaoDataArr.get(i);
            // The grade counts up from 1 within each type, and the value is 10 plus 5 per row
            // minus 5 per use; entry 6 with 4 per type and one use gives 15.
            data.pinzhi = new StringBuilder().append(i%danYaoType_Count+1).append("品").toString();
            data.iconId  = icons!=null?icons[i]:20;
            data.describe = new StringBuilder()
                    .append(StrDanYaoDescribes[i/danYaoType_Count]).append((10+(i%danYaoType_Count)*5 - 5*data.useCurrent))
                    .toString();
        }
    }
    
    /**
     * Converts the touch point to node-local coordinates, then lets the shared node resolve it
     * against the current scroll offset and row height.
     */
    public int onClick(int x, int y) {
        x -= getX();
        y -= getY();
        return danYaoNode.Onclick(x, y, offsetY, gapy);
    }
    
    public static void setUseCur(int danyaoId, byte num) {
        // The low 7 bits hold the used count and the high bit marks whether the item is held; for
        // example, 0x83 means 3 uses and the item is in the package.
        byte hav = (byte)(num & 0x7f);
        byte isHav = (byte)(num & 0x80);
        danYaoDataArr.get(danyaoId).useCurrent = hav;
        danYaoDataArr.get(danyaoId).isHavInPackage = isHav!=0;
    }
}
