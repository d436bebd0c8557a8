package com.ats.conversaowin.conexao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Access to the database of the older Delphi system (Firebird) and to the Java database, plus the
 * CONVERSORJAVA table that maps each converted Delphi key (CHAVEDELPHI01..05) to its Java key
 * (CHAVEJAVA01..02), per Delphi table (TABELA).
 * 
 * One instance per Delphi path. Every createStatement/prepareStatement opens its own connection,
 * closed by the caller through the statement (ConverteGeneric.fechaConexao) or, for those left
 * open, by fechaConexoesDelphi.
 * 
 * The path is a JDBC url when it starts with "jdbc:", else a Firebird database file on the host of
 * the setting conversaowin.delphi.host (localhost). User and password come from the settings
 * conversaowin.delphi.usuario and conversaowin.delphi.senha; the Java database from
 * conversaowin.java.url, conversaowin.java.usuario and conversaowin.java.senha.
 */
public class GenericRepository {

	private static final Logger logger = Logger.getLogger(GenericRepository.class);

	private static final Map<String, GenericRepository> instancias = new HashMap<String, GenericRepository>();

	private final String caminhoBD;

	private final List<Connection> conexoes = new ArrayList<Connection>();

	private GenericRepository(String caminhoBD) {
		this.caminhoBD = caminhoBD;
	}

	public static synchronized GenericRepository getInstance(String caminhoBD) {
		String chave = caminhoBD == null ? "" : caminhoBD;
		GenericRepository repo = instancias.get(chave);
		if (repo == null) {
			repo = new GenericRepository(chave);
			instancias.put(chave, repo);
		}
		return repo;
	}

	private String getUrlDelphi() {
		if (caminhoBD.startsWith("jdbc:")) {
			return caminhoBD;
		}
		return "jdbc:firebirdsql:" + System.getProperty("conversaowin.delphi.host", "localhost") + ":" + caminhoBD;
	}

	/**
	 * A new connection to the Delphi database, kept until fechaConexoesDelphi.
	 */
	private synchronized Connection abreConexaoDelphi() throws SQLException {
		Connection con = DriverManager.getConnection(getUrlDelphi(), System.getProperty("conversaowin.delphi.usuario"),
				System.getProperty("conversaowin.delphi.senha"));
		conexoes.add(con);
		return con;
	}

	public Statement createStatement() throws SQLException {
		return abreConexaoDelphi().createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return abreConexaoDelphi().prepareStatement(sql);
	}

	/**
	 * A new connection to the Java database; the caller closes it.
	 */
	public Connection getJavaConnection() throws SQLException {
		return DriverManager.getConnection(System.getProperty("conversaowin.java.url", "jdbc:postgresql://localhost:5432/JResulth"),
				System.getProperty("conversaowin.java.usuario"), System.getProperty("conversaowin.java.senha"));
	}

	/**
	 * Closes every Delphi connection this instance opened and that is still open.
	 */
	public synchronized void fechaConexoesDelphi() {
		for (Connection con : conexoes) {
			try {
				if (!con.isClosed()) {
					con.close();
				}
			} catch (SQLException e) {
				logger.trace("Problema ao fechar a conexão.", e);
			}
		}
		conexoes.clear();
	}

	private void executa(String sql) {
		Statement st = null;
		try {
			st = createStatement();
			st.executeUpdate(sql);
		} catch (SQLException e) {
			throw new IllegalStateException("Erro ao executar no banco do delphi: " + sql, e);
		} finally {
			fecha(st);
		}
	}

	private void fecha(Statement st) {
		if (st == null) {
			return;
		}
		try {
			Connection con = st.getConnection();
			st.close();
			con.close();
		} catch (SQLException e) {
			logger.trace("Problema ao fechar a conexão.", e);
		}
	}

	private boolean existe(String sqlConsulta, String nome) {
		PreparedStatement st = null;
		try {
			st = prepareStatement(sqlConsulta);
			st.setString(1, nome);
			ResultSet rs = st.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			throw new IllegalStateException("Erro ao consultar o banco do delphi.", e);
		} finally {
			fecha(st);
		}
	}

