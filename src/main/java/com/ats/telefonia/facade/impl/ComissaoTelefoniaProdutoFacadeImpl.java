/*
 * Edits the product commission items of a stock group, packed as an
 * AgrupamentoComisTelefoniaProduto. carrega ignores its filter and always returns a new grouping
 * with group, subgroup and items cleared, without reading from the BO. salva requires items. For
 * each item it queries the stored commissions of that item's product and chooses alteraItens or
 * incluiItens through a flag set by three collaborator role blocks. The BO is injected by setter
 * and reached through a getter that throws ConfigurationException when unset.
 */
package com.ats.telefonia.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.telefonia.facade.ComissaoTelefoniaProdutoFacade;
import com.ats.telefonia.model.bo.ComissaoTelefoniaProdutoBO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaProduto;

import java.util.List;

public class ComissaoTelefoniaProdutoFacadeImpl<Pojo extends AgrupamentoComisTelefoniaProduto, Filtro extends Grupo> 
							extends GenericCadastroFacade<Pojo> implements ComissaoTelefoniaProdutoFacade<Pojo,Filtro> {

	private static final long serialVersionUID = -6486008012916588044L;
	private ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> comissaoTelefoniaProdutoBO;
	
	public Pojo carrega(Filtro filtro){
		
		AgrupamentoComisTelefoniaProduto pojo = new AgrupamentoComisTelefoniaProduto();

		// A freshly loaded grouping therefore has null items, and saving it unchanged fails the
		// validation in salva.
		preencheValoresDefault((Pojo) pojo);
		return (Pojo) pojo;
	}

	private void preencheValoresDefault(Pojo pojo) {
		pojo.setGrupo(null);
		pojo.setSubGrupo(null);
		pojo.setItens(null);
	}
	
	/**
	 * filtro is not read here; only the grouping's items drive the saves.
	 */
	public void salva(Filtro filtro, Pojo pojo) {
		// carrega leaves the item list null: then the screen says that no item was given.
		new ValidationDSL().falso("Nenhum item informado.", NullUtil.isEmpty(pojo.getItens())).valida();
		
		// Update or insert is decided per item.
		for(ComissaoTelefoniaProduto item : pojo.getItens()){
			
			// The lookup is scoped to item.getItem(), so only stored rows of the same product can
			// give this item an id.
			List<ComissaoTelefoniaProduto> comissoes = getComissaoTelefoniaProdutoBO().RetornaComissaoTelefoniaProduto(item.getItem());
			
			// When the product has no stored commission yet, the role blocks are skipped and the
			// item is inserted.
			if (comissoes.size() > 0){
				boolean encontrado = false;
				
				// The three blocks differ only in the role literal they compare.
				if(item.getColaborador().toString() == "VENDEDOR"){
					
					// The loop does not break on a hit. With several passing rows, the last one's
					// id wins and the version is restamped each time.
					for(ComissaoTelefoniaProduto comisId : comissoes){
						if(comisId.getColaborador().toString() == "VENDEDOR"){
							encontrado = true;
							item.setId(comisId.getId());
							item.setVersion(DateUtil.getDataAtual());
						}
					}					
				}
				
				if(item.getColaborador().toString() == "GERENTE"){
					
					for(ComissaoTelefoniaProduto comisId : comissoes){
						if(comisId.getColaborador().toString() == "GERENTE"){
							encontrado = true;
							item.setId(comisId.getId());
							item.setVersion(DateUtil.getDataAtual());
						}
					}					
				}
				
				if(item.getColaborador() .toString() == "SUPERVISOR"){
					
					for(ComissaoTelefoniaProduto comisId : comissoes){
						if(comisId.getColaborador().toString() == "SUPERVISOR"){
							encontrado = true;
							item.setId(comisId.getId());
							item.setVersion(DateUtil.getDataAtual());
						}
					}					
				}
				
				// The update runs only when a stored row matched the item's role; otherwise the
				// item is inserted.
				if (encontrado){
					getComissaoTelefoniaProdutoBO().alteraItens(item);
				}
				else{
					getComissaoTelefoniaProdutoBO().incluiItens(item);
				}
			}
			else{
				getComissaoTelefoniaProdutoBO().incluiItens(item);
			}
		}
	}

	public void setComissaoTelefoniaProdutoBO(
			ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> comissaoTelefoniaProdutoBO) {
		this.comissaoTelefoniaProdutoBO = comissaoTelefoniaProdutoBO;
	}

	/**
	 * Throws ConfigurationException when the BO was never injected, so salva fails at its first
	 * item.
	 */
	public ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> getComissaoTelefoniaProdutoBO() {
		 if(comissaoTelefoniaProdutoBO == null){
			 throw new ConfigurationException("BO de comissão por produto não implementado.");
		 }
		return comissaoTelefoniaProdutoBO;
	}	
}
