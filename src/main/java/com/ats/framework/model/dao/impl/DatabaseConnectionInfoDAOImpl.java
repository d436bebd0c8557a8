/*
 * Builds a DatabaseConnectionInfo that describes the configured database. getConnectionInfo
 * unwraps any DelegatingDataSource layers to reach the real DataSource, then copies the driver,
 * URL, user and password from it when it is a DBCP BasicDataSource. It then parses the JDBC URL
 * into database type, host, port and name. Only PostgreSQL URLs are handled; other data source or
 * database types raise InvalidParameterException. The data source must be injected through
 * setDataSource before any call.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.DatabaseConnectionInfoDAO;
import com.ats.framework.model.util.DelegatingDataSource;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

public class DatabaseConnectionInfoDAOImpl implements DatabaseConnectionInfoDAO {
	private static final Pattern REGEX_JDBC = Pattern.compile("^jdbc:(\\w+):(.*)$");
	/**
	 * The host character class has no colon, so a URL with a port, such as "//db:5433/app", fails
	 * here and is handled by the host-and-port pattern below.
	 */
	private static final Pattern REGEX_POSTGRES_HOST = Pattern.compile("^//([\\w\\[\\]\\.-]+)/(.*)$");
	private static final Pattern REGEX_POSTGRES_HOST_PORTA = Pattern.compile("^//([\\w\\[\\]\\.-]+):(\\d+)/(.*)$");

	private DataSource dataSource;

	@Override
	public DatabaseConnectionInfo getConnectionInfo() {
		DataSource ds = getDataSourceReal();
		DatabaseConnectionInfo info = montaInformacaoBasica(ds);
		completaInformacoesDerivadas(info);
		return info;
	}

	private void completaInformacoesDerivadas(DatabaseConnectionInfo info) {
		Matcher mat = REGEX_JDBC.matcher(info.getUrl());

		if (!mat.find())
			throw new InvalidParameterException(MessageFormat.format("\"{0}\" não aparenta ser um string de conexão JDBC válido.", info.getUrl()));

		info.setTipoBanco(mat.group(1));
		// nomeBanco holds the whole remainder for now; the database-specific step below narrows it
		// to the bare name.
		info.setNomeBanco(mat.group(2));

		if ("postgresql".equals(info.getTipoBanco())) {
			completaInformacoesDerivadasPostgreSQL(info);
		} else {
			throw new InvalidParameterException("Tipo de banco desconhecido: " + info.getTipoBanco());
		}
	}

	private void completaInformacoesDerivadasPostgreSQL(DatabaseConnectionInfo info) {
		// These defaults remain when neither pattern matches, e.g. "jdbc:postgresql:app" leaves
		// host localhost, port 5432 and name "app".
		info.setHost("localhost");
		info.setPorta(5432);
		Matcher hostMat = REGEX_POSTGRES_HOST.matcher(info.getNomeBanco());
		if (hostMat.find()) {
			info.setHost(hostMat.group(1));
			info.setNomeBanco(hostMat.group(2));
			return;
		}

		// For "//db:5433/app" this gives host "db", port 5433 and name "app".
		Matcher hostPortaMat = REGEX_POSTGRES_HOST_PORTA.matcher(info.getNomeBanco());
		if (hostPortaMat.find()) {
			info.setHost(hostPortaMat.group(1));
			// \d+ only ensures digits, so a port too large for int makes parseInt throw
			// NumberFormatException.
			info.setPorta(Integer.parseInt(hostPortaMat.group(2)));
			info.setNomeBanco(hostPortaMat.group(3));
			return;
		}

	}

	private DatabaseConnectionInfo montaInformacaoBasica(DataSource ds) {
		if (ds instanceof BasicDataSource)
			return montaInformacaoBasica((BasicDataSource) ds);

		throw new InvalidParameterException("Não se sabe o que fazer com um DataSource do tipo " + ds.getClass().getCanonicalName());
	}

	private DatabaseConnectionInfo montaInformacaoBasica(BasicDataSource ds) {
		DatabaseConnectionInfo info = new DatabaseConnectionInfo();
		info.setNomeDriver(ds.getDriverClassName());
		info.setUrl(ds.getUrl());
		info.setUsuario(ds.getUsername());
		info.setSenha(ds.getPassword());
		return info;
	}

	private DataSource getDataSourceReal() {
		DataSource ds = getDataSource();
		// The loop follows nested delegates until it reaches one that does not delegate, which is
		// the source whose settings are read.
		while (ds instanceof DelegatingDataSource) {
			ds = ((DelegatingDataSource) ds).delegatedDataSource();
		}
		return ds;
	}

	/**
	 * @return the dataSource
	 */
	public DataSource getDataSource() {
		// An unset data source raises ConfigurationException instead of failing later with a null.
		if (dataSource == null) {
			throw new ConfigurationException("DataSource não informado.");
		}
		return dataSource;
	}

	/**
	 * @param dataSource
	 *            the dataSource to set
	 */
	@Resource(name = "dataSource")
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

}
