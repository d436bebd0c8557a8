package com.ats.financeiro.model.decorator;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;

/**
 * Wrapper com cálculos de valores para o documento.
 * 
 * @param <Pojo> Tipo de documento.
 */
public class DocumentoDecorator<Pojo extends Documento> extends PersistentWrapperImpl<Pojo> {
	/**
	 * Versão da classe para serialização.
	 */
	private static final long serialVersionUID = 3494599378080059472L;

	/**
	 * Contrutor.
	 */
	public DocumentoDecorator() {
		// Built without a BO, every calculation except getValorAberto throws
		// ConfigurationException.
		super();
	}
	
	/**
	 * Construtor.
	 * @param target 
	 */
	public DocumentoDecorator(Pojo target) {
		super(target);
	}
	
	/**
	 * Constutor.
	 * @param target
	 * @param documentoBO Objeto para cálculos.
	 */
	public DocumentoDecorator(Pojo target, DocumentoBO<Pojo> documentoBO) {
		super(target);
		this.documentoBO = documentoBO;
	}

	/**
	 * Recupera o valor final do documento.
	 * Ou seja, a somatória dos valores em aberto, juros e multa.
	 * 
	 * @return Valor completo do documento, em aberto, já com juros e multa em cima.
	 */
	public BigDecimal getValorFinal() {
		// Each call recomputes juros and multa through the BO; no value is cached.
		return getValorAberto().add(getJuros()).add(getMulta());
	}

	/**
	 * Calcula e recupera o valor da multa do documento.
	 * 
	 * @return Valor de multa.
	 */
	public BigDecimal getMulta() {
		// Rounded to currency, like getValorAberto.
		return BigDecimalUtil.currency(getDocumentoBO().getMultaDocumento(getTarget()).doubleValue());
	}

	/**
	 * Calcula e recupera o valor dos juros do documento.
	 * 
	 * @return Valor de juros.
	 */
	public BigDecimal getJuros() {
		return BigDecimalUtil.currency(getDocumentoBO().getJurosDocumento(getTarget()).doubleValue());
	}

	/**
	 * Calcula e recupera o atraso (em dias) do documento.
	 * 
	 * @return Valor de atraso (negativo para documentos sem atraso).
	 * @see com.ats.financeiro.model.bo.DocumentoBO#atrasoDocumento(Documento)
	 */
	public Integer getAtraso() {
		// Negative means the document is not overdue.
		return getDocumentoBO().atrasoDocumento(getTarget());
	}

	/**
	 * Calcula o valor em aberto do documento.
	 * 
	 * @return Valor em aberto.
	 */
	public BigDecimal getValorAberto() {
		Double valorDoc = getTarget().getValorLiquidoDocumento();
		Double valorDevolvido = getTarget().getValorDevolvido();
		Double valorPago = getTarget().getValorPago();
		// Auto-unboxing throws NullPointerException if any of the three values is null. Example:
		// 100.00 - 10.00 - 30.00 = 60.00, rounded by currency.
		return BigDecimalUtil.currency(valorDoc - valorDevolvido - valorPago);
	}
		
	/** BO usado para realizar os cálculos de valores. */
	private DocumentoBO<Pojo> documentoBO;

	
	// Métodos de acesso

	/**
	 * Retorna o BO usado para realizar os cálculos de valores.
	 * @return Valor atual.
	 */
	protected DocumentoBO<Pojo> getDocumentoBO() {
		// Only the two-argument constructor sets the BO.
		if(documentoBO == null)
			throw new ConfigurationException("BO de documentos não informado.");
		return documentoBO;
	}


}
