/*
 * Drives the system text-input dialog under Robolectric and checks both callbacks of one listener.
 * A password dialog prefilled with the given text hands the edited text to input on OK. A
 * page-number dialog opened with type 2 must use a numeric keyboard and call cancled on Cancel.
 * Both results go into one list, so the last assertion also checks their order.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import cn.kk.game.core.LInput;
import cn.kk.game.core.LSystem;

/** 系统输入框：确定回调输入的文字，取消回调cancled() */
@RunWith(RobolectricTestRunner.class)
public class SystemDefaultWidgetTest {

	@Test
	public void okGivesTheTextAndCancelCallsCancled() {
		// The widget is given a started activity through LSystem before any dialog is shown.
		LSystem.init(Robolectric.buildActivity(Activity.class).setup().get());
		final List<String> got = new ArrayList<String>();
		LInput.TextListener listener = new LInput.TextListener() {
			@Override
			public void input(String text) {
				got.add(text);
			}

			@Override
			public void cancled() {
				got.add("cancled");
			}
		};

		SystemDefaultWidget.showAndroidTextInput(listener, "请输入密码", "abc", true);
		// Robolectric keeps only the latest shown dialog, so this lookup has to come right after
		// the show call.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(dialog).getView();
		assertEquals("abc", edit.getText().toString());
		assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
		edit.setText("secret");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted; without it the listener may not
		// have been called yet.
		shadowOf(Looper.getMainLooper()).idle();

		// 页码框：数字键盘
		SystemDefaultWidget.showAndroidTextInput(listener, "请输入页码", "1", "请输入页码", 2);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The int 2 passed to the second call is expected to select the number input type.
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) shadowOf(dialog).getView()).getInputType());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Exactly two calls, in click order: the OK text, then the cancel marker.
		assertEquals(Arrays.asList("secret", "cancled"), got);
	}
}
