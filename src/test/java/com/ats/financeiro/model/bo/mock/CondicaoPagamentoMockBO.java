/*
 * Stands in for the payment-condition BO in tests, built on MockBO. Every operation here returns a
 * fixed default (false, zero, null or nothing) without reading its argument, so tests relying on
 * it get no parcel completion, ordering or totals.
 */
package com.ats.financeiro.model.bo.mock;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.model.bo.mock.MockBO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CondicaoPagamentoMockBO<Pojo extends CondicaoPagamento> extends MockBO<Pojo> implements
	CondicaoPagamentoBO<Pojo> {

    @Override
    public boolean completaParcelas(Pojo pojo) {
	return false;
    }

    @Override
    public void ordenaParcelas(Pojo pojo) {

    }

    /**
     * Returns null rather than an empty list, so a caller that iterates the result gets a
     * NullPointerException.
     */
    @Override
    public List<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> parcelas) {
	return null;
    }

    @Override
    public double totalizaParcelas(Pojo pojo) {
	return 0;
    }

    @Override
    public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date version) {
	return null;
    }

    @Override
    public Collection<CondicaoPagamento> getListaCondPagReceberAmbas() {
	return null;
    }

    @Override
    public List<Cliente> listaClientesLeasingCondicaoPagamento() {
	return null;
    }

}
