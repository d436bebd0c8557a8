/*
 * Runs Liquibase when run() is called instead of during Spring bean initialisation. Spring
 * supplies the bean name and resource loader through the Aware callbacks, and the data source,
 * changelog path and contexts come through setters. run() copies all of these into a new
 * SpringLiquibase and calls its afterPropertiesSet, which applies the changelog. The
 * springLiquibase field marks that a run has started, and run() is synchronized, so concurrent or
 * repeated calls only log a warning.
 */
package com.ats.atualizabanco.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;

import javax.sql.DataSource;

import liquibase.exception.LiquibaseException;
import liquibase.integration.spring.SpringLiquibase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.ResourceLoader;

/**
 * Custom variant of Liquibase initializer, using Spring's SpringLiquibase underneath.
 *
 */

public class LiquibaseInitializerImpl implements Runnable, BeanNameAware, ResourceLoaderAware {
	private static final Logger logger = LoggerFactory.getLogger(LiquibaseInitializerImpl.class);
	private String beanName;
	private ResourceLoader resourceLoader;
	private DataSource dataSource;
	private String changeLog;
	private String contexts;
	private SpringLiquibase springLiquibase;

	/**
	 * Starts the Liquibase processing of changes. Only the first call has any effect.
	 */
	@Override
	public synchronized void run() {
		logger.info("Entrando em run()");
		// The field is assigned before afterPropertiesSet, so after a failed run later calls still
		// return here and never retry.
		if (springLiquibase != null) {
			logger.warn("Já inicializado");
			return;
		}
		springLiquibase = new SpringLiquibase();
		springLiquibase.setBeanName(beanName);
		springLiquibase.setResourceLoader(resourceLoader);
		// Each getter throws ConfigurationException when its property was never set, so a missing
		// setting fails before Liquibase reaches the database.
		springLiquibase.setDataSource(getDataSource());
		springLiquibase.setChangeLog(getChangeLog());
		springLiquibase.setContexts(getContexts());
		try {
			springLiquibase.afterPropertiesSet();
		} catch (LiquibaseException e) {
			// LiquibaseException is checked and run() cannot declare it, so it is rethrown
			// unchecked.
			throw new RuntimeIOException("Erro ao executar o Liquibase", e);
		}
		logger.info("Inicialização concluída");
	}

	/**
	 * Only for use through Spring initializing. Do not call.
	 */
	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	@Override
	public void setBeanName(String beanName) {
		this.beanName = beanName;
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

	public String getChangeLog() {
		if (changeLog == null) {
			throw new ConfigurationException("Caminho do changelog não foi informado.");
		}
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getContexts() {
		if (contexts == null) {
			throw new ConfigurationException("Contextos não foram informados.");
		}
		return contexts;
	}

	public void setContexts(String contexts) {
		this.contexts = contexts;
	}

}
