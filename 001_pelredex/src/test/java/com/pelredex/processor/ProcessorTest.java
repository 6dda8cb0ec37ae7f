/*
 * Compiles small source strings with the system javac, using the test classpath as the processor
 * path too, so the framework's annotation processors run over them. compile writes each source to
 * a temporary src folder, sends classes to out and generated sources to gen, and records in
 * success whether compilation passed. It returns only the error and warning messages that contain
 * "ARCH". The tests check that conforming classes pass silently, that each broken rule yields its
 * message and fails the build, and that a task bean gets a generated Search class.
 */
package com.pelredex.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * javac runs the processors registered in the framework's service file over an
 * application's classes.
 */
class ProcessorTest {

	@TempDir
	Path dir;

	/**
	 * Overwritten by every compile call, so after each call it reflects only that compilation.
	 */
	private boolean success;

	private List<String> compile(final Map<String, String> sources) throws IOException {
		final Path src = Files.createDirectories(dir.resolve("src"));
		final List<Path> files = new ArrayList<>();
		for (final Map.Entry<String, String> source : sources.entrySet()) {
			// The map key becomes both class name and file name, which javac requires for a public
			// class.
			final Path file = src.resolve(source.getKey() + ".java");
			Files.writeString(file, source.getValue());
			files.add(file);
		}
		final JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		// The same path resolves framework types as the classpath and, as the processor path, lets
		// javac find the processors in the framework's service file.
		final String classPath = System.getProperty("java.class.path");
		try (StandardJavaFileManager fileManager = javac.getStandardFileManager(null, Locale.ROOT, StandardCharsets.UTF_8)) {
			success = javac.getTask(null, fileManager, diagnostics,
					List.of("--release", "11", "-classpath", classPath, "-processorpath", classPath,
							"-d", Files.createDirectories(dir.resolve("out")).toString(),
							"-s", Files.createDirectories(dir.resolve("gen")).toString()),
					null, fileManager.getJavaFileObjectsFromPaths(files)).call();
		}
		// Notes are dropped, and only messages containing ARCH are kept, so javac's own warnings
		// do not disturb the assertions.
		return diagnostics.getDiagnostics().stream()
				.filter(d -> d.getKind() == Diagnostic.Kind.ERROR || d.getKind() == Diagnostic.Kind.WARNING
						|| d.getKind() == Diagnostic.Kind.MANDATORY_WARNING)
				.map(d -> d.getMessage(Locale.ROOT))
				.filter(m -> m.contains("ARCH"))
				.collect(Collectors.toList());
	}

	@Test
	void conformingClassesCompileWithoutArchMessages() throws IOException {
		// Table, column and sequence names are shaped like tb_, cd_/nm_/id_ and sq_id. The lookup
		// and order attributes exist, and the scoped bean implements Serializable.
		final List<String> mensagens = compile(Map.of(
				"ClienteEntity", "import javax.persistence.*;\n"
						+ "import com.pelredex.annotation.*;\n"
						+ "import com.pelredex.crud.entity.CrudEntity;\n"
						+ "@Entity @Table(name = \"tb_cliente\")\n"
						+ "@ArchLookup(codeAttribute = \"codigo\", descriptionAttribute = \"nome\")\n"
						+ "@ArchOrderBy(attributes = \"nome\")\n"
						+ "@SequenceGenerator(name = \"ClienteSeq\", sequenceName = \"sq_idcliente\")\n"
						+ "public class ClienteEntity extends CrudEntity {\n"
						+ "  @Id @Column(name = \"id_cliente\") private Long id;\n"
						+ "  @ArchValidExclusive @Column(name = \"cd_cliente\") private String codigo;\n"
						+ "  @ArchValidRequired(\"label.nome\") @Column(name = \"nm_cliente\") private String nome;\n"
						+ "  public Long getId() { return id; }\n"
						+ "  public void setId(Long id) { this.id = id; }\n"
						+ "}\n",
				"ClienteAction", "import com.pelredex.annotation.ArchViewScoped;\n"
						+ "@ArchViewScoped\n"
						+ "public class ClienteAction implements java.io.Serializable {}\n"));

		assertEquals(List.of(), mensagens);
		// success also confirms that the processors raised no error.
		assertTrue(success);
	}

