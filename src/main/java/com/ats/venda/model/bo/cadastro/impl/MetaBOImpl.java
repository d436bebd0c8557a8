/*
 * Validates sales targets and builds the target report with projected trends. listaDadosMetas
 * checks the filter, loads rows from the DAO, then fills each row's trend fields in place. Both
 * day counts are computed once per call from the filter's month and the access date from
 * AcessoService, and are shared by every row.
 */
package com.ats.venda.model.bo.cadastro.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.ats.venda.model.bo.cadastro.MetaBO;
import com.ats.venda.model.dao.MetaDAO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class MetaBOImpl<Pojo extends Meta> extends GenericBO<Pojo, Long> implements MetaBO<Pojo> {

	private static final long serialVersionUID = 1819537060972257051L;
	private static final Logger logger = Logger.getLogger(MetaBOImpl.class);

	/**
	 * Both services must be injected through their setters before listaDadosMetas runs; the
	 * getters throw ConfigurationException while a field is null.
	 */
	private AcessoService<Permissao> acessoService;
	private ValidationService<MetaRelatorioFilter> metaRelatorioFilterValidationService;

	@Override
	public boolean valida(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em valida(" + pojo + ")");
		}
		ListaMensagens msg = new ListaMensagens();
		// Both fields are flagged only when neither is above zero, so a target passes with either
		// one positive; the messages go to trataMensagens before the inherited validation runs.
		if (NullUtil.doubleNotNull(pojo.getQuantidade()) <= 0 && NullUtil.doubleNotNull(pojo.getValor()) <= 0) {
			ValidationUtil.maiorQueZero(pojo.getQuantidade(), "Meta", "Quantidade", msg);
			ValidationUtil.maiorQueZero(pojo.getValor(), "Meta", "Valor", msg);
		}
		ValidationUtil.trataMensagens(msg);
		super.valida(pojo);
		return true;
	}

	@Override
	public List<RelatorioMetaDadoItem> listaDadosMetas(MetaRelatorioFilter filtro) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaDadosMetas(" + filtro + ")");
		}

		// The filter is checked before the query and before preencheTendencias reads its
		// month-year.
		validaFiltro(filtro);

		List<RelatorioMetaDadoItem> lista = getMetaDAO().listaDadosMetas(filtro);
		preencheTendencias(lista, filtro);
		return lista;
	}

	protected void validaFiltro(MetaRelatorioFilter filtro) {
		getMetaRelatorioFilterValidationService().valida(filtro, "Filtro Meta");
	}

	protected void preencheTendencias(List<RelatorioMetaDadoItem> lista, MetaRelatorioFilter filtro) {
		// totalDias is the full-period length the projection scales to, as DateUtil.diasMes counts
		// the month with Sunday passed; dias below is the elapsed count for the access date within
		// the selected period.
		int totalDias = DateUtil.diasMes(AnoMesUtil.paraData(filtro.getMesAno()), DiasSemana.DOMINGO);

		Date dataCorrente = getAcessoService().getDataAcesso();
		Periodo periodoSelecionado = AnoMesUtil.paraPeriodo(filtro.getMesAno());
		int dias = DateUtil.diasTranscorridos(dataCorrente, periodoSelecionado.getDataInicio(),
				periodoSelecionado.getDataFinal(),
				DiasSemana.DOMINGO);

		for (RelatorioMetaDadoItem dado : lista) {
			preencheTendencias(dado, dias, totalDias);
		}
	}

	protected void preencheTendencias(RelatorioMetaDadoItem dado, int dias, int totalDias) {
		// The quantity trend is rounded to a whole number, and its percentage reads that stored
		// value back, so the setter must run first; the value pair follows the same order with two
		// decimals.
		dado.setTendenciaQuantidadeQtd((double) Math.round(calculaTendenciaQuantidade(dado.getMetaQuantidade(),
				dado.getRealizadoQuantidade(), dias, totalDias)));
		dado.setTendenciaQuantidadePerc(NumberUtil.toFixed(
				calculaTendenciaPercentual(dado.getMetaQuantidade(), dado.getTendenciaQuantidadeQtd()), 2));

		dado.setTendenciaValorQtd(NumberUtil.toFixed(
				calculaTendenciaQuantidade(dado.getMetaValor(), dado.getRealizadoValor(), dias, totalDias), 2));
		dado.setTendenciaValorPerc(NumberUtil.toFixed(
				calculaTendenciaPercentual(dado.getMetaValor(), dado.getTendenciaValorQtd()), 2));
	}

	// Projeta o realizado para o total de dias do período, proporcionalmente aos dias transcorridos
	@SuppressWarnings("boxing")
	protected Double calculaTendenciaQuantidade(Double meta, Double realizado, int dias, int totalDias) {
		// Zero meta or zero dias yields 0.0 without dividing; otherwise realizado 40 after 10 of
		// 25 days projects 40 * 25 / 10 = 100. realizado must then be non-null, as it is unboxed.
		if (NullUtil.doubleNotNull(meta).doubleValue() != 0 && (dias != 0))
			return realizado * totalDias / dias;
		return 0.0;
	}

	@SuppressWarnings("boxing")
	protected Double calculaTendenciaPercentual(Double meta, Double tendenciaQtd) {
		// Zero meta returns 0.0 without dividing; otherwise a trend of 100 against a meta of 80
		// gives 125.0. tendenciaQtd is unboxed and must not be null.
		if (NullUtil.doubleNotNull(meta).doubleValue() == 0)
			return 0.0;
		return tendenciaQtd * 100 / meta;
	}

	@SuppressWarnings("unchecked")
	protected MetaDAO<Pojo> getMetaDAO() {
		return (MetaDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ValidationService<MetaRelatorioFilter> getMetaRelatorioFilterValidationService() {
		if (metaRelatorioFilterValidationService == null) {
			throw new ConfigurationException("Serviço de validação de filtros de metas não configurado.");
		}
		return metaRelatorioFilterValidationService;
	}

	public void setMetaRelatorioFilterValidationService(ValidationService<MetaRelatorioFilter> metaRelatorioFilterValidationService) {
		this.metaRelatorioFilterValidationService = metaRelatorioFilterValidationService;
	}

}
