/*
 * Publishes the CondicaoPagamento web service by inheriting all behaviour from
 * WebserviceFacadeImpl; the endpointInterface attribute makes JAX-WS take the contract from
 * CondicaoPagamentoWebserviceFacade rather than from this class.
 */
package com.ats.financeiro.facade.webservice.impl;

import com.ats.financeiro.facade.webservice.CondicaoPagamentoWebserviceFacade;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.financeiro.facade.webservice.CondicaoPagamentoWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class CondicaoPagamentoWebserviceFacadeImpl<Pojo extends CondicaoPagamento> extends WebserviceFacadeImpl<Pojo> implements CondicaoPagamentoWebserviceFacade<Pojo>{

}
