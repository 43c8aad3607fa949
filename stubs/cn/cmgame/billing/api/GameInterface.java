/*
 * Stand-in for the mobile billing SDK (a billing service that no registry serves), with only the
 * members that MainActivity calls. It answers unpaid: every purchase fails.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class GameInterface {

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	/** The code the SDK gives a purchase that failed. */
	static final int BILLING_FAILED = 2;

	/** A placeholder on this machine for the SDK's more-games page. */
	static final String MORE_GAMES_URL = "http://localhost/more-games";

	public static void initializeApp(Activity app) {
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static boolean isMusicEnabled() {
		// Fixed at true here, whatever music setting the SDK would report.
		return true;
	}

	public static void viewMoreGames(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL)));
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(BILLING_FAILED, billingIndex, null);
	}
}
