package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.ClassUtil;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>
 * Implementação específica do diálogo de impressão, sendo necessário que o
 * filtro do relatório seja simplesmente um "mapa" de dados.
 * </p>
 * <p>
 * Esta classe transforma os argumentos HTTP passados à página como um objeto de
 * dados.
 * </p>
 *
 * @param <Filtro> Tipo do objeto que contém o filtro da consulta do relatório
 */
public class HttpParamDialogoImpressaoBean<Filtro extends DynamicFilter> extends GenericDialogoImpressaoBean<Filtro> {

	private static final Logger logger = Logger.getLogger(HttpParamDialogoImpressaoBean.class);

	/** Serviço de recuperação de parâmetros HTTP */
	private HttpParameterService httpParameterService;

	/**
	 * <p>
	 * Toda vez que o filtro é solicitado, verifica se os parâmetros HTTP não
	 * foram atualizados.
	 * </p>
	 *
	 * @return filtro
	 */
	@Override
	public Filtro getFiltro() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getFiltro()");
		}

		final Filtro filtro = super.getFiltro();
		final Map<String, String> params = getHttpParameterService().getParameters();

		preencheMapaDados(filtro, params);

		preencheValoresEstaticos(filtro);

		return filtro;
	}

	/**
	 * Preenche valores estáticos campos da implantação, quando possível.
	 *
	 * @param filtro filtro a ser inspecionado
	 */
	private void preencheValoresEstaticos(final Filtro filtro) {
		final Set<String> campos = ClassUtil.getValoresPropriedades(filtro, 1).keySet();

		campos.remove("class");
		campos.remove("dados");

		for (final String nomeCampo : campos) {
			if (filtro.getDados().containsKey(nomeCampo)) {
				final Object valor = filtro.getDados().get(nomeCampo);

				if ((valor != null) && (valor instanceof String)) {
					ClassUtil.setValorPropriedadeComoString(filtro, nomeCampo, valor.toString());
				} else {
					ClassUtil.setValorPropriedade(filtro, nomeCampo, valor);
				}
			}
		}
	}

	/**
	 * Faz a mesclagem entre os valores existentes e os informados nos parâmetros
	 * HTTP.
	 *
	 * <p>
	 * No caso de um parâmetro já existir, este não será atualizado.
	 * </p>
	 *
	 * @param filtro filtro
	 * @param params parâmetros HTTP
	 */
	private void preencheMapaDados(final Filtro filtro, final Map<String, String> params) {
		for (final Map.Entry<String, String> entrada : params.entrySet()) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("getFiltro(): Chave ").append(entrada.getKey()).append(" valor: ").append(entrada.getValue()).toString());
			}
			if (filtro.getDados().get(entrada.getKey()) == null) {
				if (logger.isDebugEnabled()) {
					logger.debug("getFiltro(): Preenchendo com valor novo.");
				}
				filtro.getDados().put(entrada.getKey(), entrada.getValue());
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("getFiltro(): Mantendo valor antigo.");
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFiltro(final Filtro filtro) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em setFiltro(").append(filtro).append(")").toString());
		}
		super.setFiltro(filtro);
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
