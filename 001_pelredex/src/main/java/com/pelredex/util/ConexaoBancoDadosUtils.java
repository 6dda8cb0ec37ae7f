/*
 * Holds the settings for one database connection and opens a JDBC Connection from them. Settings
 * come from a constructor or the setters, and conectar reads them all at call time. tipo picks the
 * driver. A non-empty stringConexao is used verbatim; otherwise the URL is built from servidor,
 * porta and sid or banco, or from arquivoMDB.
 */
package com.pelredex.util;

import com.pelredex.type.DataBaseType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

public class ConexaoBancoDadosUtils {

    /**
     * An empty string means "build the URL from the other fields". conectar tests it with equals,
     * so a null set through setStringConexao throws NullPointerException there.
     */
    private String stringConexao = "";
    /**
     * Read only for ACCESS. It has no initializer, so it stays null unless given.
     */
    private String arquivoMDB;
    private String sid = "";
    private DataBaseType tipo;
    private String servidor = "";
    private String porta = "";
    private String banco = "";
    private String usuario = "";
    private String senha = "";

    public ConexaoBancoDadosUtils() {
    }

    public ConexaoBancoDadosUtils(DataBaseType tipo, String servidor, String porta, String sid, String banco, String usuario, String senha) {
	this();
	this.tipo = tipo;
	this.servidor = servidor;
	this.porta = porta;
	this.banco = banco;
	this.sid = sid;
	this.usuario = usuario;
	this.senha = senha;
    }

    public ConexaoBancoDadosUtils(String stringConexao) {
	this();
	this.stringConexao = stringConexao;
    }

    /**
     * Does not call this(), but Java runs the field initializers anyway, so stringConexao,
     * servidor, porta, sid and banco still start as "".
     */
    public ConexaoBancoDadosUtils(DataBaseType tipo, String arquivoMDB, String usuario, String senha) {
	this.tipo = tipo;
	this.arquivoMDB = arquivoMDB;
	this.usuario = usuario;
	this.senha = senha;
    }

    public DataBaseType getTipo() {
	return tipo;
    }

    public void setTipo(DataBaseType tipo) {
	this.tipo = tipo;
    }

    public String getServidor() {
	return servidor;
    }

    public void setServidor(String servidor) {
	this.servidor = servidor;
    }

    public String getPorta() {
	return porta;
    }

    public void setPorta(String porta) {
	this.porta = porta;
    }

    public String getBanco() {
	return banco;
    }

    public void setBanco(String banco) {
	this.banco = banco;
    }

    public String getUsuario() {
	return usuario;
    }

    public void setUsuario(String usuario) {
	this.usuario = usuario;
    }

    public String getSenha() {
	return senha;
    }

    public void setSenha(String senha) {
	this.senha = senha;
    }

    public String getArquivoMDB() {
	return arquivoMDB;
    }

    public void setArquivoMDB(String arquivoMDB) {
	this.arquivoMDB = arquivoMDB;
    }

    public String getStringConexao() {
	return stringConexao;
    }

    public void setStringConexao(String stringConexao) {
	this.stringConexao = stringConexao;
    }

    public String getSid() {
	return sid;
    }

    public void setSid(String sid) {
	this.sid = sid;
    }

    public Connection conectar() throws SQLException, ClassNotFoundException {
	Connection conexao = null;
	if (tipo == DataBaseType.ORACLE) {
	    String linhaConexao;
	    if (getStringConexao().equals("")) {
		linhaConexao = "jdbc:oracle:thin:@" + servidor + ":" + porta + ":" + sid;
	    } else {
		linhaConexao = stringConexao;
	    }

	    // A new driver instance is registered with DriverManager on every call.
	    DriverManager.registerDriver(new OracleDriver());
	    conexao = DriverManager.getConnection(linhaConexao, usuario, senha);
	} else if (tipo == DataBaseType.POSTGRESQL) {
	    // Loading the class lets the driver register itself. If it is not on the classpath,
	    // ClassNotFoundException propagates.
	    Class.forName("org.postgresql.Driver");
	    String linhaConexao;
	    if (getStringConexao().equals("")) {
		// An empty porta uses the driver default.
		linhaConexao = "jdbc:postgresql://" + getServidor() + (porta == null || porta.isEmpty() ? "" : ":" + porta) + "/" + getBanco();
	    } else {
		linhaConexao = stringConexao;
	    }
	    conexao = DriverManager.getConnection(linhaConexao, getUsuario(), getSenha());
	} else if (tipo == DataBaseType.ACCESS) {
	    // The ODBC bridge class must be loadable. The built URL embeds the arquivoMDB path as DBQ.
	    Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
	    String linhaConexao;
	    if (getStringConexao().equals("")) {
		linhaConexao = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + getArquivoMDB();
	    } else {
		linhaConexao = stringConexao;
	    }
	    conexao = DriverManager.getConnection(linhaConexao, getUsuario(), getSenha());
	} else {
	    throw new SQLException("Tipo de Banco Dados não Suportado");
	}

	// DriverManager.getConnection reports failure by throwing SQLException, so this guard only
	// covers a null that slips past it.
	if (conexao == null) {
	    throw new SQLException("Erro na Conexão com o Banco de Dados");
	}
	return conexao;
    }
}
