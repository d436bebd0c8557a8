/*
 * Boleto business object whose queries go straight to its DAO; the getDao override narrows the
 * type so those DAO-specific calls compile. marcaVisualizado reloads the boleto, sets notified to
 * true, updates it and flushes.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.BoletoAtsBO;
import com.ats.financeiro.model.dao.BoletoAtsDAO;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.List;

public class BoletoAtsBOImpl<Pojo extends BoletoAts> extends GenericBO<Pojo, Long> implements BoletoAtsBO<Pojo> {
	private static final long serialVersionUID = 6387085464006505526L;

	@Override
	public Pojo buscaPelaChave(final Pojo pojo) {
		return this.getDao().buscaPelaChave(pojo);
	}

	@Override
	public List<Pojo> buscaPelaFilial(final Filial filial) {
		return this.getDao().buscaPelaFilial(filial);
	}

	@Override
	public boolean existeNotificacaoFilial(final Filial filial) {
		return this.getDao().existeNotificacaoFilial(filial);
	}

	@Override
	public void marcaVisualizado(Pojo boleto) {
		boleto = busca(boleto);
		boleto.setNotificado(true);
		altera(boleto);
		flush();
	}

	/**
	 * The cast assumes the injected DAO is a BoletoAtsDAO; every query method here depends on it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BoletoAtsDAO<Pojo> getDao() {
		return (BoletoAtsDAO<Pojo>) super.getDao();
	}
}
