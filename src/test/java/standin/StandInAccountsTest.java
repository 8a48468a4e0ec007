package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarofen.login.LoginUtil;
import com.brarofen.util.HttpUtil;
import com.brarofen.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 替身服务器记住注册的账号：商店账号（LoginUtil、注册页的请求），通行证账号与其角色 */
@RunWith(RobolectricTestRunner.class)
public class StandInAccountsTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(0, 0);
		for (String s : new String[] { "http", "https" }) {
			System.setProperty(s + ".proxyHost", "127.0.0.1");
			System.setProperty(s + ".proxyPort", "" + StandInServer.getHttpPort());
		}
	}

	@After
	public void tearDown() {
		for (String s : new String[] { "http", "https" }) {
			System.clearProperty(s + ".proxyHost");
			System.clearProperty(s + ".proxyPort");
		}
		StandInServer.stop();
	}

	private static int register(String email, String password) throws Exception {
		Map<String, String> par = new HashMap<String, String>();
		par.put("email", email);
		par.put("username", "阿飞");
		par.put("password", MD5.get(password));
		par.put("passmode", "md5");
		par.put("seccode", "");
		return new JSONObject(HttpUtil.post("https://account.vendor.example/v1/vendor/register.json", par, null)).getInt("error");
	}

	@Test
	public void storeAccountIsKeptAndAWrongPasswordAsksForTheCaptcha() throws Exception {
		assertEquals(0, register("fei@mail.example", "secret1"));
		assertTrue(register("fei@mail.example", "other") != 0);

		assertEquals(10004, LoginUtil.login("fei@mail.example", "wrong").getInt("error"));
		assertEquals(10001, LoginUtil.login("fei@mail.example", "secret1").getInt("error"));
		JSONObject ok = LoginUtil.login("fei@mail.example", "secret1", "ab12");
		assertEquals(LoginUtil.LOGIN_SUCCESS, ok.getInt(LoginUtil.returnCode));
		assertEquals("阿飞", ok.getJSONObject("member").getString("username"));
		assertTrue(ok.getString("token").length() > 0 && !ok.getString("token").startsWith("ErrorToken"));

		// 记住的 wdj_auth 再次登录
		JSONObject again = LoginUtil.authLogin(ok.getString("wdj_auth"));
		assertEquals(LoginUtil.LOGIN_SUCCESS, again.getInt(LoginUtil.returnCode));
		assertEquals(ok.getJSONObject("member").getLong("uid"), again.getJSONObject("member").getLong("uid"));
	}
}
