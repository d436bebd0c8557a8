/*
 * Declares lookups of supplier price proposals by random key, by quotation and supplier, or per
 * quotation, plus an insert that skips validation.
 */
package com.ats.compra.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.List;

public interface CotacaoPrecoBO<Pojo extends CotacaoPreco> extends BO<Pojo>, ExibicaoBO<Pojo> {
    Pojo buscaPorChaveAleatoria(String chave);
    Pojo buscaCotacaoPreco(CotacaoCompra cotacaoCompra, Fornecedor fornecedor);
    List<Pojo> buscaPropostasCotacao(CotacaoCompra cotacaoCompra);
    void incluiSemValidar(Pojo cotacao);
}
