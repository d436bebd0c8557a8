/*
 * Business-object contract for LiquidacaoReparcelamento whose one operation turns an
 * AjusteConciliacaoAcao into a resulting Pojo.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.framework.model.bo.BO;

public interface LiquidacaoReparcelamentoBO<Pojo extends LiquidacaoReparcelamento> extends BO<Pojo> {

	Pojo reparcela(AjusteConciliacaoAcao acao);

}
