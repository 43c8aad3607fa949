/*
 * Loads the megjb native library when the application process starts.
 */
package com.talronia.bananakong;

import android.app.Application;

public class CmgameApplication extends Application {
	public void onCreate() {
		System.loadLibrary("megjb");// 先于GameInterface.initializeApp调用
	}
}
