/*
 * OperacaoMovimentacao endpoint whose operations all come from WebserviceFacadeImpl; its
 * targetNamespace attribute sets the namespace of the published service, which clients must use,
 * independent of the Java package name.
 */
package com.ats.financeiro.facade.webservice.impl;

import com.ats.financeiro.facade.webservice.OperacaoMovimentacaoWebserviceFacade;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.financeiro.facade.webservice.OperacaoMovimentacaoWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class OperacaoMovimentacaoWebserviceFacadeImpl<Pojo extends OperacaoMovimentacao> extends WebserviceFacadeImpl<Pojo> implements OperacaoMovimentacaoWebserviceFacade<Pojo>{

}