	@Test
	void rulesBrokenByAnApplicationAreReported() throws IOException {
		// Each class breaks at least one rule: unprefixed table and column names, an off-pattern
		// sequence name, and lookup and order attributes that do not exist (numero, data). Others
		// are ArchValidExclusive on the id, a required label equal to the bare attribute name, a
		// session-scoped bean without Serializable, JSF ViewScoped on a CDI Named bean, and an EJB
		// annotation on a manager.
		final List<String> mensagens = compile(Map.of(
				"PedidoEntity", "import javax.persistence.*;\n"
						+ "import com.pelredex.annotation.*;\n"
						+ "import com.pelredex.crud.entity.CrudEntity;\n"
						+ "@Entity @Table(name = \"pedido\")\n"
						+ "@ArchLookup(codeAttribute = \"numero\", descriptionAttribute = \"nome\")\n"
						+ "@ArchOrderBy(attributes = \"data\")\n"
						+ "@SequenceGenerator(name = \"PedidoSeq\", sequenceName = \"seqpedido\")\n"
						+ "public class PedidoEntity extends CrudEntity {\n"
						+ "  @Id @ArchValidExclusive @Column(name = \"id_pedido\") private Long id;\n"
						+ "  @ArchValidRequired(\"nome\") @Column(name = \"nome\") private String nome;\n"
						+ "  public Long getId() { return id; }\n"
						+ "  public void setId(Long id) { this.id = id; }\n"
						+ "}\n",
				"PedidoAction", "import com.pelredex.annotation.ArchSessionScoped;\n"
						+ "@ArchSessionScoped\n"
						+ "public class PedidoAction {}\n",
				"PedidoJsfAction", "@javax.inject.Named @javax.faces.bean.ViewScoped\n"
						+ "public class PedidoJsfAction implements java.io.Serializable {}\n",
				"PedidoManager", "@javax.ejb.Stateless\n"
						+ "public class PedidoManager extends com.pelredex.crud.manager.CrudManager<PedidoEntity> {}\n"));

		// Joined into one string so that every failing assertion prints all the messages.
		final String todas = String.join("\n", mensagens);
		assertTrue(todas.contains("ARCH ERROR: @Table com name fora do padrão"), todas);
		assertTrue(todas.contains("ARCH ERROR: @Column com name fora do padrão"), todas);
		assertTrue(todas.contains("ARCH ERROR: @SequenceGenerator com name fora do padrão"), todas);
		assertTrue(todas.contains("ARCH ERROR: Atributo numero"), todas);
		assertTrue(todas.contains("ARCH ERROR: Atributo data"), todas);
		assertTrue(todas.contains("ARCH ERROR: @ArchValidExclusive não pode ser utilizado no atributo id"), todas);
		assertTrue(todas.contains("ARCH ERROR: @ArchValidRequired com value igual nome fora do padrao"), todas);
		assertTrue(todas.contains("ARCH ERROR: Classe CDI com escopo sem implementação do Serializable encontrado na classe PedidoAction"), todas);
		assertTrue(todas.contains("ARCH ERROR: @Named do CDI com escopo @ViewScoped do JSF encontrado na classe"), todas);
		assertTrue(todas.contains("ARCH WARNING: O Manager não pode precisa mais conter anotação de EJB"), todas);
		// The ARCH errors make the whole compilation fail; the EJB message is only a warning.
		assertFalse(success);
	}

	@Test
	void taskBeanGetsItsSearchClass() throws IOException {
		compile(Map.of("MinhaTarefaBean", "package tarefa;\n"
				+ "public class MinhaTarefaBean extends com.pelredex.bpm.BaseTaskBean {}\n"));

		// The generated source goes under gen, in its package's folder, and is compiled into out
		// in the same run.
		final Path gerado = dir.resolve("gen/tarefa/MinhaTarefaBeanSearch.java");
		assertTrue(success);
		assertTrue(Files.readString(gerado).contains("public class MinhaTarefaBeanSearch extends Search<MinhaTarefaBean>"),
				Files.readString(gerado));
		assertTrue(Files.exists(dir.resolve("out/tarefa/MinhaTarefaBeanSearch.class")));

		// an entity package of the old layout imports its facades
		compile(Map.of("CadastroBean", "package identity.entity;\n"
				+ "public class CadastroBean extends com.pelredex.bpm.BaseTaskBean {}\n",
				"Fachadas", "package identity.fachada;\nclass Fachadas {}\n"));
		assertTrue(success);
		// The Search generated for a bean in identity.entity imports the sibling identity.fachada
		// package; Fachadas only gives that package a class.
		assertTrue(Files.readString(dir.resolve("gen/identity/entity/CadastroBeanSearch.java")).contains("import identity.fachada.*;"));
	}
}
