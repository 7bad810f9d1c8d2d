/*
 * Wraps a SoundPool of up to four music-stream voices, keyed by caller-chosen indexes; initSounds
 * must run before any other method.
 */
package edu.gallelix.prototype;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;
	private Context mContext;
	
	public void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * Maps Index to the id that load returns; Index also goes in as load's priority argument.
	 */
	public void addSound(int Index, int SoundID) {
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, Index));
	}
	
	public void clearSound(){
		for(int i = 0; i < mSoundPoolMap.size(); i++){
			mSoundPool.unload(i);
		}
		mSoundPool.release();
	}
	
	/**
	 * An index never added gets null from the map, which fails on unboxing.
	 */
	public void playSound(int index) {
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}
}
