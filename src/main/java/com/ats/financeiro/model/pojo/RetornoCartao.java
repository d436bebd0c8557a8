package com.ats.financeiro.model.pojo;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Representação de um registro de retorno do cartão
 */
@Audited
@Entity
public class RetornoCartao extends PersistentImpl {

	/** serialVersionUID */
	private static final long serialVersionUID = -5258184562601560435L;

	/** arquivo de origem do registro */
	private ArquivoCartaoLido arquivo;

	/** operadora responsável */
	private TipoOperadoraCartao operadora;

	/** tipo do movimento */
	private TipoMovimentoCartao tipoMovimento;

	/** número do contrato na operadora */
	private String numeroContrato;

	/** número da autorização para esta transação */
	private String numeroAutorizacao;

	/** número atribuido ao documento pela operadora (não confundir com "numeroAutorizacao") */
	private String numeroDocumento;

	/** número do registro de operação */
	private String numeroRO;

	/** código da bandeira */
	private String codigoBandeira;

	/** código do produto */
	private String codigoProdutoOperadora;

	/** data em que foi enviado o arquivo pela operadora */
	private Date dataEnvio;

	/** data em que ocorreu o movimento */
	private Date dataMovimento;

	/** contagem dos parcelamentos */
	private Integer numeroParcela;

	/** quantidade de parcelas */
	private Integer quantidadeParcelas;

	/** valor bruto */
	private BigDecimal valorBruto;

	/** valor liquido */
	private BigDecimal valorLiquido;

	/** taxa de comissão da operadora */
	private BigDecimal taxaComissao;

	/** numero do banco */
	private String banco;

	/** numero da agência */
	private String agencia;

	/** numero da contaCorrente */
	private String contaBancaria;

	/** status do retorno */
	private StatusRetornoCartao status;

	/** data e hora em que este registro foi lido no arquivo */
	private Date dataHoraLeitura;

	/** data e hora do processamento deste registro */
	private Date dataHoraProcessamento;

	/* associações */
	private DocumentoReceber documento;
	/**
	 * This is a link to the registered ContaBancaria entity. It is separate from the plain
	 * contaBancaria string copied from the file, and the two are never synchronised here.
	 */
	private ContaBancaria contaBancariaAssociada;
	/**
	 * This points to another RetornoCartao. Because it is many-to-one, several records may
	 * reference the same counterpart. It may be null.
	 */
	private RetornoCartao confirmacaoCorrespondente;

	/**
	 * @return the arquivo
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ArquivoCartaoLido getArquivo() {
		// The mapping annotations sit on the getters. Put new ones on getters too so the class
		// stays consistent. The file is loaded lazily, so reading it outside an open Hibernate
		// session can fail.
		return arquivo;
	}

	/**
	 * @param arquivo
	 *            the arquivo to set
	 */
	public void setArquivo(final ArquivoCartaoLido arquivo) {
		this.arquivo = arquivo;
	}

