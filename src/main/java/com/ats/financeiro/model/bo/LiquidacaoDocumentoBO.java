/*
 * Declares queries over LiquidacaoDocumento subtypes. It lists liquidations by filter or by
 * branches and period, finds neighbouring liquidations and their dependencies, and lists the
 * liquidations of a cashier session.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.Date;

public interface LiquidacaoDocumentoBO<Pojo extends LiquidacaoDocumento> extends BO<Pojo> {

	/**
	 * Overloaded with the Filial array and Periodo form below, and both return Pojo collections.
	 */
	Collection<Pojo> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro);

	/**
	 * Returns only a Long id rather than the entity, paired with buscaIdLiquidacaoAnterior.
	 */
	Long buscaIdLiquidacaoPosterior(LiquidacaoDocumento liquidacao);

	/**
	 * Returns DependenciaLiquidacaoAux items rather than liquidations, describing what is linked
	 * to the given liquidation.
	 */
	Collection<DependenciaLiquidacaoAux> listaDependeciasLiquidacao(LiquidacaoDocumento liquidacao);

	Long buscaIdLiquidacaoAnterior(LiquidacaoDocumento liquidacao);

	/**
	 * Unlike the listaLiquidacoes overloads, this returns plain LiquidacaoDocumento instead of
	 * Pojo. It is scoped by user, branch and an opening and closing Date.
	 */
	Collection<LiquidacaoDocumento> buscaLiquidacoesCaixa(Usuario usuario, Filial filial, Date abertura, Date fechamento);

	Collection<Pojo> listaLiquidacoes(Filial[] filiais, Periodo periodo);

}
