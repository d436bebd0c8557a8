/*
 * PostgreSQL version of the sequence pool. The existence check looks up the lowercased name in
 * pg_class, and nextval draws through the Hibernate session. Create and restart go through
 * executaAParte on a separate autocommit JDBC connection, while drop stays in the session. Names
 * are validated before being put into SQL, and asseguraExistencia and proximoValor are
 * synchronized on the instance.
 */
package com.ats.framework.service.sequence.impl;

import com.ats.framework.service.sequence.PoolGeradorNumericoSequenciaBanco;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.hibernate.FlushMode;
import org.hibernate.SQLQuery;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PoolGeradorNumericoSequenciaPostgreSQL extends HibernateDaoSupport
		implements PoolGeradorNumericoSequenciaBanco {
	/**
	 * Same rule as the Firebird pool: a letter or underscore first, then letters, digits,
	 * underscores or dollar signs.
	 */
	private static final Pattern NOME_SEQUENCIA = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_$]*");

	@Override
	public synchronized void asseguraExistencia(String nomeSequencia) {
		if (!sequenciaExiste(nomeSequencia)) {
			criaSequencia(nomeSequencia);
		}
	}

	@Override
	public synchronized Long proximoValor(String nomeSequencia) {
		return proximoValorSequencia(nomeSequencia);
	}
	
	@Override
	public boolean excluiSequencia(String nomeSequencia) {
		return removeSequencia(nomeSequencia);
	}

	@Override
	public boolean sequenciaExiste(String nomeSequencia) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em generatorExiste(" + nomeSequencia + ")");
		}
		String sql = "select Count(relname) from pg_class where relname = ?";

		// Lowercased because an unquoted name like G_VENDA_ITEM is stored as g_venda_item.
		// pg_class also lists tables and indexes, so any relation with that name counts. A null
		// name throws NullPointerException here.
		long qte = consultaNumero(sql, nomeSequencia.toLowerCase());
		if (qte != 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public void setaProximoValor(String nomeSequencia, Integer proximoValor) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setaProximoValor(" + nomeSequencia + ", " + proximoValor + ")");
		}
		String sql = "ALTER SEQUENCE " + validaNome(nomeSequencia) + " RESTART WITH " + proximoValor + ";";
		
		executaAParte(sql);
	}
	
	private void criaSequencia(String nomeSequencia) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em criaSequencia(" + nomeSequencia + ")");
		}
		String sql = "create sequence " + validaNome(nomeSequencia);

		executaAParte(sql);
	}

	/**
	 * On a connection of its own, committed at once: in the caller's transaction a rollback (a
	 * failed validation) would drop the sequence that GeradorNumericoPool already counts as
	 * created, or undo its restart together with the values already drawn after it.
	 */
	private void executaAParte(String sql) {
		try (Connection conexao = SessionFactoryUtils.getDataSource(getSessionFactory()).getConnection();
				Statement comando = conexao.createStatement()) {
			// Autocommit makes the statement take effect at once; try-with-resources closes the
			// statement and connection even when execution fails.
			conexao.setAutoCommit(true);
			comando.execute(sql);
		} catch (SQLException e) {
			// Wraps the SQLException unchecked, with the SQL text in the message.
			throw new IllegalStateException("Erro ao executar " + sql, e);
		}
	}

	private long proximoValorSequencia(String nomeSequencia) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em proximoValorSequencia(" + nomeSequencia + ")");
		}
		// Doubled quotes are MessageFormat's escape for one quote, so G_X yields select
		// nextval('g_x'). The name is validated first and lowercased to match how it was created
		// unquoted.
		String sql = MessageFormat.format("select nextval(''{0}'')", validaNome(nomeSequencia).toLowerCase());

		return consultaNumero(sql);
	}

	private long consultaNumero(String sql, Object... parametros) {
		SQLQuery query = getSession().createSQLQuery(sql);
		for (int i = 0; i < parametros.length; i++) {
			query.setParameter(i, parametros[i]);
		}
		query.setFlushMode(FlushMode.MANUAL);
		Number val = (Number) query.uniqueResult();
		return val.longValue();
	}
	
	private boolean removeSequencia(String nomeSequencia) {
		String sql = "DROP SEQUENCE " + validaNome(nomeSequencia);
		SQLQuery query = getSession().createSQLQuery(sql);
		query.executeUpdate();
		return true;
	}

	private static String validaNome(String nomeSequencia) {
		if (nomeSequencia == null || !NOME_SEQUENCIA.matcher(nomeSequencia).matches()) {
			throw new IllegalArgumentException("Nome de sequência inválido: " + nomeSequencia);
		}
		return nomeSequencia;
	}
}
