/*
 * Runs SQL scripts, native SQL and HQL queries, and extracts the named parameters of queries.
 * Scripts go over a raw JDBC connection from the injected DataSource through ScriptRunner, which
 * writes its log to the class logger. Queries go through the Hibernate session and share
 * executaConsultaGenerica, which records column names from the first row, binds parameters, runs
 * the query and pages the rows. Failures are rethrown as ScriptExecutionException with the cause's
 * message. setDataSource must be called before executaScript, otherwise getDataSource throws
 * ConfigurationException.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.exception.ScriptExecutionException;
import com.ats.basico.model.dao.ScriptExecutadoDAO;
import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.util.log.LogPrintWriter;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.hibernate.JDBCException;
import org.hibernate.Query;
import org.hibernate.QueryException;
import org.hibernate.SQLQuery;
import org.hibernate.transform.BasicTransformerAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptExecutadoDAOImpl<Pojo extends ScriptExecutado> extends HibernateGenericDAO<Pojo, Long> implements ScriptExecutadoDAO<Pojo> {

	private static final Logger logger = LoggerFactory.getLogger(ScriptExecutadoDAOImpl.class);

	private static final long serialVersionUID = 1434629468162522024L;

	/**
	 * Injected by name through setDataSource and read only by executaScript, which takes its own
	 * connection instead of using the Hibernate session.
	 */
	private DataSource dataSource;

	@Override
	public void executaScript(Reader reader) {
		Connection connection;
		try {
			// Acquired in its own try so a connection failure gets its own message and the finally
			// block below never sees an unassigned connection.
			connection = getDataSource().getConnection();
		} catch (SQLException e) {
			throw new ScriptExecutionException(new StringBuilder("Erro ao conectar ao banco para executar o script:").append(e.getMessage()).toString(), e);
		}
		try {
			ScriptRunner runner = new ScriptRunner(connection, false, true);
			runner.setLogWriter(new LogPrintWriter(logger));
			runner.runScript(reader);
		} catch (SQLException | IOException e) {
			throw new ScriptExecutionException(new StringBuilder("Erro ao executar o script: ").append(e.getMessage()).toString(), e);
		} finally {
			try {
				// Closing runs whether the script succeeded or not, and an error while closing is
				// only logged so it does not replace the exception from the script.
				if (!connection.isClosed()) {
					connection.close();
				}
			} catch (SQLException e) {
	            logger.error("Erro ao fechar a conexão do script.", e);
	        }
	    }
    }

	@Override
	public RetornoConsultaSQL executaSQL(String sql, final Map<String, ?> parametros) {
		SQLQuery query;
		try {
			// Preparation errors are reported apart from execution errors, through
			// montaErroConsultaSQL.
			query = getSession().createSQLQuery(sql);
		} catch (Exception e) {
			throw montaErroConsultaSQL("Erro ao preparar a consulta: {0}", e);
		}
		return executaConsultaGenerica(query, parametros);
    }

	@Override
	public RetornoConsultaSQL executaHQL(String hql, final Map<String, ?> parametros) {
		Query query;
		try {
			query = getSession().createQuery(hql);
		} catch (Exception e) {
			throw montaErroConsultaSQL("Erro ao preparar a consulta: {0}", e);
        }
		return executaConsultaGenerica(query, parametros);
    }

	private ScriptExecutionException montaErroConsultaSQL(String formato, Exception e) {
		// The cause's localized message is passed to limitaTamanho with limit 8192 and marker
		// "(...)", then placed into the {0} slot of the given format.
		return new ScriptExecutionException(MessageFormat.format(formato, StringUtil.limitaTamanho(e.getLocalizedMessage(), 8192, "(...)")), e);
    }

	@SuppressWarnings("unchecked")
	private RetornoConsultaSQL executaConsultaGenerica(Query query, final Map<String, ?> parametros) {
		try {
			// Filled by the transformer while rows are read; if the query returns no rows it stays
			// empty and the result carries an empty column array.
			final List<RetornoConsultaSQL.ColunaRetorno> nomesColunas = new ArrayList<>();
			query.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					// Columns are captured only from the first tuple and later tuples pass through
					// unchanged; when Hibernate supplies no aliases a single column named "valor"
					// is recorded.
					if (nomesColunas.isEmpty()) {
						if (aliases != null) {
							for (int i = 0; i < aliases.length; i++) {
								nomesColunas.add(new RetornoConsultaSQL.ColunaRetorno(i, aliases[i]));
							}
							return tuple;
						} else {
							nomesColunas.add(new RetornoConsultaSQL.ColunaRetorno(0, "valor"));
						}
					}
					return tuple;
				}

			});
			// A null map means no parameters; otherwise each entry is bound by its key as a named
			// parameter.
			if (parametros != null) {
				for (Map.Entry<String, ?> en : parametros.entrySet()) {
					query.setParameter(en.getKey(), en.getValue());
				}
			}
			// Because the transformer returns the tuple itself, each element is the Object[] of
			// one row's values.
			List<Object[]> lista = query.list();
			RetornoConsultaSQL retorno = new RetornoConsultaSQL();
			retorno.setColunas(nomesColunas.toArray(new RetornoConsultaSQL.ColunaRetorno[nomesColunas.size()]));
			// The whole list is loaded before being handed to PaginatorUtil.paginate.
			retorno.setDados(PaginatorUtil.paginate(lista));
			return retorno;
		} catch (JDBCException e) {
			// JDBC errors carry the underlying SQLException, so the text holds both Hibernate's
			// message and the database's own message.
			throw new ScriptExecutionException(MessageFormat.format("Erro ao executar a consulta: {0}: {1}", e.getLocalizedMessage(), e.getSQLException().getLocalizedMessage()), e);
		} catch (Exception e) {
			throw new ScriptExecutionException(MessageFormat.format("Erro ao executar a consulta: {0}", e.getLocalizedMessage()), e);
		}
    }

	@Override
	public String[] listaParametros(TipoScriptSQL tipo, String script) {
		try {
			Object o;
			// The query is only built and never executed, so parsing alone raises syntax errors;
			// SQL scripts report no named parameters and return an empty array.
			switch (tipo) {
			case CONSULTA_SQL:
				o = getSession().createSQLQuery(script);
				break;
			case CONSULTA_HQL:
				o = getSession().createQuery(script);
				break;
			case SCRIPT_SQL:
				return new String[0];
			default:
				throw new ScriptExecutionException(new StringBuilder("Tipo de script desconhecido: ").append(tipo).toString());
			}
			String[] params = ((Query) o).getNamedParameters();
			// Sorted into natural string order, so parameters :inicio and :fim come back as [fim,
			// inicio] whatever their order in the text.
			Arrays.sort(params);
			return params;
		} catch (QueryException | IllegalArgumentException e) {
    		throw new ScriptExecutionException(new StringBuilder("Erro de sintaxe na consulta: ").append(e.getLocalizedMessage()).toString(), e);
    	}
    }

    public DataSource getDataSource() {
		// Fails fast with ConfigurationException when nothing was injected instead of returning
		// null.
		if (dataSource == null) {
			throw new ConfigurationException("DataSource não informado.");
		}
	    return dataSource;
    }

    @Resource(name="dataSource")
    public void setDataSource(DataSource dataSource) {
    	this.dataSource = dataSource;
    }

}
