package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.facade.LayoutAbsolutoRelatorioFacade;
import com.ats.relatorio.model.pojo.FiltroLayoutAbsoluto;
import com.ats.relatorio.model.pojo.Relatorio;

public class LayoutAbsolutoDialogoImpressaoBean<Filtro extends FiltroLayoutAbsoluto> extends GenericDialogoImpressaoBean<Filtro> {

	private static final long serialVersionUID = -8961415764135483715L;

	/** Serviço de recuperação de parâmetros HTTP */
	private HttpParameterService httpParameterService;

	/**
	 * Obtém o filtro em um objeto.
	 *
	 * @return filtro em uma string serializada
	 */
	public String getFiltroSerializado() {
		return ClassUtil.objetoParaString(getFiltro());
	}

	/**
	 * Converte a string em um objeto e o salva.
	 *
	 * @param ser string do objeto serializado
	 */
	public void setFiltroSerializado(final String ser) {
		setFiltro((Filtro) ClassUtil.stringParaObjeto(ser));
	}

	@Override
	public Filtro getFiltro() {
		final String jsonEstrutura = getHttpParameterService().getParameter("estrutura");
		if (NullUtil.isEmpty(jsonEstrutura)) {
			return super.getFiltro();
		}

		final Filtro filtro = getLayoutAbsolutoRelatorioFacade().jsonParaFiltro(jsonEstrutura);
		final String titulo = getHttpParameterService().getParameter("tituloRelatorio");
		// Atualizado o filtro
		if (!NullUtil.isEmpty(titulo)) {
			filtro.setTitulo(titulo);
		}
		return filtro;
	}

	@Override
	public void setFiltro(final Filtro filtro) {
		super.setFiltro(filtro);
	}

	private LayoutAbsolutoRelatorioFacade<Relatorio, Filtro> getLayoutAbsolutoRelatorioFacade() {
		return (LayoutAbsolutoRelatorioFacade<Relatorio, Filtro>) getFacade();
	}

	/**
	 * Recupera o serviço centralizado de recuperação de parâmetros de requisições
	 * HTTP.
	 *
	 * @return serviço
	 */
	public HttpParameterService getHttpParameterService() {
		if (httpParameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}
		return httpParameterService;
	}

	/**
	 * Altera o serviço interno.
	 *
	 * @param httpParameterService serviço de recuperação de parâmetros
	 */
	public void setHttpParameterService(final HttpParameterService httpParameterService) {
		this.httpParameterService = httpParameterService;
	}

}
