/*
 * Extends PopupHelper with write-only inputs: collections of DadoVendaFormaPagamentoPessoa for the
 * forms and the selection, plus a Boolean detail flag.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.auxiliar.DadoVendaFormaPagamentoPessoa;
import com.ats.framework.view.helper.PopupHelper;

import java.util.Collection;

public interface FormasPagamentoPopupHelper extends PopupHelper {

	public void setFormas(Collection<DadoVendaFormaPagamentoPessoa> formas);

	public void setSelecionado(Collection<DadoVendaFormaPagamentoPessoa> selecionado);
	
	public void setDetalhado(Boolean detalhado);

}
