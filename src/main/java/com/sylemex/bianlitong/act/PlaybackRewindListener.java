package com.sylemex.bianlitong.act;

import android.media.MediaPlayer;

/**
 * Rewinds the player to the start once playback has completed.
 */
class PlaybackRewindListener implements
        MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    PlaybackRewindListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Only the position resets here; playback is not started again.
        player.seekTo(0);
    }

}
