package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.auxiliar.DetalheFormaPagamentoAux;
import com.ats.financeiro.facade.LiquidacaoConsultaFacade;
import com.ats.financeiro.facade.MovimentoDocConsultaFacade;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.transaction.annotation.Transactional;

/**
 * Consulta de liquidações: a consulta genérica, e o total de cada forma de pagamento nas
 * liquidações dos movimentos que o filtro seleciona (cada liquidação contada uma vez); os movimentos com liquidação
 * ficam nos dados do filtro, que o relatório de liquidações imprime.
 */
public class LiquidacaoConsultaFacadeImpl<Filtro extends LiquidacaoRelatorioFilter, Campo extends ModeloCampo>
		extends GenericConsultaFacade<Filtro, Campo> implements LiquidacaoConsultaFacade<Filtro, Campo> {

	private MovimentoDocConsultaFacade<MovimentoDocumento, Filtro> movimentoDocConsultaFacade;

	@Override
	@Transactional(readOnly = true)
	public Map<String, Double> formaPgto(Filtro filtro) {
		Paginator<MovimentoDocumento> movimentos = getMovimentoDocConsultaFacade().listaDados(filtro);
		// a lista pode não saber o seu tamanho (size() negativo): lida página a página até o fim
		List<MovimentoDocumento> dados = new ArrayList<MovimentoDocumento>();
		filtro.setDados(dados);
		for (MovimentoDocumento movimento : PaginatorUtil.iterable(movimentos)) {
			if (movimento.getLiquidacaoDocumento() != null) {
				dados.add(movimento);
			}
		}
		return totaisPorForma(dados);
	}

	/**
	 * O total de cada forma de pagamento nas liquidações dos movimentos, cada liquidação contada uma vez
	 * (também o do relatório de liquidações sintético).
	 */
	public static Map<String, Double> totaisPorForma(Collection<MovimentoDocumento> movimentos) {
		Map<String, Double> totais = new TreeMap<String, Double>();
		Set<Long> liquidacoes = new HashSet<Long>();
		for (MovimentoDocumento movimento : movimentos) {
			if (movimento.getLiquidacaoDocumento() == null || !liquidacoes.add(movimento.getLiquidacaoDocumento().getId())) {
				continue;
			}
			for (DetalheFormaPagamentoAux forma : movimento.getDetalheFormaPagamentoAux()) {
				Double total = totais.get(forma.getNomeForma());
				totais.put(forma.getNomeForma(), (total == null ? 0.0 : total) + forma.getValorForma());
			}
		}
		return totais;
	}

	public MovimentoDocConsultaFacade<MovimentoDocumento, Filtro> getMovimentoDocConsultaFacade() {
		if (movimentoDocConsultaFacade == null) {
			throw new ConfigurationException("Fachada de consulta de movimentos de documentos não informada.");
		}
		return movimentoDocConsultaFacade;
	}

	public void setMovimentoDocConsultaFacade(MovimentoDocConsultaFacade<MovimentoDocumento, Filtro> movimentoDocConsultaFacade) {
		this.movimentoDocConsultaFacade = movimentoDocConsultaFacade;
	}
}
