package com.talronia.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.talronia.bananakong.MainActivity;

import java.util.concurrent.Semaphore;

public class MuAuPlayer {
	
	public final String LOGKEY = "MuAuPlayer";
	public static int muauStatus = MUAU.DIS;
	public static MuAuPlayer muaup = new MuAuPlayer();
	
	static SoundPool aup; // 声音池
	static SparseIntArray aupm; // 音效id,对应着handler
	static MediaPlayer mup;
	
	public static int lastId;
	public static boolean isOpen = true;
	
	private static Semaphore mSemaphore;
	public MuAuPlayer(){
		muaup = this;
		// one permit: makeSound runs one caller at a time
		mSemaphore = new Semaphore(1, true);
	}
	
	public static void makeSound(boolean sound){
		try{
			mSemaphore.acquire();
			// isOpen is set first because loadMAData and mupStart both return early while it is
			// false.
			isOpen = sound;
			if(sound){
				loadMAData();
				mupStart(lastId);
			}else{
				disMAData();
			}
		}catch (Exception e) {
			return;
		}finally{
			mSemaphore.release();
		}
	}
	
	public static void mupStart(int muId){
		if(!isOpen) return;
		// A live player already on this id is left playing rather than restarted.
		if(lastId == muId && mup != null)
			return;
		lastId = muId;
		
		if(mup != null)
			mup.release();
		mup = null;
		switch (muId) {
		default:
			break;
		}
		mup.setLooping(true);
		mup.start();
	}
	
	public static void mupStop(){
		if(mup != null && mup.isPlaying()) // 如果初始化为 null; directly return;
			mup.stop();
	}
	public static void aupStart(int auid,boolean loop){
		if(muauStatus == MUAU.LOAD && aup != null) {
			// play at the current music stream volume
			AudioManager mgr = (AudioManager) MainActivity.activity.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The device music volume as a fraction, e.g. level 5 of max 15 gives about 0.33 on
			// both channels.
			float volume = streamVolumeCurrent / streamVolumeMax;
			// A loop count of Integer.MAX_VALUE repeats indefinitely; 0 plays once.
			aup.play(aupm.get(auid), volume, volume, 1, loop ? Integer.MAX_VALUE : 0, 1f);
		}
	}
	public static void aupStop(int auid){
		if(muauStatus == MUAU.LOAD && aup != null)
			aup.pause(aupm.get(auid));
	}
	public static void aupStopAll(){
		if(muauStatus == MUAU.LOAD)
			for(int i = 0; i < aupm.size(); ++i)
				aup.stop(aupm.get(i));
	}
	public static void loadMAData(){
		if(!isOpen)return;
		// Only builds from DIS, so repeat calls keep the existing pool and map.
		if(muauStatus != MUAU.DIS) return;
		
		int maxStream = 6;
		aup = new SoundPool(maxStream, AudioManager.STREAM_MUSIC, 10);
		aupm = new SparseIntArray();
		
		muauStatus = MUAU.LOAD;
	}
	public static void disMAData(){
		// Guarded by LOAD, so repeat calls skip the already-nulled aupm.
		if(muauStatus == MUAU.LOAD){
			mupStop();
			aupStopAll();
			mup = null;
			aup = null;
			aupm.clear();
			aupm = null;
			muauStatus = MUAU.DIS;
		}
	}
}
