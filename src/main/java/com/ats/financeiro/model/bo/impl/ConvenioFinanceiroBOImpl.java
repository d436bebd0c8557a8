/*
 * Business rules for financial agreements (convênios), a kind of intermediary built on
 * IntermediadorFinanceiroBOImpl. Insert, clear and validation each mark the record as CONVENIO.
 * Validation adds closing and due day checks and merges them with the superclass's errors into one
 * report. Also lists active agreements as code and name pairs and fetches the agreements to sync
 * for ECF.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.dao.ConvenioFinanceiroDAO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ConvenioFinanceiroBOImpl<Pojo extends ConvenioFinanceiro>
		extends IntermediadorFinanceiroBOImpl<Pojo, Long>
		implements ConvenioFinanceiroBO<Pojo> {

	@Override
	public boolean exclui(Pojo pojo) {
		return super.exclui(pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);
		super.inclui(pojo);
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		pojo.setDiaFechamento(0);
		pojo.setDiaVencimento(0);
		pojo = super.limpa(pojo);
		// The type is set again after super.limpa so a cleared record still counts as a convenio.
		pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);
		return pojo;
	}

	/** {@inheritDoc} */
	@Override
	public boolean valida(final Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);

		// A null day counts as 0 and fails; both days must lie in 1..31.
		if (NullUtil.integerNotNull(pojo.getDiaFechamento()) < 1 || NullUtil.integerNotNull(pojo.getDiaFechamento()) > 31) {
			msg.adicionarErro("O dia de fechamento deve estar entre 1 e 31.");
		}

		if (NullUtil.integerNotNull(pojo.getDiaVencimento())  < 1 || NullUtil.integerNotNull(pojo.getDiaVencimento()) > 31) {
			msg.adicionarErro("O dia de vencimento deve estar entre 1 e 31.");
		}

		// Superclass errors are caught and merged, so day errors and inherited errors reach the
		// user in one report instead of the first failure hiding the others.
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		ValidationUtil.trataMensagens(msg);
		// True is returned once trataMensagens has received the merged list.
		return true;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public Collection<ChaveValor> listaChaveValor() {
		// Only active agreements are listed, keyed by codigo with nome as value; an empty or null
		// list gives an empty collection.
		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		List<Pojo> listaConvenio = (List<Pojo>) this.buscaTodos();

		if (listaConvenio != null && listaConvenio.size() > 0) {
			for (Pojo conv : listaConvenio) {
				if (conv.getAtivo()) {
					ChaveValor<Object, Object> cv = new ChaveValorImpl(conv.getCodigo(), conv.getNome());
					lista.add(cv);
				}
			}
			return lista;
		} else {
			return lista;
		}

	}

	@Override
	public Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(final Date version) {
		return ((ConvenioFinanceiroDAO) this.getDao()).getConveniosParaSincronizacaoECF(version);
	}

}
