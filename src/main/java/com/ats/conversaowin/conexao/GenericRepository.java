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
 * CONVERSORJAVA table that maps each converted Delphi key (CHAVEDELPHI01..07) to its Java key
 * (CHAVEJAVA01..07), per Delphi table (TABELA).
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

	/** Key columns of each kind in CONVERSORJAVA. */
	private static final int NUMERO_CHAVES = 7;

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
		executa("CREATE TABLE CONVERSORJAVA (TABELA VARCHAR(50) NOT NULL" + colunasDefinicao("CHAVEJAVA")
				+ colunasDefinicao("CHAVEDELPHI") + ")");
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

	public void GravaIdJava(String tabela, Object chaveJava01, String chaveDelphi01) {
		grava(tabela, new Object[] { chaveJava01 }, chaveDelphi01);
	}

	public void GravaIdJava(String tabela, Object chaveJava01, String chaveDelphi01, String chaveDelphi02) {
		grava(tabela, new Object[] { chaveJava01 }, chaveDelphi01, chaveDelphi02);
	}

	public void GravaIdJava(String tabela, Object chaveJava01, Object chaveJava02, String chaveDelphi01, String chaveDelphi02) {
		grava(tabela, new Object[] { chaveJava01, chaveJava02 }, chaveDelphi01, chaveDelphi02);
	}

	public void GravaIdJava(String tabela, Object chaveJava01, Object chaveJava02, String chaveDelphi01, String chaveDelphi02,
			String chaveDelphi03, String chaveDelphi04, String chaveDelphi05) {
		grava(tabela, new Object[] { chaveJava01, chaveJava02 }, chaveDelphi01, chaveDelphi02, chaveDelphi03, chaveDelphi04,
				chaveDelphi05);
	}

	public void GravaIdJava(String tabela, Object chaveJava01, Object chaveJava02, Object chaveJava03, Object chaveJava04,
			Object chaveJava05, Object chaveJava06, Object chaveJava07, String chaveDelphi01, String chaveDelphi02,
			String chaveDelphi03, String chaveDelphi04, String chaveDelphi05, String chaveDelphi06, String chaveDelphi07) {
		grava(tabela, new Object[] { chaveJava01, chaveJava02, chaveJava03, chaveJava04, chaveJava05, chaveJava06, chaveJava07 },
				chaveDelphi01, chaveDelphi02, chaveDelphi03, chaveDelphi04, chaveDelphi05, chaveDelphi06, chaveDelphi07);
	}

	/**
	 * One CONVERSORJAVA row: the Java keys fill CHAVEJAVA01 onwards, the Delphi keys CHAVEDELPHI01
	 * onwards; the rest stay null.
	 */
	private void grava(String tabela, Object[] chavesJava, String... chavesDelphi) {
		PreparedStatement st = null;
		try {
			st = prepareStatement("INSERT INTO CONVERSORJAVA (TABELA, " + colunas("CHAVEJAVA") + ", " + colunas("CHAVEDELPHI")
					+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			st.setString(1, tabela);
			for (int i = 0; i < NUMERO_CHAVES; i++) {
				Object java = i < chavesJava.length ? chavesJava[i] : null;
				st.setString(2 + i, java == null ? null : java.toString());
				st.setString(2 + NUMERO_CHAVES + i, i < chavesDelphi.length ? chavesDelphi[i] : null);
			}
			st.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException("Erro ao gravar o código da tabela " + tabela + " na CONVERSORJAVA.", e);
		} finally {
			fecha(st);
		}
	}

	private static String colunas(String prefixo) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= NUMERO_CHAVES; i++) {
			sb.append(i > 1 ? ", " : "").append(prefixo).append('0').append(i);
		}
		return sb.toString();
	}

	private static String colunasDefinicao(String prefixo) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= NUMERO_CHAVES; i++) {
			sb.append(", ").append(prefixo).append('0').append(i).append(" VARCHAR(50)");
		}
		return sb.toString();
	}
}
