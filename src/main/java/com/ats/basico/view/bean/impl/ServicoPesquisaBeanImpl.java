/*
 * Search bean for services that checks price tables before a new service is created and saves the
 * search string before each filter run. incluir runs validaInclusaoServico first. When the system
 * version's acronym is "PTF", the check is skipped; otherwise the logged-in branch must have at
 * least one valid price table and one of them must be marked padrao. Any validation failure is
 * shown as a message, and the base inclusion does not run.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.VersaoSistema;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

import java.util.Collection;

public class ServicoPesquisaBeanImpl<Pojo extends Servico>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilterImpl> {

	private static final long serialVersionUID = 344821266731020820L;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private VersaoSistema versaoSistema;

	/**
	 * A ValidationException from the checks lands in the catch, so the error is shown and null is
	 * returned without calling super.incluir().
	 */
	@Override
	public String incluir() {
		try {
			validaInclusaoServico();
			return super.incluir();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	private void validaInclusaoServico() {
		// The acronym is upper-cased before the comparison, so "ptf" and "PTF" both skip the price
		// table checks.
		if (getVersaoSistema() == null
				|| NullUtil.stringNotNull(getVersaoSistema().getSigla()).toUpperCase().equals("PTF")) {
			return;
		}
		// Only tables valid for the logged-in branch count, so a table for another branch does not
		// satisfy either rule.
		Collection<TabelaPreco> tabelasPrecoPadrao = getTabelaPrecoBO().listaTabelasValidasFilialLogada();

		// The two rules give separate messages: no table at all, versus tables present but none
		// marked as the default.
		if (NullUtil.isEmpty(tabelasPrecoPadrao)) {

			throw new ValidationException(
					"Não é permitido cadastrar um serviço sem que antes esteja cadastrada pelo menos uma tabela de preço para esta filial.");
		}
		if(!existeTabelaPadrao(tabelasPrecoPadrao)) {
			throw new ValidationException(
					"Para cadastrar um serviço é necessário que esteja configurada uma tabela de preço padrão para esta filial.");
		}
	}

	private boolean existeTabelaPadrao(Collection<TabelaPreco> tabelasPrecoPadrao) {
		for (TabelaPreco tabelaPreco : NullUtil.collectionNotNull(tabelasPrecoPadrao)) {
			// A null padrao flag is treated as false through booleanNotNull.
			if(NullUtil.booleanNotNull(tabelaPreco.getPadrao())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String filtrar() {
		// The search string is saved for this view and user before filtering, so it is stored even
		// if super.filtrar() then fails.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		// Throws a ConfigurationException when the BO was never injected.
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preço não foi configurado corretamente.");
		}
		return tabelaPrecoBO;
	}

	public VersaoSistema getVersaoSistema() {
		if (versaoSistema == null) {
			throw new ConfigurationException("O serviço VersaoSistema não foi configurado.");
		}
		return versaoSistema;
	}

	public void setVersaoSistema(VersaoSistema versaoSistema) {
		this.versaoSistema = versaoSistema;
	}
}
