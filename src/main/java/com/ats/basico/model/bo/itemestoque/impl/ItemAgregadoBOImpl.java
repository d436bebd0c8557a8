/*
 * Business rules for aggregated-item records: validation requires both the origin and the
 * destination item lists to be filled, and including a record that already has an id turns into an
 * update. The origin lookup is answered directly by the DAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ItemAgregadoBO;
import com.ats.basico.model.dao.itemestoque.ItemAgregadoDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

/**
 * Implementacao da classe ItemAgregadoBO
 *
 */
public class ItemAgregadoBOImpl<Pojo extends ItemAgregado> extends GenericBO<Pojo, Long> implements ItemAgregadoBO<Pojo> {

	private static final long serialVersionUID = -7962177595868665677L;

	@Override
	public ItemAgregado itemListaAgregadoOrigem(final Item item) {
		// Relies on the configured DAO implementing ItemAgregadoDAO.
		final ItemAgregadoDAO<Pojo> agregado = (ItemAgregadoDAO<Pojo>) getDao();
		return agregado.itemListaAgregadoOrigem(item);
	}

	@Override
	public boolean valida(final Pojo pojo) {
		final ListaMensagens msg = new ListaMensagens();

		// A null or empty list on either side is enough to add the error.
		if (NullUtil.isEmpty(pojo.getItensOrigem()) || NullUtil.isEmpty(pojo.getItensDestino())) {
			msg.adicionarErro("Não há itens para serem relacionados como agregados.");
		}

		// The aggregate-specific messages are handled before the superclass validation runs.
		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

	@Override
	public void inclui(final Pojo pojo) {
		//Caso ja exista no banco de dados, altera o registro em vez de incluir um novo
		if (NullUtil.longNotNull(pojo.getId()) > 0) {
			// For example, id 5 goes to altera, while a null or zero id goes to inclui.
			super.altera(pojo);
		} else {
			super.inclui(pojo);
		}
	}
}
