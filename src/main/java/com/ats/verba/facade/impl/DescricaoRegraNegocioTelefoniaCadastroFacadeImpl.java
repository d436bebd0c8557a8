/*
 * Keeps the telephony business-rule descriptions of one configured rules package by passing each
 * operation to OperadoraServiceFacade. inclui and altera both validate and then call salva, which
 * sends the fields to salvaRegra and reads the stored rule back by the returned id. Reads go
 * through converteRegra, which builds a fresh pojo without the content bytes; getConteudo fetches
 * those bytes on their own. Each dependency getter throws ConfigurationException until its setter
 * has been called, so the operations need the service, the package and the validation service
 * injected first.
 */
package com.ats.verba.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.operadora.model.pojo.auxiliar.DescricaoRegraNegocioTelefonia;
import com.ats.verba.facade.DescricaoRegraNegocioTelefoniaCadastroFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

import org.apache.log4j.Logger;

/**
 * Classe de fachada de cadastro de descrições de regras de negócio de telefonia
 *
 * @param <Pojo>
 *            Tipo de POJO de descrição de regras de negócio de telefonia
 */
public class DescricaoRegraNegocioTelefoniaCadastroFacadeImpl<Pojo extends DescricaoRegraNegocioTelefoniaCadastravel>
		implements DescricaoRegraNegocioTelefoniaCadastroFacade<Pojo> {

	/**
	 * Each public method checks isDebugEnabled first, so the entry message is only built when
	 * debug logging is on.
	 */
	private static final Logger logger = Logger
			.getLogger(DescricaoRegraNegocioTelefoniaCadastroFacadeImpl.class);

	private OperadoraServiceFacade operadoraServiceFacade;
	private ValidationService<Pojo> validationService;
	private String pacoteRegras;

	/**
	 * Only the pojo's id is used; the result is a new instance built from service data, not the
	 * argument.
	 */
	public Pojo busca(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em busca(").append(pojo)
					.append(")").toString());
		}

		DescricaoRegraNegocioTelefonia regra = getOperadoraServiceFacade()
				.buscaDescricaoRegra(pojo.getId());
		return converteRegra(regra);
	}

	public void inclui(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em inclui(").append(pojo)
					.append(")").toString());
		}

		// Clearing the id makes inclui always create a new rule, even when the caller passes a
		// pojo that already has an id.
		pojo.setId(null);

		// The package is set before valida, so validation sees the configured package rather than
		// whatever the caller supplied.
		pojo.setPacote(getPacoteRegras());

		valida(pojo);

		// The content check comes after valida, so validation errors are reported before a missing
		// file.
		if (pojo.getDados() == null) {
			throw new FacadeException(
					"Conteúdo da regra não especificado. Forneça um arquivo e tente novamente.");
		}

		salva(pojo);
	}

	public void altera(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em altera(").append(pojo)
					.append(")").toString());
		}

		// A null id is rejected here because salva passes the id on to salvaRegra, and altera must
		// not turn into an insert. Unlike inclui, the pojo keeps its own package.
		if (pojo.getId() == null) {
			throw new FacadeException(
					"Erro interno - ID da regra não especificado. Não será possível efetuar uma atualização.");
		}

		valida(pojo);

		salva(pojo);
	}

	public boolean exclui(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em exclui(").append(pojo)
					.append(")").toString());
		}

		// The result is always true; any failure can only leave this method as an exception from
		// the service.
		getOperadoraServiceFacade().excluiRegra(pojo.getId());

		return true;
	}

	public void inicializaPropriedade(Pojo pojo, String nomePropriedade) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em inicializaPropriedade(")
					.append(pojo).append(", ").append(nomePropriedade).append(")").toString());
		}
	}

	/**
	 * The argument is ignored, and a new empty instance is returned.
	 */
	public Pojo limpa(Pojo pojo) {

		return (Pojo)new DescricaoRegraNegocioTelefoniaCadastravel();
	}

	public Pojo preencheDefaults(Pojo pojo) {

		return pojo;
	}

	/**
	 * Passes null as the second argument and returns true whenever the service call returns
	 * normally.
	 */
	public boolean valida(Pojo pojo) {

		getValidationService().valida(pojo, null);

		return true;
	}

	public byte[] getConteudo(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em getConteudo(").append(pojo)
					.append(")").toString());
		}

		return getOperadoraServiceFacade().buscaConteudoRegra(pojo.getId());
	}

	/**
	 * Copies id, package, validity, name and order; the content bytes are not copied, which is why
	 * getConteudo exists.
	 */
	protected Pojo converteRegra(DescricaoRegraNegocioTelefonia regra) {
		Pojo pj = (Pojo)new DescricaoRegraNegocioTelefoniaCadastravel();
		pj.setId(regra.getId());
		pj.setPacote(regra.getPacote());
		pj.setVigencia(regra.getVigencia());
		pj.setNome(regra.getNome());
		pj.setOrdem(regra.getOrdem());

		return pj;
	}

	/**
	 * This method and the two below do nothing here.
	 */
	public void preservarFiltro(String nomeView, String pesquisa, Long idUsuario) {
	}

	public void limparFiltroLucene(String nomeView, Long idUsuario) {
	}

	public void limparFiltrosSemLucene(String nomeView, Long idUsuario) {
	}

	/**
	 * getVigencia is dereferenced for both dates, so the pojo must carry a validity.
	 */
	protected Pojo salva(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em salva(").append(pojo)
					.append(")").toString());
		}

		Long id = getOperadoraServiceFacade().salvaRegra(pojo.getId(), pojo.getPacote(),
				pojo.getNome(), pojo.getVigencia().getDataInicio(),
				pojo.getVigencia().getDataFinal(), pojo.getOrdem(), pojo.getDados());

		// Reading the rule back by the id from salvaRegra returns the stored state, including an
		// id that was just assigned.
		DescricaoRegraNegocioTelefonia regra = getOperadoraServiceFacade()
				.buscaDescricaoRegra(id);
		return converteRegra(regra);
	}

	public OperadoraServiceFacade getOperadoraServiceFacade() {
		if (this.operadoraServiceFacade == null) {
			throw new ConfigurationException("Fachada de serviço de operadora não informada.");
		}
		return this.operadoraServiceFacade;
	}

	public void setOperadoraServiceFacade(OperadoraServiceFacade operadoraServiceFacade) {
		this.operadoraServiceFacade = operadoraServiceFacade;
	}

	public String getPacoteRegras() {
		if (this.pacoteRegras == null) {
			throw new ConfigurationException("Pacote de regras não informado.");
		}
		return this.pacoteRegras;
	}

	public void setPacoteRegras(String pacoteRegras) {
		this.pacoteRegras = pacoteRegras;
	}

	public ValidationService<Pojo> getValidationService() {
		if (this.validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return this.validationService;
	}

	public void setValidationService(ValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}

}
