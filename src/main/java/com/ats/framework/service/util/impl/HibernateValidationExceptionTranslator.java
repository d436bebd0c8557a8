/*
 * Turns a Hibernate Validator InvalidStateException into a ListaMensagens with one error per
 * invalid value. Each error is the bean description, the field description and the validator
 * message, separated by colons. Any other throwable, or an InvalidStateException with no invalid
 * values, yields null rather than an empty list.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.ExceptionTranslator;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import org.hibernate.validator.InvalidStateException;
import org.hibernate.validator.InvalidValue;

/**
 * <p>
 * {@link ExceptionTranslator} que processa exceções de validação do
 * {@link org.hibernate.validator.Validator}.
 * 
 */
public class HibernateValidationExceptionTranslator implements ExceptionTranslator {

	@Override
	public ListaMensagens translateException(Throwable e) {
		ListaMensagens msg = new ListaMensagens();
		if (e instanceof InvalidStateException) {
			InvalidStateException ise = (InvalidStateException) e;
			for (InvalidValue erro : ise.getInvalidValues()) {
				String descricaoBean = nomeBean(erro);
				String descricaoCampo = nomeCampoErro(erro);
				msg.adicionarErro(descricaoBean + ": " + descricaoCampo + ": " + erro.getMessage());
			}
		}
		// Null signals that this translator produced nothing for the given exception.
		return msg.contemMensagens() ? msg : null;
	}

	private String nomeBean(InvalidValue erro) {
		Object bean = erro.getBean();
		return ValidationUtil.descricaoBean(bean);
	}

	private String nomeCampoErro(InvalidValue erro) {
		Object bean = erro.getBean();
		String propriedade = erro.getPropertyName();
		return descricaoCampo(bean, propriedade);
	}
	
	/**
	 * Subclasses can override this to change how field names are described, since nomeCampoErro
	 * always routes through it.
	 */
	protected String descricaoCampo(Object bean, String propriedade) {
		return ValidationUtil.descricaoCampo(bean, propriedade);
	}

}
