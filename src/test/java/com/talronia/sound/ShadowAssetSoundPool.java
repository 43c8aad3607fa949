/*
 * Records every load, play, pause and stop that MuAuPlayer's pool receives, in lists that
 * MuAuPlayerTest reads through Shadow.extract.
 */
package com.talronia.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Models what Robolectric's SoundPool shadow leaves out: loading from an asset (the sound id is
 * one more than the index of its asset's offset), a new stream id for each play, pause and stop.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

	final List<Long> loadedOffsets = new ArrayList<>();
	final List<Playback> playbacks = new ArrayList<>(); // stream id = index + 1
	final List<Integer> paused = new ArrayList<>();
	final List<Integer> stopped = new ArrayList<>();

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		loadedOffsets.add(afd.getStartOffset());
		// Ids start at 1 and never repeat, so id n's offset sits at index n - 1; the priority is
		// ignored.
		return loadedOffsets.size();
	}

	@Implementation
	protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate,
			int playerIId) {
		playbacks.add(new Playback(soundId, leftVolume, rightVolume, priority, loop, rate));
		// playerIId is not recorded, and each call, even for the same sound, gets a new stream id.
		return playbacks.size();
	}

	@Implementation
	protected void pause(int streamId) {
		// Stream ids are recorded as given, including ones _play never returned, and repeats are
		// kept.
		paused.add(streamId);
	}

	@Implementation
	protected void stop(int streamId) {
		stopped.add(streamId);
	}
}
