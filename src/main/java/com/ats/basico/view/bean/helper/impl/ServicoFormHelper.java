/*
 * Form helper for service items that adds a tax master-detail helper and a limpa that resets the
 * form. limpa first empties the tax helper's items and clears the helper, then nulls the service
 * fields on the current pojo. The tax helper must be injected before use, because its getter
 * throws otherwise.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.view.helper.TributacaoMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;

import java.util.ArrayList;

public class ServicoFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Servico>
		extends ItemFormHelper<Bean, Pojo> implements LimpavelHelper {

	private TributacaoMestreDetalheHelper<Bean, Pojo, ImpostoServicoLocal> tributacaoMetreDetalheHelper;

	@Override
	public void limpa() {
		getTributacaoMetreDetalheHelper().setItens(new ArrayList<ImpostoServicoLocal>());
		getTributacaoMetreDetalheHelper().limpa();
		// Only these eleven fields are set to null; every other field of the service keeps its
		// value.
		getPojo().setAlerta(null);
		getPojo().setDescricao(null);
		getPojo().setUnidade(null);
		getPojo().setClassificacaoFiscal(null);
		getPojo().setGrupo(null);
		getPojo().setSubGrupo(null);
		getPojo().setDescricaoReduzida(null);
		getPojo().setDescricaoExtendida(null);
		getPojo().setReferencia(null);
		getPojo().setComissaoPercentual(null);
		getPojo().setFornecedorPrincipal(null);
	}

	public TributacaoMestreDetalheHelper<Bean, Pojo, ImpostoServicoLocal> getTributacaoMetreDetalheHelper() {
		if (this.tributacaoMetreDetalheHelper == null) {
			throw new ConfigurationException("Helper de tributacao não configurado.");
		}
		// Rebinds the helper to this form's current bean on every access, so the helper works on
		// the bean the form is using at that moment.
		this.tributacaoMetreDetalheHelper.setBean(getBean());
		return this.tributacaoMetreDetalheHelper;
	}

	public void setTributacaoMetreDetalheHelper(
			TributacaoMestreDetalheHelper<Bean, Pojo, ImpostoServicoLocal> tributacaoMetreDetalheHelper) {
		this.tributacaoMetreDetalheHelper = tributacaoMetreDetalheHelper;
	}
}
