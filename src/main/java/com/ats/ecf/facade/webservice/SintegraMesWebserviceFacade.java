/*
 * Declares the web service contract for sending one `SintegraMes` record, registered with JAXB.
 */
package com.ats.ecf.facade.webservice;

import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

@WebService
@XmlSeeAlso({ 
	SintegraMes.class
})
public interface SintegraMesWebserviceFacade<Pojo extends SintegraMes> extends WebserviceFacade<Pojo> {
	
	// Accepts a single monthly record per call, unlike the batch methods of the sibling facades,
	// inside a read-write transaction.
	@Transactional(readOnly = false)
	public void registraSintegraMes(@WebParam(name = "sintegraMes") Pojo sintegraMes) throws ValidationException;

}
