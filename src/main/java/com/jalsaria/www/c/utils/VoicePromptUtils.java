package com.jalsaria.www.c.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalsaria.www.c.R;

public class VoicePromptUtils implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "VoicePromptUtils";
    private Context context;
    private MediaPlayer player;
    private static VoicePromptUtils voicePromptUtils;

    public VoicePromptUtils(Context context) {
        this.context = context;
        player = null;
    }

    /**
     * Creates one shared instance on first use. The context from that first call is kept for all
     * later calls.
     */
    public static final VoicePromptUtils getInstance(Context context) {
        if (voicePromptUtils == null) {
            voicePromptUtils = new VoicePromptUtils(context);
        }
        return voicePromptUtils;
    }

    public void play(int item) {
        switch (item) {
            case 0:
                player = MediaPlayer.create(context, R.raw.state_0);
                break;
            case 101:
                player = MediaPlayer.create(context, R.raw.state_101);
                break;
            default:
                // No clip for other items.
                return;
        }
        player.start();
        // On completion the player that ended is released, so each clip frees its own MediaPlayer
        // once it ends; the field is cleared only if it still holds that player.
        player.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        if(player==mp){
            player=null;
        }
    }
}
