/*
 * Builds the data for a report of serial-number stock movements. montaDataSource first calls
 * listaDados, which fills in a default period if part of it is empty and loads the movement rows
 * from the serial BO. listaDados then sets each row's movement-type description, and in a second
 * pass sets each row's origin document using one batch lookup by relation id. montaDataSource
 * turns the period into the report's middle title and wraps the rows in a JasperReports bean data
 * source, failing validation when there are no rows. Both BOs are set through setters, and their
 * getters throw a ConfigurationException when unset.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.estoque.service.relatorio.RelatorioSeriesMovimentacaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioSeriesMovimentacaoServiceImpl extends
		AbstractCollectionSimplesRelatorioService<RelatorioSeriesMovimentacaoFilter, MovimentoSerieAux> implements
		RelatorioSeriesMovimentacaoService {
	private SerialBO<Serial> serialBO;
	private RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO;

	@Override
	protected Collection<MovimentoSerieAux> listaDados(Relatorio rel, RelatorioSeriesMovimentacaoFilter filtro) {
		// If either end of the period is missing, the whole period is replaced by
		// PeriodoUtil.mes(). Because the filter object itself changes, montaDataSource later
		// builds its title from this replaced period.
		if (filtro.getPeriodo().getDataInicio() == null ||filtro.getPeriodo().getDataFinal() == null) {
			filtro.setPeriodo(PeriodoUtil.mes());
		}
		Collection<MovimentoSerieAux> listaMovSeriais = getSerialBO().buscaSeriaisFiltradosRelatorioMovimentacao(
				filtro);

		// A set, so rows that share a relation id add only one lookup key.
		Set<Long> idsRelMovEstoque = new HashSet<Long>();
		
		for (MovimentoSerieAux movSerie : listaMovSeriais) {
			// Any failure converting or describing the code leaves a blank type for that row
			// instead of aborting the whole report.
			try {
				movSerie.setTipoMovEstoque(EnumUtil.descreve(TipoMovEstoqueUtil.converteCodigo(movSerie.getCodTipoMovEstoque())));
			} catch (Exception e) {
				movSerie.setTipoMovEstoque("");
			}
			if (movSerie.getIdRelMovEstoque() != null) {
				idsRelMovEstoque.add(movSerie.getIdRelMovEstoque());
			}
		}
		// One batch call covers every distinct id, and it is made even when the set is empty.
		Map<Long, String> documentosOrigem = getRelacaoMovimentoEstoqueBO().retornaDocumentoOrigem(
				new ArrayList<Long>(idsRelMovEstoque));

		// If the lookup returns null, documento stays as the BO delivered it. Otherwise rows
		// without a relation id get an empty string, and other rows get the mapped value passed
		// through stringNotNull.
		if (documentosOrigem != null) {
			for (MovimentoSerieAux movSerie : listaMovSeriais) {
				movSerie
						.setDocumento(movSerie.getIdRelMovEstoque() != null ? NullUtil
								.stringNotNull(documentosOrigem.get(movSerie.getIdRelMovEstoque()))
								: "");
			}
			return listaMovSeriais;
		}

		return listaMovSeriais;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioSeriesMovimentacaoFilter filtro) {
		Collection<MovimentoSerieAux> listaDados = listaDados(rel, filtro);
		String intervalo = new String("");
		// data inicial e final
		if (filtro.getPeriodo().getDataInicio() != null || filtro.getPeriodo().getDataFinal() != null) {
			if (filtro.getPeriodo().getDataInicio() != null)
				intervalo = DateUtil.dataParaString(filtro.getPeriodo().getDataInicio());
			else
				intervalo = "  /  /    ";
			if (filtro.getPeriodo().getDataFinal() != null)
				intervalo = intervalo + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal());
			else
				intervalo = intervalo + " a   /  /    .";
		}

		// A null or empty row list ends in a ValidationException rather than an empty report; the
		// interval reaches the template as the titleMiddle parameter.
		if (NullUtil.collectionNotNull(listaDados).size() > 0) {
			return new DadosRelatorioSimples(new JRBeanCollectionDataSource(listaDados), new MapBuilder().put(
					"titleMiddle", intervalo).getMap());
		}
		throw new ValidationException("Não foram encontradas movimentações de séries para a filtragem informada.");
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	/**
	 * Both getters throw a ConfigurationException naming the BO when it was never set.
	 */
	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null)
			throw new ConfigurationException("BO do Serial não implementado.");
		return serialBO;
	}

	public RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {
		if (relacaoMovimentoEstoqueBO == null)
			throw new ConfigurationException("BO de relação de movimento de estoque não configurado.");
		return relacaoMovimentoEstoqueBO;
	}

	public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
		this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
	}

	public static class SeriaisRelacionados {
		private String Serial;
		private Date dataMovimento;
		private Filial filial;
		private RelacaoSerial relacaoSerial;
		private String tipoMovEstoque;
		private String documento;

		public String getSerial() {
			return Serial;
		}

		public void setSerial(String serial) {
			Serial = serial;
		}

		public Date getDataMovimento() {
			return dataMovimento;
		}

		public void setDataMovimento(Date dataMovimento) {
			this.dataMovimento = dataMovimento;
		}

		public Filial getFilial() {
			return filial;
		}

		public void setFilial(Filial filial) {
			this.filial = filial;
		}

		public RelacaoSerial getRelacaoSerial() {
			return relacaoSerial;
		}

		public void setRelacaoSerial(RelacaoSerial relacaoSerial) {
			this.relacaoSerial = relacaoSerial;
		}

		public String getTipoMovEstoque() {
			return tipoMovEstoque;
		}

		public void setTipoMovEstoque(String tipoMovEstoque) {
			this.tipoMovEstoque = tipoMovEstoque;
		}

		public void setDocumento(String documento) {
			this.documento = documento;
		}

		public String getDocumento() {
			return documento;
		}
	}
}
