// Stand-in for the Easy3D engine's audio switch (native audio, not rebuilt).
package com.easy3d.core.audio;

public class AudioController {
    private static final AudioController instance = new AudioController();
    private volatile boolean audioEnabled = true;

    public static AudioController getInstance() {
        return instance;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }
}
