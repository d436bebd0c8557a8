/*
 * PojoConfigurationService that reads and writes its configuration object through a
 * StreamPojoConfigurationService whose streams come from an EncryptedStreamFactory wrapped around
 * a FileStreamFactory for arquivo. getAsPojo and setAsPojo both forward to that delegate. The
 * delegate is built on first use from classePojo and arquivo, so both setters must be called
 * before either method, or a ConfigurationException follows.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.util.impl.EncryptedStreamFactory;
import com.ats.framework.service.util.impl.FileStreamFactory;

import java.io.File;
import java.io.Serializable;

public class EncryptedFilePojoConfigurationService<Pojo extends Serializable> implements PojoConfigurationService<Pojo> {

	private static final long serialVersionUID = 5328568894152672834L;

	private Class<Pojo> classePojo;
	private File arquivo;
	
	private PojoConfigurationService<Pojo> delegate;

	///////////////////////////////////////////////////////////////////////////
	// Implementação da {@link PojoConfigurationService}
	///////////////////////////////////////////////////////////////////////////

	public Pojo getAsPojo() {
		return getDelegate().getAsPojo();
	}

	public void setAsPojo(Pojo pojo) {
		getDelegate().setAsPojo(pojo);
	}

	///////////////////////////////////////////////////////////////////////////
	// Adicionais
	///////////////////////////////////////////////////////////////////////////

	private synchronized PojoConfigurationService<Pojo> getDelegate() {
		// Synchronized so concurrent first calls build one delegate; after that, later changes to
		// classePojo or arquivo are not applied.
		if (delegate == null) {
			StreamPojoConfigurationService<Pojo> delegate = new StreamPojoConfigurationService<Pojo>();
			delegate.setClassePojo(getClassePojo());
			delegate.setStreamFactory(new EncryptedStreamFactory(new FileStreamFactory(getArquivo())));
			this.delegate = delegate;
		}

		return this.delegate;
	}

	public Class<Pojo> getClassePojo() {
		if (classePojo == null) {
			throw new ConfigurationException("Classe do objeto de configuração não informada.");
		}

		return classePojo;
	}

	public void setClassePojo(Class<Pojo> classePojo) {
		this.classePojo = classePojo;
	}

	public File getArquivo() {
		if (arquivo == null) {
			throw new ConfigurationException("Arquivo não informado.");
		}
	
		return arquivo;
	}
	
	public void setArquivo(File arquivo) {
		this.arquivo = arquivo;
	}

}
