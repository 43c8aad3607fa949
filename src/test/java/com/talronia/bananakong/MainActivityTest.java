/*
 * Drives MainActivity as the native game would, calling its static entry points after Robolectric
 * has started the activity, then reads the results back from the shadowed dialogs, toasts, intents
 * and main looper. The billing and engine classes behind it are stubs: every purchase fails with
 * code 2, and queued GL events land on the main looper. So tests idle that looper to let posted
 * work run before they assert.
 */
package com.talronia.bananakong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Plays the native game's part: calls MainActivity's static methods on a started app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the window and GL view
		// exist before any static call.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static AlertDialog shownDialog() {
		// Runs what the call posted to the main looper so the dialog is up; if none was shown,
		// getLatestDialog gives null and the next line throws.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the click's listener and anything it posts, such as a toast, finish before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void helpShowsTheRulesAndReturnClosesIt() {
		MainActivity.help();
		AlertDialog dialog = shownDialog();
		assertEquals("游戏帮助", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1.点击屏幕让熊猫跳跃"));
		assertEquals("返回", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void purchasePromptShowsTheStatusTextAndBuysThatStatus() {
		MainActivity.showBuy(5);
		AlertDialog dialog = shownDialog();
		assertEquals("购买提示", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("内含4种实用道具各20枚"));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		// Status 5 is billed as [006], and the stub's fixed failure code turns into the failure
		// toast.
		assertEquals("购买道具：[006] 失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchasePromptWithoutTextAndCancelBuyNothing() {
		MainActivity.showBuy(7);
		AlertDialog dialog = shownDialog();
		// Status 7 has no purchase text, so the message is empty.
		assertEquals("", shadowOf(dialog).getMessage().toString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// Cancel never bills, so no toast was shown in this test.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyBillsStatusPlusOneAsThreeDigitsAndHandsTheResultToTheGlThread() {
		MainActivity.Buy(9);
		assertEquals("购买道具：[010] 失败！", ShadowToast.getTextOfLatestToast());
		// resultCode holds the code the stub's callback gave, 2 for failure.
		assertEquals(2, activity.resultCode);
		// buyBack waits on the GL thread's stand-in, then reaches the native library.
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		// Runs the queued event inside this test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void billingResultCodesOtherThanFailureGiveSuccessOrCancel() {
		// The callback is called directly, as the SDK would call it: code 1 yields success and 3
		// yields cancel, with the billing index shown as given.
		MainActivity.billingCallback.onResult(1, "005", null);
		assertEquals("购买道具：[005] 成功！", ShadowToast.getTextOfLatestToast());
		MainActivity.billingCallback.onResult(3, "010", null);
		assertEquals("购买道具：[010] 取消！", ShadowToast.getTextOfLatestToast());
		// Runs whatever the two results posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backKeyOpensTheExitPromptAndCancelKeepsTheGameRunning() {
		// The back key's dispatch returns false here even though it opens the stub's exit prompt;
		// Cancel must leave the activity running.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitGameOpensTheExitPromptAndConfirmFinishes() {
		MainActivity.exitGame();
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		// Confirm reaches onConfirmExit, which the test expects to finish the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicSettingAndMoreGamesComeFromTheSdk() {
		// True because the stub's isMusicEnabled always answers true.
		assertTrue(MainActivity.getIsOpenMusic());
		MainActivity.openUrl();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The host comes from the stub's more-games URL.
		assertEquals("localhost", started.getData().getHost());
	}
}
