/*
 * Exercises the text, Unicode, reflection, mask, cloning and collection utilities on two small
 * beans. Cliente and Endereco can be wired into cycles (neighbour to neighbour, address back to
 * resident, dependants of each other), so the cloning and lazy-initialization tests check that
 * graph walks keep object identity and end. The tests set private fields directly, which Java
 * allows because the nested classes share one top-level class.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.crud.entity.BaseEntity;
import com.pelredex.jpa.CloneEntityUtils;
import com.pelredex.jpa.InitializeUtils;
import com.pelredex.jpa.MasksUtils;
import com.pelredex.jsf.action.UtilAction;
import com.pelredex.type.FieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Embeddable;

import org.junit.jupiter.api.Test;

/**
 * Text, reflection, masks and cloning.
 */
public class TextoReflexaoUtilsTest {

	/**
	 * Cliente is a BaseEntity whose cpf and cnpj carry the CPF and CNPJ validation annotations
	 * that MasksUtils acts on, while nome has none. Its dependentes list starts empty so that
	 * tests can add to it at once, and saudacao joins its argument and nome with one space.
	 */
	public static class Cliente extends BaseEntity {
		private static final long serialVersionUID = 1L;
		@ArchValidCpf
		private String cpf;
		@ArchValidCnpj
		private String cnpj;
		private String nome;
		private Endereco endereco;
		private List<Cliente> dependentes = new ArrayList<>();

		public String getCpf() {
			return cpf;
		}

		public void setCpf(final String cpf) {
			this.cpf = cpf;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(final String nome) {
			this.nome = nome;
		}

		public Endereco getEndereco() {
			return endereco;
		}

		public void setEndereco(final Endereco endereco) {
			this.endereco = endereco;
		}

		public List<Cliente> getDependentes() {
			return dependentes;
		}

		public String saudacao(final String tratamento) {
			return tratamento + " " + nome;
		}
	}

	@Embeddable
	public static class Endereco {
		private String rua;
		private Endereco vizinho;
		private Cliente morador;

		public Endereco getVizinho() {
			return vizinho;
		}

		public void setVizinho(final Endereco vizinho) {
			this.vizinho = vizinho;
		}

		public Cliente getMorador() {
			return morador;
		}

		public void setMorador(final Cliente morador) {
			this.morador = morador;
		}

		public String getRua() {
			return rua;
		}

		public void setRua(final String rua) {
			this.rua = rua;
		}
	}

	@Test
	void textRules() {
		// The digits of "12.345-6" are "123456", and padding them on the left with "0" to width 10
		// gives "0000123456".
		assertEquals("0000123456", CaracterUtils.alinharTextoDireita("12.345-6", 10, "0"));
		// The run of three spaces collapses to one, giving "a b", which is then padded on the
		// right to width 4.
		assertEquals("a b ", CaracterUtils.alinharTextoEsquerda("a   b", 4));
		assertEquals("abc", CaracterUtils.alinharTextoEsquerda("abcdef", 3));
		// The second argument is a regex character class: "." and "-" are removed, and the spaces
		// collapse, so "a.b   c-" gives "ab c".
		assertEquals("ab c", CaracterUtils.removerCaracter("a.b   c-", ".\\-"));
		assertEquals("1234-5", CaracterUtils.formatarIM("12345"));
		assertEquals("123456", CaracterUtils.somenteNumero("12a3.4-5/6"));
		assertEquals("Ana", CaracterUtils.primeiraPalavra("Ana Maria Silva"));
		assertEquals("Silva", CaracterUtils.ultimaPalavra("Ana Maria Silva"));
		// Leading zeros are dropped, and the next assertion shows that letters are lower-cased
		// with their accents kept.
		assertEquals("7", CaracterUtils.formataLikeSql("007"));
		assertEquals("ação", CaracterUtils.formataLikeSql("AÇÃO"));
		assertEquals("Acao e Agua", CaracterUtils.removeCaracteresEspeciais("Ação e Água"));
		assertEquals("negrito", CaracterUtils.removeHtmlTags(" <b>negrito</b> "));
		assertEquals("nome", CaracterUtils.firstCaracterLowerCase("Nome"));
		assertEquals("ababab", CaracterUtils.replicate("ab", 3));
		assertEquals("a\\u00e7\\u00e3o", UnicodeUtils.convertSpecialCharacter("ação"));
		assertEquals("No\\u00ebl AG\\u00dcENTAR", UnicodeUtils.convertSpecialCharacter("Noël AGÜENTAR"));
		// The VALOR type formats 12.5 with a decimal comma and two places.
		assertEquals("12,50", new UtilAction().formatColumnDataTable(FieldType.VALOR, 12.5));
	}