	/**
	 * @return the operadora
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 8, nullable = false)
	public TipoOperadoraCartao getOperadora() {
		// The enum is stored by name in an 8-character column. Renaming a constant orphans
		// existing rows, and any constant name longer than 8 characters will not fit.
		return operadora;
	}

	/**
	 * @param operadora
	 *            the operadora to set
	 */
	public void setOperadora(final TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	/**
	 * @return the tipoMovimento
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 12, nullable = false)
	public TipoMovimentoCartao getTipoMovimento() {
		// The enum is stored by name, so constant names must stay within 12 characters and must
		// not be renamed once rows exist.
		return tipoMovimento;
	}

	/**
	 * @param tipoMovimento
	 *            the tipoMovimento to set
	 */
	public void setTipoMovimento(final TipoMovimentoCartao tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * @return the numeroContrato
	 */
	@Column(length = 12, nullable = false)
	public String getNumeroContrato() {
		// This is required and holds at most 12 characters, so a longer contract number from the
		// file does not fit the column.
		return numeroContrato;
	}

	/**
	 * @param numeroContrato
	 *            the numeroContrato to set
	 */
	public void setNumeroContrato(final String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	/**
	 * @return the numeroAutorizacao
	 */
	@Column(length = 10, nullable = false)
	public String getNumeroAutorizacao() {
		// This is required and holds at most 10 characters, the same limit as numeroDocumento.
		return numeroAutorizacao;
	}

	/**
	 * @param numeroAutorizacao
	 *            the numeroAutorizacao to set
	 */
	public void setNumeroAutorizacao(final String numeroAutorizacao) {
		this.numeroAutorizacao = numeroAutorizacao;
	}

	/**
	 * @return the numeroDocumento
	 */
	@Column(length = 10, nullable = false)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * @param numeroDocumento
	 *            the numeroDocumento to set
	 */
	public void setNumeroDocumento(final String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * @return the numeroRO
	 */
	@Column(length = 16, nullable = false)
	public String getNumeroRO() {
		// This is required and holds at most 16 characters.
		return numeroRO;
	}

	/**
	 * @param numeroRO
	 *            the numeroRO to set
	 */
	public void setNumeroRO(final String numeroRO) {
		this.numeroRO = numeroRO;
	}

	/**
	 * @return the codigoBandeira
	 */
	@Column(length = 10, nullable = false)
	public String getCodigoBandeira() {
		return codigoBandeira;
	}

	/**
	 * @param codigoBandeira
	 *            the codigoBandeira to set
	 */
	public void setCodigoBandeira(final String codigoBandeira) {
		this.codigoBandeira = codigoBandeira;
	}

	/**
	 * @return the codigoProdutoOperadora
	 */
	@Column(length = 10, nullable = false)
	public String getCodigoProdutoOperadora() {
		return codigoProdutoOperadora;
	}

	/**
	 * @param codigoProdutoOperadora
	 *            the codigoProdutoOperadora to set
	 */
	public void setCodigoProdutoOperadora(final String codigoProdutoOperadora) {
		this.codigoProdutoOperadora = codigoProdutoOperadora;
	}

	/**
	 * @return the dataEnvio
	 */
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getDataEnvio() {
		// Only the date is persisted, so any time of day set here is dropped. The value may be
		// null.
		return dataEnvio;
	}

	/**
	 * @param dataEnvio
	 *            the dataEnvio to set
	 */
	public void setDataEnvio(final Date dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	/**
	 * @return the dataMovimento
	 */
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	/**
	 * @param dataMovimento
	 *            the dataMovimento to set
	 */
	public void setDataMovimento(final Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	/**
	 * @return the numeroParcela
	 */
	@Column(nullable = false)
	public Integer getNumeroParcela() {
		// Nothing here checks that numeroParcela stays within quantidadeParcelas. Whoever fills
		// this record must keep the two consistent.
		return numeroParcela;
	}

	/**
	 * @param numeroParcela
	 *            the numeroParcela to set
	 */
	public void setNumeroParcela(final Integer numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	/**
	 * @return the quantidadeParcelas
	 */
	@Column(nullable = false)
	public Integer getQuantidadeParcelas() {
		return quantidadeParcelas;
	}

	/**
	 * @param quantidadeParcelas
	 *            the quantidadeParcelas to set
	 */
	public void setQuantidadeParcelas(final Integer quantidadeParcelas) {
		this.quantidadeParcelas = quantidadeParcelas;
	}

	/**
	 * @return the valorBruto
	 */
	@Column(precision = 15, scale = 2, nullable = false)
	public BigDecimal getValorBruto() {
		// Precision 15 with scale 2 allows 13 integer digits and 2 decimals, for example
		// 9999999999999.99. Values are kept at two decimals.
		return valorBruto;
	}

	/**
	 * @param valorBruto
	 *            the valorBruto to set
	 */
	public void setValorBruto(final BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	/**
	 * @return the valorLiquido
	 */
	@Column(precision = 15, scale = 2, nullable = false)
	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	/**
	 * @param valorLiquido
	 *            the valorLiquido to set
	 */
	public void setValorLiquido(final BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	/**
	 * @return the taxaComissao
	 */
	@Column(precision = 15, scale = 2, nullable = false)
	public BigDecimal getTaxaComissao() {
		// This uses the same precision and scale as the amounts. A rate such as 2.75 fits, but
		// 2.755 exceeds the two stored decimals.
		return taxaComissao;
	}

	/**
	 * @param taxaComissao
	 *            the taxaComissao to set
	 */
	public void setTaxaComissao(final BigDecimal taxaComissao) {
		this.taxaComissao = taxaComissao;
	}

	/**
	 * @return the banco
	 */
	@Column(length = 4)
	public String getBanco() {
		// The bank fields are optional raw strings limited to 4, 6 and 14 characters. They are not
		// validated against any ContaBancaria.
		return banco;
	}

	/**
	 * @param banco
	 *            the banco to set
	 */
	public void setBanco(final String banco) {
		this.banco = banco;
	}

	/**
	 * @return the agencia
	 */
	@Column(length = 6)
	public String getAgencia() {
		return agencia;
	}

	/**
	 * @param agencia
	 *            the agencia to set
	 */
	public void setAgencia(final String agencia) {
		this.agencia = agencia;
	}

	/**
	 * @return the contaBancaria
	 */
	@Column(length = 14)
	public String getContaBancaria() {
		return contaBancaria;
	}

	/**
	 * @param contaBancaria
	 *            the contaBancaria to set
	 */
	public void setContaBancaria(final String contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * @return the status
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 32, nullable = false)
	public StatusRetornoCartao getStatus() {
		// The status is stored by name in a 32-character column. Renaming a constant breaks
		// existing rows, but reordering the constants does not.
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(final StatusRetornoCartao status) {
		this.status = status;
	}

	/**
	 * @return the dataHoraLeitura
	 */
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHoraLeitura() {
		// This is a required timestamp and must be set before the record is persisted.
		return dataHoraLeitura;
	}

	/**
	 * @param dataHoraLeitura
	 *            the dataHoraLeitura to set
	 */
	public void setDataHoraLeitura(final Date dataHoraLeitura) {
		this.dataHoraLeitura = dataHoraLeitura;
	}

	/**
	 * @return the dataHoraProcessamento
	 */
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public Date getDataHoraProcessamento() {
		// This is an optional timestamp, unlike dataHoraLeitura.
		return dataHoraProcessamento;
	}

	/**
	 * @param dataHoraProcessamento
	 *            the dataHoraProcessamento to set
	 */
	public void setDataHoraProcessamento(final Date dataHoraProcessamento) {
		this.dataHoraProcessamento = dataHoraProcessamento;
	}

	/**
	 * @return the documento
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public DocumentoReceber getDocumento() {
		// This is lazy and optional, so it may be null.
		return documento;
	}

	/**
	 * @param documento
	 *            the documento to set
	 */
	public void setDocumento(final DocumentoReceber documento) {
		this.documento = documento;
	}

	/**
	 * @return the contaBancariaAssociada
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancariaAssociada() {
		return contaBancariaAssociada;
	}

	/**
	 * @param contaBancariaAssociada
	 *            the contaBancariaAssociada to set
	 */
	public void setContaBancariaAssociada(final ContaBancaria contaBancariaAssociada) {
		this.contaBancariaAssociada = contaBancariaAssociada;
	}

	/**
	 * @return the confirmacaoCorrespondente
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public RetornoCartao getConfirmacaoCorrespondente() {
		return confirmacaoCorrespondente;
	}

	/**
	 * @param confirmacaoCorrespondente
	 *            the confirmacaoCorrespondente to set
	 */
	public void setConfirmacaoCorrespondente(final RetornoCartao confirmacaoCorrespondente) {
		this.confirmacaoCorrespondente = confirmacaoCorrespondente;
	}

}
