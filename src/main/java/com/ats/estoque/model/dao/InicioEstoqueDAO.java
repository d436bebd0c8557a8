/*
 * Declares data access for opening stock records, with removal of deleted details and typed
 * serials and a duplicate check per branch.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Map;

public interface InicioEstoqueDAO<Pojo extends InicioEstoque> extends DAO<Pojo, Long> {
	/**
	 * detalhe fixes the detail type to ItemInicioEstoque, and referenciaMestre is a plain String.
	 */
	public void apagaDetalhesExcluidos(Pojo inicioEstoque, String referenciaMestre, Class<ItemInicioEstoque> detalhe, Collection<ItemInicioEstoque> detalhes);

	/**
	 * Deleted serials are passed as a map from a Long key to collections of Long ids.
	 */
	public void apagaSeriaisDigitadosExcluidos(Pojo inicioEstoque, Map<Long, Collection<Long>> detalhes);

	public boolean isRepetido(ItemInicioEstoque itemInicioEstoque, Filial filial);
}
