/*
 * JUnit test of BeanValidationUtils against the framework's constraint annotations. Cadastro
 * starts with a valid value in every field. One test breaks them all and expects one bundle
 * message per constraint in the ValidationException. The other probes CPF and CNPJ values one at a
 * time through existsConstraintsValidationValue.
 */
package com.pelredex.bv;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.annotation.ArchValidCurrency;
import com.pelredex.annotation.ArchValidDdd;
import com.pelredex.annotation.ArchValidEmail;
import com.pelredex.annotation.ArchValidInteger;
import com.pelredex.annotation.ArchValidPassword;
import com.pelredex.annotation.ArchValidPhone;
import com.pelredex.annotation.ArchValidRequired;
import com.pelredex.exception.ValidationException;
import com.pelredex.type.PasswordLevelType;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * An entity carrying the framework's constraints, validated as the managers do it.
 */
class BeanValidationUtilsTest {

	static class Cadastro {
		@ArchValidCpf
		String cpf = "529.982.247-25";
		@ArchValidCnpj
		String cnpj = "11222333000181";
		@ArchValidCpfCnpj
		String documento = "11.222.333/0001-81";
		/**
		 * Two addresses joined by a semicolon pass, and the value fails as soon as one part, such
		 * as "jose", is not an address.
		 */
		@ArchValidEmail
		String email = "ana@empresa.com.br;jose@empresa.com";
		@ArchValidPhone
		String telefone = "(11) 98765-4321";
		@ArchValidDdd
		String ddd = "11";
		@ArchValidInteger
		String quantidade = "-5";
		@ArchValidCurrency
		String valor = "10.50";
		@ArchValidPassword(level = PasswordLevelType.ALTO)
		String senha = "segredo123";
		/**
		 * The annotation is repeatable, and the second use carries its own label and message keys,
		 * so an empty list breaks both and yields two messages.
		 */
		@ArchValidRequired
		@ArchValidRequired(value = "label.codigoLookup", message = "message.validacaoExclusivo")
		List<String> itens = List.of("a");
	}

	@Test
	void validEntityPassesAndEachBrokenConstraintGivesItsBundleMessage() {
		assertDoesNotThrow(() -> BeanValidationUtils.validation(new Cadastro()));

		final Cadastro cadastro = new Cadastro();
		cadastro.cpf = "529.982.247-26";
		cadastro.cnpj = "11.222.333/0001-82";
		cadastro.documento = "5299822472";
		cadastro.email = "ana@empresa.com.br;jose";
		cadastro.telefone = "11-9876-abcd";
		cadastro.ddd = "9";
		// "1.0" fails as an integer although "-5" passed, "10,50" fails as currency although
		// "10.50" passed, and "segredo" lacks the eight characters and the digit that ALTO
		// requires.
		cadastro.quantidade = "1.0";
		cadastro.valor = "10,50";
		cadastro.senha = "segredo";
		cadastro.itens = List.of();

		final ValidationException erro = assertThrows(ValidationException.class,
				() -> BeanValidationUtils.validation(cadastro));
		final Set<String> mensagens = erro.getListaExcecao().stream().map(Exception::getMessage)
				.collect(Collectors.toSet());
		// Eleven distinct messages, one per broken constraint; a Set makes their order irrelevant.
		assertEquals(Set.of("CPF inválido", "CNPJ inválido", "CPF/CNPJ inválido", "E-mail inválido",
				"Telefone inválido", "DDD inválido", "Número inteiro inválido", "Valor inválido",
				"Senha fora do padrão", "é obrigatório", "Código já cadastrado"), mensagens);
	}

	@Test
	void cpfAndCnpjCheckDigits() {
		assertTrue(valid("cpf", "52998224725"));
		// Swapped check digits (52 instead of 25) fail, as do eleven equal digits and a value one
		// digit short.
		assertFalse(valid("cpf", "529.982.247-52"));
		assertFalse(valid("cpf", "111.111.111-11"));
		assertFalse(valid("cpf", "5299822472"));
		assertTrue(valid("cnpj", "11.222.333/0001-81"));
		assertFalse(valid("cnpj", "11.222.333/0001-18"));
		assertFalse(valid("cnpj", "00000000000000"));
		assertTrue(valid("documento", "529.982.247-25"));
		assertTrue(valid("documento", "11222333000181"));
		assertFalse(valid("documento", "11222333000180"));
		// An empty value raises no CPF violation.
		assertTrue(valid("cpf", ""));
	}

	private static boolean valid(final String propriedade, final String valor) {
		// True when the value, checked against the constraints on that property of Cadastro,
		// raises no violation.
		return !BeanValidationUtils.existsConstraintsValidationValue(Cadastro.class, propriedade, valor);
	}
}
