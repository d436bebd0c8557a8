/*
 * Screen bean over a master-detail dispatch query. despachar groups the ticked detail rows that
 * are not yet dispatched by master, hands them to the facade and re-runs the filter.
 * desfazerDespacho undoes one row and refreshes the same way. Errors go to the message service
 * instead of propagating.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.DespachoMercadoriaFacade;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;

import java.util.List;
import java.util.Map;

/**
 * Despacho de mercadorias: despacha os itens marcados (os ainda não despachados) e desfaz o despacho de um item, pela
 * fachada da tela.
 */
public class DespachoMercadoriaBeanImpl extends ConsultaDetalhavelBeanImpl<DespachoMercadoriaFilter, DespachoMercadoriaMestre, DespachoMercadoriaDetalhe> {

	private static final long serialVersionUID = -3076245713918640832L;

	public String despachar() {
		try {
			// Rows that are already dispatched are left out, so a row that stays ticked is not
			// sent a second time.
			Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> selecionados =
				detalhesPorMestre(detalhe -> NullUtil.booleanNotNull(detalhe.getSelecionado()) && !despachado(detalhe));
			// The facade is called even when the map is empty; only the success message is skipped
			// in that case.
			getFacade().despachaMercadoria(selecionados);
			// Re-querying refreshes the rows, so despachado sees the new dispatch item ids.
			efetuaFiltragem();
			if (!selecionados.isEmpty()) {
				getMsgService().info("Itens despachados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public String desfazerDespacho(DespachoMercadoriaDetalhe detalhe) {
		try {
			getFacade().desfazerDespacho(detalhe);
			efetuaFiltragem();
			getMsgService().info("Despacho desfeito.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/** O item já tem o seu item de despacho. */
	public boolean despachado(DespachoMercadoriaDetalhe detalhe) {
		// A row counts as dispatched once its dispatch item id is above zero: an id of 15 gives
		// true, and 0 gives false.
		return NullUtil.longNotNull(detalhe.getIdDespachoMercadoriaItem()) > 0;
	}

	@SuppressWarnings("unchecked")
	private DespachoMercadoriaFacade<DespachoMercadoriaMestre, DespachoMercadoriaDetalhe, DespachoMercadoriaFilter> getFacade() {
		// The cast through Object lets the inherited facade be seen with this screen's type
		// arguments. Because generics are erased, those arguments are not checked at runtime here.
		return (DespachoMercadoriaFacade<DespachoMercadoriaMestre, DespachoMercadoriaDetalhe, DespachoMercadoriaFilter>) (Object) getFachada();
	}
}
