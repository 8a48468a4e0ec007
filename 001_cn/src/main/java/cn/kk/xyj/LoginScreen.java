/*
 * Manages the login flow as a series of full-screen layers: a logo layer, one of many
 * account-platform login layers, register, server list and role creation. Each toXxx method first
 * clears every existing layer through hideAllLayer and then builds a fresh one, so at most one of
 * these layers is attached at any moment. Touch-up events go to the first layer hit, in a fixed
 * priority order, with the shared confirm dialog taking every release while it is visible.
 * Touch-move events turn vertical drags over the server list into scroll steps, and isMove tells
 * onTouchUp whether a release ended a drag or was a tap.
 */
package cn.kk.xyj;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;
import cn.kk.xyj.layer.BaseLoginLayer;
import cn.kk.xyj.layer.CreateRoleLayer;
import cn.kk.xyj.layer.CustomConfirmLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.Login360Layer;
import cn.kk.xyj.layer.Login37wanExLayer;
import cn.kk.xyj.layer.Login5gwanLayer;
import cn.kk.xyj.layer.Login8849GameLayer;
import cn.kk.xyj.layer.Login91Layer;
import cn.kk.xyj.layer.LoginCommonLayer;
import cn.kk.xyj.layer.LoginDjLayer;
import cn.kk.xyj.layer.LoginFreeSkyLayer;
import cn.kk.xyj.layer.LoginGfanLayer;
import cn.kk.xyj.layer.LoginIdreamskyLayer;
import cn.kk.xyj.layer.LoginLayer;
import cn.kk.xyj.layer.LoginPpsLayer;
import cn.kk.xyj.layer.LoginTQLayer;
import cn.kk.xyj.layer.LoginUCLayer;
import cn.kk.xyj.layer.LoginXiaoMiLayer;
import cn.kk.xyj.layer.LogoLayer;
import cn.kk.xyj.layer.QtldCreateRoleLayer;
import cn.kk.xyj.layer.QtldLoginLayer;
import cn.kk.xyj.layer.RegisterLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.MusicUtils;

public class LoginScreen extends KkScreen {
	public static final byte TYPE_91 = 1;
	public static final byte TYPE_NORMAL = 0;

	/**
	 * Each layer field is non-null only while that layer is attached; hideAllLayer removes,
	 * disposes and clears all six.
	 */
	public LogoLayer layerLogo;
	public RegisterLayer layerRegister; 
	/**
	 * All platform-specific login layers share this single field, so only one login variant can
	 * exist at a time.
	 */
	public BaseLoginLayer layerBaseLogin;
	public ServersLayer layerSevers;
	public CreateRoleLayer layerCreateRole;
	public QtldCreateRoleLayer qtldLayerCreateRole;

	/**
	 * Set once a server-list drag passes the threshold in onTouchMove; onTouchUp reads and clears
	 * it so the release that ends a drag is not treated as a server pick.
	 */
	public boolean isMove = false;
	/**
	 * Start and end of the current drag; a zero start point means no drag is being tracked.
	 */
	private Point touchMoveBegin = new Point();
	private Point touchMoveEnd = new Point();

	public void draw(LGraphics g) {
	}

	/**
	 * Removes before disposing, then nulls the field so later null checks rebuild the layer;
	 * layerCustomConfirm is not part of this cleanup and survives screen changes.
	 */
	private void hideAllLayer() {
		if (layerLogo != null) {
			remove(layerLogo);
			layerLogo.dispose();
			layerLogo = null;
		}
		if (layerRegister != null) {
			remove(layerRegister);
			layerRegister.dispose();
			layerRegister = null;
		}
		if (layerSevers != null) {
			remove(layerSevers);
			layerSevers.dispose();
			layerSevers = null;
		}
		if (layerBaseLogin != null) {
			remove(layerBaseLogin);
			layerBaseLogin.dispose();
			layerBaseLogin = null;
		}
		if (layerCreateRole != null) {
			remove(layerCreateRole);
			layerCreateRole.dispose();
			layerCreateRole = null;
			// Only the create-role teardown requests a garbage collection.
			System.gc();
		}
		if (qtldLayerCreateRole != null){
			remove(qtldLayerCreateRole);
			qtldLayerCreateRole.dispose();
			qtldLayerCreateRole = null;
		}
	}

