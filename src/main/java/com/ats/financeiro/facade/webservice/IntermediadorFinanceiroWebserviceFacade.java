/*
 * Web service contract for IntermediadorFinanceiro with no operations beyond those of
 * WebserviceFacade.
 */
package com.ats.financeiro.facade.webservice;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService()
@XmlSeeAlso({
	// Listing ConvenioFinanceiro, AdmCartaoFinanceira, Fisica and Juridica here puts them in the
	// JAXB context, so they can be marshalled where the declared type does not name them.
	IntermediadorFinanceiro.class
	,ConvenioFinanceiro.class
	,AdmCartaoFinanceira.class
	,Fisica.class
	,Juridica.class
})
public interface IntermediadorFinanceiroWebserviceFacade<Pojo extends IntermediadorFinanceiro> extends WebserviceFacade<Pojo>{
	
}
