/*
 * Registration contract for ECF integration parameters, looked up by branch and PDV number. It
 * also provides a version date and an update from a ParametroIntegracaoECFDelphi payload.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ParametroIntegracaoECFCadastroFacade<Pojo extends ParametroIntegracaoECF> extends CadastroFacade<Pojo>{

	/**
	 * Even these read-only queries use REQUIRED, so they start a transaction when none exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	Date retornaDataVersionParametroIntegracaoECF(Filial filial, String numeroPdv);

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	Pojo buscaParametro(Filial filialAtual, String numeroPdv);

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	boolean existeConfiguracaoDiferente(Filial filial);
	
    /**
     * REQUIRES_NEW runs the update in its own transaction, which commits independently of the
     * caller's.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    void atualizaParametrosECF(ParametroIntegracaoECFDelphi param, Filial filial);
}
