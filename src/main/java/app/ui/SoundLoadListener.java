/*
 * Plays a stored sound once at full volume when a SoundPool load completes; both mode branches do
 * the same.
 */
package app.ui;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final int soundId;
    public final int mode;
    public SoundLoadListener(int soundId,int mode) {
        this.mode = mode;
        this.soundId = soundId;
    }


    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        switch (mode){
            case 0:
                // Plays soundId rather than sampleId, at priority 0, with loop 0 for a single play
                // and rate 1.0.
                soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                break;
            default:
                soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                break;
        }
    }
}
