/*
 * Prepares an Item subclass for import and rejects plain Item and Produto instances. It links the
 * unit and each price back to the item and sets their version to null. The item BO then reconciles
 * them with stored data, and finally the item's free fields are imported. Both collaborators are
 * injected through setters, and their getters throw ConfigurationException when unset, so wiring
 * must happen before the first import.
 */
package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.service.importacao.ItemImportService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.service.importacao.impl.AbstractImportService;

import java.security.InvalidParameterException;
import java.text.MessageFormat;

public class ItemImportServiceImpl<Pojo extends Item> extends AbstractImportService<Pojo>
	implements ItemImportService<Pojo> {

	/* ATRIBUTOS */
	private ModificationBO<Pojo> itemBO;
	private CampoLivreEntidadeService campoLivreEntidadeService;


	/* MÉTODOS */
	@Override
	public void preparaParaImportacao(Pojo item) {
		// Item e Produto são classes base e não podem ser importadas diretamente.
		if (item.getClass() == Item.class || item.getClass() == Produto.class) {
			// The check compares exact classes, so a subclass of Produto passes while a bare
			// Produto or Item instance fails.
			throw new InvalidParameterException(
					MessageFormat.format("Item e Produto são classes base abstratas, " +
							"não sendo permitida a sua inclusão direta. " +
							"Tentou-se incluir um {0} com id = {1}",
							item.getClass().getCanonicalName(), item.getId())
			);
		}
		
		if (item.getUnidade() != null) {
			item.getUnidade().setVersion(null);
			item.getUnidade().setItem(item);
			// The unit is replaced by whatever the BO returns, so later steps work with that
			// instance.
			item.setUnidade(getItemBO().atualizaExistentePropriedadeFilha(item, item.getUnidade()));
		}
		if (item.getPrecos() != null) {
			for (TabelaPrecoItem preco : item.getPrecos()) {
				preco.setVersion(null);
				preco.setItem(item);
			}
			// Runs after the loop so every price already points at this item.
			getItemBO().atualizaExistentesColecaoFilha(item, item.getPrecos());
		}
		// Free-field import runs last, after the unit and prices are prepared.
		getCampoLivreEntidadeService().importa(item);
	}

	
	
	/* GETTERS + SETTERS */

	/**
	 * @return the itemBO
	 */
	public ModificationBO<Pojo> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não configurado.");
		}
		return itemBO;
	}

	/**
	 * @param itemBO the itemBO to set
	 */
	public void setItemBO(ModificationBO<Pojo> itemBO) {
		this.itemBO = itemBO;
	}

	/**
	 * @return the campoLivreEntidadeService
	 */
	public CampoLivreEntidadeService getCampoLivreEntidadeService() {
		if (campoLivreEntidadeService == null) {
			throw new ConfigurationException("Serviço de campo livre não informado.");
		}
		return campoLivreEntidadeService;
	}

	/**
	 * @param campoLivreEntidadeService the campoLivreEntidadeService to set
	 */
	public void setCampoLivreEntidadeService(CampoLivreEntidadeService campoLivreEntidadeService) {
		this.campoLivreEntidadeService = campoLivreEntidadeService;
	}

}
