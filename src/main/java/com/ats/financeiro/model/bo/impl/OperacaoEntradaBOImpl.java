/*
 * Business rules for entry operations, layered on the movement-operation rules. Deletion is
 * checked against use in movements, a description is required before the inherited validation, and
 * a null adjustment-invoice setting is defaulted for display. It also filters the active
 * operations down to those for own-document entry. Validation messages are gathered in a
 * ListaMensagens and handed to ValidationUtil.trataMensagens before the superclass step runs.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoEntradaBO;
import com.ats.financeiro.model.dao.OperacaoEntradaDAO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OperacaoEntradaBOImpl<Pojo extends OperacaoEntrada> extends OperacaoMovimentacaoBOImpl<Pojo> implements OperacaoEntradaBO<Pojo> {

	private static final long serialVersionUID = -5246207333487483268L;

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean exclui(Pojo pojo) {
		OperacaoEntradaDAO<Pojo> oper = ((OperacaoEntradaDAO<Pojo>) getDao());
		// Usage is checked before super.exclui, so the message is raised ahead of the inherited
		// delete.
		if (oper.verificaOperEntradaJaUtilizada(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Esta operação de entrada não pode ser excluída pois já foi utilizada em movimentações. Sugestão: Marque esta operação como inativa.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
		}
		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		super.inicializaParaExibicao(t);
		// Runs after the superclass initialization so a null setting shows as NAO_UTILIZADO
		// instead of empty.
		if (t.getNotaFiscalAjuste() == null) {
			t.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ChaveValor<String, String>> listaOperacoesEntradaNota() {
		// The lookup key and value field names come from the inherited getCampoLookupChave and
		// getCampoLookupValor.
		return ((OperacaoEntradaDAO<Pojo>) getDao()).listaOperacoesEntradaNota(getCampoLookupChave(), getCampoLookupValor());
	}

	@Override
	public List<Pojo> buscaOperacoesEntradaDocumentoProprio() {
		List<Pojo> operacoes = buscaOperacoesAtivas();
		List<Pojo> operacoesValidas = new ArrayList<Pojo>();
		for (Pojo op : operacoes) {
			// Keeps an operation only if it is an own-document entry or a sales return and does
			// not generate financials; e.g. entradaDocProprio true with geraFinanceiro false is
			// kept, while geraFinanceiro true is skipped.
			if ((!op.getEntradaDocProprio() && !op.getDevolucaoVendas()) || (NullUtil.booleanNotNull(op.getGeraFinanceiro()))) {
				continue;
			}
			operacoesValidas.add(op);
		}
		return operacoesValidas;
	}

}
