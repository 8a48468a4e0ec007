/*
 * Builds and draws a nine-slice panel background. A source bitmap is cut into a 3×3 grid of square
 * slices with side cutWidth, indexed row by row (index = row*3 + column). createUI repeats the
 * edge and center slices in cutWidth steps and clips the last one to the pixels that remain. The
 * preset constructor shares per-type bitmaps and slice arrays through the static fields taken from
 * KkBackground, and it loads and cuts them only when isTypeNull reports them missing. The other
 * constructors cut a caller's bitmap into this instance's own array through init or initCustom,
 * and dispose frees only those own slices.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 细节层 用于作为各种需要细节效果的UI背景 需要图片的类型
 * 
 * 
 */
@Deprecated
public class KkDetailBg extends LComponent {

    /**
     * Refers to the array held in KkBackground.bgBitmaps when this class is initialised, so a
     * bitmap written into it by one instance is seen by every instance of this class.
     */
    public static LBitmap[] bgBitmaps = KkBackground.bgBitmaps;
    /**
     * 用于作为面板背景的切图的集合
     */
    public static LImage[][] nineImages = KkBackground.nineImages;

    /**
     * 用于作为面板背景的切图(数量是9张) (读取的是bgType)</br>
     * 当使用initCustom()时使用的组件数组
     */
    public LImage[] nineImage = new LImage[9];

    /**
     * 切图长或高
     */
    public int cutWidth = 0;

    /**
     * 用于作为face切图的bitmap</br>
     * (注：由init()与initCustom()方法使用的初始化组件)
     */
    private LBitmap bgBitmap;
    /**
     * 用于读取nineImage的标识(在使用initCustom时为不合法值)
     */
    private int type;

