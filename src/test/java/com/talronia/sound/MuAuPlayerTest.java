/*
 * Drives MuAuPlayer's static music and effect calls on a started app and checks the MediaPlayer
 * and SoundPool it builds. Music is told apart by data source keys made from each asset's start
 * offset. Effects are checked through ShadowAssetSoundPool, whose sound and stream ids count up
 * from 1. MuAuPlayer keeps its state in static fields, so each test first resets them with sound
 * on, which leaves mu_0 playing and the effects loaded.
 */
package com.talronia.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talronia.bananakong.MainActivity;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.util.DataSource;

/** Plays the native game's part: calls MuAuPlayer's static methods on a started app. */
@RunWith(RobolectricTestRunner.class)
public class MuAuPlayerTest {

	private MainActivity activity;

	@Before
	public void startWithSoundOn() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Every data source reports 1000 ms with no preparation delay; without media info the
		// shadow player refuses a data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Keys a descriptor's data source by its start offset alone, the same key
		// assertMusicPlaying builds from offsetOf.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		// The player's state is static: drop what an earlier test left, as the game would at start.
		MuAuPlayer.makeSound(false);
		// Nulling mup and setting lastId to mu_0 makes the next makeSound(true) start mu_0 afresh,
		// whatever music an earlier test left.
		MuAuPlayer.mup = null;
		MuAuPlayer.lastId = MUAU.mu_0;
		MuAuPlayer.makeSound(true);
	}

	private long offsetOf(String asset) throws IOException {
		// Opens the asset only to read where it starts; try-with-resources closes the descriptor
		// again.
		try (AssetFileDescriptor afd = activity.getAssets().openFd(asset)) {
			return afd.getStartOffset();
		}
	}

	private void assertMusicPlaying(String asset) throws IOException {
		ShadowMediaPlayer player = shadowOf(MuAuPlayer.mup);
		assertEquals(DataSource.toDataSource("asset at " + offsetOf(asset)), player.getDataSource());
		assertTrue(MuAuPlayer.mup.isLooping());
		assertTrue(MuAuPlayer.mup.isPlaying());
	}

	private static ShadowAssetSoundPool pool() {
		// Reads the lists the custom shadow kept for MuAuPlayer's current pool, so call it only
		// while aup is set.
		return Shadow.extract(MuAuPlayer.aup);
	}

	@Test
	public void soundOnLoadsTheEffectsAndResumesTheLastMusicAndSoundOffStopsAll() throws IOException {
		assertEquals(MUAU.LOAD, MuAuPlayer.muauStatus);
		// Sound on loads 11 effects; the shadow's sound id n maps to loadedOffsets index n - 1, so
		// AU_10's id from aupm finds its offset.
		assertEquals(11, pool().loadedOffsets.size());
		assertEquals(offsetOf("AU_10.wav"), (long) pool().loadedOffsets.get(MuAuPlayer.aupm.get(MUAU.AU_10) - 1));
		MuAuPlayer.mupStart(MUAU.mu_1);
		MediaPlayer music = MuAuPlayer.mup;
		// Kept before sound goes off, since makeSound(false) sets aup to null and pool() could no
		// longer reach it.
		ShadowAssetSoundPool pool = pool();
		MuAuPlayer.aupStart(MUAU.AU_2, true);

		MuAuPlayer.makeSound(false);
		assertFalse(music.isPlaying());
		// Stream 1 is AU_2's looping play, the only one started, so sound off stopped it.
		assertEquals(1, (int) pool.stopped.get(0));
		assertNull(MuAuPlayer.aup);
		assertEquals(MUAU.DIS, MuAuPlayer.muauStatus);

		MuAuPlayer.makeSound(true);
		// Sound back on resumes mu_1, the last music started, not mu_0.
		assertMusicPlaying("mu_1.wav");
	}

	@Test
	public void musicLoopsKeepsPlayingOnTheSameIdSwitchesOnAnotherStopsAndStartsAgain() throws IOException {
		assertMusicPlaying("mu_0.wav");
		MediaPlayer first = MuAuPlayer.mup;
		MuAuPlayer.mupStart(MUAU.mu_0);
		// The same id keeps the player playing instead of rebuilding it.
		assertSame(first, MuAuPlayer.mup);
		assertTrue(first.isPlaying());

		MuAuPlayer.mupStart(MUAU.mu_1);
		assertMusicPlaying("mu_1.wav");
		// END shows the old player was released when another id started.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		MuAuPlayer.mupStop();
		assertFalse(MuAuPlayer.mup.isPlaying());
		// Once stopped, the same id starts playing again.
		MuAuPlayer.mupStart(MUAU.mu_1);
		assertMusicPlaying("mu_1.wav");
	}

	@Test
	public void whileSoundIsOffNeitherMusicNorEffectsStart() {
		MuAuPlayer.makeSound(false);
		MuAuPlayer.mupStart(MUAU.mu_1);
		MuAuPlayer.aupStart(MUAU.AU_3, false);
		// With sound off no player or pool is made at all.
		assertNull(MuAuPlayer.mup);
		assertNull(MuAuPlayer.aup);
	}

	@Test
	public void effectsPlayAtTheMusicVolumeOnceOrLoopingAndStopOneOrAll() throws IOException {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// The expected volume is the music stream's level over its maximum, a fraction from 0 to
		// 1.
		float volume = 5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		MuAuPlayer.aupStart(MUAU.AU_3, false);
		MuAuPlayer.aupStart(MUAU.AU_7, true);
		MuAuPlayer.aupStart(MUAU.AU_9, true);
		Playback once = pool().playbacks.get(0);
		// Stream 1 is AU_3's one-shot play; its sound id minus one locates AU_3's offset.
		assertEquals(offsetOf("AU_3.wav"), (long) pool().loadedOffsets.get(once.soundId - 1));
		assertEquals(volume, once.leftVolume, 1e-6);
		assertEquals(volume, once.rightVolume, 1e-6);
		assertEquals(0, once.loop);
		// A looping effect asks for Integer.MAX_VALUE repeats.
		assertEquals(Integer.MAX_VALUE, pool().playbacks.get(1).loop);

		MuAuPlayer.aupStop(MUAU.AU_7);
		// Stopping one effect pauses its stream, here AU_7's stream 2.
		assertEquals(2, (int) pool().paused.get(0));
		MuAuPlayer.aupStopAll();
		assertEquals(3, pool().stopped.size());
		// Stopping all stops each of the three streams, AU_9's stream 3 among them.
		assertTrue(pool().stopped.contains(3));
	}
}
