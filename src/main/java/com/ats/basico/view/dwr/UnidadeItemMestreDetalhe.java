/*
 * Master-detail handler for the units of a product. populaObjeto resolves the "unidade" field to a
 * Unidade through the lookup facade after the base class fills the object. fatorDeConversao
 * returns a unit's conversion factor. excluiPojo refuses to remove a unit tied to an item when the
 * product BO reports movements for that product and unit. Collaborators are injected by setters,
 * and their getters throw ConfigurationException when unset.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import org.apache.commons.jexl2.UnifiedJEXL;

public class UnidadeItemMestreDetalhe<Pojo extends UnidadeItem,Validacao extends ValidationService<Pojo>> extends GenericAtsMestreDetalhe<Pojo, Validacao> {

	
	private SimpleLookupFacade<Unidade> unidadeLookup;
	
	private UnidadeBO<Unidade> unidadeBO;
	
	private ProdutoBO<Produto> produtoBO;
	
	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null){
			throw new ConfigurationException("BO de produto não configurado.");
		}
		return produtoBO;
	}

	/**
	 * @param produtoBO the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void populaObjeto() {
		// The code is read before super.populaObjeto runs and applied after it, so the looked-up
		// Unidade replaces whatever the base class set; the raw cast only bridges the generic
		// types.
		String unidade = (String) getCamposValores().get("unidade");
		super.populaObjeto();
		getPojo().setUnidade((Unidade)((SimpleLookupFacade)getUnidadeLookup()).lookupPorChave(unidade));
	}

	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		if (unidadeLookup == null) {
			throw new ConfigurationException(
					"Fachada de lookup de unidades não configurada.");
		}
		return unidadeLookup;
	}

	public void setUnidadeLookup(
			SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}

	/**
	 * @return the unidadeBO
	 */
	public UnidadeBO<Unidade> getUnidadeBO() {
		if (unidadeBO == null)
			throw new ConfigurationException("BO de unidade não configurado.");

		return unidadeBO;
	}

	/**
	 * @param unidadeBO
	 *            the unidadeBO to set
	 */
	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public Double fatorDeConversao(String unidade, String descricao) {
		// Both arguments must be non-empty, though descricao serves only in this guard. An empty
		// argument or an unknown unit gives 0.0 rather than null; for example ("UN", "") gives
		// 0.0.
		if (!NullUtil.isEmpty(unidade) && !NullUtil.isEmpty(descricao)) {
			Unidade unid = getUnidadeBO().buscarUnidade(unidade);
			if (unid != null) {
				return unid.getFatorConversao();
			}
		}
		return 0.0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Boolean excluiPojo() {
		try {
			// The method returns false when no existing element matches and the base result when
			// deletion goes ahead. It returns true after posting an error message, either for a
			// unit with movements or for a UnifiedJEXL.Exception.
			Pojo candidato = buscaElementoExistente();
			if (candidato != null) {
				// A unit not tied to any item is deleted without checking for movements.
				if (candidato.getItem() == null) {
					return super.excluiPojo();
				} else {
					if (!verificaUtilizacaoProdutoUnidade(candidato)) {
						return super.excluiPojo();
					} else {
						getMessageService().error("Não e possivel excluir esta unidade pois a mesma já foi movimentada com o produto.");
						return true;
					}
				}
			}
		} catch (UnifiedJEXL.Exception e) {
			getMessageService().exception(e);
			return true;
		}
		return false;
	}
	
	private Boolean verificaUtilizacaoProdutoUnidade(UnidadeItem unidadeItem) {
		// The item is initialized so its id can be read; the product is then reloaded by that id
		// and initialized, and a missing product counts as having no movement.
		PersistentUtil.inicializa(unidadeItem.getItem());
		Produto prod = getProdutoBO().buscaPeloId(unidadeItem.getItem().getId());
		PersistentUtil.inicializa(prod);
		if (prod != null && getProdutoBO().existeMovimentoParaProdutoUnidade(prod, unidadeItem.getUnidade())) {
			return true;
		} else {
			return false;
		}
	}
}
