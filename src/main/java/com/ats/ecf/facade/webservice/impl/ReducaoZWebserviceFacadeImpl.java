/*
 * Web service endpoint that stores Z reductions sent by clients by passing the whole collection to
 * the inherited BO, cast to ReducaoZBO.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.ReducaoZWebserviceFacade;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import java.util.Collection;

import javax.jws.WebService;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.ReducaoZWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ReducaoZWebserviceFacadeImpl<Pojo extends ReducaoZ> extends WebserviceFacadeImpl<Pojo> implements ReducaoZWebserviceFacade<Pojo> {
    private static final Logger logger = Logger.getLogger(ReducaoZWebserviceFacadeImpl.class);

	public void registraReducoes(Collection<Pojo> reducoes) throws ValidationException {
    	// The collection goes to gravaRZ unfiltered and unchecked, so null, empty and invalid
    	// input are handled there.
    	logger.debug("Entrando em registraReducoes()");

    	// Delega tudo para o BO
    	((ReducaoZBO) getBo()).gravaRZ(reducoes);
	}
}
