/*
 * Lists the vehicles whose periodic item replacement falls due by the end of the filter's month.
 * For each row from OrdemServicoBO.osParaRetornoPeriodico, the item's programmed-replacement data
 * from ItemBO gives a replacement interval in km, which the vehicle's monthly km average turns
 * into days after the order's release date. Rows due after the cut-off are dropped, and the rest
 * are grouped per vehicle into master/detail rows whose master keeps the latest order date and the
 * earliest return month. The groups are sorted by that return month and paged.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisTrocaProgramada;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.ConsultaRevisaoPeriodicaFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaMestre;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaRevisaoPeriodicaFacadeImpl<Filter extends RevisaoPeriodicaFilter, Mestre extends RevisaoPeriodicaMestre, Detalhe extends RevisaoPeriodicaDetalhe>
		implements ConsultaRevisaoPeriodicaFacade<Filter, Mestre, Detalhe> {

	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private ItemBO<Item> itemBO;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filter filtro) {
		// Each row pairs an item and vehicle with the release date and the vehicle's monthly km
		// average.
		List<RevisaoPeriodicaAuxiliar> auxiliares = getOrdemServicoBO().osParaRetornoPeriodico(filtro);

		// The cut-off is the last day of the filter's month and year, at the end of that day. The
		// day starts at 1 so that changing month and year never rolls into the next month.
		Calendar maxPeriodo = Calendar.getInstance();
		maxPeriodo.set(Calendar.DAY_OF_MONTH, 1);
		maxPeriodo.set(Calendar.MONTH, filtro.getMesAno().getMes() - 1);
		maxPeriodo.set(Calendar.YEAR, filtro.getMesAno().getAno());
		maxPeriodo.set(Calendar.DAY_OF_MONTH, maxPeriodo.getActualMaximum(Calendar.DAY_OF_MONTH));
		maxPeriodo.set(Calendar.HOUR_OF_DAY, 23);
		maxPeriodo.set(Calendar.MINUTE, 59);
		maxPeriodo.set(Calendar.SECOND, 59);
		maxPeriodo.set(Calendar.MILLISECOND, 59);

		Map<Veiculo, MestreDetalhe<Mestre, Detalhe>> map = new HashMap<Veiculo, MestreDetalhe<Mestre, Detalhe>>();
		for (RevisaoPeriodicaAuxiliar aux : NullUtil.listNotNull(auxiliares)) {
			// Rows with no release date or a non-positive monthly km average are skipped; the
			// positive check also keeps the division below from dividing by zero.
			if (aux.getDataLiberacao() != null && NullUtil.integerNotNull(aux.getKmMediaMensal()).intValue() > 0) {
				Item item = PersistentUtil.deproxy(aux.getItem(), Item.class);

				DadosAdicionaisTrocaProgramada da = (DadosAdicionaisTrocaProgramada) getItemBO()
						.getDadosAdicionais(item, TipoDadosAdicionais.TROCA_PROGRAMADA);
				// Only items with programmed-replacement data and a positive interval produce a
				// detail.
				if (da != null && NullUtil.integerNotNull(da.getPeriodicidadeTroca()).intValue() > 0) {
					// Days until return = interval / monthly km, at one decimal (HALF_UP), times
					// 30. For 10000 km at 1500 km a month: 6.666… becomes 6.7 months, then 201.0,
					// so 201 days are added.
					BigDecimal diasTroca = BigDecimalUtil.currency(da.getPeriodicidadeTroca())
							.divide(BigDecimalUtil.currency(aux.getKmMediaMensal()), 1, RoundingMode.HALF_UP);
					diasTroca = diasTroca.multiply(BigDecimal.valueOf(30));

					// Ajusta o período
					Calendar revicao = Calendar.getInstance();
					revicao.setTime(aux.getDataLiberacao());
					// intValue drops any fraction of the day count before it is added to the
					// release date.
					revicao.add(Calendar.DAY_OF_MONTH, diasTroca.intValue());
					// Keeps only returns due on or before the cut-off, so the list is what falls
					// due by the end of the chosen month, overdue returns included.
					if (revicao.getTime().after(maxPeriodo.getTime())) {
						continue;
					}

					Veiculo veiculo = PersistentUtil.deproxy(aux.getVeiculo(), Veiculo.class);

					// Groups rows per vehicle; the first row for a vehicle creates the master with
					// this row's order date, and later rows are added to the same group.
					MestreDetalhe<Mestre, Detalhe> md = map.get(veiculo);
					Mestre mestre = md != null ? md.getMestre() : null;

					if (!map.containsKey(veiculo)) {
						mestre = (Mestre) new RevisaoPeriodicaMestre();
						mestre.setVeiculo(veiculo);
						mestre.setPessoa(PersistentUtil.deproxy(veiculo.getPessoa(), Pessoa.class));
						mestre.setUltimaOS(aux.getDataLiberacao());

						md = new MestreDetalhe<Mestre, Detalhe>();
						md.setMestre(mestre);
						md.setDetalhes(new ArrayList<Detalhe>());
						map.put(veiculo, md);
					}

					// Calendar months count from 0, hence the +1 when filling the return month.
					Detalhe detalhe = (Detalhe) new RevisaoPeriodicaDetalhe();
					detalhe.setItem(item);
					detalhe.setGrade(aux.getGrade());
					detalhe.setUltimaOS(aux.getDataLiberacao());
					detalhe.setRetorno(new AnoMes());
					detalhe.getRetorno().setMes(revicao.get(Calendar.MONTH) + 1);
					detalhe.getRetorno().setAno(revicao.get(Calendar.YEAR));

					md.getDetalhes().add(detalhe);

					// Atualiza mestre
					if (mestre.getUltimaOS().before(detalhe.getUltimaOS())) {
						mestre.setUltimaOS(detalhe.getUltimaOS());
					}

					// The master shows its earliest return per AnoMes.compareTo. Every group has
					// at least one detail and the first one always sets this value, so the sort
					// below never meets a null return.
					if (mestre.getRetorno() == null || mestre.getRetorno().compareTo(detalhe.getRetorno()) > 0) {
						mestre.setRetorno(detalhe.getRetorno());
					}
				}
			}
		}

		List<MestreDetalhe<Mestre, Detalhe>> list = new ArrayList<MestreDetalhe<Mestre, Detalhe>>(map.values());
		// Sorted by the master's return month, earliest first.
		Collections.sort(list, new Comparator<MestreDetalhe<Mestre, Detalhe>>() {

			@Override
			public int compare(MestreDetalhe<Mestre, Detalhe> md1, MestreDetalhe<Mestre, Detalhe> md2) {
				return md1.getMestre().getRetorno().compareTo(md2.getMestre().getRetorno());
			}
		});

		return PaginatorUtil.paginate(list);
	}

	/**
	 * Throws ConfigurationException instead of returning null when the BO was not injected.
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("OrdemServicoBO não foi configurado.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	/**
	 * Throws ConfigurationException instead of returning null when the BO was not injected.
	 */
	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("ItemBO não foi configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
