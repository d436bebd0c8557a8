/*
 * Business rules for intervention records: new records default to active, lists come from an
 * IntervencaoDAO filtered by active flag or by TipoIntervencao, and records are validated before
 * the inherited checks. valida first checks the fields, then asks the DAO about duplicates, then
 * calls GenericBO.valida, so the database is queried only after the field messages have been
 * handled.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.dao.IntervencaoDAO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.enumeration.TipoIntervencao;

import java.util.Collection;

public class IntervencaoBOImpl<Pojo extends Intervencao> extends GenericBO<Pojo, Long> implements IntervencaoBO<Pojo> {

	/**
	 * Unchecked cast of the inherited DAO: the configured DAO must implement IntervencaoDAO, or
	 * every caller fails with ClassCastException.
	 */
	private IntervencaoDAO<Intervencao> getIntervencaoDAO() {
		return (IntervencaoDAO<Intervencao>) getDao();
	}
	
	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t == null) return;
		// Only a new record (no id) with no flag set is defaulted to active; existing records and
		// explicit false values keep their state.
		if (t.getId() == null && t.getAtivo() == null) {
			t.setAtivo(true);
		}
	}
	
	@Override
	public Collection<Pojo> listaIntervencoesAtivas() {
		return (Collection<Pojo>) getIntervencaoDAO().listaIntervencoesAtivas();
	}

	@Override
	public Collection<Pojo> listaRecusas() {
		// Recusas, paralisações and cancelamentos use one DAO query and differ only in the
		// TipoIntervencao passed.
		return (Collection<Pojo>) getIntervencaoDAO().listaTipoIntervencao(TipoIntervencao.RECUSA);
	}

	@Override
	public Collection<Pojo> listaParalizacoes() {
		return (Collection<Pojo>) getIntervencaoDAO().listaTipoIntervencao(TipoIntervencao.PARALISACAO);
	}

	@Override
	public Collection<Pojo> cancelamentos() {
		return (Collection<Pojo>) getIntervencaoDAO().listaTipoIntervencao(TipoIntervencao.CANCELAMENTO);
	}
	
	@Override
	public boolean intervencaoUtilizada(Pojo pojo) {
		return getIntervencaoDAO().intervencaoUtilizado(pojo);
	}

	@Override
	public Pojo buscaIntervencao(Long id) {
		return buscaPeloId(id);
	}
	
	@Override
	public boolean valida(Pojo pojo) 
	{
		//// -- EFETUANDO A VALIDAÇÃO DA ESCRITA --//
		ListaMensagens msg = new ListaMensagens();
		ValidationUtil.validaCampoNaoNulo(msg, "descrição", pojo.getNome());
		ValidationUtil.validaCampoNaoVazio(msg, "descrição", pojo.getNome());
		ValidationUtil.validaCampoNaoNulo(msg, "tipo", pojo.getTipoIntervencao());
		ValidationUtil.trataMensagens(msg);
		
		// This query runs only after trataMensagens has returned for the name and type checks.
		boolean cadasTrado = getIntervencaoDAO().verificaIntervencaoJaCadastrado(pojo);
		
		new ValidationDSL().falso("Já existe uma intervenção cadastrada com este tipo e com esta descrição.", cadasTrado).valida();
		
		return super.valida(pojo);
	}
}
