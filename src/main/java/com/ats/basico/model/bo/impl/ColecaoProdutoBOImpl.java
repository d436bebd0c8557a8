/*
 * Implements the ColecaoProduto business rules on top of GenericBO. New records get default values
 * on display, and saves are validated in two stages: required fields first, then the period check.
 * Active collections are read through the DAO cast to ColecaoProdutoDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ColecaoProdutoBO;
import com.ats.basico.model.dao.itemestoque.ColecaoProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;

public class ColecaoProdutoBOImpl<Pojo extends ColecaoProduto> extends GenericBO<Pojo, Long> implements ColecaoProdutoBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public void inicializaParaExibicao(Pojo model) {
		if (model == null) {
			return;
		} 
		// Defaults apply only to a new record (no id) whose ativo is unset: the start date becomes
		// the current date and the record is marked active.
		if (model.getId() == null && model.getAtivo() == null) {
			model.setInicio(DateUtil.getDataAtual());
			model.setAtivo(true);
		}
	}
	
	@Override
	public boolean valida(Pojo model) {
		// The first valida() stops on a missing name or start date, so isValidPeriodo never
		// receives a null inicio. For example, inicio on the 10th and termino on the 5th gives
		// inicio.after(termino) true, so the period check fails.
		new ValidationDSL()
			.naoVazio("Nome", model.getNome())
			.naoNulo("Data de início", model.getInicio())
		.valida()
			.verdadeiro("Data de início não pode ser superior a Data de término.", isValidPeriodo(model.getInicio(), model.getTermino()))
		.valida();
		return super.valida(model);
	}
	
	/**
	 * A null end date means open-ended. The same start and end date is accepted.
	 */
	private boolean isValidPeriodo(Date inicio, Date termino) {
		return termino == null ? true : !inicio.after(termino);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ColecaoProduto> buscaAtivos() {
		// The DAO result is recast from the Pojo-typed DAO to the declared ColecaoProduto element
		// type.
		Collection<?> colecoes = getColecaoProdutoDAO().buscaAtivos();
		return (Collection<ColecaoProduto>) colecoes;
	}
	
	@SuppressWarnings("unchecked")
	private ColecaoProdutoDAO<Pojo> getColecaoProdutoDAO() {
		return (ColecaoProdutoDAO<Pojo>) getDao();
	}

}
