/*
 * Computes suggested interest (juros) and fine (multa) for overdue receivable documents, either
 * for a whole settlement batch or for one document or one due date and amount. Each path moves the
 * due date to the last partial payment when that is later, then pushes it past weekends and
 * holidays to the first business day. It charges nothing unless the access date is after that day
 * and the days late exceed the branch's grace period. Per-branch rates and grace periods come from
 * ParametroContasReceber through a per-tenant cache that drops each entry ten seconds after
 * loading it. The collaborators are injected by setters, and their getters throw
 * ConfigurationException while unset.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.bo.FeriadoBO;
import com.ats.basico.model.pojo.Feriado;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JurosMultasServiceImpl implements JurosMultasService {


	/**
	 * Says which of the four per-branch settings a cache key asks for; the loader switches on it
	 * to choose the ParametroContasReceber getter.
	 */
	private enum TipoParametro {
		CARENCIA_JUROS,
		TAXA_JUROS,
		CARENCIA_MULTA,
		TAXA_MULTA;
		
		/**
		 * Pairs this setting with a branch to form the cache key that getParametro looks up.
		 */
		public ChaveParametro daFilial(Filial filial){
			return new ChaveParametro(this, filial);
		}
		
	}

	private final static Logger logger = LoggerFactory.getLogger(JurosMultasServiceImpl.class);
	private FeriadoBO<Feriado> feriadoBO;
	private AcessoService<Permissao> acessoService;
	private ParametroContasReceber parametroContasReceber;
	private DocumentoBO<Documento> documentoBO;

	/**
	 * Each tenant gets its own cache, so different tenants never share values; entries expire 10
	 * seconds after loading, so a changed setting is picked up within that window.
	 */
	private final TenantLocal<LoadingCache<ChaveParametro, Optional<Object>>> cacheParametros = new TenantLocal<LoadingCache<ChaveParametro, Optional<Object>>>(){
		@Override
		protected LoadingCache<ChaveParametro, Optional<Object>> initialValue() {
			return CacheBuilder.newBuilder()
					//Cache será destruído em 10 segundos
					.expireAfterWrite(10, TimeUnit.SECONDS)
					//Função de carregamento do cache
					.build(new CacheLoader<ChaveParametro, Optional<Object>>(){
						@Override
						public Optional<Object> load(ChaveParametro cp) throws Exception {
							logger.debug("Carregando {}", cp);
							//Função que obtém o valor a ser armazenado em cache
							ParametroContasReceber param = getParametroContasReceber();
							Filial filial = cp.getFilial();
							Object valor;
							switch (cp.getTipoParametro()){
								case CARENCIA_JUROS:
									valor = param.getCarenciaJuros(filial); break;
								case TAXA_JUROS:
									valor = param.getTaxaJuros(filial); break;
								case CARENCIA_MULTA:
									valor = param.getCarenciaMulta(filial); break;
								case TAXA_MULTA:
									valor = param.getTaxaMulta(filial); break;
								default:
									throw new InvalidParameterException("Não sei o que fazer com o tipo "+cp.getTipoParametro());
							}
							// Guava caches reject null values, so a missing setting is stored as
							// an absent Optional and getParametro turns it back into null.
							return Optional.fromNullable(valor);
						}
					});
		}
	};

	/**
	 * Calcula os juros e a multa sugeridos para cada documento do lote de liquidação
	 */
	@Override
	public void calculaMultaJurosLiquidacao(List<DocumentoLiquidacaoLote> documentos) {

		// Per-call maps so each branch's settings are read once per batch, on top of the shared
		// ten-second cache.
		HashMap<Filial,Boolean>  sugereJurosMultasFilial = new HashMap<Filial,Boolean>();
		HashMap<Filial,Integer>  carenciaJurosFilial = new HashMap<Filial,Integer>();
		HashMap<Filial,Double>  taxaJurosFilial = new HashMap<Filial,Double>();
		HashMap<Filial,Double>  taxaMultaFilial = new HashMap<Filial,Double>();
		
		// All holidays are read once and keyed by date, so getDataUtil(Date, TreeMap) can test
		// days without a query per day; TreeMap.containsKey compares Dates by exact milliseconds,
		// so a holiday only matches a date with the same time of day.
		TreeMap<Date,Feriado> todosFeriados = new TreeMap<Date,Feriado>();
		for (Feriado feriado : NullUtil.collectionNotNull(getFeriadoBO().buscaTodos())) {
			todosFeriados.put(feriado.getDataFeriado(), feriado);
		}
		
		for (DocumentoLiquidacaoLote docLiquidacao : NullUtil.listNotNull(documentos)) {

			Documento doc = docLiquidacao.getDocumento();

			// An entry with no document still gets explicit zeros, so no earlier value is left on
			// it.
			if (doc == null) {
				docLiquidacao.setJuros(0.0);
				docLiquidacao.setMulta(0.0);
				continue;
			}

			if (sugereJurosMultasFilial.get(doc.getFilial()) == null) {
				sugereJurosMultasFilial.put(doc.getFilial(), getParametroContasReceber().getSugereJurosMultas(doc.getFilial()));
			}

			// A branch whose setting turns suggestion off gets zero interest and fine.
			if (!sugereJurosMultasFilial.get(doc.getFilial())) {
				docLiquidacao.setJuros(0.0);
				docLiquidacao.setMulta(0.0);
				continue;
			}

			Date dataVencimento = doc.getDataVencimento();
			
			// For a partially settled document, lateness runs from the last payment when that is
			// after the due date: due on the 10th and last paid on the 20th, lateness counts from
			// the 20th.
			if (doc.getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {
				//Considera a data do último pagamento como vencimento, se posterior ao vencimento
				PersistentUtil.inicializa(doc.getMovimentoDocumento());
				dataVencimento = DocumentoUtil.dataUltimoPagamento(doc);
				if ((dataVencimento == null) || (dataVencimento.before(doc.getDataVencimento()))) {
					dataVencimento = doc.getDataVencimento();
				}
				
			}

			// Not yet overdue: a due date on or after the access date yields zeros.
			if (dataVencimento.compareTo(getAcessoService().getDataAcesso()) >= 0) {
				// data vencimento maior que a data atual
				docLiquidacao.setJuros(0.0);
				docLiquidacao.setMulta(0.0);
				continue;
			}

			Date dataVencimentoUtil = getDataUtil(dataVencimento,  todosFeriados);
			
			// Charges apply only once the access date is past the first business day after the due
			// date, but the days late are then counted from the unshifted due date: due on a
			// Saturday and settled Monday charges nothing, settled Tuesday counts the days since
			// Saturday.
			if (getAcessoService().getDataAcesso().after(dataVencimentoUtil)) {
				dataVencimentoUtil = dataVencimento;

				if (carenciaJurosFilial.get(doc.getFilial()) == null) {
					carenciaJurosFilial.put(doc.getFilial(), getCarenciaJuros(doc.getFilial()));
				}
				
				int diasAtraso = DateUtil.diferencaDias(dataVencimentoUtil, getAcessoService().getDataAcesso());
				int carenciaJuros = carenciaJurosFilial.get(doc.getFilial());

				// In this batch path the interest grace period gates both interest and fine; days
				// late must exceed it, so a grace of 5 starts charging on the sixth day.
				if ((diasAtraso > 0) && (diasAtraso > carenciaJuros)) {
					
					if (taxaJurosFilial.get(doc.getFilial()) == null) {
						taxaJurosFilial.put(doc.getFilial(), getTaxaJuros(doc.getFilial()));
					}

					if (taxaMultaFilial.get(doc.getFilial()) == null) {
						taxaMultaFilial.put(doc.getFilial(), getTaxaMulta(doc.getFilial()));
					}
				
					// Both charges are computed on the open balance, not on the original amount.
					Double valorDoc = getValorBaseDocumento(doc);
					
					//Juros
					Double taxaJuros = taxaJurosFilial.get(doc.getFilial());
					if (NullUtil.doubleNotNull(taxaJuros) <= 0) {
						docLiquidacao.setJuros(0.0);
					} else {
	
						// The rate is read as percent per month and divided by 30 for a daily
						// rate: rate 3 with 10 days late on 1000.00 gives 1000 × 0.1 × 10 / 100 =
						// 10.00.
						Double taxaJurosDia = taxaJuros/30;
											
						Double juros = valorDoc * taxaJurosDia * diasAtraso / 100;
						docLiquidacao.setJuros(NumberUtil.toFixed(juros, 2));
					}
					//Multa
					Double taxaMulta = taxaMultaFilial.get(doc.getFilial());
					// A null or non-positive fine rate means no fine.
					if (NullUtil.doubleNotNull(taxaMulta) <= 0) {
						docLiquidacao.setMulta(0.0);
					} else {
						// The fine is a flat percentage that does not grow with days late: rate 2
						// on 1000.00 gives 20.00.
						Double multa = valorDoc * taxaMulta / 100;
						docLiquidacao.setMulta(NumberUtil.toFixed(multa, 2));
					}

				} else {
					
					docLiquidacao.setJuros(0.0);
					docLiquidacao.setMulta(0.0);
				}
			} else {
				// The access date is not yet past the shifted business day, so the weekend or
				// holiday after the due date still counts as on time.
				docLiquidacao.setJuros(0.0);
				docLiquidacao.setMulta(0.0);
			}

		}
		
	}


	/**
	 * Obtem a data util, considerando os feriados informados
	 */
	public Date getDataUtil(Date data, TreeMap<Date,Feriado> todos) {
		// Saturday moves two days and Sunday one, landing on Monday; each holiday then pushes one
		// more day, skipping any weekend it lands on, until a weekday that is not a holiday.
		// Example: a Saturday due date with Monday a holiday ends on Tuesday. A date is never
		// moved backwards.
		DiasSemana diaSemana = DateUtil.getDiaSemana(data);
		
		if (diaSemana.equals(DiasSemana.DOMINGO)) {
			data = DateUtil.incrementaDia(data);
		} else if (diaSemana.equals(DiasSemana.SABADO)) {
			data = DateUtil.incrementaDia(data, 2);
		}
		boolean feriado = todos.containsKey(data);
		
		// The loop ends only when the new date is absent from the holiday map.
		while (feriado) {
			data = DateUtil.incrementaDia(data);
			
			diaSemana = DateUtil.getDiaSemana(data);

			if (diaSemana.equals(DiasSemana.DOMINGO)) {
				data = DateUtil.incrementaDia(data);
			} else if (diaSemana.equals(DiasSemana.SABADO)) {
				data = DateUtil.incrementaDia(data, 2);
			}
			feriado = todos.containsKey(data);
		}
		
		return data;
	}	

	/**
	 * Single-amount form of the batch interest rule, with the same not-overdue, business-day and
	 * grace checks. Holidays are checked one day at a time through FeriadoBO, and the result is
	 * rounded with DoubleUtil.round to two places.
	 */
	@Override
	public Double getJurosSimples(Date dataVencimento, Double valor, Filial filial) {
		Date dataAcesso = null;
		
		// Uses the access date when one is set, otherwise the current date.
		if ((getAcessoService() != null) && (getAcessoService().getDataAcesso() != null)) {
			dataAcesso = getAcessoService().getDataAcesso(); 
		} else {
			dataAcesso = DateUtil.getDataAtual(); 
		}
		
		if (dataVencimento.compareTo(dataAcesso) >= 0) {
			// data vencimento maior que a data atual
			return 0.0;
		}

		Date dataVencimentoUtil = getDataUtil(dataVencimento);
		
		if (dataAcesso.after(dataVencimentoUtil)) {
			dataVencimentoUtil = dataVencimento;
			
			int diasAtraso = DateUtil.diferencaDias(dataVencimentoUtil, dataAcesso);
			int diasCarenciaJuros = getCarenciaJuros(filial);

			if ((diasAtraso > 0) && (diasAtraso > diasCarenciaJuros)) {
			
				Double taxaJuros = getTaxaJuros(filial);
				
				if (NullUtil.doubleNotNull(taxaJuros) <= 0) {
					return 0.0;
				} else {
					Double taxaJurosDia = taxaJuros/30;
					
					Double juros = valor * taxaJurosDia * diasAtraso / 100;
					return DoubleUtil.round(juros, 2);
				}
			} else {
				return 0.0;
			}
		} else {
			return 0.0;
		}
	}

	/**
	 * Fine for one amount, gated by the fine grace period from getCarenciaMulta rather than the
	 * interest one; once due, it is a flat percentage of the amount.
	 */
	@Override
	public Double getMulta(Date dataVencimento, Double valor, Filial filial) {
		Date dataAcesso = null;
		
		if ((getAcessoService() != null) && (getAcessoService().getDataAcesso() != null)) {
			dataAcesso = getAcessoService().getDataAcesso(); 
		} else {
			dataAcesso = DateUtil.getDataAtual(); 
		}

		if (dataVencimento.compareTo(dataAcesso) >= 0) {
			// data vencimento maior que a data atual
			return 0.0;
		}
		
		Date dataVencimentoUtil = getDataUtil(dataVencimento);

		if (dataAcesso.after(dataVencimentoUtil)) {
			dataVencimentoUtil = dataVencimento;
			
			int diasAtraso = DateUtil.diferencaDias(dataVencimentoUtil, dataAcesso);

			int diasCarenciaMulta = getCarenciaMulta(filial);

			if ((diasAtraso > 0) && (diasAtraso > diasCarenciaMulta)) {			
				Double taxaMulta = getTaxaMulta(filial);
				
				if (NullUtil.doubleNotNull(taxaMulta) <= 0) {
					return 0.0;
				} else {
					Double multa = valor * taxaMulta / 100;
					return DoubleUtil.round(multa, 2);
				}
			} else {
				return 0.0;
			}
		} else {
			return 0.0;
		}
	}

	
	/**
	 * A missing grace period counts as zero days, so any day late that passes the business-day
	 * check is charged.
	 */
	private Integer getCarenciaJuros(Filial filial){
		Integer carencia = (Integer) getParametro(TipoParametro.CARENCIA_JUROS, filial);
		return carencia == null ? 0 : carencia;
	}
	
	/**
	 * May return null; callers pass the rate through NullUtil.doubleNotNull before testing that it
	 * is positive.
	 */
	private Double getTaxaJuros(Filial filial){
		return (Double) getParametro(TipoParametro.TAXA_JUROS, filial);
	}

	private Integer getCarenciaMulta(Filial filial){
		Integer carencia = (Integer) getParametro(TipoParametro.CARENCIA_MULTA, filial);
		return carencia == null ? 0 : carencia;
	}

	private Double getTaxaMulta(Filial filial){
		return (Double) getParametro(TipoParametro.TAXA_MULTA, filial);
	}

	/**
	 * Reads through the current tenant's cache. The typed getters cast the stored value, so each
	 * setting must come back as the type its getter casts to.
	 */
	private Object getParametro(TipoParametro parametro, Filial filial){
		return cacheParametros.get().getUnchecked(parametro.daFilial(filial)).orNull();
	}

	/**
	 * Per-document interest: the due date adjusted for partial payment, the open balance as the
	 * amount, and the document's branch for settings.
	 */
	@Override
	public Double getJurosSimples(Documento documento) {
		if (documento == null) {
			return 0.0;
		}

		Date dataUltimoPag = dataPagamentoVencimento(documento);

		return getJurosSimples(dataUltimoPag, getValorBaseDocumento(documento), documento.getFilial());
	}

	/**
	 * Returns the due date, or the last payment date when the document is partially settled and
	 * that date is later. The document is fetched again through DocumentoBO before its movements
	 * are initialized and read.
	 */
	private Date dataPagamentoVencimento(Documento documento) {
		Date dataUltimoPag = documento.getDataVencimento();
		if (documento.getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {
			
			documento = getDocumentoBO().busca(documento);
			
			PersistentUtil.inicializa(documento.getMovimentoDocumento());
			dataUltimoPag = DocumentoUtil.dataUltimoPagamento(documento);
			if ((dataUltimoPag == null) || (dataUltimoPag.before(documento.getDataVencimento()))) {
				dataUltimoPag = documento.getDataVencimento();
			}
		}
		return dataUltimoPag;
	}

	/**
	 * Interest only when the branch suggests interest and fines at settlement; otherwise zero.
	 */
	@Override
	public Double getJurosSimplesLiquidacao(Documento documento) {
		if (documento == null) {
			return 0.0;
		}
		
		if (getParametroContasReceber().getSugereJurosMultas(documento.getFilial())) {
			return getJurosSimples(documento);
		}

		return 0.0;
	}

	/**
	 * Open balance: original minus discount plus surcharge minus paid minus returned, each value
	 * passed through NullUtil.doubleNotNull; for example 1000 − 50 + 20 − 300 − 0 = 670.
	 */
	private Double getValorBaseDocumento(Documento documento) {
		return NullUtil.doubleNotNull(documento.getValorOriginal())
				- NullUtil.doubleNotNull(documento.getValorDescontoDocto())
				+ NullUtil.doubleNotNull(documento.getValorAcrescimo())
				- NullUtil.doubleNotNull(documento.getValorPago())
				- NullUtil.doubleNotNull(documento.getValorDevolvido());
	}
	
	@Override
	public Double getMulta(Documento documento) {
		if (documento == null) {
			return 0.0;
		}

		Date dataUltimoPag = dataPagamentoVencimento(documento);

		return getMulta(dataUltimoPag, getValorBaseDocumento(documento), documento.getFilial());
	}

	/**
	 * Fine only when the branch suggests interest and fines at settlement; otherwise zero.
	 */
	@Override
	public Double getMultaLiquidacao(Documento documento) {
		if (documento == null) {
			return 0.0;
		}
		
		if (getParametroContasReceber().getSugereJurosMultas(documento.getFilial())) {
			return getMulta(documento);
		}

		return 0.0;
	}

	/**
	 * Same weekend and holiday rule as the TreeMap overload, but each candidate day costs one
	 * FeriadoBO.existeFeriado query.
	 */
	@Override
	public Date getDataUtil(Date data) {
		DiasSemana diaSemana = DateUtil.getDiaSemana(data);

		if (diaSemana.equals(DiasSemana.DOMINGO)) {
			data = DateUtil.incrementaDia(data);
		} else if (diaSemana.equals(DiasSemana.SABADO)) {
			data = DateUtil.incrementaDia(data, 2);
		}
		
		boolean feriado = getFeriadoBO().existeFeriado(data);
		
		while (feriado) {
			data = DateUtil.incrementaDia(data);
			
			diaSemana = DateUtil.getDiaSemana(data);

			if (diaSemana.equals(DiasSemana.DOMINGO)) {
				data = DateUtil.incrementaDia(data);
			} else if (diaSemana.equals(DiasSemana.SABADO)) {
				data = DateUtil.incrementaDia(data, 2);
			}
			
			feriado = getFeriadoBO().existeFeriado(data);
		}
		
		return data;
	}

	public void setFeriadoBO(FeriadoBO<Feriado> feriadoBO) {
		this.feriadoBO = feriadoBO;
	}

	/**
	 * Each getter fails fast with ConfigurationException when its dependency was not injected, so
	 * every dependency must be set before any path that uses it runs.
	 */
	public FeriadoBO<Feriado> getFeriadoBO() {
		if (feriadoBO == null){
			throw new ConfigurationException("BO de feriado não informado.");
		}
		return feriadoBO;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null){
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null){
			throw new ConfigurationException("Serviço de parâmetro não informado.");
		}
		return parametroContasReceber;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null){
			throw new ConfigurationException("BO de documento não informado.");
		}
		return documentoBO;
	}
	
	/**
	 * Cache key for one setting of one branch; branches are compared by persistent id, so distinct
	 * Filial objects with the same id share one cache entry.
	 */
	private static class ChaveParametro {
		
		private final TipoParametro tipoParametro;
		private final Filial filial;
		private final int hashCode;
		
		public ChaveParametro(TipoParametro tipoParametro, Filial filial) {
			this.tipoParametro = tipoParametro;
			this.filial = filial;
			// The hash is computed once from the type and the branch id, the same two things
			// equals compares.
			this.hashCode = (31*(this.tipoParametro==null ? 0 : this.tipoParametro.hashCode())) + (this.filial==null ? 0 : PersistentUtil.getId(this.filial).hashCode());
		}

		public TipoParametro getTipoParametro() {
			return tipoParametro;
		}
		public Filial getFilial() {
			return filial;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public boolean equals(Object outro) {
			if (this == outro) {
				return true;
			}
			if (!(outro instanceof ChaveParametro)) {
				return false;
			}
			ChaveParametro cp = (ChaveParametro) outro;
			if (
					NullUtil.equals(tipoParametro, cp.tipoParametro)
					&& PersistentUtil.mesmoId(filial,cp.filial)
			) {
				return true;
			}
			return false;
		}
		
		@Override
		public String toString(){
			// Text used in the load debug message; it shows the branch id rather than the whole
			// branch object.
			return MessageFormat.format("Parâmetro {0} da filial {1}", tipoParametro, PersistentUtil.getId(filial));
		}
		
	}

}
