/*
 * Builds per-day statistics of OrdemServico openings from rows counted by day and hour, and writes
 * period summaries back into the filter. listaDados groups the BO's rows into one
 * EstatisticaAberturaOSAuxiliar per date, folding hours outside 8 to 19 into those edge hours. It
 * then scans the days to pick the best and worst by quantity and to sum value and count. Callers
 * read the summaries from the filter after the call and the days from the returned in-memory
 * paginator, ordered as the HashMap yields them.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.ConsultaEstatisticaAberturaOSFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.OrdemServicoPorDiaHora;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ConsultaEstatisticaAberturaOSFacadeImpl<Pojo extends EstatisticaAberturaOSAuxiliar, Filter extends EstatisticaAberturaOSFilter>
		implements ConsultaEstatisticaAberturaOSFacade<Pojo, Filter> {

	private static final long serialVersionUID = 7866288051137046601L;

	private OrdemServicoBO<OrdemServico> ordemServicoBO;

	/**
	 * Returns null; this facade answers only filter-based queries.
	 */
	public Paginator<Pojo> listaDados(String stringPesquisa) {
		return null;
	}

	@Override
	public Paginator<Pojo> listaDados(Filter filtro) {
		List<OrdemServicoPorDiaHora> resultadoConsulta = getOrdemServicoBO().osPorDataHora(filtro);

		// Keyed by the row's Date, so dates that differ only in time of day form separate entries.
		Map<Date, EstatisticaAberturaOSAuxiliar> agrupado = new HashMap<Date, EstatisticaAberturaOSAuxiliar>();
		for (OrdemServicoPorDiaHora osDia : NullUtil.listNotNull(resultadoConsulta)) {
			if (!agrupado.containsKey((osDia.getData()))) {
				EstatisticaAberturaOSAuxiliar aux = new EstatisticaAberturaOSAuxiliar();
				aux.setData((osDia.getData()));
				agrupado.put((osDia.getData()), aux);
			}

			// Clamps the hour, changing the row itself: a row at hour 6 adds its quantity to hour
			// 8, and one at 22 to hour 19.
			if (osDia.getHora().intValue() < 8) {
				osDia.setHora(8);
			} else if (osDia.getHora().intValue() > 19) {
				osDia.setHora(19);
			}

			agrupado.get((osDia.getData())).addQtdHora(osDia.getHora(), osDia.getQuantidadeOS());
			agrupado.get((osDia.getData())).addTotalDia(osDia.getValorTotal());
		}

		// Summaries are reset on every call, so a reused filter carries no totals from an earlier
		// search; with no rows, best and worst stay empty auxiliaries and the totals stay zero.
		filtro.setMelhorDia(new EstatisticaAberturaOSAuxiliar());
		filtro.setPiorDia(new EstatisticaAberturaOSAuxiliar());
		filtro.setValorTotalOS(0.0);
		filtro.setQtdTotalOS(Long.parseLong("0"));
		// Stores the day difference between the period bounds as a double; getPeriodo() and both
		// of its dates must be set.
		filtro.setDiasPeriodo(1.0 * DateUtil.diferencaDias(filtro.getPeriodo().getDataInicio(), filtro.getPeriodo()
				.getDataFinal()));

		for (EstatisticaAberturaOSAuxiliar aux : agrupado.values()) {
			// A zero total on the current best or worst counts as not yet chosen, so the first day
			// always replaces the empty start. Example: days with 5, 2 and 7 openings in that
			// order give best 7 and worst 2.
			if (aux.getQtdTotal() > filtro.getMelhorDia().getQtdTotal() || filtro.getMelhorDia().getQtdTotal() == 0) {
				filtro.setMelhorDia(aux);
			}
			if (aux.getQtdTotal() < filtro.getPiorDia().getQtdTotal() || filtro.getPiorDia().getQtdTotal() == 0) {
				filtro.setPiorDia(aux);
			}
			filtro.setValorTotalOS(filtro.getValorTotalOS() + aux.getTotalDia());
			filtro.setQtdTotalOS(filtro.getQtdTotalOS() + aux.getQtdTotal());
		}

		// The grouped values are copied into a new list and paged in memory; the unchecked cast
		// relies on every map value being an EstatisticaAberturaOSAuxiliar.
		return PaginatorUtil.paginate(new ArrayList<Pojo>((Collection<? extends Pojo>) agrupado.values()));
	}

	/**
	 * Throws ConfigurationException if the BO was not injected.
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (this.ordemServicoBO == null) {
			throw new ConfigurationException("OrdemServicoBO não foi configurado");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}
}