	@Test
	void masksRemovedFromEntityAndChildren() {
		final Cliente cliente = new Cliente();
		cliente.cpf = "529.982.247-25";
		cliente.cnpj = "11.222.333/0001-81";
		cliente.nome = "Ana-Maria";
		final Cliente dependente = new Cliente();
		dependente.cpf = "111.444.777-35";
		cliente.dependentes.add(dependente);

		// Only the annotated cpf and cnpj lose their punctuation. nome keeps its hyphen, and the
		// walk also reaches the Cliente inside dependentes.
		MasksUtils.removeMaskAllFields(cliente);

		assertEquals("52998224725", cliente.cpf);
		assertEquals("11222333000181", cliente.cnpj);
		assertEquals("Ana-Maria", cliente.nome);
		assertEquals("11144477735", dependente.cpf);
	}

	@Test
	void reflectionReadsWritesAndCalls() throws Exception {
		final Cliente cliente = new Cliente();
		cliente.setEndereco(new Endereco());
		ReflectionUtils.setValue("nome", cliente, "Ana");
		// The value can be set through a name or through a Field taken from the declaring class.
		ReflectionUtils.setValue(ReflectionUtils.getField(Endereco.class, "rua"), cliente.getEndereco(), "Rua A");

		assertEquals("Ana", ReflectionUtils.getValueByName(cliente, "nome"));
		// A dotted path is followed getter by getter, here from cliente to endereco to rua.
		assertEquals("Rua A", ReflectionUtils.getValueByName(cliente, "endereco.rua"));
		assertEquals("Sra. Ana", ReflectionUtils.executeMethod(cliente, "saudacao", "Sra."));
		// The result is the type argument of List<Cliente>, not List itself.
		assertEquals(Cliente.class, ReflectionUtils.getGenericClass(ReflectionUtils.getField(Cliente.class, "dependentes")));
		// selecionado is not declared in Cliente itself.
		assertTrue(ReflectionUtils.isAttribute(cliente, "selecionado", true));
		ReflectionUtils.setValue("endereco.rua", cliente, null);
		assertEquals(null, cliente.getEndereco().getRua());
		final Cliente copia = (Cliente) ReflectionUtils.cloneAttributes(new Cliente(), cliente);
		assertEquals("Ana", copia.getNome());
		// An Integer argument does not fit saudacao(String), so the call fails with
		// ReflectionException.
		assertThrows(ReflectionException.class, () -> ReflectionUtils.executeMethod(cliente, "saudacao", 1));
	}

	@Test
	void cloneAndCollections() {
		final Cliente cliente = new Cliente();
		cliente.setNome("Ana");
		cliente.setEndereco(new Endereco());
		cliente.getEndereco().setRua("Rua A");

		final Cliente clone = (Cliente) CloneBeanUtils.cloneBean(Cliente.class, cliente);
		assertNotSame(cliente, clone);
		// The nested Endereco is copied, not shared, so editing the clone's address leaves the
		// source untouched.
		assertNotSame(cliente.getEndereco(), clone.getEndereco());
		assertEquals("Ana", clone.getNome());
		assertEquals("Rua A", clone.getEndereco().getRua());
		final Cliente entidade = CloneEntityUtils.clone(cliente);
		assertNotSame(cliente.getEndereco(), entidade.getEndereco());
		assertEquals("Rua A", entidade.getEndereco().getRua());

		// nested beans that point at each other and back at the source, and a list left null
		final Endereco vizinho = new Endereco();
		cliente.getEndereco().setVizinho(vizinho);
		vizinho.setVizinho(cliente.getEndereco());
		vizinho.setMorador(cliente);
		cliente.dependentes = null;
		final Cliente rede = (Cliente) CloneBeanUtils.cloneBean(Cliente.class, cliente);
		// The cycle is rebuilt among the copies: the neighbour's neighbour is the clone's own
		// address, and its resident is the clone root. Each source object therefore maps to
		// exactly one copy, and the null dependentes list must not stop the clone.
		assertNotSame(vizinho, rede.getEndereco().getVizinho());
		assertSame(rede.getEndereco(), rede.getEndereco().getVizinho().getVizinho());
		assertSame(rede, rede.getEndereco().getVizinho().getMorador());

		// dependants of each other are walked once each
		final Cliente parente = new Cliente();
		cliente.dependentes = new ArrayList<>(List.of(parente));
		parente.dependentes.add(cliente);
		// cliente and parente list each other, so this call must stop at objects it has already
		// visited instead of recursing without end.
		InitializeUtils.initializeCollectionLazy(cliente);

		// Set.of has no fixed order, so the result is sorted before it is compared.
		assertEquals(List.of("a", "b"), CollectionUtils.transform(String.class, Set.of("a", "b")).stream().sorted()
				.collect(java.util.stream.Collectors.toList()));
		// The LinkedHashSet given as target drops the duplicate "x".
		final Set<String> conjunto = CollectionUtils.transform(new LinkedHashSet<>(), String.class, Arrays.asList("x", "x"));
		assertEquals(Set.of("x"), conjunto);
		// The Integer element cannot be cast to String, so the transform fails with
		// ClassCastException.
		assertThrows(ClassCastException.class, () -> CollectionUtils.transform(String.class, List.of(1)));
		// The result is a new array one slot longer, with "b" at the end.
		assertArrayEquals(new String[] { "a", "b" }, CollectionUtils.addItemArray(new String[] { "a" }, "b"));
	}
}
