/*
 * Decides whether an item may receive the opening-stock entry movement by running a fixed chain of
 * checks in validaItem. The first failing check throws a ValidationException that states its
 * reason. The item must be a Produto that controls stock, is active, is not blocked, does not use
 * serials and has exactly one grade relationship, and no movement may already exist for it in the
 * current filial. Both collaborators are set through setters, and their getters throw
 * ConfigurationException when unset.
 */
package com.ats.estoque.model.service.validation.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.service.validation.ItemInicioEstoqueValidationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.List;

public class ItemInicioEstoqueValidationServiceImpl<Pojo extends ItemInicioEstoque> extends
		AbstractCollectionValidationService<Pojo> implements ItemInicioEstoqueValidationService<Pojo> {

	private static final long serialVersionUID = -691675743664382027L;
	
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	
	private AcessoService acessoService;
	
	/**
	 * The item must be a Produto, since most branches cast it. The checks run in order, so an
	 * inactive product that also uses serials is reported only as inactive.
	 */
	@Override
	public void validaItem(ItemInicioEstoque itemInicioEstoque, Collection<ItemInicioEstoque> colecao) {		
		if (!((Produto) itemInicioEstoque.getItem()).getControlaEstoque()) {
			throw new ValidationException("Este produto não controla estoque. Não será possível gerar o movimento de entrada de início de estoque para o mesmo."); 
		}		
		else if (!itemInicioEstoque.getItem().getAtivo()) {
			throw new ValidationException("Este produto não está ativo. Não será possível gerar o movimento de entrada de início de estoque para o mesmo."); 
		}
		else if (itemInicioEstoque.getItem().getBloqueado()) {
			throw new ValidationException("Este produto está bloqueado. Não será possível gerar o movimento de entrada de início de estoque para o mesmo."); 
		}
		else if (((Produto) itemInicioEstoque.getItem()).getUsaSerial()) {
			throw new ValidationException("Este produto utiliza série. Não será possível gerar o movimento de entrada de início de estoque para o mesmo.");
		}
		else if (((Produto) itemInicioEstoque.getItem()).getRelacionamentosGrade() != null &&
				 ((Produto) itemInicioEstoque.getItem()).getRelacionamentosGrade().size() > 1) {
			throw new ValidationException("Este produto utiliza grades. Não será possível gerar o movimento de entrada de início de estoque para o mesmo.");
		}
		else if (((Produto) itemInicioEstoque.getItem()).getRelacionamentosGrade() == null ||
				 ((Produto) itemInicioEstoque.getItem()).getRelacionamentosGrade().isEmpty()) {
			throw new ValidationException("Este produto não possui grade. Não será possível gerar o movimento de entrada de início de estoque para o mesmo.");
		}
		else {
			
			// The single grade relationship at index 0 narrows the lookup to this item and grade
			// in the filial from AcessoService. The two trailing arguments are passed as null.
			List<MovimentoEstoque> movimentos = this.getMovimentoEstoqueBO().buscaMovimentos(this.getAcessoService().getFilial(), itemInicioEstoque.getItem(), 
																						     ((Produto)itemInicioEstoque.getItem()).getRelacionamentosGrade().get(0),
																						     null, null); 
			// Even one movement found blocks the opening entry.
			if(movimentos.size() > 0) {
				throw new ValidationException("Este produto já possui movimentações de estoque. Não será possível gerar o movimento de entrada de início de estoque para o mesmo.");
			}
		}
	}

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		return false;
	}
	
	/**
	 * Fails fast with a ConfigurationException when the BO was never injected, instead of handing
	 * null to the movement lookup.
	 */
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("A movimentação de estoque não foi " +
	                "configurada corretamente");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public AcessoService getAcessoService() {
		if (acessoService == null) {
            throw new ConfigurationException("Acesso Service não configurado.");
        }
        return acessoService;
	}

	public void setAcessoService(AcessoService acessoService) {
		this.acessoService = acessoService;
	}
}