	/**
	 * Creates CONVERSORJAVA when the Delphi database lacks it.
	 */
	public void CriaTabela() {
		if (existe("SELECT 1 FROM RDB$RELATIONS WHERE RDB$RELATION_NAME = ?", "CONVERSORJAVA")) {
			return;
		}
		executa("CREATE TABLE CONVERSORJAVA (TABELA VARCHAR(50) NOT NULL, CHAVEJAVA01 VARCHAR(50), CHAVEJAVA02 VARCHAR(50), "
				+ "CHAVEDELPHI01 VARCHAR(50), CHAVEDELPHI02 VARCHAR(50), CHAVEDELPHI03 VARCHAR(50), CHAVEDELPHI04 VARCHAR(50), "
				+ "CHAVEDELPHI05 VARCHAR(50))");
	}

	/**
	 * Creates the selectable procedure CARREGAIMPOSTOPRODUTO(CODPROD) when missing: one row per
	 * state of ESTADO with the product's own ICMS (BaseIcmsReg00, AliqIcmsReg00, CodTribut00) inside
	 * that state, and no message.
	 */
	public void CriaProcedureCARREGAIMPOSTOPRODUTO() {
		if (existe("SELECT 1 FROM RDB$PROCEDURES WHERE RDB$PROCEDURE_NAME = ?", "CARREGAIMPOSTOPRODUTO")) {
			return;
		}
		executa("CREATE PROCEDURE CARREGAIMPOSTOPRODUTO (CODPRODUTO VARCHAR(50))\n"
				+ "RETURNS (ESTADOORIGEM VARCHAR(2), ESTADODESTINO VARCHAR(2), BASEICMS NUMERIC(15,4), ALIQICMS NUMERIC(15,4), "
				+ "CST VARCHAR(3), CODMENSAGEM VARCHAR(20))\n"
				+ "AS\n"
				+ "BEGIN\n"
				+ "  FOR SELECT E.ESTADO, P.BASEICMSREG00, P.ALIQICMSREG00, P.CODTRIBUT00\n"
				+ "        FROM PRODUTO P CROSS JOIN ESTADO E\n"
				+ "       WHERE P.CODPROD = :CODPRODUTO\n"
				+ "        INTO :ESTADOORIGEM, :BASEICMS, :ALIQICMS, :CST\n"
				+ "  DO BEGIN\n"
				+ "    ESTADODESTINO = ESTADOORIGEM;\n"
				+ "    CODMENSAGEM = NULL;\n"
				+ "    SUSPEND;\n"
				+ "  END\n"
				+ "END");
	}

	public void apagarRegistrosTabela(String tabela) {
		PreparedStatement st = null;
		try {
			st = prepareStatement("DELETE FROM CONVERSORJAVA WHERE TABELA = ?");
			st.setString(1, tabela);
			st.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException("Erro ao apagar os códigos da tabela " + tabela + " na CONVERSORJAVA.", e);
		} finally {
			fecha(st);
		}
	}

	public void GravaIdJava(String tabela, Object chaveJava01, String chaveDelphi01) throws SQLException {
		GravaIdJava(tabela, chaveJava01, null, chaveDelphi01, null, null, null, null);
	}

	public void GravaIdJava(String tabela, Object chaveJava01, String chaveDelphi01, String chaveDelphi02) throws SQLException {
		GravaIdJava(tabela, chaveJava01, null, chaveDelphi01, chaveDelphi02, null, null, null);
	}

	public void GravaIdJava(String tabela, Object chaveJava01, Object chaveJava02, String chaveDelphi01, String chaveDelphi02)
			throws SQLException {
		GravaIdJava(tabela, chaveJava01, chaveJava02, chaveDelphi01, chaveDelphi02, null, null, null);
	}

	public void GravaIdJava(String tabela, Object chaveJava01, Object chaveJava02, String chaveDelphi01, String chaveDelphi02,
			String chaveDelphi03, String chaveDelphi04, String chaveDelphi05) throws SQLException {
		PreparedStatement st = prepareStatement("INSERT INTO CONVERSORJAVA (TABELA, CHAVEJAVA01, CHAVEJAVA02, CHAVEDELPHI01, "
				+ "CHAVEDELPHI02, CHAVEDELPHI03, CHAVEDELPHI04, CHAVEDELPHI05) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
		try {
			st.setString(1, tabela);
			st.setString(2, chaveJava01 == null ? null : chaveJava01.toString());
			st.setString(3, chaveJava02 == null ? null : chaveJava02.toString());
			st.setString(4, chaveDelphi01);
			st.setString(5, chaveDelphi02);
			st.setString(6, chaveDelphi03);
			st.setString(7, chaveDelphi04);
			st.setString(8, chaveDelphi05);
			st.executeUpdate();
		} finally {
			fecha(st);
		}
	}
}
