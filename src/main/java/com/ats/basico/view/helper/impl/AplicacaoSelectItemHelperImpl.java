/*
 * Builds the JSF options for active Aplicacao records. A blank first entry is followed by one
 * option per distinct application, labelled with its aplicacao text and valued by its id. The list
 * is then sorted alphabetically by description through SelectItemUtil.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.AplicacaoBO;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.view.helper.AplicacaoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.model.SelectItem;

public class AplicacaoSelectItemHelperImpl implements AplicacaoSelectItemHelper {

	private AplicacaoBO<Aplicacao> aplicacaoBO;

	@Override
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<>();

		// Copying into a HashSet drops entries equal under Aplicacao.equals but loses the BO's
		// order, so the final sort is what fixes the order shown.
		Set<Aplicacao> colecao = new HashSet<>(NullUtil.collectionNotNull(getAplicacaoBO().buscaTodosAtivos()));
		retorno.add(new SelectItem("", ""));
		if (colecao != null && colecao.size() > 0) {
			for (Aplicacao aplicacao : colecao) {
				SelectItem item = new SelectItem();
				item.setDescription(aplicacao.getAplicacao().toString());
				item.setLabel(aplicacao.getAplicacao().toString());
				item.setValue(aplicacao.getId());
				retorno.add(item);
			}
		}
		// The cast holds because retorno was created as an ArrayList.
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	public AplicacaoBO<Aplicacao> getAplicacaoBO() {
		// A missing BO surfaces as a ConfigurationException instead of a NullPointerException at
		// first use.
		if (this.aplicacaoBO == null) {
			throw new ConfigurationException("O BO de aplicação não foi configurado com sucesso.");
		}
		return aplicacaoBO;
	}

	public void setAplicacaoBO(AplicacaoBO<Aplicacao> aplicacaoBO) {
		this.aplicacaoBO = aplicacaoBO;
	}

}
