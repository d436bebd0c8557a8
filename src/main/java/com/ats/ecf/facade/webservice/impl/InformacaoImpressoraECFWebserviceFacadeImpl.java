/*
 * Web service endpoint that updates printer information sent by clients. It saves each entry in
 * the collection, one at a time, through the inherited BO cast to InformacaoImpressoraECFBO.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.InformacaoImpressoraECFWebserviceFacade;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import javax.jws.WebService;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.InformacaoImpressoraECFWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class InformacaoImpressoraECFWebserviceFacadeImpl<Pojo extends InformacaoImpressoraECF> extends WebserviceFacadeImpl<Pojo> implements InformacaoImpressoraECFWebserviceFacade<Pojo> {
    private static final Logger logger = Logger.getLogger(InformacaoImpressoraECFWebserviceFacadeImpl.class);

    @Override
    public void atualizaImpressoras(Collection<Pojo> impressoras) throws ValidationException {
    	if (logger.isDebugEnabled()) {
    		// The whole collection is rendered through its toString, so the message is built only
    		// when debug is on.
    		logger.debug(new StringBuilder("Entrando em atualizaImpressoras(").append(impressoras).append(")").toString());
    	}

    	// A null or empty collection is accepted and does nothing.
    	if (!NullUtil.isEmpty(impressoras)) {
        	for (Pojo pojo: impressoras) {
        		// Each printer is saved separately, so a ValidationException from one ends the
        		// loop and later printers are never passed to the BO.
        		getInformacaoImpressoraECFBO().salvaInformacao(pojo);
        	}
    	}
    }

    // //////////////////////////////////////////////////////////
    //
    // Métodos auxiliares
    //
    // //////////////////////////////////////////////////////////

    private InformacaoImpressoraECFBO<Pojo> getInformacaoImpressoraECFBO() {
    	// Unchecked cast: the inherited BO must be an InformacaoImpressoraECFBO.
    	return (InformacaoImpressoraECFBO<Pojo>) getBo();
    }
}
