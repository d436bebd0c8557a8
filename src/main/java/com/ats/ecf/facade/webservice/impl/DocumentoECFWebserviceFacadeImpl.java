/*
 * Web service endpoint that stores a batch of ECF documents received from clients by handing the
 * whole collection to the inherited BO, cast to DocumentoECFBO.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.DocumentoECFWebserviceFacade;
import com.ats.ecf.model.bo.DocumentoECFBO;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import java.util.Collection;

import javax.jws.WebService;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.DocumentoECFWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class DocumentoECFWebserviceFacadeImpl<Pojo extends DocumentoECF> extends WebserviceFacadeImpl<Pojo> implements DocumentoECFWebserviceFacade<Pojo> {
    private static final Logger logger = Logger.getLogger(DocumentoECFWebserviceFacadeImpl.class);

    @Override
	public void registraDemaisDocumentos(Collection<Pojo> documentos) throws ValidationException {
    	// No null or empty check is made here, so those cases and any ValidationException are left
    	// to the BO's grava.
    	logger.info("Entrando em registraDemaisDocumentos()");

		((DocumentoECFBO) getBo()).grava(documentos);
	}
}
