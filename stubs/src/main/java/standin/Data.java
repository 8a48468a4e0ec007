/*
 * 替身服务器的数据：stand-in for the game's servers (not part of the game).
 * Reads the plain text files beside it (stubs/src/main/resources/standin/*.txt), then the file -Dstandin.replies
 * names, if any: its entries replace those of the same key.
 *
 * A line "key tokens..." starts an entry, indented lines continue it, lines starting with '#' are comments.
 * A token is type:value with type b (byte), B (boolean), s (short), i (int), l (long), S (Processer string),
 * U (writeUTF); a value with spaces is quoted ("..."); $1..$9 stand for the request's fields, $name for a value
 * of the session (roleId, nickname, money…). "@key" writes the tokens of another entry there, "cmd:0x..",
 * as the first token, sends the reply under another cmd. Bare tokens (no type) are plain numbers for the code.
 */
package standin;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Data {

	/** 数据文件 */
	static final String[] FILES = { "city.txt", "role.txt", "replies.txt" };

	/** 条目：key -> {type, value}… */
	final Map<String, List<String[]>> entries = new HashMap<String, List<String[]>>();

	Data() throws IOException {
		for (String name : FILES) {
			InputStream in = Data.class.getResourceAsStream("/standin/" + name);
			if (in == null) {
				throw new IOException("missing /standin/" + name);
			}
			read(in);
		}
		String replies = System.getProperty("standin.replies");
		if (replies != null) {
			read(new FileInputStream(replies));
		}
	}

	private void read(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		List<String[]> current = null;
		String line;
		while ((line = reader.readLine()) != null) {
			String trim = line.trim();
			if (trim.length() == 0 || trim.startsWith("#")) {
				continue;
			}
			List<String> words = split(trim);
			if (Character.isWhitespace(line.charAt(0)) && current != null) {
				addTokens(current, words, 0);
			} else {
				current = new ArrayList<String[]>();
				entries.put(words.get(0), current);
				addTokens(current, words, 1);
			}
		}
		reader.close();
	}

	private static void addTokens(List<String[]> list, List<String> words, int from) {
		for (int i = from; i < words.size(); i++) {
			String w = words.get(i);
			int c = w.indexOf(':');
			if (w.startsWith("@")) {
				list.add(new String[] { "@", w.substring(1) });
			} else if (c > 0 && w.charAt(0) != '"') {
				list.add(new String[] { w.substring(0, c), unquote(w.substring(c + 1)) });
			} else {
				list.add(new String[] { "", unquote(w) });
			}
		}
	}

	private static String unquote(String v) {
		if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
			return v.substring(1, v.length() - 1);
		}
		return v;
	}

	/** 按空白切分，引号内的空白保留 */
	static List<String> split(String line) {
		List<String> words = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch == '"') {
				quoted = !quoted;
			}
			if (Character.isWhitespace(ch) && !quoted) {
				if (sb.length() > 0) {
					words.add(sb.toString());
					sb.setLength(0);
				}
			} else {
				sb.append(ch);
			}
		}
		if (sb.length() > 0) {
			words.add(sb.toString());
		}
		return words;
	}

	/** 换一个条目（测试自己的设置），tokens 的格式同数据文件中 key 之后的部分 */
	void set(String key, String tokens) {
		List<String[]> e = new ArrayList<String[]>();
		addTokens(e, split(tokens.trim()), 0);
		entries.put(key, e);
	}

	/** 第一个存在的条目 */
	List<String[]> get(String... keys) {
		for (String key : keys) {
			List<String[]> e = entries.get(key);
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/** 变量的取值 */
	interface Vars {
		String get(String name);
	}

	/** 写出条目中 [from, to) 的字段 */
	void write(DataOutputStream out, List<String[]> tokens, int from, int to, Vars vars) throws IOException {
		for (int i = from; i < to && i < tokens.size(); i++) {
			String type = tokens.get(i)[0];
			String v = tokens.get(i)[1];
			if (v.startsWith("$")) {
				v = vars.get(v.substring(1));
			}
			if ("@".equals(type)) {
				List<String[]> e = entries.get(v);
				write(out, e, 0, e.size(), vars);
			} else if ("b".equals(type)) {
				out.writeByte((int) num(v));
			} else if ("B".equals(type)) {
				out.writeBoolean("1".equals(v) || "true".equals(v));
			} else if ("s".equals(type)) {
				out.writeShort((int) num(v));
			} else if ("i".equals(type)) {
				out.writeInt((int) num(v));
			} else if ("l".equals(type)) {
				out.writeLong(num(v));
			} else if ("S".equals(type)) {
				writeString(out, v);
			} else if ("U".equals(type)) {
				out.writeUTF(v);
			}
		}
	}

	void write(DataOutputStream out, List<String[]> tokens, Vars vars) throws IOException {
		write(out, tokens, 0, tokens.size(), vars);
	}

	static long num(String v) {
		if (v == null || v.length() == 0) {
			return 0;
		}
		return Long.decode(v);
	}

	/** Processer.writeString：长度字节 + UTF-16 字符 */
	static void writeString(DataOutputStream out, String str) throws IOException {
		if (str == null) {
			str = "";
		}
		if (str.length() > 127) {
			str = str.substring(0, 127);
		}
		out.writeByte(str.length());
		out.writeChars(str);
	}
}
