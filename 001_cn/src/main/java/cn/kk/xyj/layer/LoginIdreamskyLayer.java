/*
 * Runs login through the platform SDK instead of typed credentials: on success the callback stores
 * the returned username, password and a fixed platform tag in Database. A new thread then calls
 * Game.login() and the inherited login(). The allowLogin flag stops overlapping SDK requests.
 */
package cn.kk.xyj.layer;

import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;

public class LoginIdreamskyLayer extends SdkLoginLayer {

    /**
     * Starts false, so sdkLogin does nothing until setVisible has run at least once; each callback
     * sets it back to true.
     */
    private boolean allowLogin;

    public LoginIdreamskyLayer(int width, int height, LoginScreen screenLogin) {
        super(width, height, screenLogin);
    }

    @Override
    protected void sdkInit() {
        PlatformUtils.initPlatform();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // This runs on every visibility change, hiding included, so a layer shown again can start
        // a new SDK login even if no earlier callback arrived.
        allowLogin = true;
    }

    @Override
    protected void sdkLogin() {
        if (allowLogin) {
            allowLogin = false;
            PlatformUtils.login(new PlatformUtils.LoginCallBack() {
                @Override
                public void loginSuccess(String username, String password) {
                    allowLogin = true;
                    Database.username = username;
                    Database.passwd = password;
                    Database.platform = "idreamsky";
                    // login() runs only after Game.login() returns on the same thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Game.login();
                            login();
                        }
                    }).start();
                }
                @Override
                public void loginFailed(String errorMsg) {
                    // A failure only hides the wait indicator and allows another attempt; Database
                    // keeps its values.
                    allowLogin = true;
                    StatusUtils.hideWait();
                }
            });
        }
    }
}
