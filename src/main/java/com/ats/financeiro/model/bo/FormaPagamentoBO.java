package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

/**
 * filtraFormaPagPorTipoLancamentoBanco returns a boxed Boolean. Unboxing a null result throws, so
 * test it with Boolean.TRUE.equals.
 */
public interface FormaPagamentoBO<Pojo extends FormaPagamento> extends BO<Pojo>, ExibicaoBO<Pojo> {
	/**
	 * Verifica as formas de pagamento que tenham o tipo de receita ou despesa ou sangria ou suprimento
	 * 
	 * @param tipoLancamentoBanco
	 * @return Boolean
	 */
	public Boolean filtraFormaPagPorTipoLancamentoBanco(TipoLancamentoBanco tipoLancamentoBanco);

	/**
	 * Realiza um busca FormaPagamento
	 * 
	 * @return FormaPagamento
	 */
	public Pojo buscaFormaPagamentoPorDevolucao();
}
