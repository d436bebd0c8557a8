/*
 * Declares the web service contract for pushing `InformacaoImpressoraECF` records, registered with
 * JAXB through `XmlSeeAlso`.
 */
package com.ats.ecf.facade.webservice;

import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.WebserviceFacade;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

@WebService
@XmlSeeAlso({ 
	InformacaoImpressoraECF.class
})
public interface InformacaoImpressoraECFWebserviceFacade<Pojo extends InformacaoImpressoraECF> extends WebserviceFacade<Pojo> {

	// Receives a batch of printer records to apply in one read-write transaction; invalid data
	// surfaces as `ValidationException`.
	@Transactional(readOnly = false)
	public void atualizaImpressoras(@WebParam(name = "impressoras") Collection<Pojo> impressoras) throws ValidationException;
	
}
