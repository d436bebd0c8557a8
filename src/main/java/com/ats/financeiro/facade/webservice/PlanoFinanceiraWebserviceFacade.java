/*
 * Web service contract for PlanoFinanceira with no operations of its own; XmlSeeAlso makes JAXB
 * aware of PlanoFinanceira, Fisica and Juridica when binding its messages.
 */
package com.ats.financeiro.facade.webservice;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService()
@XmlSeeAlso({
	PlanoFinanceira.class,
	Fisica.class,
	Juridica.class
})
public interface PlanoFinanceiraWebserviceFacade<Pojo extends PlanoFinanceira> extends WebserviceFacade<Pojo>{
	
}
