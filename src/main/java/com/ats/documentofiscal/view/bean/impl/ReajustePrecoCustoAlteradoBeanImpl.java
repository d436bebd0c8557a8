package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.facade.ReajustePrecoCustoAlteradoFacade;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajustePorTabelaPrecoPojoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reajuste de preços por custo alterado: os produtos marcados na lista são reajustados pela tabela de preço escolhida
 * (o percentual acima ou abaixo do preço da tabela padrão, ReajustePrecoCustoAlteradoFacade.processaReajustePorTabelaPreco),
 * que a lista mostra como novos preços, e os novos preços gravados nos produtos (atualizaPrecos).
 */
public class ReajustePrecoCustoAlteradoBeanImpl extends ConsultaDetalhavelBeanImpl<ReajustePrecoCustoAlteradoFilter,
		ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> {

	private static final long serialVersionUID = -5021417873906458293L;

	/** A tabela de preço a reajustar, com o percentual e o tipo do reajuste. */
	private ReajustePorTabelaPrecoPojoAuxiliar tabela = new ReajustePorTabelaPrecoPojoAuxiliar();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ReajustePrecoCustoAlteradoFacade<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>,
			ReajustePrecoCustoAlteradoFilter> getReajusteFacade() {
		return (ReajustePrecoCustoAlteradoFacade) getFachada();
	}

	private List<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> selecionados() {
		List<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> selecionados = new ArrayList<>();
		for (MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> linha : getDadosConsulta() == null
				? Collections.<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> emptyList() : getDadosConsulta()) {
			if (linha.getMestre().getSelecionado()) {
				selecionados.add(linha);
			}
		}
		return selecionados;
	}

	public String reajustaPorTabela() {
		try {
			getReajusteFacade().processaReajustePorTabelaPreco(selecionados(), Collections.singletonList(tabela));
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public String atualizaPrecos() {
		try {
			getReajusteFacade().atualizaPrecos(selecionados(), getFiltro());
			getMsgService().info("Preços atualizados.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public ReajustePorTabelaPrecoPojoAuxiliar getTabela() {
		return tabela;
	}

	public void setTabela(ReajustePorTabelaPrecoPojoAuxiliar tabela) {
		this.tabela = tabela;
	}
}
