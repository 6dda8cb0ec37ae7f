/*
 * Runs SQL over a JDBC Connection, either as a plain Statement or as a PreparedStatement. For the
 * prepared form, setarParametro fills the placeholders from the varargs according to each value's
 * Java type. selecionar returns a Dados holder that keeps the statements and the ResultSet open;
 * the caller reads them and later releases them with fechar. executar closes its statements itself
 * and returns the update count. Each command and each parameter is logged through LogUtils before
 * execution.
 */
package com.pelredex.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public final class SqlUtils {

    private SqlUtils() {

    }

    /**
     * The caller owns the returned Dados and must call fechar. Only a failure here closes the
     * statements, before it is rethrown. With no varargs, Java passes an empty array, not null, so the prepared
     * path runs. Only an explicit null array takes the plain Statement path.
     */
    public static Dados selecionar(Connection connection, String cmdSQL, Object... listaParametro) throws SQLException, IOException {
        LogUtils.generate(cmdSQL);
        // Created on both paths and stored in Dados, so fechar closes it even when the prepared
        // statement runs the query.
        Statement stmt = connection.createStatement();
        Dados dados = new Dados();
        dados.setStatement(stmt);

        try {
            if (listaParametro != null) {
                // The placeholders in cmdSQL must match listaParametro in count and order, because
                // array element i fills placeholder i + 1.
                PreparedStatement ps = connection.prepareStatement(cmdSQL);
                dados.setPreparedStatement(ps);
                setarParametro(ps, listaParametro);
                dados.setResultSet(ps.executeQuery());
            } else {
                dados.setResultSet(stmt.executeQuery(cmdSQL));
            }
        } catch (SQLException | IOException | RuntimeException ex) {
            dados.fechar();
            throw ex;
        }

        return dados;
    }

    /**
     * Returns the row count from executeUpdate; the statements are closed before returning, while
     * the connection stays open and no commit or rollback is issued here.
     */
    public static int executar(Connection connection, String cmdSQL, Object... listaParametro) throws SQLException, IOException {
        LogUtils.generate(cmdSQL);
        Statement stmt = null;
        PreparedStatement ps = null;
        try {
            // As in selecionar, a Statement is created even when the prepared path runs the
            // command.
            stmt = connection.createStatement();
            // Same null rule as selecionar: only an explicit null array executes cmdSQL without
            // parameters.
            if (listaParametro != null) {
                ps = connection.prepareStatement(cmdSQL);
                setarParametro(ps, listaParametro);
                return ps.executeUpdate();
            } else {
                return stmt.executeUpdate(cmdSQL);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (ps != null) {
                ps.close();
            }
        }
    }

    /**
     * JDBC parameter indices start at 1, hence i + 1. Timestamp, java.sql.Date and Time are tested
     * before java.util.Date because they are subclasses of it.
     */
    private static void setarParametro(PreparedStatement ps, Object[] listaParametro) throws SQLException, IOException {
        for (int i = 0; i < listaParametro.length; i++) {
            String valorParametro = "null";
            String classeParametro = "null";

            if (listaParametro[i] != null) {
                valorParametro = listaParametro[i].toString();
                classeParametro = listaParametro[i].getClass().getName();
            }

            // Logs the 0-based array index, and the text "null" for a null value and its type.
            LogUtils.generate("Parametro " + i + " = " + valorParametro + " Tipo = " + classeParametro);

            if (listaParametro[i] == null) {
                // Types.NULL is passed as the SQL type for every null, whatever the column's type.
                ps.setNull(i + 1, Types.NULL);
            } else if (listaParametro[i] instanceof String) {
                ps.setString(i + 1, (String) listaParametro[i]);
            } else if (listaParametro[i] instanceof Integer) {
                ps.setInt(i + 1, (Integer) listaParametro[i]);
            } else if (listaParametro[i] instanceof Long) {
                ps.setLong(i + 1, (Long) listaParametro[i]);
            } else if (listaParametro[i] instanceof Timestamp) {
                ps.setTimestamp(i + 1, (Timestamp) listaParametro[i]);
            } else if (listaParametro[i] instanceof java.sql.Date) {
                ps.setDate(i + 1, (java.sql.Date) listaParametro[i]);
            } else if (listaParametro[i] instanceof Time) {
                ps.setTime(i + 1, (Time) listaParametro[i]);
            } else if (listaParametro[i] instanceof Date) {
                Date data = (Date) listaParametro[i];
                // Copies the fields through the deprecated getters, whose offsets (year minus
                // 1900, month counted from 0) match this Timestamp constructor, so the values pass
                // through unchanged; milliseconds are dropped, so 10:15:30.750 becomes
                // 10:15:30.000.
                ps.setTimestamp(i + 1, new Timestamp(data.getYear(), data.getMonth(), data.getDate(), data.getHours(), data.getMinutes(), data.getSeconds(), 0));
            } else if (listaParametro[i] instanceof Float) {
                ps.setFloat(i + 1, (Float) listaParametro[i]);
            } else if (listaParametro[i] instanceof Boolean) {
                ps.setBoolean(i + 1, (Boolean) listaParametro[i]);
            } else if (listaParametro[i] instanceof byte[]) {
                ps.setBytes(i + 1, (byte[]) listaParametro[i]);
            } else if (listaParametro[i] instanceof InputStream) {
                // No length is given, so the driver reads the stream to its end.
                ps.setBinaryStream(i + 1, (InputStream) listaParametro[i]);
            } else if (listaParametro[i] instanceof BigDecimal) {
                ps.setBigDecimal(i + 1, (BigDecimal) listaParametro[i]);
            } else if (listaParametro[i] instanceof BigInteger) {
                // longValue keeps only the low 64 bits, so a value above Long.MAX_VALUE is stored
                // as a different number.
                ps.setLong(i + 1, ((BigInteger) listaParametro[i]).longValue());
            } else {
                // Reached by any type not tested above, such as Double, Short or LocalDate.
                throw new SQLException("Nao preparado para esse tipo ainda... " + listaParametro[i].getClass());
            }
        }
    }

    /**
     * Holds the resources of one query, so the caller can read the ResultSet and release
     * everything with a single call to fechar.
     */
    public static class Dados {

        private PreparedStatement preparedStatement;
        private Statement statement;
        private ResultSet resultSet;

        public Dados() {
        }

        public PreparedStatement getPreparedStatement() {
            return preparedStatement;
        }

        public void setPreparedStatement(PreparedStatement preparedStatement) {
            this.preparedStatement = preparedStatement;
        }

        public Statement getStatement() {
            return statement;
        }

        public void setStatement(Statement statement) {
            this.statement = statement;
        }

        public ResultSet getResultSet() {
            return resultSet;
        }

        public void setResultSet(ResultSet resultSet) {
            this.resultSet = resultSet;
        }

        /**
         * Closes in the order ResultSet, Statement, PreparedStatement; a SQLException from any
         * close is logged rather than thrown, and the closes after it are skipped.
         */
        public void fechar() {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (preparedStatement != null) {
                    preparedStatement.close();
                }
            } catch (SQLException e) {
                LogUtils.generate(e);
            }
        }

    }
}
