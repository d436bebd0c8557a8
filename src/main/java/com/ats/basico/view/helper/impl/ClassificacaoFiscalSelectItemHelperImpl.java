/*
 * Builds two option lists from every ClassificacaoFiscal the BO returns. getItensProduto keeps the
 * records with an NCM code and getItensServico the ones with an NBS code, each option valued by
 * the id as a string and labelled with that code. The BO comes from ChaveValorSelectItemHelper and
 * is cast to ClassificacaoFiscalBO, and each list passes through
 * SelectItemUtil.normalizaOrdemDescricao.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.view.helper.ClassificacaoFiscalSelectItemHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class ClassificacaoFiscalSelectItemHelperImpl<Pojo extends ClassificacaoFiscal> extends ChaveValorSelectItemHelper
	implements ClassificacaoFiscalSelectItemHelper<Pojo> {

	private static final long serialVersionUID = -4223882911750510337L;

	@Override
	public Collection<SelectItem> getItensProduto() {
		Collection<SelectItem> retorno = new ArrayList<>();
		Collection<ClassificacaoFiscal> listaClassificacao = ((ClassificacaoFiscalBO) getBo()).buscaTodos();

		for (ClassificacaoFiscal classificacao : NullUtil.collectionNotNull(listaClassificacao)) {
			// Example: a record with codigoNcm set and codigoNbs empty appears only in the product
			// list, and one with both codes appears in both. The id must be non-null because
			// toString is called on it.
			if (!NullUtil.isEmpty(classificacao.getCodigoNcm())) {
				retorno.add(new SelectItem(classificacao.getId().toString(), classificacao.getCodigoNcm()));
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	@Override
	public Collection<SelectItem> getItensServico() {
		Collection<SelectItem> retorno = new ArrayList<>();
		Collection<ClassificacaoFiscal> listaClassificacao = ((ClassificacaoFiscalBO) getBo()).buscaTodos();

		for (ClassificacaoFiscal classificacao : NullUtil.collectionNotNull(listaClassificacao)) {
			if (!NullUtil.isEmpty(classificacao.getCodigoNbs())) {
				retorno.add(new SelectItem(classificacao.getId().toString(), classificacao.getCodigoNbs()));
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

}
