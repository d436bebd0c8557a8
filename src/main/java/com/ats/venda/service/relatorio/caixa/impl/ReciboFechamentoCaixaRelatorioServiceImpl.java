/*
 * Builds the single-record data set for the cash-closing receipt report. listaDados loads the
 * closing named by the filter and stops when none exists. It then fills one ReciboFechamentoCaixa
 * with the closing's people and observation, totals from the closing BO, and the opening's
 * movements from the cash-control service. Payment forms and shifts are put into enum declaration
 * order. Both collaborators come in through setters.
 */
package com.ats.venda.service.relatorio.caixa.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.auxiliar.ReciboFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;
import com.ats.venda.model.pojo.caixa.filtro.ReciboFechamentoCaixaFilter;
import com.ats.venda.service.caixa.ControleCaixaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ReciboFechamentoCaixaRelatorioServiceImpl <Filtro extends ReciboFechamentoCaixaFilter>
		extends AbstractCollectionSimplesRelatorioService<Filtro, ReciboFechamentoCaixa> {
	
	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;
	private ControleCaixaService controleCaixaService;

	@Override
	protected Collection<ReciboFechamentoCaixa> listaDados(Relatorio rel, Filtro filtro) {
		FechamentoCaixa fechamento = getFechamentoCaixaBO().buscaPeloId(filtro.getFechamentoId());
		// Stops the report with this message when the id matches no closing; every line below
		// dereferences fechamento, so this check must come first.
		new ValidationDSL()
			.falso("Não foi encontrado nenhum recibo.", fechamento == null)
			.valida();
		ReciboFechamentoCaixa recibo = new ReciboFechamentoCaixa();
		recibo.setDataFechamento(fechamento.getDataFechamento());
		recibo.setOperador(fechamento.getAberturaCaixa().getUsuario());
		recibo.setResponsavel(fechamento.getUsuarioResponsavel());
		recibo.setTotalCalculado(getFechamentoCaixaBO().calculaTotalCalculado(fechamento));
		recibo.setTotalInformado(getFechamentoCaixaBO().calculaTotalInformado(fechamento));
		recibo.setMovimentos(this.getControleCaixaService().listaMovimentosFechamento(fechamento.getAberturaCaixa()));
		recibo.setObservacao(fechamento.getObservacao());
		// Copying the values into a new list means the sort below reorders only the receipt's
		// list, not the closing's own collection.
		recibo.setFormas(new ArrayList<>(fechamento.getValores()));
		Collections.sort(recibo.getFormas(), new Comparator<FormaPagamentoFechamentoCaixa>() {
			@Override
			public int compare(FormaPagamentoFechamentoCaixa obj1, FormaPagamentoFechamentoCaixa obj2) {
				return getOrdinal(obj1).compareTo(getOrdinal(obj2));
			}
			
			// Maps a form to the ordinal of the TipoFormaPagamentoFechamentoCaixa constant with
			// the same name, so forms sort in that enum's declaration order; valueOf throws
			// IllegalArgumentException when the name matches no constant.
			private Integer getOrdinal(FormaPagamentoFechamentoCaixa forma) {
				return TipoFormaPagamentoFechamentoCaixa.valueOf(forma.getForma().toString()).ordinal();
			}
		});
		
		// Keyed by ordinal, the TreeMap holds the shifts in declaration order and keeps one entry
		// per shift even if the opening lists one twice.
		Map<Integer, Turno> ordenado = new TreeMap<>();
		for(Turno turno : fechamento.getAberturaCaixa().getTurnos()) {
			ordenado.put(turno.ordinal(), turno);
		}
		StringBuilder descricaoTurnos = new StringBuilder();
		// size runs one ahead after its increment, so the separator is ", " between earlier names,
		// " e " before the last and nothing after it. For shifts A, B, C, size 2 gives ", ", 3
		// gives " e " and 4 gives "", yielding "A, B e C". A single shift gets no separator.
		int size = 1;
		for(Integer chave : ordenado.keySet()) {
			descricaoTurnos.append(EnumUtil.descreve(ordenado.get(chave)));
			size++;
			descricaoTurnos.append(size < ordenado.size() ? ", " : (size == ordenado.size() ? " e " : ""));
		}
		recibo.setDescricaoTurnos(descricaoTurnos.toString());
		return CollectionUtil.listOf(recibo);
	}

	/**
	 * Throws ConfigurationException while the BO is unset, so a missing injection fails with a
	 * clear message.
	 */
	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {
		if(fechamentoCaixaBO == null) {
			throw new ConfigurationException("FechamentoCaixaBO não foi configurado.");
		}
		return fechamentoCaixaBO;
	}

	public void setFechamentoCaixaBO(FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}

	public ControleCaixaService getControleCaixaService() {
		return controleCaixaService;
	}

	public void setControleCaixaService(ControleCaixaService controleCaixaService) {
		this.controleCaixaService = controleCaixaService;
	}

}
