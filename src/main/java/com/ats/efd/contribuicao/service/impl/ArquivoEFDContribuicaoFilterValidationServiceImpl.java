/*
 * Validates the filter used to generate the EFD contribution file and reports validation failures
 * through the caller's message list. valida runs two ValidationDSL passes: required fields first,
 * then rules that read those fields. It then places the matriz among the filiais. When the
 * M400/M410/M800/M810 registers are requested, it also asks the note and coupon BOs for moved
 * fiscal classifications that lack a revenue code. Any ValidationException from these steps is
 * logged, its messages are copied into msg, and false is returned.
 */
package com.ats.efd.contribuicao.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class ArquivoEFDContribuicaoFilterValidationServiceImpl extends AbstractValidationService<ArquivoEFDContribuicaoFilter> {

	private static final long serialVersionUID = 7106061010282444353L;

	private static final Logger logger = Logger.getLogger(ArquivoEFDContribuicaoFilterValidationServiceImpl.class);

	/**
	 * Set through setDocumentoSaidaBO and read only by the M400/M410/M800/M810 check, so a filter
	 * without that option validates even when it was never set; the getter throws
	 * ConfigurationException while it is null.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	/**
	 * Follows the same rule as documentoSaidaBO; it is queried after the note BO, only for the
	 * M400/M410/M800/M810 check.
	 */
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;

	@Override
	public boolean valida(ArquivoEFDContribuicaoFilter pojo, String descricao, ListaMensagens msg) {
		try {
			// The first valida() closes the required-field group before the second group runs, and
			// that group needs it: it calls equals on the finalidade and reads the matriz's
			// regime, so both must already be non-null. Negative PIS or COFINS carried-forward
			// balances fail in the first group. For the receipt rule, SUBSTITUTO passes only with
			// a non-empty receipt, ORIGINAL always passes, and any other finalidade fails. The
			// percentage is checked only for a LUCRO_REAL matriz under REGIME_NAO_CUMULATIVO,
			// where it must lie in 0..100; for example, 100 passes and 100.5 fails.
			new ValidationDSL()
			.naoNulo("Matriz", pojo.getMatriz())
			.verdadeiro("O preenchimento do campo \"Período\" é obrigatório.",  pojo.getPeriodo() != null && pojo.getPeriodo().getDataInicio() != null && pojo.getPeriodo().getDataFinal() != null)
			.naoNulo("Finalidade", pojo.getFinalidadeArquivo())
			.naoNulo("Indicador de situação especial", pojo.getIndicadorSituacaoEspecial())
			.naoNulo("Natureza da pessoa jurídica", pojo.getNaturezaPessoaJuridica())
			.naoNulo("Tipo de atividade preponderante", pojo.getTipoAtividade())
			.naoNulo("Incidência tributária no período", pojo.getIncidenciaTributariaPeriodo())
			.naoNulo("Método de apropriação de créditos comuns", pojo.getMetodoApropriacaoCreditosComuns())
			.naoNulo("Tipo de contribuição apurada no período", pojo.getTipoContribuicaoApuradaPeriodo())
			.falso("O campo \"Saldo credor anterior PIS\" deve ser maior que zero.", BigDecimalUtil.isNegative(pojo.getSaldoCredorAnteriorPis()))
			.falso("O campo \"Saldo credor anterior COFINS\" deve ser maior que zero.", BigDecimalUtil.isNegative(pojo.getSaldoCredorAnteriorCofins()))
			.valida()
			.verdadeiro("O preenchimento do campo \"Recibo da declaração anterior\" é obrigatório.", (pojo.getFinalidadeArquivo().equals(TipoFinalidadeEFD.SUBSTITUTO)
							&& !NullUtil.isEmpty(pojo.getReciboDeclaracaoAnterior())) || (pojo.getFinalidadeArquivo().equals(TipoFinalidadeEFD.ORIGINAL)))
			.falso("O percentual de aproveitamento de crédito PIS/COFINS deve ser maior ou igual a zero e menor ou igual a cem.", pojo.getMatriz().getRegimeTributario() == RegimeTributario.LUCRO_REAL
							&& pojo.getIncidenciaTributariaPeriodo() == IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO
							&& (BigDecimalUtil.isNegative(pojo.getPercentualAproveitamentoCredito())
									|| NullUtil.bigDecimalNotNull(pojo.getPercentualAproveitamentoCredito()).compareTo(BigDecimalUtil.CEM) > 0))
			.valida();

			// Runs only after every field check passed. Changes the caller's filter so that the
			// matriz is always one of the filiais, without adding it twice; a null list becomes a
			// new one holding the matriz.
			if( !NullUtil.collectionNotNull(pojo.getFiliais()).contains(pojo.getMatriz()) ) {
				if( pojo.getFiliais() == null ) {
					pojo.setFiliais(new ArrayList<Filial>());
				}
				pojo.getFiliais().add(pojo.getMatriz());
			}
			// This runs after the matriz was added to filiais, so both BO queries receive the
			// completed filter. A failure here throws ValidationException, which the catch below
			// handles like the field checks.
			if( pojo.getGerarM400_M410_M800_M810() ){
				validaExisteClassificaoFiscalSemCodigoNatureza(pojo);
			}
			return true;
		} catch (ValidationException e) {
			logger.warn("Erro ao validar o filtro de SPED.", e);
			msg.adicionarLista(e.getMensagens());
			return false;
		}
	}

	/**
	* Caso exista classificação fiscal movimentada sem o código da receita, lança uma ValidationException listando essas classificações.
	* @param filtro o filtro do arquivo
	*/
	private void validaExisteClassificaoFiscalSemCodigoNatureza(ArquivoEFDContribuicaoFilter filtro) {
		// The LinkedHashSet merges both sources, so a classification found in both notes and
		// coupons appears once, with note results first in the order they were returned.
		Set<String> classificacoes = new LinkedHashSet<String>();

		Collection<String> dadosNotas = getDocumentoSaidaBO().listaClassFiscMovimentadasCodReceitaVazio(filtro);
		if( !NullUtil.isEmpty(dadosNotas) ) {
			classificacoes.addAll(dadosNotas);
		}
		Collection<String> dadosCupons = getCupomFiscalBO().listaClassFiscMovimentadasCodReceitaVazio(filtro);
		if( !NullUtil.isEmpty(dadosCupons) ) {
			classificacoes.addAll(dadosCupons);
		}
		if( !NullUtil.isEmpty(classificacoes) ) {
			// Thrown only when at least one classification was found; valida catches it and turns
			// it into a message for the caller.
			throw new ValidationException(montaMensagemNaturezaReceitaVazio(classificacoes));
		}
	}

	/**
	 * Joins the classifications with ", " between the fixed prefix and suffix; for ["A", "B"] the
	 * middle reads "A, B". The only caller passes a non-empty set.
	 */
	private String montaMensagemNaturezaReceitaVazio(Collection<String> classificacoes) {
		String mensagem = "Foi solicitado para gerar os registros M400 / M410 / M800 / M810, mas a(s) classificação(ões) fiscal(is) ";
		boolean primeiro = true;
		for( String classif : NullUtil.collectionNotNull(classificacoes) ) {
			if( primeiro ) {
				mensagem = mensagem + classif;
				primeiro = false;
				continue;
			}
			mensagem = mensagem + ", " + classif;
		}
		return mensagem + " não possui(em) código da receita.";
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (this.documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if( cupomFiscalBO == null ) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
}
