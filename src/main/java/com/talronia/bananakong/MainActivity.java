/*
 * Hosts the Cocos2d-x game view and links native game code to billing, help, purchase and exit
 * dialogs. Static entry points such as help, showBuy and exitGame use the shared activity field
 * and post title-and-body arrays to Handlers. Those Handlers fill and show prebuilt dialogs. A
 * purchase runs showBuy, then the buy button calls Buy with the stored index. Buy starts billing,
 * and the callback returns the result to native code on the GL thread.
 */
package com.talronia.bananakong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

// 入口类，继承Cocos2dxActivity
public class MainActivity extends Cocos2dxActivity {

	/**
	 * Implemented in a loaded native library; called right after the activity is finished when
	 * exit is confirmed.
	 */
	public static native void finishGame();

	/**
	 * Native receiver for a billing outcome, called on the GL thread with the result code and the
	 * status that was passed to Buy.
	 */
	public static native void buyBack(int resultCode, int status);

	static {
		// 载入本地库
		System.loadLibrary("fhcq");

	}
	/**
	 * Stays null until the first onCreate; every static entry point that needs a Context reads it.
	 */
	public static MainActivity activity;
	public int resultCode;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Status from the most recent Buy call, sent back to native code with its result.
	 */
	static int buystatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that static entry points reached during setup already
		// see this instance.
		activity = this;
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 不息屏

		mDialog = new AlertDialog.Builder(this).create();

		mDialog.setButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.finish();
				finishGame();
			}
		});
		mDialog.setButton2("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		GameInterface.initializeApp(this);

		// 帮助界面
		helpDialog = new AlertDialog.Builder(this).create();
		helpDialog.setButton("返回", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		buyDialog = new AlertDialog.Builder(this).create();
		
		buyDialog.setButton("购买", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Buy(buyindex);
			}
		});
		buyDialog.setButton2("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	private void exitGameyd() {
		GameInterface.exit(MainActivity.this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				MainActivity.activity.finish();
				MainActivity.finishGame();
			}

			@Override
			public void onCancelExit() {
			}
		});
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	private static AlertDialog helpDialog = null;
	private static AlertDialog buyDialog = null;
	/**
	 * These Handlers are built without a Looper argument, so they bind to the thread that loads
	 * this class. Static callers on other threads therefore have their dialogs shown on that
	 * thread. Each message object must be a String array holding the title at index 0 and the body
	 * at index 1.
	 */
	private static Handler helpHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String[] message = (String[]) msg.obj;
			helpDialog.setTitle(message[0]);
			helpDialog.setMessage(message[1]);
			helpDialog.show();
			return true;
		}
	});

	private static Handler buyHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String[] message = (String[]) msg.obj;
			buyDialog.setTitle(message[0]);
			buyDialog.setMessage(message[1]);
			buyDialog.show();
			return true;
		}
	});
	public static void help() {
		String d[] = new String[]{"游戏帮助",
				"1.点击屏幕让熊猫跳跃，长按屏幕可以让熊猫在空中滑翔一段距离\n"
						+ "2.拣去竹节可以提高一定的能量，能量积满，左右滑动屏幕释放必杀\n" + "3.必杀冲撞残破的墙壁可以进入地下世界\n"
						+ "4.不要碰到游戏中的障碍，或者掉入水中，否则游戏失败"};
		Message mes = new Message();
		mes.obj = d;
		helpHandler.sendMessage(mes);
	}
	/**
	 * Offer index saved by showBuy and used later by the buy button of the shared purchase dialog.
	 */
	static private int buyindex;
	public static void showBuy(int status){
		buyindex = status;
		String[] d=new String[]{"购买提示",""};
		
		// Only statuses 4, 5 and 9 get body text. Other statuses show the title with an empty
		// body, but the buy button still uses that status.
		switch (status) {
		case 4:
			 d[1]="内含2000枚竹节大礼，附送100颗红心，超值低至3折，现在只需5元即可拥有";
			break;
			case 5:
			    d[1]="内含4种实用道具各20枚，同时，还赠送竹节1500枚，红心50颗，助您获得更高得分！";
				break;
			case 9:
			    d[1]="3种超能力，一键获得，现在购买不仅享7折优惠，还赠送您5000个竹节和200个红心哦！";
				break;	
		default:
			break;
		}
		Message mes = new Message();
		mes.obj = d;
		buyHandler.sendMessage(mes);
	}
	public static void exitGame() {

		GameInterface.exit(MainActivity.activity, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				// game exit
				MainActivity.activity.finish();
				MainActivity.finishGame();
			}

			@Override
			public void onCancelExit() {

			}
		});

	}

	private static AlertDialog mDialog = null;
	private static Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String[] message = (String[]) msg.obj;
			mDialog.setTitle(message[0]);
			mDialog.setMessage(message[1]);
			mDialog.show();
			return true;
		}
	});

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the billing exit prompt instead of the default handling. Confirming there
		// finishes the activity and the native game.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGameyd();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static boolean getIsOpenMusic() {
		return GameInterface.isMusicEnabled();
	}

	public static void openUrl() {
		GameInterface.viewMoreGames(activity);
	}

	public static void Buy(int status) {

		buystatus = status;

		String index = "";

		// Builds the billing code as status+1, zero-padded to three digits: status 4 gives 005 and
		// status 9 gives 010. Statuses of 99 or more give four characters.
		int temstatus = status + 1;

		if (temstatus >= 10) {
			index = index + "0" + temstatus;
		} else {
			index = index + "00" + temstatus;
		}

		GameInterface.doBilling(activity, true, true, index, null, billingCallback);
	}

	static final GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {
		// Code 1 means success, 2 means failure, and any other code is treated as cancelled. The
		// code is stored on the activity so the queued runnable can read it.
		public void onResult(int resultCode, String billingIndex, Object obj) {

			String result = "";

			activity.resultCode = resultCode;

			switch (resultCode) {
			case 1:
				result = "购买道具：[" + billingIndex + "] 成功！";
				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				break;
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				break;
			}

			// The runnable reads activity.resultCode and buystatus when it runs on the GL thread,
			// not when it is queued.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				public void run() {
					// 切换到OpenGL线程中回传购买结果
					buyBack(activity.resultCode, buystatus);
				}
			});

			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
		}
	};
}
