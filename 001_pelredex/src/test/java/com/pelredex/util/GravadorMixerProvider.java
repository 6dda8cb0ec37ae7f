/*
 * Acts as a Java Sound MixerProvider with one mixer built from dynamic proxies, offering Clip and
 * SourceDataLine lines and no target lines. Each line is its own proxy with private state: its
 * listeners, an open flag and the audio read at open. Written bytes are counted at once. A looping
 * clip counts its data in 882-byte steps every 10 ms on a new thread, then sends STOP to its
 * listeners. Any other method returns a default for its return type.
 */
package com.pelredex.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test-only Java Sound mixer (this machine has no sound device): its clips and source lines play
 * in real time and count the bytes that reach them in {@link #BYTES}.
 */
public class GravadorMixerProvider extends MixerProvider {

	/**
	 * Shared by every line and playback thread, so it is atomic.
	 */
	public static final AtomicLong BYTES = new AtomicLong();

	/**
	 * An empty anonymous subclass, because Mixer.Info's constructor is protected.
	 */
	private static final Mixer.Info INFO = new Mixer.Info("gravador", "pelredex", "grava o que toca", "1") {
	};

	private static final Mixer MIXER = proxy(Mixer.class, (p, m, a) -> {
		switch (m.getName()) {
		case "getMixerInfo":
			return INFO;
		case "isLineSupported":
			// Support is decided by line class alone; format and buffer details are not examined.
			return ((Line.Info) a[0]).getLineClass() == Clip.class || ((Line.Info) a[0]).getLineClass() == SourceDataLine.class;
		case "getMaxLines":
			return AudioSystem.NOT_SPECIFIED;
		case "getSourceLineInfo":
			// The no-argument form lists both line types; the form taking a Line.Info always gets
			// an empty array.
			return a == null ? new Line.Info[] { new DataLine.Info(Clip.class, null), new DataLine.Info(SourceDataLine.class, null) }
					: new Line.Info[0];
		case "getTargetLineInfo":
			return new Line.Info[0];
		case "getLine":
			return line((Line.Info) a[0]);
		default:
			return padrao(m.getReturnType());
		}
	});

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	@Override
	public Mixer getMixer(final Mixer.Info info) {
		return MIXER;
	}

	private static Line line(final Line.Info info) {
		final List<LineListener> ouvintes = new CopyOnWriteArrayList<>();
		// One-element arrays let the lambdas change this state, since captured locals must be
		// effectively final.
		final boolean[] aberta = { false };
		final byte[][] dados = { new byte[0] };
		final Line[] linha = new Line[1];
		// linha is filled only after the proxy exists, so the playback thread can name this line
		// as the event source.
		linha[0] = (Line) proxy(info.getLineClass(), (p, m, a) -> {
			switch (m.getName()) {
			case "addLineListener":
				ouvintes.add((LineListener) a[0]);
				return null;
			case "open":
				aberta[0] = true;
				// Only open(AudioInputStream) loads data; after any other open, dados stays empty,
				// and loop counts nothing and sends STOP at once.
				if (a != null && a[0] instanceof AudioInputStream) {
					dados[0] = ((AudioInputStream) a[0]).readAllBytes();
				}
				return null;
			case "isOpen":
				return aberta[0];
			case "close":
				aberta[0] = false;
				return null;
			case "write":
				// a[2] is the length argument of write(byte[], int, int); all of it is counted and
				// reported as written.
				BYTES.addAndGet((Integer) a[2]);
				return a[2];
			case "loop":
				// Each call starts a new thread and returns at once.
				final Thread tocador = new Thread(() -> {
					// 10 ms of 44.1 kHz mono 16-bit sound at a time
					for (int i = 0; i < dados[0].length && aberta[0]; i += 882) {
						BYTES.addAndGet(Math.min(882, dados[0].length - i));
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							// An interrupt ends playback without sending STOP.
							return;
						}
					}
					// STOP goes out both when the data runs out and when the line was closed.
					ouvintes.forEach(o -> o.update(new LineEvent(linha[0], LineEvent.Type.STOP, 0)));
				});
				tocador.start();
				return null;
			case "getLineInfo":
				return info;
			case "available":
				// Callers asking for free buffer space always see room for any write.
				return Integer.MAX_VALUE;
			default:
				return padrao(m.getReturnType());
			}
		});
		return linha[0];
	}

	/**
	 * A proxy handler may not return null for a primitive return type, so these get zero or false;
	 * everything else gets null.
	 */
	private static Object padrao(final Class<?> tipo) {
		if (tipo == boolean.class) {
			return false;
		} else if (tipo == int.class) {
			return 0;
		} else if (tipo == long.class) {
			return 0L;
		} else if (tipo == float.class) {
			return 0f;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(final Class<T> tipo, final InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(GravadorMixerProvider.class.getClassLoader(), new Class<?>[] { tipo }, handler);
	}
}
