package com.brarofen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * 测试用的本地服务器（127.0.0.1）：http/https 代理属性指向它，代替豌豆荚的账户、支付、日志服务器。
 * 按路径回答，记下每个请求。
 */
public class StoreServer {

	/**
	 * One recorded request; cookie is null when no Cookie header was sent.
	 */
	public static class Req {
		public final String uri;// 绝对地址，如 https://account.vendor.example/v1/vendor/login.json
		public final String cookie;
		public final byte[] body;

		Req(String uri, String cookie, byte[] body) {
			this.uri = uri;
			this.cookie = cookie;
			this.body = body;
		}

		/**
		 * Parses the body as a url-encoded form, splitting pairs on & and key from value at the
		 * first =. A pair without = or with an empty key is skipped, and a repeated key keeps its
		 * last value, e.g. a=1&b=x%3Dy gives a→1, b→x=y.
		 */
		public Map<String, String> form() {
			Map<String, String> m = new HashMap<String, String>();
			for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
			return m;
		}
	}

	public static class Reply {
		final int status;
		final byte[] body;
		final String setCookie;

		public Reply(int status, byte[] body, String setCookie) {
			this.status = status;
			this.body = body;
			this.setCookie = setCookie;
		}

		public Reply(String body) {
			this(200, body.getBytes(StandardCharsets.UTF_8), null);
		}
	}

	/**
	 * Synchronized because the server's dispatcher thread adds entries while the test thread reads
	 * them.
	 */
	public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
	private final Map<String, Function<Req, Reply>> routes = new ConcurrentHashMap<String, Function<Req, Reply>>();
	private final HttpServer server;

	public StoreServer() throws IOException {
		// Port 0 lets the system choose a free port, read back below; backlog 0 takes the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			Req req = new Req(ex.getRequestURI().toString(), ex.getRequestHeaders().getFirst("Cookie"),
					ex.getRequestBody().readAllBytes());
			requests.add(req);
			// The key is host plus path with no query, so it only works for absolute URIs; a bare
			// path has a null host and yields a key starting with "null".
			Function<Req, Reply> f = routes.get(ex.getRequestURI().getHost() + ex.getRequestURI().getPath());
			Reply r = f == null ? new Reply(404, new byte[0], null) : f.apply(req);
			if (r.setCookie != null)
				ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			// An empty body is declared as -1, meaning no body; 0 would mean chunked output of
			// unknown length.
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			ex.getResponseBody().write(r.body);
			ex.close();
		});
		server.start();
		String port = "" + server.getAddress().getPort();
		// Both schemes point at the same plain-HTTP port, so https requests arrive here only from
		// clients that send them unencrypted to the proxy.
		for (String s : new String[] { "http", "https" }) {
			System.setProperty(s + ".proxyHost", "127.0.0.1");
			System.setProperty(s + ".proxyPort", port);
		}
	}

	/** host + path → 回答，如 on("account.vendor.example/v1/vendor/login.json", ...) */
	public void on(String hostPath, Function<Req, Reply> f) {
		routes.put(hostPath, f);
	}

	/**
	 * Clears the proxy properties first, so later code in the same JVM connects directly again;
	 * stop(0) does not wait for exchanges in progress.
	 */
	public void stop() {
		for (String s : new String[] { "http", "https" }) {
			System.clearProperty(s + ".proxyHost");
			System.clearProperty(s + ".proxyPort");
		}
		server.stop(0);
	}

	/** 让主线程处理消息，直到条件成立（后台线程在跑网络请求），最多 10 秒 */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each pass runs queued main-looper tasks and checks the condition, and fails once 10 s
		// have passed. It sleeps 10 ms between passes so background threads can post.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
