/*
 * Web service contract for OperacaoMovimentacao adding no operations to WebserviceFacade;
 * XmlSeeAlso puts OperacaoEntrada and OperacaoSaida into the JAXB context so those classes can be
 * marshalled alongside it.
 */
package com.ats.financeiro.facade.webservice;

import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService()
@XmlSeeAlso({
	OperacaoMovimentacao.class,
	OperacaoEntrada.class,
	OperacaoSaida.class
})
public interface OperacaoMovimentacaoWebserviceFacade<Pojo extends OperacaoMovimentacao> extends WebserviceFacade<Pojo>{
	
}
