// Stand-in for the Wandoujia SDK's com.brarofen.util.HttpUtil: a form POST (url-encoded, UTF-8) that sends the
// cookies of the given store and keeps the cookies of the reply in it, and sendPost for a prepared HttpPost.
//
// Addresses: an http URL goes through http.proxyHost/http.proxyPort when they are set, as HttpURLConnection
// does. An https URL: when https.proxyHost/https.proxyPort are set, the request goes to that proxy as a
// plain-HTTP request whose target is the absolute https URI (no TLS, no CONNECT); otherwise it connects
// directly over TLS.
package com.brarofen.util;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.DefaultBHttpClientConnection;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	private static final int TIMEOUT = 30000;

	/**
	 * 表单 POST，返回回复的正文；回复不是 200 或网络出错时抛出异常
	 * @param params 可为 null，值可为 null
	 * @param cookies 可为 null；不为 null 时发送其中的 cookie，并保存回复设置的 cookie
	 */
	public static String post(String url, Map<String, ?> params, CookieStore cookies) throws Exception {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				list.add(new BasicNameValuePair(e.getKey(), e.getValue() == null ? "" : e.getValue().toString()));
			}
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
		HttpResponse res = execute(post, cookies);
		int code = res.getStatusLine().getStatusCode();
		if (code != 200) {
			throw new IOException("HTTP " + code + ": " + url);
		}
		return EntityUtils.toString(res.getEntity(), "UTF-8");
	}

	/**
	 * 发送准备好的请求，返回 HTTP 状态码
	 */
	public static int sendPost(HttpPost post) throws Exception {
		return execute(post, null).getStatusLine().getStatusCode();
	}

	private static HttpResponse execute(HttpPost post, CookieStore cookies) throws Exception {
		URI uri = post.getURI();
		String scheme = uri.getScheme().toLowerCase();
		String host = uri.getHost();
		boolean https = "https".equals(scheme);
		int port = uri.getPort() != -1 ? uri.getPort() : (https ? 443 : 80);

		String target;
		Socket socket = new Socket();
		DefaultBHttpClientConnection conn = new DefaultBHttpClientConnection(8 * 1024);
		try {
			socket.setSoTimeout(TIMEOUT);
			String proxyHost = System.getProperty(scheme + ".proxyHost");
			if (proxyHost != null && proxyHost.length() > 0) {
				int proxyPort = Integer.parseInt(System.getProperty(scheme + ".proxyPort", https ? "443" : "80"));
				socket.connect(new InetSocketAddress(proxyHost, proxyPort), TIMEOUT);
				target = uri.toASCIIString();
			} else {
				socket.connect(new InetSocketAddress(host, port), TIMEOUT);
				if (https) {
					SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true);
					SSLParameters p = ssl.getSSLParameters();
					p.setEndpointIdentificationAlgorithm("HTTPS");
					ssl.setSSLParameters(p);
					ssl.startHandshake();
					socket = ssl;
				}
				target = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
				if (uri.getRawQuery() != null) {
					target += "?" + uri.getRawQuery();
				}
			}
			conn.bind(socket);
			BasicHttpEntityEnclosingRequest req = new BasicHttpEntityEnclosingRequest("POST", target, HttpVersion.HTTP_1_1);
			req.setHeaders(post.getAllHeaders());
			req.setHeader("Host", uri.getPort() == -1 ? host : host + ":" + port);
			req.setHeader("Connection", "close");
			HttpEntity entity = post.getEntity();
			req.setEntity(entity);
			req.setHeader("Content-Length", String.valueOf(entity == null ? 0 : entity.getContentLength()));
			if (entity != null && entity.getContentType() != null) {
				req.setHeader(entity.getContentType());
			}
			if (cookies != null) {
				String cookie = cookieHeader(cookies, host);
				if (cookie.length() > 0) {
					req.setHeader("Cookie", cookie);
				}
			}
			conn.sendRequestHeader(req);
			conn.sendRequestEntity(req);
			conn.flush();

			HttpResponse res = conn.receiveResponseHeader();
			conn.receiveResponseEntity(res);
			res.setEntity(new BufferedHttpEntity(res.getEntity()));
			if (cookies != null) {
				saveCookies(res, cookies, host);
			}
			return res;
		} finally {
			conn.close();
			socket.close();
		}
	}

	/** 域名匹配（.vendor.example 匹配 account.vendor.example）且未过期的 cookie */
	private static String cookieHeader(CookieStore cookies, String host) {
		StringBuilder sb = new StringBuilder();
		Date now = new Date();
		for (Cookie c : cookies.getCookies()) {
			String domain = c.getDomain();
			if (domain != null && domain.startsWith(".")) {
				domain = domain.substring(1);
			}
			if (c.isExpired(now) || (domain != null && !host.equalsIgnoreCase(domain)
					&& !host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(c.getName()).append('=').append(c.getValue());
		}
		return sb.toString();
	}

	private static void saveCookies(HttpResponse res, CookieStore cookies, String host) {
		for (Header h : res.getHeaders("Set-Cookie")) {
			try {
				for (HttpCookie hc : HttpCookie.parse(h.getValue())) {
					BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
					c.setDomain(hc.getDomain() != null ? hc.getDomain() : host);
					c.setPath(hc.getPath() != null ? hc.getPath() : "/");
					if (hc.getMaxAge() >= 0) {
						c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000));
					}
					cookies.addCookie(c);
				}
			} catch (IllegalArgumentException e) {
				SLog.w("HttpUtil", "bad cookie: " + h.getValue());
			}
		}
	}
}
