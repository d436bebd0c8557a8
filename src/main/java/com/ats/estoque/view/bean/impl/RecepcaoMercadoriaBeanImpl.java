/*
 * Screen bean for receiving goods. receber collects the dispatch ids of the ticked master rows
 * from the current query results, passes them to the facade in one call, then re-runs the filter
 * and reports success. Any exception goes to the message service instead.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.RecepcaoMercadoriaFacade;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;

import java.util.ArrayList;
import java.util.List;

/** Recepção de mercadorias: recebe os despachos marcados pela fachada da tela (realizaRecepcaoMercadoria). */
public class RecepcaoMercadoriaBeanImpl extends ConsultaDetalhavelBeanImpl<RecepcaoMercadoriaFilter, RecepcaoMercadoriaMestre, RecepcaoMercadoriaDetalhe> {

	private static final long serialVersionUID = 6650318210731185204L;

	@SuppressWarnings("unchecked")
	public String receber() {
		try {
			List<Long> despachos = new ArrayList<>();
			// Only the masters are checked, so detail rows do not affect which dispatches are
			// received.
			for (MestreDetalhe<RecepcaoMercadoriaMestre, RecepcaoMercadoriaDetalhe> linha : getDadosConsulta()) {
				if (NullUtil.booleanNotNull(linha.getMestre().getSelecionado())) {
					// longValue throws NullPointerException when a ticked master has no
					// despachoid, and that exception lands in the catch below.
					despachos.add(linha.getMestre().getDespachoid().longValue());
				}
			}
			((RecepcaoMercadoriaFacade<RecepcaoMercadoriaMestre, RecepcaoMercadoriaDetalhe, RecepcaoMercadoriaFilter>) (Object) getFachada())
				.realizaRecepcaoMercadoria(despachos);
			efetuaFiltragem();
			// Shown even when no master was ticked and the list passed was empty.
			getMsgService().info("Mercadorias recebidas.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
}
