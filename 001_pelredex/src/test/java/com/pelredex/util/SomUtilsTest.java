/*
 * Plays a synthesized tone as WAV and a bundled MP3 through WavUtils and Mp3Utils. Both tests
 * reset the shared GravadorMixerProvider.BYTES counter first and then compare the bytes the mixer
 * line received with the bytes the sound holds. Each test's count therefore depends on that reset
 * coming before playback.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

/**
 * Sounds reach the line of the test mixer ({@link GravadorMixerProvider}).
 */
class SomUtilsTest {

	@Test
	void wavClipPlaysToTheEnd() throws Exception {
		// 22050 bytes of 16-bit mono samples is 11025 frames, which is 0.25 s at 44100 Hz.
		final byte[] tom = new byte[22050];
		for (int i = 0; i < tom.length / 2; i++) {
			// This is a 440 Hz sine wave with amplitude 8000, well inside the short range, so the
			// cast never wraps.
			final short amostra = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
			// The low byte goes first because the format below is little-endian (bigEndian false).
			tom[2 * i] = (byte) amostra;
			tom[2 * i + 1] = (byte) (amostra >> 8);
		}
		final AudioFormat formato = new AudioFormat(44100, 16, 1, true, false);
		final ByteArrayOutputStream wav = new ByteArrayOutputStream();
		// The frame length passed is 11025, which is tom.length / 2 for two-byte frames, so the
		// WAV carries exactly the 22050 data bytes.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tom), formato, tom.length / 2),
				AudioFileFormat.Type.WAVE, wav);
		GravadorMixerProvider.BYTES.set(0);

		assertTrue(WavUtils.playUnique(new ByteArrayInputStream(wav.toByteArray())));

		// This polls at most 100 × 20 ms = 2 s, so the exact count is asserted even if playback is
		// still running when playUnique returns.
		for (int i = 0; i < 100 && GravadorMixerProvider.BYTES.get() < tom.length; i++) {
			Thread.sleep(20);
		}
		assertEquals(tom.length, GravadorMixerProvider.BYTES.get());
	}

	@Test
	void mp3IsDecodedToTheLine() throws IOException {
		GravadorMixerProvider.BYTES.set(0);

		Mp3Utils.tocar(getClass().getResourceAsStream("/som/tom.mp3"));

		// 0.25 s of 44.1 kHz mono 16-bit sound, plus the player's own device test
		assertTrue(GravadorMixerProvider.BYTES.get() > 22050, "bytes: " + GravadorMixerProvider.BYTES.get());
	}
}
