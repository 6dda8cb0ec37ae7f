/*
 * Runs SqlUtils against an in-memory H2 database, binding one parameter of each supported Java
 * type and reading every column back. It also opens ConexaoBancoDadosUtils connections: Oracle,
 * where no server is expected, must throw SQLException, and PostgreSQL runs only when the
 * environment variable is present. Each SqlUtils.Dados is closed with fechar after its ResultSet
 * is read.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.pelredex.type.DataBaseType;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * SqlUtils on H2 with every parameter type it binds; ConexaoBancoDadosUtils on the PostgreSQL
 * server that .ci/run starts (port in PELREDEX_PG_PORT) and on Oracle with no server.
 */
class SqlUtilsTest {

	@Test
	void parametersOfEachTypeAreStoredAndSelected() throws Exception {
		// The named mem database lives only while this connection is open, so the table disappears
		// when the test ends.
		try (Connection conexao = DriverManager.getConnection("jdbc:h2:mem:sqlutils")) {
			// The cast passes null as the varargs array itself, not as an array holding one null
			// parameter.
			SqlUtils.executar(conexao, "create table tb_tipos (tx_s varchar(20), nr_i int, nr_l bigint, dh_t timestamp, "
					+ "dt_d date, hr_h time, vl_f real, fl_b boolean, bn_a varbinary(10), vl_v decimal(10,2), nr_g bigint, "
					+ "tx_n varchar(5), bn_s varbinary(10), dh_u timestamp)", (Object[]) null);
			final Timestamp instante = Timestamp.valueOf("2026-03-04 10:15:30.750");
			// The java.util.Date shares the 750 ms instant, which shows that its milliseconds are
			// dropped on storage.
			final Date data = new Date(instante.getTime());
			// The 14 values follow the column order. A one-row insert returns 1, the null goes to
			// tx_n, and the SequenceInputStream joins two one-byte streams so that bn_s must read
			// back {3, 4}.
			assertEquals(1, SqlUtils.executar(conexao, "insert into tb_tipos values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "ana", 7, 8L,
					instante, java.sql.Date.valueOf("2026-03-04"), Time.valueOf("10:15:30"), 1.5f, true, new byte[] { 1, 2 },
					new BigDecimal("12.34"), BigInteger.TEN, null,
					new SequenceInputStream(new ByteArrayInputStream(new byte[] { 3 }), new ByteArrayInputStream(new byte[] { 4 })), data));

			final SqlUtils.Dados dados = SqlUtils.selecionar(conexao, "select * from tb_tipos where tx_s = ? and nr_i = ?", "ana", 7);
			final ResultSet rs = dados.getResultSet();
			assertTrue(rs.next());
			assertEquals(8L, rs.getLong("nr_l"));
			assertEquals(instante, rs.getTimestamp("dh_t"));
			assertEquals(java.sql.Date.valueOf("2026-03-04"), rs.getDate("dt_d"));
			assertEquals(Time.valueOf("10:15:30"), rs.getTime("hr_h"));
			assertEquals(1.5f, rs.getFloat("vl_f"));
			assertTrue(rs.getBoolean("fl_b"));
			assertArrayEquals(new byte[] { 1, 2 }, rs.getBytes("bn_a"));
			assertEquals(new BigDecimal("12.34"), rs.getBigDecimal("vl_v"));
			// BigInteger.TEN is stored in the bigint column as 10.
			assertEquals(10L, rs.getLong("nr_g"));
			assertEquals(null, rs.getString("tx_n"));
			assertArrayEquals(new byte[] { 3, 4 }, rs.getBytes("bn_s"));
			// java.util.Date is stored without its milliseconds
			assertEquals(Timestamp.valueOf("2026-03-04 10:15:30"), rs.getTimestamp("dh_u"));
			dados.fechar();

			// A plain Object matches none of the bound types, so executar must throw SQLException.
			assertThrows(SQLException.class, () -> SqlUtils.executar(conexao, "update tb_tipos set tx_s = ?", new Object()));
		}
	}

	@Test
	void connectsToPostgresqlAndFailsCleanlyWithoutOracle() throws Exception {
		final ConexaoBancoDadosUtils oracle = new ConexaoBancoDadosUtils(DataBaseType.ORACLE, "127.0.0.1", "1521", "XE", "",
				"sistema", "senha");
		// No Oracle server listens here, so conectar must throw SQLException rather than return.
		assertThrows(SQLException.class, oracle::conectar);

		final String porta = System.getenv("PELREDEX_PG_PORT");
		// Without the variable only the PostgreSQL half is skipped; the Oracle assertion above has
		// already run.
		assumeTrue(porta != null, "PostgreSQL is started by .ci/run");
		final ConexaoBancoDadosUtils postgres = new ConexaoBancoDadosUtils(DataBaseType.POSTGRESQL, "127.0.0.1", porta, "",
				"postgres", "postgres", "");
		try (Connection conexao = postgres.conectar()) {
			// The cast fixes the parameter's type on the server, so 41 + 1 yields the integer 42.
			final SqlUtils.Dados dados = SqlUtils.selecionar(conexao, "select cast(? as integer) + 1, version()", 41);
			assertTrue(dados.getResultSet().next());
			assertEquals(42, dados.getResultSet().getInt(1));
			assertTrue(dados.getResultSet().getString(2).startsWith("PostgreSQL"));
			dados.fechar();
		}
	}
}
