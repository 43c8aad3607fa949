/*
 * Integer ids used by the sound player: DIS and LOAD are its two load states, mu_ ids pick a
 * looping music track and AU_ ids pick an effect.
 */
package com.talronia.sound;

public class MUAU {
	
	public static int DIS = 0;
	public static int LOAD = 1;
	
	// 音乐id
	public static int mu_0 = 0;
	public static int mu_1 = 1;
	
	// 音效id
	public static int AU_0 = 0;
	public static int AU_1 = 1;
	public static int AU_2 = 2;
	public static int AU_3 = 3;
	public static int AU_4 = 4;
	public static int AU_5 = 5;
	public static int AU_6 = 6;
	public static int AU_7 = 7;
	public static int AU_8 = 8;
	public static int AU_9 = 9;
	public static int AU_10 = 10;
	
	
}
