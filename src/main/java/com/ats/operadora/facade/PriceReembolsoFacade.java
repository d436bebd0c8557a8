/*
 * Declares a SOAP service with three operations: computing price/reimbursement and commission
 * results from a DadosPrice input, and returning the link between statement operations and system
 * operations. Each is marked read-only transactional, so an implementation behind a Spring
 * transactional proxy runs inside a read-only transaction.
 */
package com.ats.operadora.facade;

import com.ats.operadora.model.pojo.price.DadosPrice;
import com.ats.operadora.model.pojo.price.RetornoPrice;
import com.ats.telefoniapojo.model.pojo.auxiliar.VinculoOperacaoExtratoAuxiliar;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;

import org.apache.cxf.annotations.WSDLDocumentation;
import org.springframework.transaction.annotation.Transactional;

@WebService
public interface PriceReembolsoFacade{
    @WSDLDocumentation(value = "Calcula price/reembolso e comissão.")
    @Transactional(readOnly = true)
    Collection<RetornoPrice> calculaPrice(@WebParam(name = "dados") final DadosPrice dados);

    @WSDLDocumentation(value = "Calcula comissão.")
    @Transactional(readOnly = true)
    Collection<RetornoPrice> calculaComissao(@WebParam(name = "dados") final DadosPrice dados);

    @WSDLDocumentation(value = "Retorna o vinculo das operações do extrato com as operações do sistema.")
    @Transactional(readOnly = true)
    Collection<VinculoOperacaoExtratoAuxiliar> retornaVinculoOperacoesDoExtrato();
}