	/**
	 * Starts music track 0 before swapping layers.
	 */
	public void toLogoLayer() {
		MusicUtils.playMusic(0);
		// hideAllLayer nulls layerLogo, so the null check below always passes and a new LogoLayer
		// is built on every call.
		hideAllLayer();
		if (layerLogo == null) {
			layerLogo = new LogoLayer(getWidth(), getHeight(), this);
			add(layerLogo);
			layerLogo.setLocation(0, 0);
		}
		layerLogo.setVisible(true);
	}

	/**
	 * All the login-variant methods below follow one pattern: clear every layer, build the named
	 * subclass into layerBaseLogin at full screen size, place it at the origin and show it.
	 */
	public void toLoginLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	public void toLogin91Layer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new Login91Layer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	public void toLoginIdreamskyLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginIdreamskyLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	

	public void toLoginUCLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginUCLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	

	public void toLoginGfanLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginGfanLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	

	public void toLogin360Layer() {
			hideAllLayer();
			if (layerBaseLogin == null) {
				layerBaseLogin = new Login360Layer(getWidth(), getHeight(), this);
				add(layerBaseLogin);
				layerBaseLogin.setLocation(0, 0);
			}
			layerBaseLogin.setVisible(true);
	}

	public void toLoginFreeSkyLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginFreeSkyLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	

	public void toLoginXiaoMiLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginXiaoMiLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	public void toLoginPpsLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginPpsLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	public void toLoginDjLayer() {
			hideAllLayer();
			if (layerBaseLogin == null) {
				layerBaseLogin = new LoginDjLayer(getWidth(), getHeight(), this);
				add(layerBaseLogin);
				layerBaseLogin.setLocation(0, 0);
			}
			layerBaseLogin.setVisible(true);
	}

	public void toLoginTqLayer() {
			hideAllLayer();
			if (layerBaseLogin == null) {
				layerBaseLogin = new LoginTQLayer(getWidth(), getHeight(), this);
				add(layerBaseLogin);
				layerBaseLogin.setLocation(0, 0);
			}
			layerBaseLogin.setVisible(true);
	}
	
	public void toLoginQtldLayer() {
		 hideAllLayer();
		 if (layerBaseLogin == null) {
		    layerBaseLogin = new QtldLoginLayer(getWidth(), getHeight(), this);
		    add(layerBaseLogin);
		    layerBaseLogin.setLocation(0, 0);
		 }
		 layerBaseLogin.setVisible(true);
  }

