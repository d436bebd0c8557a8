/*
 * Web service contract for CondicaoPagamento that adds no operations to the generic
 * WebserviceFacade and only registers CondicaoPagamento with JAXB through XmlSeeAlso.
 */
package com.ats.financeiro.facade.webservice;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService()
@XmlSeeAlso({
	CondicaoPagamento.class
})
public interface CondicaoPagamentoWebserviceFacade<Pojo extends CondicaoPagamento> extends WebserviceFacade<Pojo>{	
		
}
