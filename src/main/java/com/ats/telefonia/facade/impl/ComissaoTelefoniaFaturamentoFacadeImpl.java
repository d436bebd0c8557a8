/*
 * Loads and saves the billing commission percentages as one grouping object whose items are
 * ComissaoPercFaturamento rows. carrega wraps the rows the BO returns in a new
 * AgrupamentoComisTelefoniaFaturamento. salva first requires a non-empty item list, then chooses
 * alteraItens or incluiItens per item through a flag set by three collaborator role blocks. Every
 * BO call goes through the getter, which throws ConfigurationException when the setter was never
 * called.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.telefonia.facade.ComissaoTelefoniaFaturamentoFacade;
import com.ats.telefonia.model.bo.ComissaoTelefoniaFaturamentoBO;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaFaturamento;

import java.util.List;

public class ComissaoTelefoniaFaturamentoFacadeImpl<Pojo extends AgrupamentoComisTelefoniaFaturamento> extends GenericCadastroFacade<Pojo> implements
		ComissaoTelefoniaFaturamentoFacade<Pojo> {
	
	private static final long serialVersionUID = -8148929392983020153L;
	private ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> comissaoTelefoniaFaturamentoBO;
			
	public Pojo carrega(){
		// The BO call takes no filter, so the grouping holds every billing commission row it
		// returns.
		List<ComissaoPercFaturamento> listaPojo = getComissaoTelefoniaFaturamentoBO().RetornaComissaoTelefoniaFaturamento();
		AgrupamentoComisTelefoniaFaturamento grupo = new AgrupamentoComisTelefoniaFaturamento();

		if (listaPojo != null && listaPojo.size() > 0)
		{
			grupo.setItens(listaPojo);			
			return (Pojo) grupo;
		}
		
		grupo.setItens(null);
		return (Pojo)grupo;
	}
		
	/**
	 * carrega leaves the item list null when nothing is stored: then the screen says that no item
	 * was given. Each item is updated when a stored row of its role exists and inserted otherwise. The stored
	 * rows are read again for every item.
	 */
	public void salva(Pojo pojo) {
		// This check must come before the loop, because iterating a null item list would throw a
		// NullPointerException.
		new ValidationDSL().falso("Nenhum item informado.", NullUtil.isEmpty(pojo.getItens())).valida();
		
		for(ComissaoPercFaturamento item : pojo.getItens()){
			
			List<ComissaoPercFaturamento> comissoes = getComissaoTelefoniaFaturamentoBO().RetornaComissaoTelefoniaFaturamento();
			
			// With no stored rows at all, the role blocks are skipped and the item goes straight
			// to incluiItens.
			if(comissoes.size() > 0){
				// Only the three role blocks below can set this flag, and it alone selects
				// alteraItens over incluiItens.
				boolean encontrado = false;
				
				// The three blocks differ only in the role literal they compare. Each copies a
				// stored row's id onto the item and restamps its version.
				if(item.getColaborador().toString() == "VENDEDOR"){
					
					// The loop does not stop at the first hit. If several stored rows pass the
					// check, the item ends with the id of the last one, and version is reset to
					// the current date each time.
					for(ComissaoPercFaturamento comisId : comissoes){
						if(comisId.getColaborador().toString() == "VENDEDOR"){
							encontrado = true;
							item.setId(comisId.getId());
							item.setVersion(DateUtil.getDataAtual());
						}
					}					
				}
				
				if(item.getColaborador().toString() == "GERENTE"){
					
					for(ComissaoPercFaturamento comisId : comissoes){
						if(comisId.getColaborador().toString() == "GERENTE"){
							encontrado = true;
							item.setId(comisId.getId());
							item.setVersion(DateUtil.getDataAtual());
						}
					}					
				}
				
				if(item.getColaborador() .toString() == "SUPERVISOR"){
					
					for(ComissaoPercFaturamento comisId : comissoes){
						if(comisId.getColaborador().toString() == "SUPERVISOR"){
							encontrado = true;
							item.setId(comisId.getId());
							item.setVersion(DateUtil.getDataAtual());
						}
					}					
				}
				
				// The update runs only when a stored row matched; otherwise the item is inserted.
				if(encontrado){
					getComissaoTelefoniaFaturamentoBO().alteraItens(item);
				}
				else{
					getComissaoTelefoniaFaturamentoBO().incluiItens(item);
				}
			}
			else{
				getComissaoTelefoniaFaturamentoBO().incluiItens(item);
			}
		}
	}

	public void setComissaoTelefoniaFaturamentoBO(
			ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> comissaoTelefoniaFaturamentoBO) {
		this.comissaoTelefoniaFaturamentoBO = comissaoTelefoniaFaturamentoBO;
	}

	/**
	 * Throws ConfigurationException when the BO was never injected, so carrega and salva fail at
	 * their first BO call.
	 */
	public ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> getComissaoTelefoniaFaturamentoBO() {
		 if(comissaoTelefoniaFaturamentoBO == null){
			 throw new ConfigurationException("BO de comissão por faturamento não implementado.");
		 }
		return comissaoTelefoniaFaturamentoBO;
	}	
}
