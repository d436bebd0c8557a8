package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;

import java.io.Serializable;

import org.springframework.util.ClassUtils;

/**
 * Exposes a delegate object as a POJO by copying properties in both directions. The pojo field
 * only serves as a type prototype.
 */
public class DelegatePojoConfigurationService<Pojo extends Serializable> extends AbstractPojoConfigurationService<Pojo> {

	private static final long serialVersionUID = 6184646176953308161L;

	private ValidationService<Pojo> validationService;

	private Pojo pojo;

	private Object delegate;

	///////////////////////////////////////////////////////////////////////////
	// Implementação interna
	///////////////////////////////////////////////////////////////////////////

	protected void codificaPojo(Pojo pojo) {
		// Copia as propriedades do delegado para o POJO.
		ClassUtil.copiaPropriedades(getDelegate(), pojo);
	}

	/**
	 * Validation runs before the copy, so anything valida raises happens before the delegate is
	 * changed.
	 */
	protected void decodificaPojo(Pojo pojo) {
		// Valida o POJO antes de copiar as propriedades.
		getValidationService().valida(pojo, null);

		// Copia as propriedades do POJO para a entidade delegada.
		ClassUtil.copiaPropriedades(pojo, getDelegate());
	}

	protected Pojo criaPojo() {
		try {
			// Only the class of the prototype is used (its own class when the container proxied it).
			// That class needs an accessible no-arg constructor, and both reflection failures
			// become ConfigurationException.
			return (Pojo) ClassUtils.getUserClass(getPojo()).newInstance();
		} catch (InstantiationException e) {
			throw new ConfigurationException(e);
		} catch (IllegalAccessException e) {
			throw new ConfigurationException(e);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Implementação adicional
	///////////////////////////////////////////////////////////////////////////

	public Pojo getPojo() {
		if (pojo == null) {
			throw new ConfigurationException("Pojo não informado.");
		}

		return pojo;
	}

	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	public Object getDelegate() {
		if (delegate == null) {
			throw new ConfigurationException("Objeto delegado não informado.");
		}

		return delegate;
	}

	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}

	public ValidationService<Pojo> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(ValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}

}
