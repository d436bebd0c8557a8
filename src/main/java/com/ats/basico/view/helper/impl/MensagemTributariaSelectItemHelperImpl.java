/*
 * Lists active tax messages as select options. The inherited BO is cast to MensagemTributariaBO
 * and every message is loaded. Only those whose ativo flag passes NullUtil.booleanNotNull are
 * kept, with the id as the value and the message text as the label, before
 * SelectItemUtil.normalizaOrdemDescricao.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.MensagemTributariaBO;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class MensagemTributariaSelectItemHelperImpl extends ChaveValorSelectItemHelper {
	
	private static final long serialVersionUID = -4946934453121296329L;
	
	public Collection<SelectItem> getItensAtivo() {
		Collection<SelectItem> itens = new ArrayList<>();
		Collection<MensagemTributaria> mensagens = ((MensagemTributariaBO)getBo()).buscaTodos();
		
		// A null result from the BO is wrapped by NullUtil.collectionNotNull before iteration.
		for (MensagemTributaria mensagemTributaria : NullUtil.collectionNotNull(mensagens)) {
			if (NullUtil.booleanNotNull(mensagemTributaria.getAtivo())) {
				itens.add(new SelectItem(mensagemTributaria.getId(), mensagemTributaria.getMensagem()));
			}
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List) itens);
	}
}
