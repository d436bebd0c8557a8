/*
 * Base for dialog beans whose starting values come from request parameters of the current JSF
 * request. Each subclass getter reads its parameter only while its field is still null, then keeps
 * that value, so a setter call or an earlier read takes precedence. The typed helpers turn the raw
 * parameter text into an Integer, Boolean or enum constant. On blank text or a failed conversion
 * they fall back to the caller's default, and a failed conversion is also logged as a warning.
 */
package com.ats.basico.view.bean.importa.impl;

import com.ats.basico.view.bean.importa.VigenciaImportaPrecoDialogoBean;

import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

public abstract class AbstractConfigImportaPrecoDialogoBeanImpl implements
		VigenciaImportaPrecoDialogoBean {

	private static final Logger logger = Logger
			.getLogger(AbstractConfigImportaPrecoDialogoBeanImpl.class);

	private String conteudoCelula;
	private Boolean podeExcluir;

	/**
	 * @return the conteudoCelula
	 */
	public String getConteudoCelula() {
		// The parameter is read only while the field is null. If the request has no such
		// parameter, the field stays null and the next call reads it again.
		if (this.conteudoCelula == null) {
			String parametro = "conteudoCelula";
			String valor = getParametro(parametro);
			this.conteudoCelula = valor;
		}
		return this.conteudoCelula;
	}

	/**
	 * @param conteudoCelula
	 *            the conteudoCelula to set
	 */
	public void setConteudoCelula(String conteudoCelula) {
		this.conteudoCelula = conteudoCelula;
	}

	/**
	 * @return the podeExcluir
	 */
	public Boolean getPodeExcluir() {
		if (this.podeExcluir == null) {
			this.podeExcluir = getParametroBoolean("podeExcluir", false);
		}
		return this.podeExcluir;
	}

	/**
	 * @param podeExcluir
	 *            the podeExcluir to set
	 */
	public void setPodeExcluir(Boolean podeExcluir) {
		this.podeExcluir = podeExcluir;
	}

	/**
	 * Needs an active FacesContext, because it reads the parameter map of the current request.
	 * Returns null when the parameter is absent.
	 */
	protected String getParametro(String parametro) {
		FacesContext context = FacesContext.getCurrentInstance();
		Map<String, String> map = context.getExternalContext()
				.getRequestParameterMap();
		return map.get(parametro);
	}

	protected Integer getParametroNumerico(String parametro,
			Integer valorDefault) {
		Integer valor = null;
		String s = getParametro(parametro);
		try {
			// Null or blank text keeps valor null, so the default is used. Text such as "12a"
			// fails parseInt, is logged, and also gives the default.
			if (s != null && !"".equals(s.trim())) {
				valor = Integer.parseInt(s);
			}
		} catch (Exception e) {
			logger.warn("Não foi possível converter " + s
					+ " para inteiro. Será utilizado o valor default.", e);
		}
		if (valor == null) {
			valor = valorDefault;
		}
		return valor;
	}

	protected Boolean getParametroBoolean(String parametro,
			Boolean valorDefault) {
		Boolean valor = null;
		String s = getParametro(parametro);
		try {
			if (s != null && !"".equals(s.trim())) {
				// True when the value equals the parameter's own name or starts with T or S in any
				// case. For "podeExcluir", the values "podeExcluir", "true" and "sim" give true,
				// while "false" or "no" give false.
				valor = s.equals(parametro) || s.toUpperCase().startsWith("T")
						|| s.toUpperCase().startsWith("S");
			}
		} catch (Exception e) {
			logger.warn("Não foi possível converter " + s
					+ " para boolean. Será utilizado o valor default.", e);
		}
		if (valor == null) {
			valor = valorDefault;
		}
		return valor;
	}

	protected <T extends Enum<T>> T getParametroEnum(String parametro,
			Class<T> classe, T valorDefault) {
		T valor = null;
		String s = getParametro(parametro);
		try {
			if (s != null && !"".equals(s.trim())) {
				valor = Enum.valueOf(classe, s);
			}
		} catch (Exception e) {
			logger.warn("Não foi possível converter " + s + " para "
					+ classe.getName()
					+ ". Será utilizado o valor default.", e);
		}
		if (valor == null) {
			valor = valorDefault;
		}
		return valor;
	}

	/**
	 * Tamanho do conteúdo da célula, ou zero se não houver conteúdo.
	 */
	protected int getTamanhoConteudoCelula() {
		// A null cell content counts as length 0, so callers can do arithmetic on the result
		// without a null check.
		if (getConteudoCelula() == null) {
			return 0;
		}
		return getConteudoCelula().length();
	}

}
