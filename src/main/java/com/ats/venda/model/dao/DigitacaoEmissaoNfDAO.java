/*
 * Narrows the DoctoPedidoDevolucaoDAO contract to DigitacaoEmissaoNF entities and adds no methods.
 */
package com.ats.venda.model.dao;

import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

public interface DigitacaoEmissaoNfDAO<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoDAO<Pojo> {
}
