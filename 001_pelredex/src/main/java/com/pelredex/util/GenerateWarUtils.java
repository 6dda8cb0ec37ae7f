/*
 * Builds a WebArchive for in-container tests from the project's own sources. The public overloads
 * pass either a Package or a package name to the private builder, which skips whichever one is
 * null. The archive holds the runtime dependencies resolved transitively from pom.xml, the web
 * descriptor, the test persistence file and SQL scripts, and an empty beans.xml. It also includes
 * the pt_BR bundle and jboss-web.xml when those files exist.
 */
package com.pelredex.util;

import java.io.File;

import javax.enterprise.inject.Vetoed;

import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.asset.EmptyAsset;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.jboss.shrinkwrap.resolver.api.maven.Maven;

@Vetoed
public final class GenerateWarUtils {

	private GenerateWarUtils() {
	}

	public static WebArchive generate(final Class<?> clazzTest, final Package packageTest) {
		return generate(clazzTest, packageTest, null);
	}

	public static WebArchive generate(final Class<?> clazzTest, final String packageTestStr) {
		return generate(clazzTest, null, packageTestStr);
	}

	@SuppressWarnings("deprecation")
	private static WebArchive generate(final Class<?> clazzTest, final Package packageTest, final String packageTestStr) {
		// The classpath root of a test class is usually target/test-classes/, so going up two
		// levels reaches the project root that holds pom.xml and src.
		final String pastaRaiz = clazzTest.getResource("/").getPath().concat("../../");
		LogUtils.warning("Pasta Atual: " + pastaRaiz);
		final File[] files = Maven.resolver().loadPomFromFile(pastaRaiz + "pom.xml")
			.importRuntimeDependencies().resolve().withTransitivity().asFile();
            // persistence-teste.xml is packed under the name META-INF/persistence.xml, so the
            // deployment reads the test configuration as its persistence unit.
            WebArchive deploy = ShrinkWrap.create(WebArchive.class).addAsLibraries(files).addAsWebInfResource(
					new File(pastaRaiz + "src/main/webapp/WEB-INF/web.xml"), "web.xml")
					.addAsResource(new File(pastaRaiz
						+ "src/test/resources/META-INF/persistence-teste.xml"),
							"META-INF/persistence.xml")
					.addAsResource(new File(pastaRaiz
						+ "src/test/resources/META-INF/create-objects.sql"),
							"META-INF/create-objects.sql")
					.addAsResource(new File(pastaRaiz
						+ "src/test/resources/META-INF/drop-objects.sql"),
							"META-INF/drop-objects.sql").addAsWebInfResource(EmptyAsset.INSTANCE, "beans.xml");
        final File bundle = new File(pastaRaiz + "src/main/resources/bundle/bundle_pt_BR.properties");
		if (bundle.exists()) {
            deploy = deploy.addAsResource(bundle, "bundle/bundle_pt_BR.properties");
		}
		final File jbossWebXml = new File(pastaRaiz + "src/main/webapp/WEB-INF/jboss-web.xml");
		if (jbossWebXml.exists()) {
            deploy = deploy.addAsWebInfResource(jbossWebXml, "jboss-web.xml");
		}
		// The true flag adds sub-packages recursively as well.
		if (packageTest != null) {
            deploy = deploy.addPackages(true, packageTest);
		}
		if (packageTestStr != null) {
            deploy = deploy.addPackages(true, packageTestStr);
		}
		return deploy;
	}
}
