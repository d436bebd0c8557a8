/*
 * Parameterizes the simple query contract with CurvaAbcFornecedorFilter and
 * DadoCurvaAbcFornecedor, in that order, and adds no methods.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.ConsultaSimplesFacade;
import com.ats.venda.model.pojo.auxiliar.DadoCurvaAbcFornecedor;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;

public interface CurvaAbcFornecedorConsultaFacade extends ConsultaSimplesFacade<CurvaAbcFornecedorFilter, DadoCurvaAbcFornecedor>{

}
