/*
 * Forwards each scan to another VirusScanner bean found in the Spring BeanFactory, under a name
 * built from tipoAntivirus plus the suffix VirusScanner. The lookup runs on every scan and once in
 * init. A missing type or an unknown bean name therefore fails at startup rather than at the first
 * scan.
 */
package com.ats.framework.service.antivirus;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.VirusScannerException;
import com.ats.framework.faces.validator.util.VirusScanner;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public class DelegatingVirusScannerImpl implements VirusScanner, BeanFactoryAware{
	
	private String tipoAntivirus;
	private BeanFactory beanFactory;
	
	@Override
	public void scan(InputStream in) throws VirusScannerException, IOException {
		getScanner().scan(in);
	}
	
	@PostConstruct
	public void init() {
		getScanner();
	}
	
	private VirusScanner getScanner() {
		try {
			// For example, a tipoAntivirus of dummy gives the bean name dummyVirusScanner.
			String nomeBean = new StringBuilder(getTipoAntivirus()).append("VirusScanner").toString();
			return getBeanFactory().getBean(nomeBean, VirusScanner.class);
		} catch (NoSuchBeanDefinitionException e) {
			throw new ConfigurationException(MessageFormat.format("Tipo de antivírus inválido: {0}. Verifique os parâmetros do sistema.", getTipoAntivirus()), e);
		}
	}
	
	public String getTipoAntivirus() {
		if (tipoAntivirus == null) {
			throw new ConfigurationException("Tipo do antivírus não informado.");
		}
		return tipoAntivirus;
	}
	
	public void setTipoAntivirus(String tipoAntivirus) {
		this.tipoAntivirus = tipoAntivirus;
	}
	
	public BeanFactory getBeanFactory() {
		if (beanFactory == null) {
			throw new ConfigurationException("BeanFactory não informado.");
		}
		return beanFactory;
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}
}
