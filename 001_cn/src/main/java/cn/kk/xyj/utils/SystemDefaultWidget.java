/*
 * Shows native dialogs over the game: a text input box whose result goes back through a
 * TextListener, and an exit confirmation. The public showAndroidTextInput overloads fill in
 * defaults (empty hint, no password, one line) and all end in showInput. showInput posts the
 * dialog work to the UI thread through LSystem.runOnUiThread, so callers may invoke it from the
 * game thread. The listener gets input with the text on confirm, or cancled on the negative button
 * or when the dialog is cancelled, for example with the back key.
 */
package cn.kk.xyj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import cn.kk.game.core.LInput.TextListener;
import cn.kk.game.core.LSystem;

/**
 * 系统自带的对话框：文字输入、退出确认
 */
public class SystemDefaultWidget {

	public static void showAndroidTextInput(TextListener listener, String title, String text) {
		showAndroidTextInput(listener, title, text, "", false);
	}

	public static void showAndroidTextInput(TextListener listener, String title, String text, boolean password) {
		showAndroidTextInput(listener, title, text, "", password);
	}

	public static void showAndroidTextInput(TextListener listener, String title, String text, String hint,
			boolean password) {
		showAndroidTextInput(listener, title, text, hint, password, 1);
	}

	/**
	 * @param lines 输入框行数
	 */
	public static void showAndroidTextInput(TextListener listener, String title, String text, String hint,
			boolean password, int lines) {
		// Password mode ORs the text class with the password variation; otherwise the box takes
		// plain text.
		showInput(listener, title, text, hint, password ? InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT, lines);
	}

	/**
	 * @param inputType 输入类型，如2为数字(InputType.TYPE_CLASS_NUMBER)
	 */
	public static void showAndroidTextInput(TextListener listener, String title, String text, String hint,
			int inputType) {
		// Takes any InputType flags from the caller, e.g. the number class; lines is fixed at 1,
		// so the multi-line flag is never added.
		showInput(listener, title, text, hint, inputType, 1);
	}

	/**
	 * 在UI线程弹出输入框：确定时回调input(文字)，取消时回调cancled()
	 */
	private static void showInput(final TextListener listener, final String title, final String text,
			final String hint, final int inputType, final int lines) {
		LSystem.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = LSystem.getActivity();
				final EditText edit = new EditText(activity);
				// Only a count above one adds the multi-line flag, so 0 or 1 both give a
				// single-line box.
				if (lines > 1) {
					edit.setInputType(inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					edit.setLines(lines);
				} else {
					edit.setInputType(inputType);
				}
				edit.setHint(hint);
				// A null text becomes empty, so setSelection below always gets a valid length.
				edit.setText(text == null ? "" : text);
				// Puts the cursor after the preset text so the user can append to it.
				edit.setSelection(edit.getText().length());
				new AlertDialog.Builder(activity).setTitle(title).setView(edit)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.input(edit.getText().toString());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.cancled();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the dialog reports the same way as the negative
								// button, so the listener always hears one outcome.
								listener.cancled();
							}
						}).show();
			}
		});
	}

	/**
	 * 退出游戏确认框
	 */
	public static void onCreateExitDialog() {
		LSystem.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(LSystem.getActivity()).setTitle("提示").setMessage("确定退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Channel cleanup runs before the engine exits; the negative
								// button has no listener and only closes the dialog.
								PlatformUtils.platformExit();
								LSystem.exit();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
