/*
 * Moves the player to a city by installing a city-loading layer as the screen's full component and
 * resetting the player's position. The two shorter overloads fill in false for
 * isMore2TargetCityTxs and 0 for gangId. All work runs under Database.cityLodingSyn and is skipped
 * while a loading layer already exists.
 */
package cn.kk.xyj.utils;

import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.layer.CityLoadingLayer;

/**
 * 去城镇工具类
 */
public class CityUtils {

	public static void openTargetCityMap(XYJScreen xyjScreen, short sceneId) {
		openTargetCityMap(xyjScreen, sceneId, false);
	}
	
	public static void openTargetCityMap(XYJScreen xyjScreen, short sceneId,
			boolean isMore2TargetCityTxs) {
		openTargetCityMap(xyjScreen, sceneId, isMore2TargetCityTxs, 0);
	}

	/**
	 * 去指定城镇
	 * 
	 * @param sceneId
	 *            城镇id
	 */
	public static void openTargetCityMap(XYJScreen xyjScreen, short sceneId,
			boolean isMore2TargetCityTxs, int gangId) {
		// The lock together with the null check means concurrent calls create at most one loading
		// layer.
		synchronized (Database.cityLodingSyn) {
			if (xyjScreen.layerCityLoading == null) {
				// 城镇加载层
				xyjScreen.layerCityLoading = new CityLoadingLayer(xyjScreen,
						xyjScreen.getWidth(), xyjScreen.getHeight(), sceneId,
						isMore2TargetCityTxs, gangId);
				xyjScreen.add(xyjScreen.layerCityLoading);
				xyjScreen.layerCityLoading.setLocation(0.0, 0.0);
				if (xyjScreen.fullComponent != null)
					xyjScreen.fullComponent.setVisible(false);
				xyjScreen.setFullComponent(xyjScreen.layerCityLoading, true);

				// 回到城镇就定位到城镇默认坐标
				Database.me.x = 100.0F;
				Database.me.y = 300.0F;
				// Boss层存在时，随机定位在下方区域
				if (xyjScreen.layerFinalBossEctp != null
						|| xyjScreen.layerBangPaiBoss != null) {
					// x is 20 plus a value below 291, truncated, so 20 to 310; y is 280 up to
					// screenHeight inclusive, e.g. 280 to 480 when screenHeight is 480.
					Database.me.x = (short) (20 + Math.random() * 291);
					Database.me.y = (short) (280 + Math.random()
							* (XYJScreen.screenHeight - 280 + 1));
				}
				((Role) Database.me).targetX = Database.me.x;
				((Role) Database.me).targetY = Database.me.y;

				Database.me.resetPetPosition();
				Database.me.stop();
			}
		}
	}
}
