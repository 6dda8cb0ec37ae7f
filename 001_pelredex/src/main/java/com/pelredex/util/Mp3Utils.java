/*
 * Plays MP3 audio from a stream with the JLayer Player and logs before and after playback; tocar
 * builds an instance and plays it in one call.
 */
package com.pelredex.util;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

public final class Mp3Utils {

	private InputStream mp3;

	private Player player;

	public Mp3Utils(final InputStream mp3) {
		this.mp3 = mp3;
	}

	public static void tocar(final InputStream arquivo) {
		Mp3Utils musica = new Mp3Utils(arquivo);
		musica.play();
	}

	public void play() {
		try {
			BufferedInputStream bis = new BufferedInputStream(this.mp3);
			this.player = new Player(bis);
			LogUtils.generate("Tocando!");
			// Blocks until the stream has been played to its end.
			this.player.play();
			LogUtils.generate("Terminado!");
		} catch (JavaLayerException e) {
			LogUtils.generate(e);
			// player is still null when the Player constructor itself failed.
			if (this.player != null) {
				this.player.close();
			}
		}

	}

}