    /**
     * 判断该类型的bitmap数组对象是否不合法
     * 
     * @param type
     * @return
     */
    public boolean isTypeNull(int type) {
        // A type outside the bounds of bgBitmaps, or one with no bitmap, counts as unset. The
        // bounds test comes first, so the element read that follows never goes out of range.
        if (type < 0 || type >= bgBitmaps.length || bgBitmaps[type] == null) {
            return true;
        }
        // A type that has a bitmap but has any null slot in its slice array is also reported
        // unset, so a partly filled array gets cut again. nineImages[type] must already be a
        // non-null array, because its length is read here and initBg fills it in place.
        for (int i = 0; i < nineImages[type].length; i++) {
            if (nineImages[type][i] == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将给定的bitmap切成九宫格并存入给定的数组
     * 
     * @param bitmap
     * @param images
     */
    public void initBg(LBitmap bitmap, LImage[] images) {
        // Fills the given array in place. Column i%3 and row i/3 choose the source cell at
        // (column*cutWidth, row*cutWidth), so the bitmap must be at least 3*cutWidth on each side.
        // With cutWidth 30, i = 5 is column 2, row 1, and takes its source from (60, 30). Origins
        // come from this instance's current width and height, so set cutWidth and the size before
        // calling.
        for (int i = 0; i < images.length; i++) {
            int xIndex = i % 3;
            int yIndex = i / 3;
            images[i] =
                bitmap.getTileImageFromBitmap(xIndex * cutWidth, yIndex * cutWidth, cutWidth,
                    cutWidth, cutWidth, cutWidth);
            images[i].setOrix(getXByIndex(xIndex));
            images[i].setOriy(getYByIndex(yIndex));
        }
    }

    /**
     * 根据切图x轴的索引值返回相对本类实际x像素值
     * 
     * @param xIndex
     * @return
     */
    public int getXByIndex(int xIndex) {
        // Returns the left edge inside this component where column xIndex starts, and -1 for any
        // index other than 0 to 2. When the width is more than two slices, the corners sit at both
        // ends and the middle starts at cutWidth. Otherwise the columns gather around width/2 with
        // an 8-pixel middle plus the odd pixel. With cutWidth 30, width 100 gives 0, 30, 70, and
        // width 51 gives 0, 21, 30.
        int dest = -1;
        switch (xIndex) {
        case 0:
            dest = 0;
            break;
        case 1:
            if (getWidth() > cutWidth * 2) {
                dest = cutWidth;
            } else {
                dest = getWidth() / 2 - 4;
            }
            break;
        case 2:
            if (getWidth() > cutWidth * 2) {
                dest = getWidth() - cutWidth;
            } else {
                dest = getWidth() / 2 + 4 + getWidth() % 2;
            }
            break;
        default:
            break;
        }
        return dest;
    }

    /**
     * 根据切图y轴的索引值返回相对本类实际y像素值
     * 
     * @param yIndex
     * @return
     */
    public int getYByIndex(int yIndex) {
        // Applies the getXByIndex rule to the height. With cutWidth 30, height 80 gives 0, 30, 50,
        // and height 40 gives 0, 16, 24.
        int dest = -1;
        switch (yIndex) {
        case 0:
            dest = 0;
            break;
        case 1:
            if (getHeight() > cutWidth * 2) {
                dest = +cutWidth;
            } else {
                dest = getHeight() / 2 - 4;
            }
            break;
        case 2:
            if (getHeight() > cutWidth * 2) {
                dest = getHeight() - cutWidth;
            } else {
                dest = getHeight() / 2 + 4 + getHeight() % 2;
            }

            break;
        default:
            break;
        }
        return dest;
    }

    /**
     * 根据切图的索引值(x,y)返回相对本类的实际宽
     * 
     * @param x
     * @param y
     * @return
     */
    public int getWidthByIndex(int x, int y) {
        // Sizes the columns so that the three add up to getWidth(), matching the starts from
        // getXByIndex. With cutWidth 30, width 100 gives 30, 40, 30, and width 51 gives 21, 9, 21.
        // Any x other than 0 to 2 gives 0.
        int destWidth = 0;
        if (getWidth() > cutWidth * 2) {
            if (x == 0 || x == 2) {
                destWidth = cutWidth;
            } else {
                if (x == 1) {
                    destWidth = getWidth() - cutWidth * 2;
                }
            }
        } else {
            if (x == 0 || x == 2) {
                destWidth = getWidth() / 2 - 4;
            } else {
                if (x == 1) {
                    destWidth = getWidth() % 2 + 8;
                }
            }
        }
        return destWidth;
    }

    /**
     * 根据切图的索引值(x,y)返回相对本类的实际高
     * 
     * @param x
     * @param y
     * @return
     */
    public int getHeightByIndex(int x, int y) {
        // The height counterpart, keyed on y. With cutWidth 30, height 50 gives 21, 8, 21, which
        // sums to 50.
        int destWidth = 0;
        if (getHeight() > cutWidth * 2) {
            if (y == 0 || y == 2) {
                destWidth = cutWidth;
            } else {
                if (y == 1) {
                    destWidth = getHeight() - cutWidth * 2;
                }
            }
        } else {
            if (y == 0 || y == 2) {
                destWidth = getHeight() / 2 - 4;
            } else {
                if (y == 1) {
                    destWidth = getHeight() % 2 + 8;
                }
            }
        }
        return destWidth;
    }

    /**
     * 构造器 方法为：使用引擎预设已分割好的bitmap(初始化)
     * 
     * @param aWidth
     *            宽
     * @param aHeight
     *            高
     * @param t
     *            图片的类型
     *            0：普通矩形，1：备注矩形，2：圆角矩形，3：传送地图的矩形，4：修行层面板矩形，5：关卡边框
     */
    public KkDetailBg(int aWidth, int aHeight, int t) {
        super(0, 0, aWidth, aHeight);
        type = t;
        // Every preset uses a cutWidth of 30. When isTypeNull finds the type unset, the preset
        // wraps an image from ImagesPacksack and cuts it into the shared nineImages[type], setting
        // slice origins from the size of the instance that triggered the cut. After that,
        // nineImage refers to that shared array itself, so all panels of one type draw the same
        // slice objects.
        switch (type) {

        // 标签1：普通矩形
        case 0:
            cutWidth = 30;
            if (isTypeNull(type)) {
                bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(35));
                initBg(bgBitmaps[type], nineImages[type]);
            }
            nineImage = nineImages[type];
            break;

        // 标签2：备注矩形
        case 1:
            cutWidth = 30;
            if (isTypeNull(type)) {
                bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(32));
                initBg(bgBitmaps[type], nineImages[type]);
            }
            nineImage = nineImages[type];
            break;

        // 标签3：圆角矩形
        case 2:
            cutWidth = 30;
            if (isTypeNull(type)) {
                bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(2));
                initBg(bgBitmaps[type], nineImages[type]);
            }
            nineImage = nineImages[type];
            break;

        // 标签4：传送地图的矩形
        case 3:
            cutWidth = 30;
            if (isTypeNull(type)) {
                bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(9));
                initBg(bgBitmaps[type], nineImages[type]);
            }
            nineImage = nineImages[type];
            break;

        // 标签5：修行层面板矩形
        case 4:
            cutWidth = 30;
            if (isTypeNull(type)) {

                bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(16));
                initBg(bgBitmaps[type], nineImages[type]);
            }
            nineImage = nineImages[type];
            break;

