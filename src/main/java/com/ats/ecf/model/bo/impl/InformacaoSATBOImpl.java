/*
 * Stores SAT information per serial number, updating the record found for the same number instead
 * of adding another. salvaInformacao validates the pojo, then looks up a stored record by serial
 * number within the branch returned by AcessoService. It copies that record's id and version and
 * updates, or inserts when none is found. buscaPeloNumero and buscaPelaFilial delegate to
 * InformacaoSATDAO.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.bo.InformacaoSATBO;
import com.ats.ecf.model.dao.InformacaoSATDAO;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.ValidationService;

import java.io.Serializable;
import java.util.Collection;

public class InformacaoSATBOImpl<Pojo extends InformacaoSAT> extends GenericBO<Pojo, Long> implements InformacaoSATBO<Pojo> {

	private static final long serialVersionUID = -7721974492739291242L;

	private ValidationService<Serializable> validationService;
	private AcessoService<Permissao> acessoService;

	@Override
	public void salvaInformacao(final Pojo pojo) {
		getValidationService().valida(pojo, "Informação do SAT");
		// The match uses the branch from AcessoService, not any branch on the pojo, so the same
		// serial in another branch is inserted as a new record.
		final Pojo atual = retornaInformacaoSAT(pojo);
		if (atual != null) {
			pojo.setId(atual.getId());
			pojo.setVersion(atual.getVersion());
			// The stored instance is detached so that the incoming pojo, now carrying its id and
			// version, is the one written.
			desanexa(atual);
			altera(pojo);
		} else {
			pojo.setId(null);
			inclui(pojo);
		}
		flush();
	}
	
	private Pojo retornaInformacaoSAT(final Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		return buscaPeloNumero(pojo.getNumeroSerie(), getAcessoService().getFilial());
	}
	
	@Override
	public Collection<Pojo> buscaPelaFilial(final Filial filial) {
		return getInformacaoSATDAO().buscaPelaFilial(filial);
	}
	
	@Override
	public Pojo buscaPeloNumero(final String numero, final Filial filial) {
		return getInformacaoSATDAO().buscaPeloNumero(numero, filial);
	}
	
	private InformacaoSATDAO<Pojo> getInformacaoSATDAO() {
		return (InformacaoSATDAO<Pojo>) getDao();
	}

	/**
	 * Collaborators are injected by setter; each getter throws ConfigurationException when its
	 * setter was never called.
	 */
	public ValidationService<Serializable> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(final ValidationService<Serializable> validationService) {
		this.validationService = validationService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de Acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
