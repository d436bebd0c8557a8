/*
 * Reads and saves the single PDV access-control configuration and answers per-user permission
 * checks. Each check reloads every record through the BO, takes the first as the active
 * configuration and tests whether the user is in the matching user collection. An empty table
 * always denies access. retornaParametroControleAcesso and salvaControleAcesso together let a
 * caller edit the configuration whether or not it exists yet.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.facade.acesso.ControleAcessoPDVFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.ControleAcessoPDVBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.util.List;

public class ControleAcessoPDVFacadeImpl<Pojo extends ControleAcessoPDV> extends GenericCadastroFacade<ControleAcessoPDV> 
	implements ControleAcessoPDVFacade<ControleAcessoPDV> {

	@Override
	public ControleAcessoPDV retornaParametroControleAcesso(){
		
		// Only the first record is used as the configuration; any further rows returned by
		// buscaTodos are ignored.
		List<ControleAcessoPDV> listaControleAcesso = (List<ControleAcessoPDV>) getControleAcessoPDVBO().buscaTodos();
		
		if (NullUtil.isEmpty(listaControleAcesso)){
			
			// Returns a blank, unsaved instance rather than null, so a caller can fill it in and
			// pass it to salvaControleAcesso, which inserts it because its id is null.
			return new ControleAcessoPDV();
		}
		
		return listaControleAcesso.get(0);
	}
	
	@Override
	public void salvaControleAcesso(ControleAcessoPDV controleAcessoPDV){
		
		// A null id means the record was never persisted, so it is inserted; otherwise the
		// existing row is updated.
		if (controleAcessoPDV.getId() == null){
			
			getControleAcessoPDVBO().inclui(controleAcessoPDV);
		}
		else{
			
			getControleAcessoPDVBO().altera(controleAcessoPDV);
		}
	}
	
	@Override
	public Boolean validaAcessoRentabilidade(Boolean filialAtivoRentabilidade, Usuario usuario){
		
		List<ControleAcessoPDV> listaControleAcesso = (List<ControleAcessoPDV>) getControleAcessoPDVBO().buscaTodos();
		
		// Denies when no configuration exists or the branch flag is off; the flag is unboxed here,
		// so it must not be null.
		if (NullUtil.isEmpty(listaControleAcesso) || !filialAtivoRentabilidade){
			
			return false;
		}
		

		// Membership is decided by the collection's contains, so it depends on how Usuario
		// compares for equality; a null or empty collection denies.
		if (!NullUtil.isEmpty(listaControleAcesso.get(0).getUsuariosRentabilidade()) && listaControleAcesso.get(0).getUsuariosRentabilidade().contains(usuario)){
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public Boolean validaAcessoFinalizar(Usuario usuario){
		
		List<ControleAcessoPDV> listaControleAcesso = (List<ControleAcessoPDV>) getControleAcessoPDVBO().buscaTodos();
		
		if (NullUtil.isEmpty(listaControleAcesso)){
			
			return false;
		}
		
		
		if (!NullUtil.isEmpty(listaControleAcesso.get(0).getUsuariosFinalizar()) && listaControleAcesso.get(0).getUsuariosFinalizar().contains(usuario)){
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public Boolean validaAcessoGravar(Usuario usuario){
		
		List<ControleAcessoPDV> listaControleAcesso = (List<ControleAcessoPDV>) getControleAcessoPDVBO().buscaTodos();
		
		if (NullUtil.isEmpty(listaControleAcesso)){
			
			return false;
		}
		
		
		if (!NullUtil.isEmpty(listaControleAcesso.get(0).getUsuariosGravar()) && listaControleAcesso.get(0).getUsuariosGravar().contains(usuario)){
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public Boolean validaAcessoFaturarRapidamente(Usuario usuario){
		
		List<ControleAcessoPDV> listaControleAcesso = (List<ControleAcessoPDV>) getControleAcessoPDVBO().buscaTodos();
		
		if (NullUtil.isEmpty(listaControleAcesso)){
			
			return false;
		}
		
		
		if (!NullUtil.isEmpty(listaControleAcesso.get(0).getUsuariosFaturarRapidamente()) && listaControleAcesso.get(0).getUsuariosFaturarRapidamente().contains(usuario)){
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public Boolean validaAcessoEmitirNota(Usuario usuario){
		
		List<ControleAcessoPDV> listaControleAcesso = (List<ControleAcessoPDV>) getControleAcessoPDVBO().buscaTodos();
		
		if (NullUtil.isEmpty(listaControleAcesso)){
			
			return false;
		}
		
		
		if (!NullUtil.isEmpty(listaControleAcesso.get(0).getUsuariosEmitirNota()) && listaControleAcesso.get(0).getUsuariosEmitirNota().contains(usuario)){
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario) {
		// Passes the BO's answer through NullUtil.booleanNotNull instead of reading the first
		// configuration record as the other checks do.
		return NullUtil.booleanNotNull(getControleAcessoPDVBO().contemAcessoVendaEstoqueOutraFilial(usuario));
	}
	
	public ControleAcessoPDVBO<ControleAcessoPDV> getControleAcessoPDVBO(){

		// Casts the BO inherited from GenericCadastroFacade, so the configured BO must implement
		// ControleAcessoPDVBO.
		return (ControleAcessoPDVBO<ControleAcessoPDV>) getBo();
	}
}
