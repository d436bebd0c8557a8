/*
 * Declares the business operations for purchase quotations: the generic BO and display contracts,
 * a DAO-backed proposal search, and generation of a supplier access key.
 */
package com.ats.compra.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.List;

public interface CotacaoCompraBO<Pojo extends CotacaoCompra> extends BO<Pojo>, ExibicaoBO<Pojo> {
    List<SelecaoPropostaAuxiliar> getPropostasCotacao(SelecaoPropostaFilter filtro);

    String gerarChaveDeAcesso(CotacaoCompra cotacaoCompra, Fornecedor fornecedor);
}
