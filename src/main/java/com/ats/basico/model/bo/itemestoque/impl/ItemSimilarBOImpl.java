/*
 * Holds the business rules for groups of similar items on top of GenericBO. valida demands at
 * least two members before the inherited checks run. contemLista reports whether the DAO finds a
 * saved, non-empty group for an item. inclui turns a save of a group that already has an id into
 * an update that replaces the stored member list.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ItemSimilarBO;
import com.ats.basico.model.dao.itemestoque.ItemSimilarDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

public class ItemSimilarBOImpl<Pojo extends ItemSimilar> extends GenericBO<Pojo, Long> implements ItemSimilarBO<Pojo> {

	private static final long serialVersionUID = 7101932820163222144L;

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		// verifica se existem itens para salvar
		if (NullUtil.isEmpty(pojo.getItensSimilares())) {
			msg.adicionarErro("Não há itens para serem relacionados como similares.");
		}

		// verifica se tem os minimos para criar uma lista de itens similares
		else if (pojo.getItensSimilares().size() == 1) {
			msg.adicionarErro("É obrigatório selecionar pelo menos dois itens.");
		}
		// Errors gathered above go to ValidationUtil.trataMensagens before the inherited
		// validation runs.
		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	@Override
	public Pojo itemListaSimilar(Item item) {
		// The cast assumes the configured DAO is an ItemSimilarDAO.
		ItemSimilarDAO<Pojo> similar = (ItemSimilarDAO<Pojo>) getDao();
		return similar.itemListaSimilar(item);
	}

	@Override
	public boolean contemLista(Item item) {
		ItemSimilar itemSimilar = itemListaSimilar(item);
		if (itemSimilar != null && itemSimilar.getId() != null && !NullUtil.isEmpty(itemSimilar.getItensSimilares())) {
			return true;
		}
		return false;
	}

	@Override
	public void inclui(Pojo pojo) {
		// An id above zero means the group is already stored, so it is updated through the loaded
		// copy; otherwise it is inserted.
		if (NullUtil.longNotNull(pojo.getId()) > 0) {
			Pojo novoPojo = atualizaDadosPojo(pojo);
			super.altera(novoPojo);
		} else {
			super.inclui(pojo);
		}
	}

	/**
	 * Replaces the stored group's members in place. For example, stored {A,B} with incoming {B,C}
	 * becomes {B,C}, and the loaded instance is what gets saved.
	 */
	private Pojo atualizaDadosPojo(Pojo pojo) {
		Pojo similar = buscaPeloId(pojo.getId());
		similar.getItensSimilares().clear();
		similar.getItensSimilares().addAll(pojo.getItensSimilares());
		return similar;
	}
}
