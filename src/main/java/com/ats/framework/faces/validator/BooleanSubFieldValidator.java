/*
 * Checks that a boolean property read from the submitted value matches an expected flag. validate
 * finds the property's getter by class and name through a static cache shared by every instance,
 * invokes it, and uses a default when it returns null. A mismatch becomes a JSF error message. A
 * missing property or a failed invocation aborts processing instead of producing a field message.
 */
package com.ats.framework.faces.validator;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class BooleanSubFieldValidator extends AbstractStateHolder
		implements Validator {
	private static final long serialVersionUID = -955095474440562538L;
	/**
	 * Keyed by "className#property". A null entry is stored when no readable property exists, so
	 * failed lookups are remembered too.
	 */
	private static final Map<String, Method> cacheMetodos =
			Collections.synchronizedMap(new HashMap<String, Method>());

	private String mensagem;
	private String nomeCampo;
	private boolean valorDefault = false;
	private boolean valorEsperado = true;
	private boolean disabled = false;

	public void validate(FacesContext ctx, UIComponent ui, Object valor)
			throws ValidatorException {
		// Null values and a disabled validator pass without any check.
		if (valor != null && !isDisabled()) {
			// Strings and Numbers skip the check, so the getter lookup applies only to other
			// objects.
			if (valor instanceof String || valor instanceof Number) {
				return;
			}
			final Class<?> classe = valor.getClass();
			final Method metodo = metodo(classe, getNomeCampo());
			if (metodo == null) {
				throw new AbortProcessingException(
						MessageFormat.format("Não foi encontrada a propriedade "
								+ "\"{1}\" na classe {0}.", classe.getName(),
								getNomeCampo()));
			}
			Boolean valorCampo;
			try {
				// The getter must return boolean or Boolean. Any other return type fails the cast
				// with a ClassCastException, which none of the catches below handle.
				valorCampo = (Boolean) metodo.invoke(valor);
			} catch (IllegalArgumentException e) {
				throw erroInvocacao(e);
			} catch (IllegalAccessException e) {
				throw erroInvocacao(e);
			} catch (InvocationTargetException e) {
				throw erroInvocacao(e);
			}
			// Example: with valorDefault false and valorEsperado true, a null property counts as
			// false and fails validation.
			if (valorCampo == null) {
				valorCampo = isValorDefault();
			}
			if (valorCampo.booleanValue() != isValorEsperado()) {
				String mensagem = getMensagem();
				// Example: with nomeCampo "ativo" and a value of false, the default message reads:
				// Valor do campo "ativo" não pode ser false.
				if (mensagem == null) {
					mensagem = MessageFormat.format("Valor do campo \"{0}\" " +
							"não pode ser {1}", getNomeCampo(), valorCampo);
				}
				final FacesMessage msg = new FacesMessage(mensagem);
				msg.setSeverity(FacesMessage.SEVERITY_ERROR);
				throw new ValidatorException(msg);
			}
		}
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getNomeCampo() {
		return nomeCampo;
	}

	public void setNomeCampo(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}

	public boolean isValorDefault() {
		return valorDefault;
	}

	public void setValorDefault(boolean valorDefault) {
		this.valorDefault = valorDefault;
	}

	public boolean isValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(boolean valorEsperado) {
		this.valorEsperado = valorEsperado;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Turns reflection failures into an AbortProcessingException that names the property and keeps
	 * the cause.
	 */
	private RuntimeException erroInvocacao(Throwable e) {
		return new AbortProcessingException(
				new StringBuilder("Erro ao ler a propriedade ").append(
						getNomeCampo()).toString(),
				e);
	}

	/**
	 * Resolves the read method from Spring's property descriptor. A null class or a blank name is
	 * rejected before the cache key is built.
	 */
	private static Method metodo(Class<?> classe, final String propriedade) {
		if (classe == null) {
			throw new AbortProcessingException("Classe não informada.");
		}
		if (propriedade == null || propriedade.trim().isEmpty()) {
			throw new AbortProcessingException("Propriedade não informada.");
		}
		String chave = new StringBuilder(classe.getName()).append('#').
				append(propriedade).toString();
		// Uses containsKey rather than a null check on get, so a cached null for a missing
		// property is not looked up again.
		if (!cacheMetodos.containsKey(chave)) {
			synchronized (cacheMetodos) {
				final PropertyDescriptor descriptor =
						org.springframework.beans.BeanUtils.
								getPropertyDescriptor(
										classe, propriedade);
				cacheMetodos.put(chave, descriptor == null ? null
						: descriptor.getReadMethod());
			}
		}
		return cacheMetodos.get(chave);
	}
}
