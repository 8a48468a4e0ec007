/*
 * Drives the strengthen, polish, inlay and formation screens by simulated taps and long-press
 * drags on a GameHost, then checks labels, static layer state and Database.me against the replies
 * from StandInServer. Every test enters the city and opens the menu through
 * BagJobsTest.enterAndOpenMenu before touching any screen. The helpers openStrengthen, openInlay
 * and confirm wait for a layer to appear and let it settle before returning, so later taps land on
 * laid-out components. The host is closed after each test, so no test sees another's screen.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsStoneNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkInlayDetailNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkOneGoodsNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.InlayData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 装备与阵法，按玩家的操作走过程序自己的界面，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class EquipJobsTest {

	/**
	 * One GameHost per test instance. JUnit builds a new instance for each test, and tearDown
	 * closes it.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 底部“强化”打开强化界面 */
	private StrengthenLayer openStrengthen(XYJScreen city) throws Exception {
		host.tap(city.layerHor.buttonHor[HorLayer.QIANGHUA]);
		// waitForLayer polls the supplier until it returns a non-null layer, so the screen is
		// opened asynchronously after the tap.
		StrengthenLayer strengthen = host.waitForLayer(() -> city.layerStrengthen);
		// Settling lets the layer finish positioning its children; taps made before that could
		// miss components whose screen coordinates are not yet set.
		host.settle();
		return strengthen;
	}

	/** 确认框（CustomConfirmLayer）点确定 */
	private void confirm(XYJScreen city) throws InterruptedException {
		// The confirm layer can exist while hidden, so the supplier returns it only when it is
		// both non-null and visible.
		CustomConfirmLayer c = host.waitForLayer(() -> city.layerCustomConfirm != null && city.layerCustomConfirm.isVisible() ? city.layerCustomConfirm : null);
		host.tap(c.buttonConfirm);
		host.settle();
	}

	/** 强化：底部“强化”自动选中武器，显示 0x2c 的预览；强化后等级升一级；选已达主角等级的布衣，强化按钮换成上限提示 */
	@Test
	public void strengthen() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		StrengthenLayer strengthen = openStrengthen(city);
		// The preview rows are private fields and are read by reflection through GameHost.field.
		KkImageTwoText level = GameHost.field(strengthen, "explain");
		KkImageTwoText cost = GameHost.field(strengthen, "costDetail");
		// The weapon is selected without any tap, so selectGoods is already set when the layer
		// opens.
		assertEquals(2001, StrengthenLayer.selectGoods.getGoodsId());
		assertEquals("木器2级", level.afterLabel.getLabel());
		assertEquals("100铜钱", cost.afterLabel.getLabel());

		// After strengthening, the preview, the level row of slot 0, Database.me.wuQiEnLvl and the
		// next cost all move together: level 2 to 3 and cost 100 to 120 copper.
		host.tap(strengthen.buttonStrengthen);
		host.settle();
		assertEquals("木器3级", level.afterLabel.getLabel());
		assertEquals("木器3级", strengthen.labelLevels[0].getLabel());
		assertEquals(3, Database.me.wuQiEnLvl);
		assertEquals("120铜钱", cost.afterLabel.getLabel());

		KkOneGoodsNode[] equipments = GameHost.field(strengthen, "goodsNode");
		// Slot 3 holds an item already at level 10, the hero's level. The layer then swaps the
		// strengthen button for detailLabel instead of offering another upgrade.
		host.tap(equipments[3]);
		host.settle();
		assertEquals(2004, StrengthenLayer.selectGoods.getGoodsId());
		assertEquals("木器10级", level.afterLabel.getLabel());
		assertTrue(strengthen.detailLabel.isVisible());
		assertFalse(strengthen.buttonStrengthen.isVisible());
	}

	/** 洗炼：强化界面的“洗炼”页选中武器，附加属性为“无”；洗炼后显示 0x4e 的新属性 */
	@Test
	public void polish() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		StrengthenLayer strengthen = openStrengthen(city);
		host.tap(strengthen.polishedButton);
		PolishedLayer polish = host.waitForLayer(() -> city.layerPolished);
		host.settle();
		assertEquals("青锋剑", ((KkButton) GameHost.field(polish, "goodsNameDetail")).getText());
		// The StringDraw captured here is read again after polishing, so the later asserts rely on
		// the layer refilling this same object in place.
		StringDraw attributes = ((KkInlayDetailNode) GameHost.field(polish, "detailNode")).inlayAttrib.getStringDraw();
		assertEquals("无", attributes.textList.get(1).getText().trim());
		host.tap((LComponent) GameHost.field(polish, "buttonPolished"));
		host.settle();
		assertEquals(1, attributes.textList.size());
		assertEquals("物攻+10", attributes.textList.get(0).getText().trim());
	}

	/** 镶嵌界面：强化界面的“镶嵌”页，自动选中武器 */
	private InlayLayer openInlay(XYJScreen city) throws Exception {
		StrengthenLayer strengthen = openStrengthen(city);
		host.tap(strengthen.buttonInlay);
		InlayLayer inlay = host.waitForLayer(() -> city.layerInlay);
		host.settle();
		return inlay;
	}

	/** 宝石背包第 i 格的中心 */
	private static int stoneX(InlayLayer inlay, int i) {
		// Screen position of a stone cell: the bag's screen origin plus the cell's offset inside
		// the bag, plus a fixed inset that puts the point inside the cell.
		return inlay.goods.getScreenX() + KkGoodsStoneNode.showGoodsInfo[i].getX() + 33;
	}

	/**
	 * Vertical counterpart of stoneX, using the cell's y offset and its own inset.
	 */
	private static int stoneY(InlayLayer inlay, int i) {
		return inlay.goods.getScreenY() + KkGoodsStoneNode.showGoodsInfo[i].getY() + 30;
	}

	/** 镶嵌：武器三个孔都未打；打孔（确认花元宝）后第一孔开了；打开宝石背包，把一级物攻宝石拖进第一孔，确认后镶上 */
	@Test
	public void inlay() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		InlayLayer inlay = openInlay(city);
		KkTwoImageNode[] holes = GameHost.field(inlay, "gemButtons");
		KkLabel[] gemNames = GameHost.field(inlay, "gemName");
		assertEquals("未打孔", holes[0].centreLabel.getLabel());
		host.tap((LComponent) GameHost.field(inlay, "buttonPunching"));
		// Punching asks for confirmation first. The message text is read from the confirm layer
		// before confirm taps it.
		assertEquals("打孔需要10元宝是否打孔？", host.waitForLayer(() -> city.layerCustomConfirm).getMessage());
		confirm(city);
		// An opened hole shows an empty centre label, while the next hole still reads 未打孔, so one
		// punch opens exactly one hole.
		assertEquals("", holes[0].centreLabel.getLabel());
		assertEquals("未打孔", holes[1].centreLabel.getLabel());

		host.tap((LComponent) GameHost.field(inlay, "buttonOpenbaoshi"));
		host.settle();
		assertTrue(inlay.goods.isVisible());
		// Slot 0 of the stone bag must hold goods 361 for the drag below to carry that stone.
		assertEquals(361, KkGoodsStoneNode.showGoodsInfo[0].goodsId);
		// holdDrag takes inlay.isDrag as its condition, so the press on the stone must turn the
		// layer's drag mode on before the drop onto hole 0 counts.
		host.holdDrag(() -> inlay.isDrag, stoneX(inlay, 0), stoneY(inlay, 0), holes[0].getScreenX() + 1, holes[0].getScreenY() + 1);
		confirm(city);
		assertEquals(InlayData.getStoneName((byte) 2), gemNames[0].getLabel());
		assertTrue(holes[0].getIconId() > 0);
	}

	/** 镶嵌的限制：宝石拖到未打孔的孔上被拒绝；合成页里不足 3 颗的宝石不能合成 */
	@Test
	public void inlayLimits() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		InlayLayer inlay = openInlay(city);
		KkTwoImageNode[] holes = GameHost.field(inlay, "gemButtons");
		host.tap((LComponent) GameHost.field(inlay, "buttonOpenbaoshi"));
		// Hole 1 is still unpunched in this test. The drop is refused with a tip, and no confirm
		// layer appears.
		host.holdDrag(() -> inlay.isDrag, stoneX(inlay, 0), stoneY(inlay, 0), holes[1].getScreenX() + 1, holes[1].getScreenY() + 1);
		assertTrue(inlay.tipsShow.isVisible());
		assertEquals("此宝石槽未打孔，不能镶嵌宝石", inlay.tipsShow.getLabel());
		assertTrue(city.layerCustomConfirm == null || !city.layerCustomConfirm.isVisible());

		host.tap((LComponent) GameHost.field(inlay, "buttonStoneCompose"));
		host.settle();
		assertTrue(inlay.isCompose());
		// 合成区：InlayLayer.exchangePosition 的 (484, 116, 90, 90)
		host.holdDrag(() -> inlay.isDrag, stoneX(inlay, 0), stoneY(inlay, 0), 484 + 45, 116 + 45);
		assertTrue(city.layerCustomTips.isVisible());
		assertTrue(city.layerCustomTips.messageList.contains("需要3个相同宝石才能合成下一级宝石!"));
		// A refused compose leaves the left compose slot empty, which iconId -1 shows.
		assertEquals(-1, inlay.leftStoneNode.getIconId());
	}

	/** 阵法：天罡阵里主角在阵眼、小青与阿修在两翼；长按小青拖到阿修的格子，两人换位并保存（0x1f）；拖到未开的格子、把主角拖下阵都被拒绝 */
	@Test
	public void formation() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.ZHENGFA]);
		PositionMethodLayer position = host.waitForLayer(() -> city.layerPostitionMethod);
		host.settle();
		// positionDetail holds one node per formation slot. The slot indices used below follow the
		// layer's own numbering.
		KkTwoImageNode[] cells = GameHost.field(position, "positionDetail");
		// positionType[0] is the saved layout of the first formation. The array is read again
		// after each drag, so the asserts see in-place updates.
		int[] layout = PositionMethodLayer.positionData.positionType[0];
		// 阵位 4、5 未开，6 阵眼主角，7 小青，8 阿修
		assertFalse(cells[4].canInput);
		assertEquals(Database.me, cells[6].partner);
		assertEquals("小青", cells[7].partner.nickname);
		assertEquals("阿修", cells[8].partner.nickname);

		drag(position, cells[7], cells[8]);
		assertEquals("阿修", cells[7].partner.nickname);
		assertEquals("小青", cells[8].partner.nickname);
		// After the swap the two changed layout entries show the new order, and needSave false
		// means the save reply has been applied.
		assertEquals(12, layout[5]);
		assertEquals(11, layout[8]);
		assertFalse(PositionMethodLayer.positionData.needSave[0]);

		KkLabel tips = GameHost.field(position, "tipsShow");
		drag(position, cells[7], cells[4]);
		assertEquals("此阵位暂未开启！请选择其他阵位！", tips.getLabel());
		assertEquals("阿修", cells[7].partner.nickname);
		// Dragging the leader's slot onto the role-head list means taking him off the formation;
		// it is refused and the layout entry checked at slot 4 stays 0.
		drag(position, cells[6], (LComponent) GameHost.field(position, "roleHeadNode"));
		assertEquals("主角不能下阵！", tips.getLabel());
		assertEquals(Database.me, cells[6].partner);
		assertEquals(0, layout[4]);
	}

	/** 长按一个阵位拖到另一处 */
	private void drag(PositionMethodLayer position, LComponent from, LComponent to) throws InterruptedException {
		// Both presses start and end at the centre of the component: screen origin plus half its
		// width and height.
		host.holdDrag(() -> position.isDrag, from.getScreenX() + from.getWidth() / 2, from.getScreenY() + from.getHeight() / 2,
				to.getScreenX() + to.getWidth() / 2, to.getScreenY() + to.getHeight() / 2);
	}
}
