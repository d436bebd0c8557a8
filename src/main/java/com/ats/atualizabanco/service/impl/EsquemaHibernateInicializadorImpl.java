package com.ats.atualizabanco.service.impl;

import com.ats.framework.exception.ConfigurationException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.tool.hbm2ddl.DatabaseMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * Cria ou atualiza, no banco próprio de um inquilino, as tabelas que o Hibernate cria no banco do inquilino de setup
 * (force-update): o script de atualização da configuração da fábrica de sessões, executado no DataSource do inquilino
 * antes do seu Liquibase (depends-on).
 */
public class EsquemaHibernateInicializadorImpl implements InitializingBean {

	private static final Logger logger = LoggerFactory.getLogger(EsquemaHibernateInicializadorImpl.class);

	private DataSource dataSource;

	private LocalSessionFactoryBean sessionFactory;

	@Override
	public void afterPropertiesSet() throws SQLException {
		Dialect dialect = ((SessionFactoryImplementor) getSessionFactory().getObject()).getDialect();
		Connection conexao = getDataSource().getConnection();
		try {
			String[] comandos = getSessionFactory().getConfiguration().generateSchemaUpdateScript(dialect,
					new DatabaseMetadata(conexao, dialect));
			logger.info("Atualizando o esquema: {} comandos", comandos.length);
			Statement statement = conexao.createStatement();
			try {
				for (String comando : comandos) {
					statement.executeUpdate(comando);
				}
			} finally {
				statement.close();
			}
		} finally {
			conexao.close();
		}
	}

	public DataSource getDataSource() {
		if (dataSource == null) {
			throw new ConfigurationException("DataSource não informado.");
		}
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public LocalSessionFactoryBean getSessionFactory() {
		if (sessionFactory == null) {
			throw new ConfigurationException("Fábrica de sessões não informada.");
		}
		return sessionFactory;
	}

	public void setSessionFactory(LocalSessionFactoryBean sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

}
