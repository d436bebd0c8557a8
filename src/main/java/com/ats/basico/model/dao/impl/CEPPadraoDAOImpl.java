/*
 * Looks up one postal code record with plain JDBC through Spring's JdbcTemplate, mapping columns
 * of the CEP table onto a CepPadrao bean.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CEPPadraoDAO;
import com.ats.basico.model.pojo.ceppadrao.CepPadrao;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class CEPPadraoDAOImpl extends JdbcDaoSupport implements CEPPadraoDAO {

	private static final Logger logger = Logger.getLogger(CEPPadraoDAOImpl.class);

	private static final String CEP_SQL = "select TipoLoc, Rua, Bairro, Cidade, UF, CEP\nfrom CEP\n"
			+ "where CEP.CEP = ?\n";

	/**
	 * Maps each result column to the CepPadrao property with the matching name, and is shared by
	 * every call.
	 */
	private static final BeanPropertyRowMapper CEP_ROW_MAPPER = new BeanPropertyRowMapper(CepPadrao.class);

	public CepPadrao buscaPeloCEP(final String numeroCep) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em buscaPeloCEP(").append(numeroCep).append(")").toString());
		}
		final List<?> lista = getJdbcTemplate().query(CEP_SQL, new Object[] { numeroCep }, CEP_ROW_MAPPER);
		// No rows yield null and one row is returned; two rows, for example, raise
		// IncorrectResultSizeDataAccessException with expected 1 and actual 2.
		if (lista.size() > 1) {
			throw new IncorrectResultSizeDataAccessException(1,
					lista.size());
		}
		return (CepPadrao) (lista.isEmpty() ? null : lista.iterator().next());
	}

}
