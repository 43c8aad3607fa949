/*
 * Plays looping background music from assets with a MediaPlayer and short effects with a
 * SoundPool, keeping all state in static fields. makeSound switches sound on or off under a
 * one-permit semaphore: switching on loads the effects and restarts the last music id, and
 * switching off stops playback and drops the players. muauStatus gates the effect methods, while
 * isOpen gates music and loading.
 */
package com.talronia.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.talronia.bananakong.MainActivity;

import java.io.IOException;
import java.util.concurrent.Semaphore;

public class MuAuPlayer {
	
	public final String LOGKEY = "MuAuPlayer";
	/**
	 * Set to LOAD only after every effect has been queued, and disMAData resets it to DIS.
	 */
	public static int muauStatus = MUAU.DIS;
	/**
	 * Built at class load, so its constructor creates mSemaphore before any makeSound call.
	 */
	public static MuAuPlayer muaup = new MuAuPlayer();
	
	static SoundPool aup; // 声音池
	static SparseIntArray aupm; // 音效id,对应着handler
	static SparseIntArray aups; // 音效id,对应着play返回的stream id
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
	
	/**
	 * With sound closed this returns before lastId changes, so makeSound(true) will not restart
	 * the requested track.
	 */
	public static void mupStart(int muId){
		if(!isOpen) return;
		// A player already playing this id is left playing rather than restarted.
		if(lastId == muId && mup != null && mup.isPlaying())
			return;
		lastId = muId;
		
		if(mup != null)
			mup.release();
		mup = null;
		switch (muId) {
		case 0: // MUAU.mu_0
			mup = createMup("mu_0.wav");
			break;
		case 1: // MUAU.mu_1
			mup = createMup("mu_1.wav");
			break;
		default:
			break;
		}
		mup.setLooping(true);
		mup.start();
	}
	
	private static MediaPlayer createMup(String asset){
		try{
			AssetFileDescriptor afd = MainActivity.activity.getAssets().openFd(asset);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			return player;
		}catch (IOException e) {
			throw new RuntimeException(e);
		}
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
			// Effect volume follows the music stream; for example, level 5 of a maximum of 15
			// gives 0.333.
			float volume = streamVolumeCurrent / streamVolumeMax;
			// MAX_VALUE loops keep a looping effect going, while 0 plays it once; the new stream
			// id replaces this effect's previous one.
			aups.put(auid, aup.play(aupm.get(auid), volume, volume, 1, loop ? Integer.MAX_VALUE : 0, 1f));
		}
	}
	public static void aupStop(int auid){
		// Only the newest stream of this effect is paused, and an id that was never played gives
		// stream 0.
		if(muauStatus == MUAU.LOAD && aup != null)
			aup.pause(aups.get(auid));
	}
	public static void aupStopAll(){
		if(muauStatus == MUAU.LOAD)
			for(int i = 0; i < aups.size(); ++i)
				aup.stop(aups.valueAt(i));
	}
	public static void loadMAData(){
		if(!isOpen)return;
		if(muauStatus != MUAU.DIS) return;
		
		int maxStream = 6;
		aup = new SoundPool(maxStream, AudioManager.STREAM_MUSIC, 10);
		aupm = new SparseIntArray();
		aups = new SparseIntArray();
		try{
			for(int auid = MUAU.AU_0; auid <= MUAU.AU_10; ++auid){
				// Effect n comes from asset AU_n.wav, and aupm keeps its SoundPool id under n.
				AssetFileDescriptor afd = MainActivity.activity.getAssets().openFd("AU_" + auid + ".wav");
				aupm.put(auid, aup.load(afd, 1));
				afd.close();
			}
		}catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		muauStatus = MUAU.LOAD;
	}
	public static void disMAData(){
		// Only a loaded state is torn down; after that, the effect methods do nothing until
		// loadMAData runs again.
		if(muauStatus == MUAU.LOAD){
			mupStop();
			aupStopAll();
			mup = null;
			aup = null;
			aupm.clear();
			aupm = null;
			aups = null;
			muauStatus = MUAU.DIS;
		}
	}
}
