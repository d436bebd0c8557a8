/*
 * Declares the point-of-sale access-control facade, which also inherits the PDV access-control
 * service contract. It reads and saves the access parameters, and answers per-user checks for
 * profitability, finishing, saving, quick invoicing, issuing invoices and selling stock from
 * another branch.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.ControleAcessoPDVService;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ControleAcessoPDVFacade<Pojo extends ControleAcessoPDV> extends CadastroFacade<Pojo>, ControleAcessoPDVService {

	@Override
	public ControleAcessoPDV retornaParametroControleAcesso();

	/**
	 * Saving runs in a read-write transaction, joining an existing one if present.
	 */
	@Transactional( readOnly = false, propagation = Propagation.REQUIRED )
	@Override
	public void salvaControleAcesso(ControleAcessoPDV controle);
	
	/**
	 * Besides the user, the check receives a flag saying whether profitability is active for the
	 * branch.
	 */
	public Boolean validaAcessoRentabilidade(Boolean filialAtivoRentabilidade, Usuario usuario);

	public Boolean validaAcessoFinalizar(Usuario usuario);

	public Boolean validaAcessoGravar(Usuario usuario);

	public Boolean validaAcessoFaturarRapidamente(Usuario usuario);
	
	public Boolean validaAcessoEmitirNota(Usuario usuario);

	public Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario);

}
