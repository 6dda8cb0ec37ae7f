/*
 * Runs shell commands through LineCommandUtils and checks captured output, exit codes, and that a
 * large error-stream output does not stall the command. It also checks AmbienteUtils against a
 * Linux host and against the JDK's own host lookup.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.type.OperationSystemType;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Command line and environment.
 */
class LineCommandUtilsTest {

	@Test
	void commandOutputAndExitCode() throws Exception {
		final StringBuilder log = new StringBuilder();
		assertEquals(0, LineCommandUtils.executaCommando("echo um; echo dois | tr a-z A-Z", log));
		// Output lines are joined with \n and have no trailing break.
		assertEquals("um\nDOIS", log.toString());
		assertEquals(3, LineCommandUtils.executaCommando("exit 3"));

		// more than a pipe holds, written to the error stream before the output ends
		final StringBuilder erros = new StringBuilder();
		assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> assertEquals(0, LineCommandUtils.executaCommando("head -c 100000 /dev/zero | tr '\\0' x >&2; echo; echo fim", erros)));
		assertTrue(erros.toString().endsWith("\nfim"));
	}

	@Test
	void environmentOfThisSystem() throws Exception {
		assertEquals(OperationSystemType.LINUX, AmbienteUtils.sistemaOperacional());
		assertTrue(AmbienteUtils.linux() && !AmbienteUtils.windows());
		assertEquals(InetAddress.getLocalHost().getHostName(), AmbienteUtils.nomeComputador());
		assertEquals(InetAddress.getLocalHost().getHostAddress(), AmbienteUtils.ipComputador());
	}
}
