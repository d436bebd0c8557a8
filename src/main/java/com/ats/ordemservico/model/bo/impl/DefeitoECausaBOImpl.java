/*
 * Manages defects linked to brand models, each with causes and the solutions for those causes.
 * Display preparation defaults a new record to active and loads its models, its causes and each
 * cause's solutions. Saving links every solution back to its cause. Validation requires a name, at
 * least one cause, at least one model and a name not already used by another record, ignoring
 * accents and case. Queries specific to this class go through the generic DAO cast to
 * DefeitoECausaDAO.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.DefeitoECausaBO;
import com.ats.ordemservico.model.dao.DefeitoECausaDAO;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;
import com.ats.ordemservico.model.pojo.Solucao;

import java.util.Collection;

public class DefeitoECausaBOImpl<Pojo extends DefeitoModeloMarca> extends GenericBO<Pojo, Long> implements DefeitoECausaBO<Pojo> {

	@Override
	public void inicializaParaExibicao(Pojo t) {

		if (t == null)
			return;

		// Only a new record whose active flag is still unset is made active. A stored record keeps
		// its own value.
		if (t.getId() == null && t.getAtivo() == null)
			t.setAtivo(true);

		PersistentUtil.inicializa(t.getModelos());
		PersistentUtil.inicializa(t.getCausas());

		for (Causa causa : NullUtil.listNotNull(t.getCausas())) {
			PersistentUtil.inicializa(causa.getSolucoes());
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {

		if (!NullUtil.isEmpty(pojo.getCausas())) {

			for (Causa causa : pojo.getCausas()) {
				for (Solucao solucao : NullUtil.listNotNull(causa.getSolucoes())) {
					solucao.setCausa(causa);
				}
			}

		}

		super.preparaGravacao(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoNulo("Defeito", pojo.getNome()).naoVazio("Defeito", pojo.getNome()).verdadeiro("Para cadastrar um defeito é necessário informar pelo menos uma causa.", NullUtil.listNotNull(pojo.getCausas()).size() >= 1)
				.verdadeiro("Para cadastrar um defeito é necessário informar pelo menos uma marca.", NullUtil.collectionNotNull(pojo.getModelos()).size() >= 1)
				.verdadeiro("Este defeito já se encontra cadastrado, por este motivo não será possível cadastrar novamente o mesmo.", !isRegistroJaCadastrado(pojo)).valida();
		return super.valida(pojo);
	}

	@Override
	public Collection<Pojo> listaCausasAtivas() {
		// The double cast through a raw Collection turns the DAO's result into the caller's Pojo
		// type without a runtime check.
		return (Collection<Pojo>) (Collection) getCausaEDefeitoDAO().listaCausasAtivas();
	}

	@Override
	public boolean causaUtilizada(Pojo pojo) {
		return getCausaEDefeitoDAO().causaUtilizada(pojo);
	}

	private DefeitoECausaDAO<DefeitoModeloMarca> getCausaEDefeitoDAO() {
		return (DefeitoECausaDAO) getDao();
	}

	/**
	 * Compares the name, with accents removed, against every stored record, ignoring case. For
	 * example, "Motor Não Liga" matches "motor nao liga". A match with the same id is the record
	 * itself and does not count. An empty name returns false without loading anything.
	 */
	private boolean isRegistroJaCadastrado(Pojo pojo) {
		try {
			String desc = NullUtil.stringNotNull(pojo.getNome());
			if (!NullUtil.isEmpty(desc)) {
				desc = StringUtil.removeAcentos(desc);

				Collection<Pojo> lista = NullUtil.collectionNotNull(buscaTodos());
				if (!NullUtil.isEmpty(lista)) {
					for (Pojo p : lista) {
						if (p != null) {
							if (!NullUtil.isEmpty(NullUtil.stringNotNull(p.getNome()))) {
								String desPojo = StringUtil.removeAcentos(p.getNome());
								if (desc.equalsIgnoreCase(desPojo)) {
									if (pojo.getId() == null || !pojo.getId().equals(p.getId())) {
										return true;
									}
								}
							}
						}
					}
				}
			}
			return false;
		} finally {
			// Runs the DAO's clean on every exit from the search, whether a match was found or
			// not.
			getCausaEDefeitoDAO().clean();
		}
	}

	@Override
	public Causa buscaCausa(Causa causa) {
		// A cause that PersistentUtil treats as null returns null without any query.
		if (PersistentUtil.isNull(causa))
			return null;
		return getCausaEDefeitoDAO().buscaCausa(causa);
	}
}
