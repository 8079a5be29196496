// Stand-in for the player and download SDK (not served in a form that runs here). Its cloud video service is a
// folder on this machine (VideoServiceFolder); its player is a renderer's plain stand-in.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    /**
     * The stand-in has no native player to load.
     */
    public static void init(Context context) {
    }
}
