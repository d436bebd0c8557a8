/*
 * Declares the contract for cash withdrawals and supplies: listing them for cash control or per
 * opening, finding a user's opening, the last movement date and a receipt by filter, checking
 * permission to alter an entry, and deleting an opening's initial supply.
 */
package com.ats.venda.model.bo.caixa;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.model.pojo.caixa.filtro.ReciboSangriaSuprimentoFilter;

import java.util.Date;
import java.util.List;

public interface SangriaSuprimentoCaixaBO<Pojo extends SangriaSuprimentoCaixa> extends BO<Pojo> {

	List<Pojo> listaControleCaixa(ControleCaixaFilter filtro);

	List<Pojo> lista(AberturaCaixa abertura);

	AberturaCaixa buscaCaixaSeAberto(Usuario usuario);

	Date ultimaMovimentacao(AberturaCaixa abertura);

	Pojo buscaRecibo(ReciboSangriaSuprimentoFilter filtro);

	void validaPermissaoAlteracao(Pojo sangriaSuprimento);

	void apagaSuprimentoInicialAbertucaCaixa(Pojo sangriaSuprimento);

}
