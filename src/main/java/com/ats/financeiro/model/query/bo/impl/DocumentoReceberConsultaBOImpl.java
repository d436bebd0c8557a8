package com.ats.financeiro.model.query.bo.impl;

import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoCobranca;
import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.query.bo.DocumentoReceberConsultaBO;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.model.util.CalculaJurosUtil;
import com.ats.financeiro.model.util.CalculaMultaUtil;
import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Receivable query that replaces the base zero interest and fine with values taken from the
 * receivables parameters for the filial given by the access service.
 */
public class DocumentoReceberConsultaBOImpl<Pojo extends DocumentoReceber, Filtro extends DocumentoFilter, Campo extends ModeloCampo> extends DocumentoConsultaBOImpl<Pojo, Filtro> implements DocumentoReceberConsultaBO<Filtro> {


	private ParametroContasReceber parametroContasReceber;
	private AcessoService<Permissao> acessoService;
	private Integer idDataVencimento;
	private Integer idDocumento;
	private DocumentoReceberBO<Pojo> documentoReceberBO;
		
	public DocumentoReceberConsultaBOImpl() {
	}
	
	/**
	 * @return the parametroContasReceber
	 */
	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null)
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		return parametroContasReceber;
	}

	/**
	 * @param parametroContasReceber the parametroContasReceber to set
	 */
	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("O acesso service não foi configurado corretamente!");
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	
	/**
	 * Gera um novo documento a partir de um id passado
	 * @param id
	 * @return
	 */
	private Pojo geraDocumento(Long id) {
		// Only the id is set, so the object serves as the lookup key for busca. The cast to Pojo
		// is unchecked.
		Pojo documento = (Pojo) new DocumentoReceber();
		documento.setId(id);
		return documento;		
	}

	/**
	 * Encontra a data de pagamento do documento através da lista de movimentos.<br>
	 * Caso exista liquidações parciais a data maior irá ser retornada.
	 * 
	 * @param objs
	 * @return
	 */
	protected Date buscaDataPagamento(Object[] objs) {
		// A total liquidation returns its date at once, even if partial ones follow in the
		// collection. Otherwise the latest partial date wins. Returns null when there are no
		// movements or none of those two types.
		Date data = null;
		Pojo pojo = getDocumentoReceberBO().busca(geraDocumento(buscaIdDocumento(objs)));		
		Collection<MovimentoDocumento> movimentos = pojo.getMovimentoDocumento();
		if (movimentos != null) {
			for (MovimentoDocumento movimento: movimentos) {
				if (movimento.getTipoMovimento().equals(TipoMovimento.LIQUIDACAO_PARCIAL)) {
					if( (data != null) && (movimento.getDataMovimentacao().after(data)) ) {
						data = movimento.getDataMovimentacao();
					} else if (data == null){
						data = movimento.getDataMovimentacao();
					}
				} else if (movimento.getTipoMovimento().equals(TipoMovimento.LIQUIDACAO_TOTAL)) {
					return movimento.getDataMovimentacao();
				}
			}
			return data;
		}
		return data;
	}
	
	/**
	 * The configured document column must hold a Long.
	 */
	private Long buscaIdDocumento(Object[] objs) {
		return (Long) objs[getIdDocumento()];
	}
	
	@Override
	protected Double valorJuros(Map<String, Object> ambiente, Object[] objs, Double valor) {
		// The start date is the due-date column for DATA_VENCIMENTO. Otherwise it is the payment
		// date, which is null when no liquidation movement exists.
		ConfiguracaoConsultaDocumentoReceber config = getConfiguracaoConsultaDocumentoReceber(ambiente);
		Double taxaMensal = config.getTaxaMensal();
		TipoJuros tipoJuros = config.getTipoJuros();
		Integer carencia = config.getCarencia();
		Date dataInicio = null;
		if (config.getTipoCobrancaLiquidacao().equals(TipoCobranca.DATA_VENCIMENTO))
			dataInicio = (Date) objs[ getIdDataVencimento() ];
		else {
			dataInicio = buscaDataPagamento(objs);
		}
		// Measured against the current time, so the same row yields different values on different
		// days.
		Date dataAtual = new Date();
		TipoCobrancaCarenciaUltrapassada atrasoCarencia = config.getAtrasoCarencia();
		return CalculaJurosUtil.calcular(valor, taxaMensal, tipoJuros, dataInicio, dataAtual, carencia, atrasoCarencia);
	}
	
	@Override
	protected Double valorMulta(Map<String, Object> ambiente, Object[] objs, Double valor) {
		ConfiguracaoConsultaDocumentoReceber config = getConfiguracaoConsultaDocumentoReceber(ambiente);
		Double taxa = config.getTaxaMulta();
		Integer carencia = config.getCarencia();
		// The start date is read from the configured due-date column of the row.
		Date dataInicio = (Date) objs[ getIdDataVencimento() ];
		Date dataAtual = new Date();
		return CalculaMultaUtil.calcular(valor, taxa, dataInicio, dataAtual,  carencia);
	}
	
	protected Date gerarData(String data) {
		// A parse failure yields null instead of an exception. SimpleDateFormat is lenient by
		// default, so out-of-range days roll over into the next month.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			return sdf.parse(data);
		} catch (ParseException e) {
			return null;
		}		
	}
	
	/**
	 * Retorna um ConfiguracaoConsultaDocumentoReceber. Se a
	 * ConfiguracaoConsultaDocumentoReceber ainda não existe no mapa ambiente
	 * ela será criada, preenchida e posteriormente colocada no mapa ambiente
	 * para reutilização.
	 * 
	 * @param ambiente
	 * @return
	 */
	protected ConfiguracaoConsultaDocumentoReceber getConfiguracaoConsultaDocumentoReceber(Map<String, Object> ambiente) {
		// Cached in the ambiente map, which lives for one processaDados call. Parameters are
		// therefore read once per query rather than once per row.
		String chave = ConfiguracaoConsultaDocumentoReceber.class.getName();
		ConfiguracaoConsultaDocumentoReceber config = (ConfiguracaoConsultaDocumentoReceber) ambiente.get(chave);
		if (config == null) {
			config = new ConfiguracaoConsultaDocumentoReceber();
			config.setTaxaMensal(getParametroContasReceber().getTaxaJuros( getAcessoService().getFilial() ));
			config.setTipoJuros(getParametroContasReceber().getTipoJuros( getAcessoService().getFilial() ));
			config.setCarencia(getParametroContasReceber().getCarenciaJuros( getAcessoService().getFilial() ));
			config.setTipoCobrancaLiquidacao(getParametroContasReceber().getTipoCobrancaLiquidacao( getAcessoService().getFilial() ));
			config.setAtrasoCarencia(getParametroContasReceber().getTipoCobrancaCarenciaUltrapassada( getAcessoService().getFilial() ));
			config.setTaxaMulta(getParametroContasReceber().getTaxaMulta( getAcessoService().getFilial() ));
			ambiente.put(chave, config);
		}
		return config;
	}
	
	/**
	 * Guarda as informações do parâmetro de contas a receber para reutilização.
	 * 
	 * 
	 */
	protected static class ConfiguracaoConsultaDocumentoReceber {
		private Double taxaMensal;
		private TipoJuros tipoJuros;
		private Integer carencia;
		private TipoCobranca tipoCobrancaLiquidacao;
		private TipoCobrancaCarenciaUltrapassada atrasoCarencia;
		private Double taxaMulta; 

		/**
		 * @return the atrasoCarencia
		 */
		public TipoCobrancaCarenciaUltrapassada getAtrasoCarencia() {
			return atrasoCarencia;
		}

		/**
		 * @param atrasoCarencia the atrasoCarencia to set
		 */
		public void setAtrasoCarencia(TipoCobrancaCarenciaUltrapassada atrasoCarencia) {
			this.atrasoCarencia = atrasoCarencia;
		}

		/**
		 * @return the carencia
		 */
		public Integer getCarencia() {
			return carencia;
		}

		/**
		 * @param carencia
		 *            the carencia to set
		 */
		public void setCarencia(Integer carencia) {
			this.carencia = carencia;
		}

		/**
		 * @return the taxaMensal
		 */
		public Double getTaxaMensal() {
			return taxaMensal;
		}

		/**
		 * @param taxaMensal
		 *            the taxaMensal to set
		 */
		public void setTaxaMensal(Double taxaMensal) {
			this.taxaMensal = taxaMensal;
		}

		/**
		 * @return the taxaMulta
		 */
		public Double getTaxaMulta() {
			return taxaMulta;
		}

		/**
		 * @param taxaMulta
		 *            the taxaMulta to set
		 */
		public void setTaxaMulta(Double taxaMulta) {
			this.taxaMulta = taxaMulta;
		}

		/**
		 * @return the tipoJuros
		 */
		public TipoJuros getTipoJuros() {
			return tipoJuros;
		}

		/**
		 * @param tipoJuros
		 *            the tipoJuros to set
		 */
		public void setTipoJuros(TipoJuros tipoJuros) {
			this.tipoJuros = tipoJuros;
		}
		
		/**
		 * @return the tipoCobrancaLiquidacao
		 */
		public TipoCobranca getTipoCobrancaLiquidacao() {
			return tipoCobrancaLiquidacao;
		}
		
		/**
		 * @param tipoCobrancaLiquidacao the tipoCobrancaLiquidacao to set
		 */
		public void setTipoCobrancaLiquidacao(TipoCobranca tipoCobrancaLiquidacao) {
			this.tipoCobrancaLiquidacao = tipoCobrancaLiquidacao;
		}
		
	}

	/**
	 * @return the idDataVencimento
	 */
	public final Integer getIdDataVencimento() {
		// Configured 1-based and returned 0-based; fails at first use if the value was never set.
		if (idDataVencimento == null)
			throw new ConfigurationException("O id da Data de Vencimento não está configurado.");
		return idDataVencimento - 1;
	}

	/**
	 * @param idDataVencimento the idDataVencimento to set
	 */
	public final void setIdDataVencimento(Integer idDataVencimento) {
		this.idDataVencimento = idDataVencimento;
	}

	/**
	 * @return the idDocumento
	 */
	public final Integer getIdDocumento() {
		// Configured 1-based and returned 0-based; fails at first use if the value was never set.
		if (idDocumento == null)
			throw new ConfigurationException("O ID do documento não está configurado.");
		return idDocumento - 1;
	}

	/**
	 * @param idDocumento the idDocumento to set
	 */
	public final void setIdDocumento(Integer idDocumento) {
		this.idDocumento = idDocumento;
	}

	/**
	 * @return the documentoReceberBO
	 */
	public final DocumentoReceberBO<Pojo> getDocumentoReceberBO() {
		if (documentoReceberBO == null)
			throw new ConfigurationException("DocumentoReceberBO não está configurado.");
		return documentoReceberBO;
	}

	/**
	 * @param documentoReceberBO the documentoReceberBO to set
	 */
	public final void setDocumentoReceberBO(DocumentoReceberBO<Pojo> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

}
