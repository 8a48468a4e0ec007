/*
 * Queues emails in one static list; removeFirst takes the oldest, or null when empty.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.CommandUtils;

import java.util.ArrayList;

public class EmailData {
	public int emailId;
	public String content;

	public static ArrayList<EmailData> emails = new ArrayList<EmailData>();

	public static EmailData removeFirst() {
		if (emails.size() <= 0) {
			return null;
		} else {
			return emails.remove(0);
		}
	}

	public static void addEmail(EmailData data) {
		// Caps the list at 19: each oldest entry dropped first has its id sent through
		// operate90CMD with 2.
		while (emails.size() >= 19) {
			EmailData tmp = emails.remove(0);
			if (tmp != null) {
				CommandUtils.operate90CMD((byte) 2, tmp.emailId);
			}
		}
		emails.add(data);
	}
}
