/*
 * Declares the web service contract for sending `DocumentoECF` records in batches; `XmlSeeAlso`
 * registers the document class with JAXB.
 */
package com.ats.ecf.facade.webservice;

import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.WebserviceFacade;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

@WebService
@XmlSeeAlso({ 
	DocumentoECF.class
})
public interface DocumentoECFWebserviceFacade<Pojo extends DocumentoECF> extends WebserviceFacade<Pojo> {

	// Accepts the whole collection in one call, inside a read-write transaction.
	@Transactional(readOnly = false)
	public void registraDemaisDocumentos(@WebParam(name = "documentos") Collection<Pojo> documentos) throws ValidationException;
	
}
