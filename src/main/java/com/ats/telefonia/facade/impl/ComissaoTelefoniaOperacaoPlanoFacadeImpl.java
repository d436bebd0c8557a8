/*
 * Loads and saves the commissions of one telephony operation per plan, packed as an
 * AgrupamentoComisTelefoniaOperPlano. carrega asks the BO for the operation's plan commissions,
 * passing null as the second argument. When any exist, it uses the first row's id as the grouping
 * id and attaches the operation and rows. Otherwise it returns a cleared grouping bound to the
 * operation. That id is what later makes salva choose altera over inclui.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.ComissaoTelefoniaOperacaoPlanoFacade;
import com.ats.telefonia.model.bo.ComissaoTelefoniaOperacaoPlanoBO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import java.util.Collection;

public class ComissaoTelefoniaOperacaoPlanoFacadeImpl<Pojo extends AgrupamentoComisTelefoniaOperPlano, Filtro extends OperacaoTelefonia> extends
		GenericCadastroFacade<Pojo> implements ComissaoTelefoniaOperacaoPlanoFacade<Pojo,Filtro> {
	
	/**
	 * The second type argument is left as a wildcard, which is why salva switches to the raw BO
	 * type to call altera and inclui.
	 */
	private ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano,?> comissaoTelefoniaOperacaoPlanoBO;

	@SuppressWarnings("unchecked")
	public Pojo carrega(Filtro filtro) {
		
		Collection<ComissaoTelefoniaPlano> listaPojo = getComissaoTelefoniaOperacaoPlanoBO().RetornaComissaoTelefoniaOperacaoPlano(filtro,null);
		AgrupamentoComisTelefoniaOperPlano pojo = new AgrupamentoComisTelefoniaOperPlano();

		if (listaPojo != null && listaPojo.size() > 0){
			// Copying the first row's id marks a loaded grouping as already stored, so saving it
			// goes through altera.
			pojo.setId(listaPojo.iterator().next().getId());
			pojo.setOperacao(filtro);
			pojo.setItens(listaPojo);
			return (Pojo) pojo;
		}
		
		// The defaults clear operacao as well, so the operation has to be set after this call or
		// it would stay null.
		preencheValoresDefault((Pojo) pojo);
		pojo.setOperacao(filtro);
		return (Pojo) pojo;
	}
	
	/**
	 * Leaves the grouping with no id, so salva sends it to inclui.
	 */
	private void preencheValoresDefault(Pojo pojo) {
		pojo.setOperacao(null);
		pojo.setPlano(null);
		pojo.setColaborador(null);
		pojo.setValorComissao(null);
		pojo.setItens(null);
	}

	/**
	 * filtro is not used. A grouping with an id goes to altera, otherwise to inclui, both on the
	 * plan commission BO, which writes the grouping's items.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void salva(Filtro filtro, Pojo pojo) {
		ComissaoTelefoniaOperacaoPlanoBO bo = getComissaoTelefoniaOperacaoPlanoBO();
		if (pojo.getId() != null)
			bo.altera(pojo);
		else
			bo.inclui(pojo);
	}

	public void setComissaoTelefoniaOperacaoPlanoBO(
			ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano,?> comissaoTelefoniaOperacaoPlanoBO) {
		this.comissaoTelefoniaOperacaoPlanoBO = comissaoTelefoniaOperacaoPlanoBO;
	}

	/**
	 * Throws ConfigurationException when the BO was never injected, before carrega or salva reach
	 * it.
	 */
	public ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano,?> getComissaoTelefoniaOperacaoPlanoBO() {
		 if(comissaoTelefoniaOperacaoPlanoBO == null){
			 throw new ConfigurationException("BO de comissão por operação/plano não implementado.");
		 }
		return comissaoTelefoniaOperacaoPlanoBO;
	}
}
