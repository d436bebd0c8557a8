/*
 * Validates a stock-transfer item before it is saved, writing every error into the caller's
 * message list. It first fills derived fields, the unit and the converted quantity, and then
 * checks product, grade, that the grade belongs to the product, and a positive quantity through a
 * ValidationDSL bound to that list. For products the item BO marks as serial-controlled, it
 * requires serials, matches their count to the quantity and has the serials service check them
 * against pending orders. The generic validation runs last.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.GenericValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;

public class TransferenciaEstoqueItemValidationServiceImpl<Pojo extends TransferenciaEstoqueItem> extends
		GenericValidationService<Pojo> {
	private static final long serialVersionUID = 6352236677192418652L;

	private ItemBO<Item> itemBO;
	private SeriaisService<AcertoEstoqueSerial> seriaisService;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		ValidationDSL validation = new ValidationDSL(msg);

		// Default label used by the base validation when the caller passes no description.
		if (NullUtil.isEmpty(descricao)) {
			descricao = "Item de transferência de estoque";
		}

		// The unit is taken from the product's unit record, so whatever unit the caller set is
		// overwritten.
		if (pojo.getProduto() != null) {
			pojo.setUnidade(pojo.getProduto().getUnidade().getUnidade());
		}
		// No conversion happens here, so the converted quantity always equals the entered
		// quantity.
		pojo.setQuantidadeConvertida(pojo.getQuantidade());

		// Realiza as validações da grade, produto e quantidade.
		validation
				.naoNulo("produto", pojo.getProduto())
				.naoNulo("grade", pojo.getGrade())
				.falso("A grade informada não pertence ao produto informado.",
						(pojo.getProduto() != null)
								&& (pojo.getGrade() != null)
								&& !(pojo.getProduto().equals(pojo.getGrade().getProduto())))
				.verdadeiro(
						"O preenchimento do campo \"Quantidade\" é obrigatório. ",
						(NullUtil.doubleNotNull(pojo.getQuantidade()) > 0));
		// Evaluates the basic checks before the serial checks, which rely on a product being
		// present.
		validation.valida();

		// Validações referente aos seriais.
		if (!PersistentUtil.isNull(pojo.getProduto())) {
			if (getItemBO().usaSeriais(pojo.getProduto())) {
				if (!NullUtil.isEmpty(pojo.getSeriaisTransferencia())) {
					// Quantity is a double compared with an integer count: quantity 3.0 with 2
					// serials fails, and 2.5 never matches any count. A zero or null quantity
					// skips this check because the rule above already reported it.
					if (((NullUtil.doubleNotNull(pojo.getQuantidade()) > 0) && (NullUtil.doubleNotNull(pojo
							.getQuantidade()) != NullUtil.collectionNotNull(pojo.getSeriaisTransferencia()).size()))) {
						msg.adicionarErro("Quantidade informada difere das séries informadas.");
						validation.adiciona(msg);
					}

					validation.valida();

					// Null serial values become empty strings before the lookup.
					ArrayList<String> arraySeries = new ArrayList<>();
					for (SerialTransferencia serial : pojo.getSeriaisTransferencia()) {
						arraySeries.add(NullUtil.stringNotNull(serial.getSerial()));
					}

					// Receives the same message list, so its findings join the errors gathered
					// here.
					getSeriaisService().mapeiaSeriaisPendentesEmPedidos(pojo.getProduto(), msg, arraySeries);

				} else {
					msg.adicionarErro("O item utiliza controle de série, mas nenhum serial foi informado.");
					validation.adiciona(msg);
				}
			}
		}

		validation.valida();

		// Base validation runs with the defaulted description and the same message list.
		return super.valida(pojo, descricao, msg);
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado corretamente.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço de seriais não informado.");
		}
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

}