	public void toLogin5gwanLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new Login5gwanLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}

	public void toLogin37wanExLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new Login37wanExLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}
	public void toLogin8849GameLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new Login8849GameLayer(getWidth(), getHeight(), this);
			add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}
		layerBaseLogin.setVisible(true);
	}
	   public void toLoginCommonLayer() {
           hideAllLayer();
           if (layerBaseLogin == null) {
              layerBaseLogin = new LoginCommonLayer(getWidth(), getHeight(), this);
              add(layerBaseLogin);
              layerBaseLogin.setLocation(0, 0);
           }
           layerBaseLogin.setVisible(true);
    }

	/**
	 * Uses its own field rather than layerBaseLogin, so onTouchUp can route clicks to it
	 * separately.
	 */
	public void toCreateRoleLayer() {
		hideAllLayer();
		if (layerCreateRole == null) {
			layerCreateRole = new CreateRoleLayer(getWidth(), getHeight(), this);
			add(layerCreateRole);
			layerCreateRole.setLocation(0, 0);
		}
		layerCreateRole.setVisible(true);
	}

	public void toQtldCreateRoleLayer() {
		hideAllLayer();
		if (qtldLayerCreateRole == null) {
			qtldLayerCreateRole = new QtldCreateRoleLayer(getWidth(), getHeight(), this);
			add(qtldLayerCreateRole);
			qtldLayerCreateRole.setLocation(0, 0);
		}
		qtldLayerCreateRole.setVisible(true);
	}

	public void alter(LTimerContext timer) {

	}

	public void onTouchDown(Screen.LTouch e) {
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
		}
	}

	/**
	 * Checks run in order and only the first hit is handled, so the confirm dialog and then the
	 * login layer win over register, role creation and the server list.
	 */
	public void onTouchUp(Screen.LTouch event) {
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
			// While the dialog is visible a release outside it is ignored rather than falling
			// through to the layers beneath.
			if(onClick(layerCustomConfirm, false)){//如果点中了确认layer
				layerCustomConfirm.onClick((int) event.getX(), (int) event.getY());
			}
		}
		else if (onClick(layerBaseLogin)) {
			layerBaseLogin.onClick();
		}
		else if (onClick(layerRegister)){
			layerRegister.onClick();
		}else if (onClick(layerCreateRole)) {
			layerCreateRole.onClick();
		}else if (onClick(qtldLayerCreateRole)) {
			qtldLayerCreateRole.onClick();
		} else if (onClick(layerSevers)) {
			// A release after a drag only resets drag state; the server list gets its click only
			// when no drag was detected.
			if (isMove) {
				isMove = false;
				touchMoveBegin.setZero();
				touchMoveEnd.setZero();
			} else {
				layerSevers.onClick();
			}
		}
	}

	/**
	 * A drag starts only when no start point is stored and the touch is over the server list's
	 * allServers area. Later moves are compared with that start point.
	 */
	public void onTouchMove(Screen.LTouch event) {
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
			
		}else{
			if (touchMoveBegin.isZero() && layerSevers != null && onClick(layerSevers.allServers)) {
				touchMoveBegin = getPointByTouch(event);
			} else if (!touchMoveBegin.isZero()) {
				touchMoveEnd = getPointByTouch(event);// 获取当前滑动到的点
				if (isMove) {
					// Scrolls by the change since the last move event and then moves the baseline,
					// so a later move from 265 to 275 scrolls by exactly 10.
					layerSevers.moveStep(touchMoveEnd.y - touchMoveBegin.y);
					touchMoveBegin.x = touchMoveEnd.x;
					touchMoveBegin.y = touchMoveEnd.y;
				} else {
					// The threshold is one eighth of the screen height; with height 480 and a
					// start at y=200, a move to y=265 (distance 65 > 60) turns on isMove and moves
					// the baseline to 265.
					if (Math.abs(touchMoveEnd.y - touchMoveBegin.y) > getHeight() / 8 && !isMove) {
						isMove = true;
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					}
				}
			}
		}


	}

	public void onDoubleTouchDown(int x, int y) {

	}

	public void onLongTouchDown(int x, int y) {
		
	}

	/**
	 * Returns a new Point each call, truncating the touch coordinates to ints.
	 */
	public Point getPointByTouch(Screen.LTouch e) {
		Point current = new Point();
		current.x = (int) e.getX();
		current.y = (int) e.getY();
		return current;
	}

	/**
	 * Layers are torn down before the base screen is disposed.
	 */
	public void dispose() {
		hideAllLayer();
		super.dispose();
		System.out.println("销毁LoginScreen!");
	}
	/**
	 * Works on the screen stored in Database.screenLogin, not on this instance. The 361x150 dialog
	 * is built only the first time and then reused. Each call re-centres it, shows it, and
	 * replaces its action component and message text.
	 */
	public void showConfirm(LLayer layer,String context){
		if(Database.screenLogin.layerCustomConfirm==null)
			Database.screenLogin.layerCustomConfirm = new CustomConfirmLayer(361, 150, Database.screenLogin);
		Database.screenLogin.centerOn(Database.screenLogin.layerCustomConfirm);
		Database.screenLogin.layerCustomConfirm.setVisible(true);
		Database.screenLogin.layerCustomConfirm.setActionComponent(layer);
		Database.screenLogin.layerCustomConfirm.setMessage(context);
	}
}
