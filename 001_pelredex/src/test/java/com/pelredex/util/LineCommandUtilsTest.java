package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.type.OperationSystemType;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

/**
 * U3: command line and environment.
 */
class LineCommandUtilsTest {

	@Test
	void commandOutputAndExitCode() throws Exception {
		final StringBuilder log = new StringBuilder();
		assertEquals(0, LineCommandUtils.executaCommando("echo um; echo dois | tr a-z A-Z", log));
		assertEquals("um\nDOIS", log.toString());
		assertEquals(3, LineCommandUtils.executaCommando("exit 3"));
	}

	@Test
	void environmentOfThisSystem() throws Exception {
		assertEquals(OperationSystemType.LINUX, AmbienteUtils.sistemaOperacional());
		assertTrue(AmbienteUtils.linux() && !AmbienteUtils.windows());
		assertEquals(InetAddress.getLocalHost().getHostName(), AmbienteUtils.nomeComputador());
		assertEquals(InetAddress.getLocalHost().getHostAddress(), AmbienteUtils.ipComputador());
	}
}
