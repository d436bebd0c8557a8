/*
 * Web service endpoint that stores a monthly Sintegra record received from a client, through the
 * inherited BO cast to SintegraMesBO.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.SintegraMesWebserviceFacade;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.SintegraMesWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class SintegraMesWebserviceFacadeImpl<Pojo extends SintegraMes> extends WebserviceFacadeImpl<Pojo> implements SintegraMesWebserviceFacade<Pojo> {

    public void registraSintegraMes(Pojo pojo) throws ValidationException {
    	// Plain delegation: the record is not checked here, and any ValidationException from grava
    	// reaches the caller.
    	getSintegraMesBO().grava(pojo);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    //
    // Métodos auxiliares
    //
    // ////////////////////////////////////////////////////////////////////////////////

	private SintegraMesBO<Pojo> getSintegraMesBO() {
    	// Unchecked cast: the inherited BO must be a SintegraMesBO, or this throws
    	// ClassCastException.
    	return (SintegraMesBO<Pojo>) getBo();
    }
}
