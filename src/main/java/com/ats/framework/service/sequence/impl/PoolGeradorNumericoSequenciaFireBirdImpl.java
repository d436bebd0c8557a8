/*
 * Firebird version of the sequence pool, running native SQL through the current Hibernate session.
 * It checks RDB$Generators, creates generators, draws with Gen_ID, and restarts or drops
 * sequences. Names are checked against a pattern before being spliced into DDL or Gen_ID, since
 * identifiers can't be bind parameters; only the existence check binds the name.
 * asseguraExistencia and proximoValor are synchronized on the instance, so check-then-create
 * doesn't race within this process.
 */
package com.ats.framework.service.sequence.impl;

import com.ats.framework.service.sequence.PoolGeradorNumericoSequenciaBanco;

import java.util.Locale;
import java.util.regex.Pattern;

import org.hibernate.FlushMode;
import org.hibernate.SQLQuery;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PoolGeradorNumericoSequenciaFireBirdImpl extends HibernateDaoSupport
		implements PoolGeradorNumericoSequenciaBanco {
	
	/**
	 * The name must start with a letter or underscore, followed by letters, digits, underscores or
	 * dollar signs; G_VENDA_ITEM passes, while "G-1" or "a b" throw IllegalArgumentException.
	 */
	private static final Pattern NOME_SEQUENCIA = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_$]*");
	
	@Override
	public synchronized void asseguraExistencia(String nomeSequencia) {
		if (!sequenciaExiste( nomeSequencia)) {
			criaSequencia( nomeSequencia);
		}
	}

	@Override
	public synchronized Long proximoValor(String nomeSequencia) {
		return proximoValorSequencia( nomeSequencia);
	}
	
	@Override
	public boolean excluiSequencia(String nomeSequencia) {
		return removeSequencia( nomeSequencia);
	}

	@Override
	public boolean sequenciaExiste(String nomeSequencia) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em generatorExiste(" + nomeSequencia + ")");
		}
		// The name is compared in upper case, since Firebird stores unquoted names in upper case.
		String sql = 
				"select Count(RDB$Generators.RDB$Generator_Name)\n" + 
				"from RDB$Generators\n" +
				"where RDB$Generator_Name = ?\n"; 
		
		// A null name is bound as a null parameter instead of failing on toUpperCase.
		long qte = consultaNumero(sql, nomeSequencia == null ? null : nomeSequencia.toUpperCase(Locale.ROOT));
		if(qte != 0){
			return true;
		}
		return false;
	}
	
	@Override
	public void setaProximoValor(String nomeSequencia, Integer proximoValor) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setaProximoValor(" + nomeSequencia + ", " + proximoValor + ")");
		}
		String sql = "ALTER SEQUENCE " + validaNome(nomeSequencia) + " RESTART WITH " + proximoValor;
		
		SQLQuery query = getSession().createSQLQuery(sql);
		query.executeUpdate();
	}
	
	private void criaSequencia(String nomeSequencia){
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em criaSequencia(" + nomeSequencia + ")");
		}
		String sql = "create generator " + validaNome(nomeSequencia);
		
		SQLQuery query = getSession().createSQLQuery(sql);
		query.executeUpdate();
	}
	
	private long proximoValorSequencia(String nomeSequencia){
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em proximoValorSequencia(" + nomeSequencia + ")");
		}
			String sql = 
					"select Gen_ID(" + validaNome(nomeSequencia) + ", 1)\n" + 
					"from RDB$Database";
			
			// Gen_ID with step 1 increments the generator and returns the new value in one
			// statement; RDB$Database has a single row, so uniqueResult yields one number.
			return consultaNumero(sql);
	}

	private long consultaNumero(String sql, Object... parametros) {
		SQLQuery query = getSession().createSQLQuery(sql);
		for (int i = 0; i < parametros.length; i++) {
			query.setParameter(i, parametros[i]);
		}
		// Manual flush keeps this lookup from first flushing the session's pending entity changes.
		query.setFlushMode(FlushMode.MANUAL);
		Number val = (Number) query.uniqueResult();
		return val.longValue();
	}
	
	private boolean removeSequencia(String nomeSequencia) {		
		String sql = "DROP SEQUENCE "+ validaNome(nomeSequencia);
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
