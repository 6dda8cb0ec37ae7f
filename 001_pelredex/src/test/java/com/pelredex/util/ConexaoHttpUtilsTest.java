/*
 * Starts a JDK HttpServer once for the class on a free loopback port and points
 * ConexaoInternetUtils and RequestHttpUtils at it. /meuip serves an address inside an HTML page.
 * /eco echoes the method, the X-Chave header and the body, so a test sees exactly what the client
 * sent. More contexts are added during a test for JSON round trips. The page that ipInternet reads
 * is chosen through a system property, which is cleared after all tests.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ConexaoInternetUtils and RequestHttpUtils against an HTTP server on 127.0.0.1 started by the test.
 */
class ConexaoHttpUtilsTest {

	private static HttpServer servidor;
	private static String endereco;

	public static class Pessoa {
		public String nome;
		public int idade;
	}

	@BeforeAll
	static void inicia() throws IOException {
		// Port 0 asks the system for any free port; endereco is then built from the port actually
		// bound.
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/meuip", troca -> responde(troca,
				"<html>\n<head><title>Meu IP - Meu endereco</title></head>\n<span class=\"ip\">10.1.2.3</span>\n</html>"));
		servidor.createContext("/eco", troca -> responde(troca,
				troca.getRequestMethod() + " " + troca.getRequestHeaders().getFirst("X-Chave") + "\n"
						+ new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		servidor.start();
		endereco = "http://127.0.0.1:" + servidor.getAddress().getPort();
	}

	@AfterAll
	static void para() {
		servidor.stop(0);
		// System properties are JVM-wide, so this one is cleared before later test classes run.
		System.clearProperty("pelredex.ipInternet.url");
	}

	private static void responde(final HttpExchange troca, final String corpo) throws IOException {
		final byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
		// The exact byte count gives a fixed-length body; closing the exchange completes the
		// response.
		troca.sendResponseHeaders(200, bytes.length);
		troca.getResponseBody().write(bytes);
		troca.close();
	}

	@Test
	void internetAddressFromTheConfiguredPageAndPing() {
		System.setProperty("pelredex.ipInternet.url", endereco + "/meuip");
		assertEquals("10.1.2.3", ConexaoInternetUtils.ipInternet());

		System.setProperty("pelredex.ipInternet.url", endereco + "/nada");
		// No context matches /nada, so the server answers 404, and ipInternet returns an empty
		// string instead of failing.
		assertEquals("", ConexaoInternetUtils.ipInternet());

		final float tempo = ConexaoInternetUtils.tempoResposta("127.0.0.1", 1000);
		// Pings loopback with a 1000 ms limit; any result from 0 up to the limit passes.
		assertTrue(tempo >= 0 && tempo < 1000, "tempo: " + tempo);
	}

	@Test
	void getAndPostTextAndJson() throws IOException {
		// The server sends "GET valor\n", so getUrl returns the body without that final line
		// break.
		assertEquals("GET valor", RequestHttpUtils.getUrl(endereco + "/eco", Map.of("X-Chave", "valor")));
		// postUrl sends no X-Chave header, hence null, and an empty body.
		assertEquals("POST null", RequestHttpUtils.postUrl(new URL(endereco + "/eco")));

		final Pessoa pessoa = new Pessoa();
		pessoa.nome = "Ana";
		pessoa.idade = 30;
		// The echo's break between the first line and the JSON is gone, so the response lines are
		// joined with no separator. processaPost sent the bean as JSON in the body.
		assertEquals("POST null{\"nome\":\"Ana\",\"idade\":30}",
				RequestHttpUtils.processaPost(new URL(endereco + "/eco"), pessoa, String.class));
		// With GET the bean is not sent, and the echo shows an empty body.
		assertEquals("GET null", RequestHttpUtils.processaGet(new URL(endereco + "/eco"), pessoa, String.class));

		servidor.createContext("/pessoa", troca -> {
			final ObjectMapper mapper = new ObjectMapper();
			// The reply escapes non-ASCII characters, so only the encoding of the request body
			// decides whether the accents survive.
			mapper.configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
			// a body that is not UTF-8 fails to parse here, and the client gets no reply
			responde(troca, mapper.writeValueAsString(mapper.readValue(troca.getRequestBody(), Pessoa.class)));
		});
		pessoa.nome = "João Conceição";
		// The accented name coming back intact shows the bean was sent as UTF-8 and the reply was
		// read into Pessoa.
		assertEquals("João Conceição", RequestHttpUtils.processaPost(new URL(endereco + "/pessoa"), pessoa, Pessoa.class).nome);

		// The break inside the JSON checks that joining lines with no separator still leaves valid
		// JSON.
		servidor.createContext("/json", troca -> responde(troca, "{\"nome\":\"Bia\",\n\"idade\":7}"));
		final Pessoa resposta = RequestHttpUtils.processaGet(new URL(endereco + "/json"), null, Pessoa.class);
		assertEquals("Bia", resposta.nome);
		assertEquals(7, resposta.idade);
	}
}