        // 标签6：关卡边框
        case 5:
            cutWidth = 30;

            if (isTypeNull(type)) {

                bgBitmaps[type] =
                    new LBitmap(ImagesPacksack.getInstance().getEctypeImage(12));
                initBg(bgBitmaps[type], nineImages[type]);
            }
            nineImage = nineImages[type];
            break;
        // A type outside 0 to 5 loads nothing: cutWidth stays 0 and nineImage keeps its nine empty
        // slots.
        default:
            break;
        }

    }

    /**
     * 构造器 该方法传入自定义图片并进行切图
     * 
     * @param aWidth
     *            宽
     * @param aHeight
     *            高
     * @param aCutWidth
     *            要切的四个角图的大小(宽和高要一致)
     * @param aBitmap
     *            要切成切九宫格的原图
     * @param isCustom
     *            是否使用定制纯coco的切九宫格(高级效果)
     */
    public KkDetailBg(int aWidth, int aHeight, int aCutWidth, LBitmap aBitmap, boolean isCustom) {
        super(0, 0, aWidth, aHeight);
        // The slices are cut right here, so the bitmap and cutWidth must be stored before init or
        // initCustom runs. type keeps its default 0; dispose tells these panels apart from presets
        // by comparing array references, not by type.
        this.bgBitmap = aBitmap;
        this.cutWidth = aCutWidth;
        if (isCustom) {
            initCustom();
        } else {
            init();
        }
    }

    /**
     * 构造器 该方法传入自定义图片并进行切图(使用原引擎切九宫格的实现方法)
     * 
     * @param aWidth
     *            宽
     * @param aHeight
     *            高
     * @param aCutWidth
     *            要切的四个角图的大小(宽和高要一致)
     * @param aBitmap
     *            要切成切九宫格的原图
     */
    public KkDetailBg(int aWidth, int aHeight, int aCutWidth, LBitmap aBitmap) {
        // Uses the plain grid cut in init.
        this(aWidth, aHeight, aCutWidth, aBitmap, false);
    }

    /**
     * 
     * @param aWidth
     * @param aHeight
     * @param aCutWidth
     * @param anImg
     */
    public KkDetailBg(int aWidth, int aHeight, int aCutWidth, LImage anImg) {
        // Wraps the image in a new LBitmap and uses the plain grid cut.
        this(aWidth, aHeight, aCutWidth, new LBitmap(anImg));
    }

    /**
     * Same as the constructor above, except the caller chooses initCustom through isCustom.
     */
    public KkDetailBg(int aWidth, int aHeight, int aCutWidth, LImage anImg, boolean isCustom) {
        this(aWidth, aHeight, aCutWidth, new LBitmap(anImg), isCustom);
    }

    /**
     * 初始化
     */
    public void init() {
        // Makes the panel visible, then cuts the top-left 3×3 cells of bgBitmap into this
        // instance's own array. Pixels right of or below that grid are ignored. Origins are set
        // the same way as in initBg.
        this.visible = true;
        for (int i = 0; i < nineImage.length; i++) {
            int xIndex = i % 3;
            int yIndex = i / 3;
            nineImage[i] =
                bgBitmap.createBitmap(cutWidth * xIndex, cutWidth * yIndex, cutWidth, cutWidth);
            nineImage[i].setOrix(getXByIndex(xIndex));
            nineImage[i].setOriy(getYByIndex(yIndex));
        }
    }

    /**
     * Takes the right column and bottom row from the bitmap's actual edges, so a source larger
     * than 3*cutWidth keeps its own border. Example: a 100×80 bitmap with cutWidth 20 takes slice
     * 2 from (80,0), slice 5 from (80,20), slice 6 from (0,60), slice 8 from (80,60), and the
     * center from (20,20). Unlike init, it sets no origins on the slices.
     */
    public void initCustom() {
        this.visible = true;
        for (int i = 0; i < nineImage.length; i++) {
            int xIndex = i % 3;
            int yIndex = i / 3;
            if (xIndex == 2 && yIndex == 2) {
                // (2,2)右下角的角图，跟随右下角的坐标改变
                nineImage[i] =
                    bgBitmap.createBitmap(bgBitmap.getWidth() - cutWidth, bgBitmap.getHeight()
                        - cutWidth, cutWidth, cutWidth);
            } else if (xIndex == 2 && yIndex < 2) {
                // (2,y)冗余部分描述右边格子，跟随右边的格子变化
                nineImage[i] =
                    bgBitmap.createBitmap(bgBitmap.getWidth() - cutWidth, cutWidth * yIndex,
                        cutWidth, cutWidth);
            } else if (xIndex < 2 && yIndex == 2) {
                // (x,2)冗余部分描述下边格子，跟随下边的格子变化
                nineImage[i] =
                    bgBitmap.createBitmap(cutWidth * xIndex, bgBitmap.getHeight() - cutWidth,
                        cutWidth, cutWidth);
            } else {
                // Slices 0, 1, 3 and 4 come from the grid cell at (column*cutWidth, row*cutWidth).
                nineImage[i] = bgBitmap.createBitmap(cutWidth * xIndex, cutWidth * yIndex, cutWidth, cutWidth);
            }
        }
    }

    /**
     * Draws at (x, y) using the current width, height and cutWidth; slices cut earlier are not
     * recut if any of these change. countX and countY count the middle columns and rows, rounding
     * a positive remainder up. With cutWidth 30 and width 100, (100-60)/30 = 1 remainder 10, so
     * countX = 2 and xLeft = 10.
     */
    public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
        if (visible) {
            int countX = (getWidth() - cutWidth * 2) / cutWidth;
            if (getWidth() - cutWidth * 2 > 0 && (getWidth() - cutWidth * 2) % cutWidth > 0) {
                countX++;
            }
            // Java division truncates toward zero. A height from cutWidth+1 up to 2*cutWidth gives
            // countY 0, and a height of cutWidth or less gives -1. With cutWidth 30, height 50
            // gives -10/30 = 0, and height 30 gives -30/30 = -1. The same holds for countX, and
            // these signs pick the branch below.
            int countY = (getHeight() - cutWidth * 2) / cutWidth;
            if (getHeight() - cutWidth * 2 > 0 && (getHeight() - cutWidth * 2) % cutWidth > 0) {
                countY++;
            }
            // 冗余高
            int yLeft =
                getHeight() % cutWidth == 0 ? cutWidth : getHeight() % cutWidth;
            // 冗余宽
            int xLeft =
                getWidth() % cutWidth == 0 ? cutWidth : getWidth() % cutWidth;
            // Taken when both the width and the height exceed cutWidth. It draws slices 0 to 8 in
            // order: top row, left edge, center, right edge, bottom row.
            if (countX >= 0 && countY >= 0) {
                g.drawImage(nineImage[0], x, y);
                for (int i = 0; i < countX; i++) {
                    // The last top-edge tile gets the space left before the top-right corner. With
                    // width 100, cutWidth 30 and i = 1, that is 100 - 90 = 10.
                    if (i == countX - 1) {
                        g.drawImage(nineImage[1], cutWidth + x + cutWidth * i, y, getWidth()
                            - (i + 2) * cutWidth, cutWidth);
                    } else {
                        g.drawImage(nineImage[1], cutWidth + x + cutWidth * i, y);
                    }
                }
                g.drawImage(nineImage[2], getWidth() + x - cutWidth, y);
                for (int i = 0; i < countY; i++) {
                    if (i == countY - 1) {
                        // The last left-edge tile is cut to yLeft, the height remainder, which is
                        // a full cutWidth when the height divides evenly.
                        g.drawImage(nineImage[3], x, cutWidth + y + cutWidth * i, cutWidth, yLeft);
                    } else {
                        g.drawImage(nineImage[3], x, cutWidth + y + cutWidth * i);
                    }
                }
                for (int idy = 0; idy < countY; idy++) {
                    for (int idx = 0; idx < countX; idx++) {
                        // Center tiles in the last row or column are clipped to yLeft and xLeft,
                        // so the center ends exactly where the right and bottom slices begin. With
                        // width 100 and cutWidth 30, the last column runs from 60 to 70, which is
                        // width - cutWidth.
                        if (idy == countY - 1 && idx == countX - 1) {
                            // 右下角格子的冗余部分
                            g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx, cutWidth + y
                                + cutWidth * idy, xLeft, yLeft);
                        } else if (idy == countY - 1) {
                            // 下方边格子的冗余部分
                            g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx, cutWidth + y
                                + cutWidth * idy, cutWidth, yLeft);
                        } else if (idx == countX - 1) {
                            // 右边边格子的冗余部分
                            g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx, cutWidth + y
                                + cutWidth * idy, xLeft, cutWidth);
                        } else {
                            // 普通格子
                            g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx, cutWidth + y
                                + cutWidth * idy);
                        }

                    }
                }
                for (int i = 0; i < countY; i++) {
                    if (i == countY - 1) {
                        // 右边格子的冗余部分
                        g.drawImage(nineImage[5], getWidth() + x - cutWidth, cutWidth + y + cutWidth
                            * i, cutWidth, yLeft);
                    } else {
                        g.drawImage(nineImage[5], getWidth() + x - cutWidth, cutWidth + y + cutWidth
                            * i);
                    }
                }
                // 左下角格子的冗余部分
                if (getHeight() / cutWidth >= 2) {
                    // With at least two full slices of height, the bottom row sits at
                    // getHeight()-cutWidth. Otherwise it is drawn at y+cutWidth,
                    // getHeight()-cutWidth high, with its source starting at row sy =
                    // 2*cutWidth-getHeight(). With cutWidth 30 and height 50, sy = 10 and the row
                    // is 20 pixels high.
                    g.drawImage(nineImage[6], x, getHeight() + y - cutWidth);
                } else {
                    // 左下角格子处于第一行的冗余部分

                    int sy = cutWidth - (getHeight() - cutWidth);
                    g.drawImage(nineImage[6], x, y + cutWidth, cutWidth, getHeight() - cutWidth, 0,
                        sy, cutWidth, cutWidth);
                }
                for (int i = 0; i < countX; i++) {
                    if (i == countX - 1) {
                        if (getHeight() / cutWidth >= 2) {
                            // 下方边格子的冗余部分
                            g.drawImage(nineImage[7], cutWidth + x + cutWidth * i, getHeight() + y
                                - cutWidth, xLeft, cutWidth);
                        } else {
                            // 下方边格子处于在第一行的冗余部分
                            int sy = cutWidth - (getHeight() - cutWidth);
                            // The last bottom-edge tile applies both clips: width xLeft and the
                            // shortened height.
                            g.drawImage(nineImage[7], cutWidth + x + cutWidth * i, y + cutWidth,
                                xLeft, getHeight() - cutWidth, 0, sy, xLeft, cutWidth);
                        }
                    } else {
                        if (getHeight() / cutWidth >= 2) {
                            // 下方边格子
                            g.drawImage(nineImage[7], cutWidth + x + cutWidth * i, getHeight() + y
                                - cutWidth);
                        } else {
                            // 下方边格子处于在第一行的正常状态
                            int sy = cutWidth - (getHeight() - cutWidth);
                            g.drawImage(nineImage[7], cutWidth + x + cutWidth * i, y + cutWidth,
                                cutWidth, getHeight() - cutWidth, 0, sy, cutWidth, cutWidth);
                        }
                    }
                }
                // 右下角格子的冗余部分
                if (getHeight() / cutWidth >= 2) {
                    g.drawImage(nineImage[8], getWidth() + x - cutWidth, getHeight() + y - cutWidth);
                } else {
                    // 右下角格子处于第一行的冗余部分
                    int sy = cutWidth - (getHeight() - cutWidth);
                    g.drawImage(nineImage[8], getWidth() + x - cutWidth, y + cutWidth, cutWidth,
                        getHeight() - cutWidth, 0, sy, cutWidth, cutWidth);
                }
                return;
            }
            // Taken for a height of cutWidth or less with a width above 2*cutWidth. The countY
            // loops run zero times, the edge tiles are drawn at full size, and the bottom row goes
            // at y+getHeight()-cutWidth. Any other size falls through without drawing.
            if (countX > 0 && countY < 0) {
                g.drawImage(nineImage[0], x, y);
                for (int i = 0; i < countX; i++) {
                    g.drawImage(nineImage[1], cutWidth + x + cutWidth * i, y);
                }
                g.drawImage(nineImage[2], getWidth() + x - cutWidth, y);
                for (int i = 0; i < countY; i++) {
                    g.drawImage(nineImage[3], x, cutWidth + y + cutWidth * i);
                }
                // 冗余部分
                for (int idy = 0; idy < countY; idy++) {
                    for (int idx = 0; idx < countX; idx++) {
                        g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx, cutWidth + y
                            + cutWidth * idy);
                    }
                }
                for (int i = 0; i < countY; i++) {
                    g.drawImage(nineImage[5], getWidth() + x - cutWidth, cutWidth + y + cutWidth
                        * i);
                }
                g.drawImage(nineImage[6], x, getHeight() + y - cutWidth);
                for (int i = 0; i < countX; i++) {
                    g.drawImage(nineImage[7], cutWidth + x + cutWidth * i, getHeight() + y
                        - cutWidth);
                }
                g.drawImage(nineImage[8], getWidth() + x - cutWidth, getHeight() + y - cutWidth);
                return;
            }
        }
    }

    /**
     * 释放
     */
    public void dispose() {
        // Preset panels share nineImages[type], and this reference comparison picks them out.
        // Custom panels have type 0 but their own array, so they fail the test and continue.
        if (type >= 0 && type < nineImages.length && nineImage == nineImages[type]) {
            // 预设类型的切图为共享的静态集合，不在此释放
            return;
        }
        // Each slot must hold a slice; init and initCustom fill all nine.
        for (int i = 0; nineImage != null && i < nineImage.length; i++) {
            nineImage[i].dispose();
        }
    }

    @Override
    public String getUIName() {
        return null;
    }
}
