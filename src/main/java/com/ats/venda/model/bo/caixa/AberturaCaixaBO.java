/*
 * Declares the cash-opening business contract on top of the generic BO and ExibicaoBO operations:
 * finding a user's open cash opening, closing it and undoing the close, listing the orders,
 * settlements and standalone cash movements of an opening, and moving to the next opening.
 */
package com.ats.venda.model.bo.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AberturaCaixaBO<Pojo extends AberturaCaixa> extends BO<Pojo>, ExibicaoBO<Pojo> {

	AberturaCaixa buscaCaixaAberto(Usuario usuario);

	boolean possuiCaixaAberto(Usuario usuario, Filial filial);

	boolean isCaixaAberto(SubCaixa subCaixa);

	AberturaCaixa buscaCaixaAbertoObrigatorio(Usuario usuario);

	void fechaCaixa(Pojo abertura);

	void desfazFechamentoCaixa(Pojo abertura);

	Date ultimoMovimento(Pojo abertura);

	List<DoctoPedidoDevolucao> pedidos(Pojo abertura);

	/**
	 * Returns void, so any outcome can surface only through an exception or a side effect.
	 */
	void possuiMovimento(Pojo abertura);

	Collection<LiquidacaoDocumento> liquidacoes(Pojo abertura);

	Collection<MovimentoCaixa> movimentosAvulsos(Pojo abertura);

	Pojo proximaAbertura(Pojo abertura);

	boolean existeCaixaPosterior(Pojo abertura);

}
