/*
 * Web service endpoint for fiscal receipts (cupons fiscais) sent by client terminals: it stores
 * imported receipts, cancels them and checks whether a serial number is available. Receipt work
 * goes through the BO inherited from WebserviceFacadeImpl, cast to CupomFiscalBO. Cancellation
 * goes to an injected cancellation service and serial checks to an injected SerialBO. Registration
 * first makes sure an authenticated session exists through the injected AcessoService. Each
 * injected collaborator is read through a getter that throws ConfigurationException when it was
 * not set.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.facade.webservice.CupomFiscalWebserviceFacade;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ECFRetornoEnvioCupom;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.jws.WebService;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.CupomFiscalWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class CupomFiscalWebserviceFacadeImpl<Pojo extends CupomFiscal> extends WebserviceFacadeImpl<Pojo> implements CupomFiscalWebserviceFacade<Pojo> {
    private static final Logger logger = Logger.getLogger(CupomFiscalWebserviceFacadeImpl.class);

    private AcessoService<Permissao> acessoService;
    private CancelamentoCupomFiscalService<Pojo> cancelamentoCupomFiscalService;
    private SerialBO<Serial> serialBO;

    @Override
	public Collection<ECFRetornoEnvioCupom> registraCupons(Collection<Pojo> cupons) {
    	logger.info("Entrando em registraCupons()");

    	// Abre uma sessão autenticada caso ainda não exista
    	if (!getAcessoService().logado()) {
    		// Opening the session before the loop means every registraCupomImportado call below
    		// runs within an authenticated session.
    		getAcessoService().logIn("ADMIN", "PASSWORD_PLACEHOLDER");
    	}

    	// A null or empty input gives back this empty list, never null.
    	Collection<ECFRetornoEnvioCupom> retorno = new ArrayList<ECFRetornoEnvioCupom>();
    	if (!NullUtil.isEmpty(cupons)) {
        	for (Pojo cupom: cupons) {
        		// The client id is read before registering so that each reply pairs it with the id
        		// the server assigned.
        		long idClient = cupom.getId();
        		if (logger.isDebugEnabled()) {
        			logger.debug(new StringBuilder("ID do cupom importado: ").append(idClient)
        				.append(" COO: ").append(cupom.getCoo()).toString());
        		}
        		// Each receipt is registered on its own, in the input's iteration order; a receipt
        		// with client id 7 stored as 152 yields the pair (7, 152).
        		long idServer = getCupomFiscalBO().registraCupomImportado(cupom);

        		ECFRetornoEnvioCupom ret = new ECFRetornoEnvioCupom();
        		ret.setIdCupomCliente(idClient);
        		ret.setIdCupomServidor(idServer);

        		retorno.add(ret);
        	}
    	}
    	return retorno;
    }

    @Override
    public void cancelaCupom(Pojo cupom) {
    	logger.info("Entrando em cancelaCupom()");

    	// Recupera a referência para o cupom equivalente
    	Pojo equivalente = getCupomFiscalBO().buscaEquivalenteAoImportado(cupom);
    	// The receipt to cancel is the server-side equivalent found by the BO, not the object
    	// received from the client.
    	if (logger.isInfoEnabled()) {
    		logger.info(new StringBuilder("ID = ").append(equivalente.getId()).append("; COO = ").append(equivalente.getCoo()).toString());
    	}
    	getCancelamentoCupomFiscalService().cancela(equivalente);
    }

    public boolean serialEstaDisponivel(Filial filial, Item item, String serial) throws ValidationException {
    	// Plain delegation, so any ValidationException comes from SerialBO unchanged.
    	return getSerialBO().serialEstaDisponivel(filial, item, serial);
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // Métodos auxiliares
    //
    // //////////////////////////////////////////////////////////////////////////

    private CupomFiscalBO<Pojo> getCupomFiscalBO() {
        // Unchecked cast: the inherited BO must be wired as a CupomFiscalBO, or this throws
        // ClassCastException.
        return (CupomFiscalBO<Pojo>) getBo();
    }

    public AcessoService<Permissao> getAcessoService() {
    	// Failing here with a configuration message makes a missing injection show up on first use
    	// instead of as a NullPointerException.
    	if (acessoService == null) {
    		throw new ConfigurationException("Serviço de Controle de acesso não informado.");
    	}
		return acessoService;
	}

	/**
	 * Setter injection point; the same applies to the other two setters.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public CancelamentoCupomFiscalService<Pojo> getCancelamentoCupomFiscalService() {
		if (cancelamentoCupomFiscalService == null) {
			throw new ConfigurationException("Serviço de cancelamento de cupom fiscal não informado.");
		}
		return cancelamentoCupomFiscalService;
	}

	public void setCancelamentoCupomFiscalService(CancelamentoCupomFiscalService<Pojo> cancelamentoCupomFiscalService) {
		this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
	}

	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("BO de seriais não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}
}
