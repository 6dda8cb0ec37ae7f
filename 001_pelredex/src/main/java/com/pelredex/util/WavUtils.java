/*
 * Plays audio from an InputStream through a javax.sound Clip, either once or in an endless loop.
 * Both public methods go through play, which returns true once playback has started and false
 * after logging a failure.
 */
package com.pelredex.util;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class WavUtils {

    private WavUtils() {
    }

    public static boolean playUnique(InputStream arquivo) {
        // A loop count of 0 plays the clip through a single time.
        return play(arquivo, 0);
    }

    public static boolean playRepeat(InputStream arquivo) {
        // -1 equals Clip.LOOP_CONTINUOUSLY, so the clip repeats until it is stopped.
        return play(arquivo, -1);
    }

    private static boolean play(InputStream arquivo, int count) {
        try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(arquivo)) {
            AudioFormat audioFormat = audioInputStream.getFormat();
            // The buffer size in bytes is the frame count times the frame size; for example, 44100
            // frames of 4 bytes give 176400.
            DataLine.Info dataLineInfo = new DataLine.Info(Clip.class, audioInputStream.getFormat(), ((int) audioInputStream.getFrameLength()
                    * audioFormat.getFrameSize()));
            Clip clip = (Clip) AudioSystem.getLine(dataLineInfo);
            // Closes the line once playback stops; loop returns at once, while the clip plays.
            clip.addLineListener((LineEvent event) -> {
                if (LineEvent.Type.STOP.equals(event.getType())) {
                    event.getLine().close();
                }
            });
            clip.open(audioInputStream);
            clip.loop(count);
            return true;
        } catch (LineUnavailableException | UnsupportedAudioFileException | IOException ex) {
            LogUtils.generate(ex);
            return false;
        }
    }
}
