/*
 * Lays out a small Maven war project in a temporary folder and asks GenerateWarUtils for its test
 * WAR. The project has a pom with two dependencies, web.xml, a test persistence descriptor, SQL
 * scripts, a resource bundle and one test class. The class is compiled with the system Java
 * compiler into target/test-classes. It is loaded through a class loader that is made the thread's
 * context loader for the call. The assertions then check that each piece lands where the WAR needs
 * it.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test WAR for a small Maven project laid out by the test, as its own test class would ask
 * for it.
 */
class GenerateWarUtilsTest {

	@TempDir
	Path projeto;

	@Test
	void warHoldsDependenciesDescriptorsAndTestPackage() throws Exception {
		// commons-io has runtime scope and commons-codec the default scope; both are expected in
		// WEB-INF/lib.
		escreve("pom.xml", "<project><modelVersion>4.0.0</modelVersion><groupId>amostra</groupId><artifactId>amostra</artifactId>"
				+ "<version>1</version><packaging>war</packaging><dependencies><dependency><groupId>commons-io</groupId>"
				+ "<artifactId>commons-io</artifactId><version>2.11.0</version><scope>runtime</scope></dependency><dependency>"
				+ "<groupId>commons-codec</groupId><artifactId>commons-codec</artifactId><version>1.15</version></dependency>"
				+ "</dependencies></project>");
		escreve("src/main/webapp/WEB-INF/web.xml", "<web-app/>");
		// Written as persistence-teste.xml, but expected in the WAR as
		// WEB-INF/classes/META-INF/persistence.xml.
		escreve("src/test/resources/META-INF/persistence-teste.xml", "<persistence/>");
		escreve("src/test/resources/META-INF/create-objects.sql", "create table tb_a (id_a int);");
		escreve("src/test/resources/META-INF/drop-objects.sql", "drop table tb_a;");
		escreve("src/main/resources/bundle/bundle_pt_BR.properties", "label.a=A");
		final Path fonte = escreve("src/test/java/amostra/AmostraTest.java", "package amostra; public class AmostraTest {}");
		final Path classes = Files.createDirectories(projeto.resolve("target/test-classes"));
		// Null streams mean compiler messages go to the standard streams; the class file lands in
		// target/test-classes.
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), fonte.toString());

		final ClassLoader anterior = Thread.currentThread().getContextClassLoader();
		final WebArchive war;
		// the project's classes come first, as in the project's own test run
		try (URLClassLoader carregador = new URLClassLoader(new URL[] { classes.toUri().toURL() }, anterior) {
			// A plain URLClassLoader asks its parent first; this override looks in the project's
			// classes before delegating.
			@Override
			public URL getResource(final String nome) {
				final URL recurso = findResource(nome);
				return recurso != null ? recurso : super.getResource(nome);
			}
		}) {
			// The context loader is swapped only around the call and restored in finally, even
			// when generate throws.
			Thread.currentThread().setContextClassLoader(carregador);
			// Loaded from carregador, so it is the compiled project class.
			war = GenerateWarUtils.generate(carregador.loadClass("amostra.AmostraTest"), "amostra");
		} finally {
			Thread.currentThread().setContextClassLoader(anterior);
		}

		assertNotNull(war.get("/WEB-INF/lib/commons-io-2.11.0.jar"));
		assertNotNull(war.get("/WEB-INF/lib/commons-codec-1.15.jar"));
		assertNotNull(war.get("/WEB-INF/web.xml"));
		// The project has no beans.xml, so this entry comes from the generator.
		assertNotNull(war.get("/WEB-INF/beans.xml"));
		assertNotNull(war.get("/WEB-INF/classes/META-INF/persistence.xml"));
		assertNotNull(war.get("/WEB-INF/classes/META-INF/create-objects.sql"));
		assertNotNull(war.get("/WEB-INF/classes/bundle/bundle_pt_BR.properties"));
		// On failure the message lists the whole archive.
		assertTrue(war.contains("/WEB-INF/classes/amostra/AmostraTest.class"), war.toString(true));
	}

	private Path escreve(final String caminho, final String conteudo) throws Exception {
		final Path arquivo = projeto.resolve(caminho);
		Files.createDirectories(arquivo.getParent());
		return Files.writeString(arquivo, conteudo);
	}
}
