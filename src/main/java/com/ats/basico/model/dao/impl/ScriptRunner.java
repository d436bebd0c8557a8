package com.ats.basico.model.dao.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Executa um script SQL numa conexão JDBC. Um comando vai até a linha que termina com o
 * delimitador (";"), que não é enviado; as linhas de um mesmo comando são unidas por "\n". A
 * linha "DELIMITER xx" troca o delimitador, para que procedures com ";" no corpo sigam como um só
 * comando. Linhas iniciadas por "--" ou "//" são comentários. O que sobrar no fim do script sem
 * delimitador também é executado. Sem autoCommit, tudo é confirmado no fim, ou desfeito no erro.
 */
public class ScriptRunner {

	private static final String DELIMITADOR_PADRAO = ";";
	private static final String COMANDO_DELIMITADOR = "DELIMITER";

	private final Connection connection;
	private final boolean autoCommit;
	private final boolean stopOnError;
	private PrintWriter logWriter;
	private String delimitador = DELIMITADOR_PADRAO;

	public ScriptRunner(Connection connection, boolean autoCommit, boolean stopOnError) {
		this.connection = connection;
		this.autoCommit = autoCommit;
		this.stopOnError = stopOnError;
	}

	public void setLogWriter(PrintWriter logWriter) {
		this.logWriter = logWriter;
	}

	/**
	 * Lê e executa todos os comandos do script.
	 */
	public void runScript(Reader reader) throws IOException, SQLException {
		final boolean originalAutoCommit = connection.getAutoCommit();
		try {
			if (originalAutoCommit != autoCommit) {
				connection.setAutoCommit(autoCommit);
			}
			executa(reader);
			if (!autoCommit) {
				connection.commit();
			}
		} catch (SQLException | IOException | RuntimeException e) {
			if (!autoCommit) {
				connection.rollback();
			}
			throw e;
		} finally {
			delimitador = DELIMITADOR_PADRAO;
			connection.setAutoCommit(originalAutoCommit);
			if (logWriter != null) {
				logWriter.flush();
			}
		}
	}

	private void executa(Reader reader) throws IOException, SQLException {
		final BufferedReader linhas = new BufferedReader(reader);
		StringBuilder comando = new StringBuilder();
		String linha;
		while ((linha = linhas.readLine()) != null) {
			final String texto = linha.trim();
			if (texto.isEmpty() || texto.startsWith("--") || texto.startsWith("//")) {
				continue;
			}
			if (texto.toUpperCase().startsWith(COMANDO_DELIMITADOR + " ")) {
				delimitador = texto.substring(COMANDO_DELIMITADOR.length()).trim();
				continue;
			}
			if (texto.endsWith(delimitador)) {
				comando.append(linha, 0, linha.lastIndexOf(delimitador)).append(' ');
				executaComando(comando.toString());
				comando = new StringBuilder();
			} else {
				comando.append(linha).append('\n');
			}
		}
		if (comando.toString().trim().length() > 0) {
			executaComando(comando.toString());
		}
	}

	private void executaComando(String sql) throws SQLException {
		log(sql);
		final Statement statement = connection.createStatement();
		try {
			boolean temResultado = false;
			try {
				temResultado = statement.execute(sql);
			} catch (SQLException e) {
				log("Erro: " + e.getMessage());
				if (stopOnError) {
					throw e;
				}
			}
			final ResultSet rs = statement.getResultSet();
			if (temResultado && rs != null) {
				logResultado(rs);
			}
		} finally {
			statement.close();
		}
	}

	private void logResultado(ResultSet rs) throws SQLException {
		if (logWriter == null) {
			return;
		}
		final ResultSetMetaData md = rs.getMetaData();
		final StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			sb.append(md.getColumnLabel(i)).append('\t');
		}
		log(sb.toString());
		while (rs.next()) {
			sb.setLength(0);
			for (int i = 1; i <= md.getColumnCount(); i++) {
				sb.append(rs.getString(i)).append('\t');
			}
			log(sb.toString());
		}
	}

	private void log(String mensagem) {
		if (logWriter != null) {
			logWriter.println(mensagem);
		}
	}
}
