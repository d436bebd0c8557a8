package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroMovimentacaoFilial;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorPagamentoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Classe que representa o Registro A100 (NFSE - Nota Fiscal de Serviços
 * Eletrônica).
 * 
 */
public class RegistroA100RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao
		implements RegistroMovimentacaoFilial, RegistroParticipante {

	/**
	 * Fixed so previously serialized instances stay readable. Change it only when the serialized
	 * form is meant to stop matching.
	 */
	private static final long serialVersionUID = 3942984773688894525L;
	/**
	 * Carries no CampoArquivoFiscal and has no position in the line. It is exposed only through
	 * RegistroMovimentacaoFilial.
	 */
	private String codigoFilial;
	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	private String subSerie;
	/**
	 * Primitive, so it is never null. A number that is never set stays 0, unlike the object
	 * fields, which stay null.
	 */
	private long numeroDocumento;
	private String chaveNFSE;
	private Date dataEmissao;
	private Date dataExecucaoConclusao;
	private BigDecimal valorTotal;
	private IndicadorPagamentoEFD indicadorPagamento;
	private BigDecimal totalDesconto;
	private BigDecimal valorBasePIS;
	private BigDecimal valorTotalPIS;
	private BigDecimal valorBaseCofins;
	private BigDecimal valorTotalCofins;
	private BigDecimal valorPisRetidoFonte;
	private BigDecimal valorCofinsRetidoFonte;
	private BigDecimal valorISS;

	/**
	 * @see com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao#tipoRegistro()
	 */
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// The register code returned here leads the line, before field 2.
		return TipoRegistroEFDContribuicao.REGISTRO_A100;
	}

	/**
	 * @return the indicadorOperacao
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorOperacaoEFD getIndicadorOperacao() {
		// Positions run from 2 to 21 with no gaps or repeats. Adding a field in the middle means
		// shifting every later posicaoInicial by one.
		return indicadorOperacao;
	}

	/**
	 * @param valor
	 *            the indicadorOperacao to set
	 */
	public void setIndicadorOperacao(IndicadorOperacaoEFD valor) {
		this.indicadorOperacao = valor;
	}

	/**
	 * @return the indicadorEmitente
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return indicadorEmitente;
	}

	/**
	 * @param valor
	 *            the indicadorEmitente to set
	 */
	public void setIndicadorEmitente(IndicadorEmitenteEFD valor) {
		this.indicadorEmitente = valor;
	}

	/**
	 * @return the codigoParticipante
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoParticipante() {
		// Overrides RegistroParticipante. It is written as field 4 in at most 60 characters.
		return codigoParticipante;
	}

	/**
	 * @param valor
	 *            the codigoParticipante to set
	 */
	public void setCodigoParticipante(String valor) {
		this.codigoParticipante = valor;
	}

	/**
	 * @return the situacao
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	/**
	 * @param valor
	 *            the situacao to set
	 */
	public void setSituacao(SituacaoDocumentoFiscalEFD valor) {
		this.situacao = valor;
	}

	/**
	 * @return the serie
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 6)
	public String getSerie() {
		return serie;
	}

	/**
	 * @param valor
	 *            the serie to set
	 */
	public void setSerie(String valor) {
		this.serie = valor;
	}

	/**
	 * @return the subSerie
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 7)
	public String getSubSerie() {
		return subSerie;
	}

	/**
	 * @param valor
	 *            the subSerie to set
	 */
	public void setSubSerie(String valor) {
		this.subSerie = valor;
	}

	/**
	 * @return the numeroDocumento
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 8)
	public long getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * @param valor
	 *            the numeroDocumento to set
	 */
	public void setNumeroDocumento(long valor) {
		this.numeroDocumento = valor;
	}

	/**
	 * @return the chaveNFSE
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 9)
	public String getChaveNFSE() {
		return chaveNFSE;
	}

	/**
	 * @param valor
	 *            the chaveNFSE to set
	 */
	public void setChaveNFSE(String valor) {
		this.chaveNFSE = valor;
	}

	/**
	 * @return the dataEmissao
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 10)
	public Date getDataEmissao() {
		// Written as 8 characters in ddMMyyyy form. 25/06/2014 becomes 25062014 in the D100 and
		// D500 tests.
		return dataEmissao;
	}

	/**
	 * @param valor
	 *            the dataEmissao to set
	 */
	public void setDataEmissao(Date valor) {
		this.dataEmissao = valor;
	}

	/**
	 * @return the dataExecucaoConclusao
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataExecucaoConclusao() {
		return dataExecucaoConclusao;
	}

	/**
	 * @param valor
	 *            the dataExecucaoConclusao to set
	 */
	public void setDataExecucaoConclusao(Date valor) {
		this.dataExecucaoConclusao = valor;
	}

	/**
	 * @return the valorTotal
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorTotal() {
		// Written with two decimals and a comma separator, as in the tests. 1500 becomes 1500,00
		// and zero becomes 0,00.
		return valorTotal;
	}

	/**
	 * @param valor
	 *            the valorTotal to set
	 */
	public void setValorTotal(BigDecimal valor) {
		this.valorTotal = valor;
	}

	/**
	 * @return the indicadorPagamento
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 13)
	public IndicadorPagamentoEFD getIndicadorPagamento() {
		// Sits at position 13 between the total and the discount, so amount fields 12 and 14 are
		// not adjacent.
		return indicadorPagamento;
	}

	/**
	 * @param valor
	 *            the indicadorPagamento to set
	 */
	public void setIndicadorPagamento(IndicadorPagamentoEFD valor) {
		this.indicadorPagamento = valor;
	}

	/**
	 * @return the totalDesconto
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getTotalDesconto() {
		return totalDesconto;
	}

	/**
	 * @param valor
	 *            the totalDesconto to set
	 */
	public void setTotalDesconto(BigDecimal valor) {
		this.totalDesconto = valor;
	}

	/**
	 * @return the valorBasePIS
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorBasePIS() {
		// Positions 15 to 18 alternate base and total: PIS base, PIS total, Cofins base, Cofins
		// total.
		return valorBasePIS;
	}

	/**
	 * @param valorBasePIS
	 *            the valorBasePIS to set
	 */
	public void setValorBasePIS(BigDecimal valorBasePIS) {
		this.valorBasePIS = valorBasePIS;
	}

	/**
	 * @return the valorTotalPIS
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorTotalPIS() {
		return valorTotalPIS;
	}

	/**
	 * @param valorTotalPIS
	 *            the valorTotalPIS to set
	 */
	public void setValorTotalPIS(BigDecimal valorTotalPIS) {
		this.valorTotalPIS = valorTotalPIS;
	}

	/**
	 * @return the valorBaseCofins
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	/**
	 * @param valorBaseCofins
	 *            the valorBaseCofins to set
	 */
	public void setValorBaseCofins(BigDecimal valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	/**
	 * @return the valorTotalCofins
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorTotalCofins() {
		return valorTotalCofins;
	}

	/**
	 * @param valorTotalCofins
	 *            the valorTotalCofins to set
	 */
	public void setValorTotalCofins(BigDecimal valorTotalCofins) {
		this.valorTotalCofins = valorTotalCofins;
	}

	/**
	 * @return the valorPisRetidoFonte
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorPisRetidoFonte() {
		// Withheld PIS and Cofins follow at 19 and 20, and ISS closes the line at 21.
		return valorPisRetidoFonte;
	}

	/**
	 * @param valorPisRetidoFonte
	 *            the valorPisRetidoFonte to set
	 */
	public void setValorPisRetidoFonte(BigDecimal valorPisRetidoFonte) {
		this.valorPisRetidoFonte = valorPisRetidoFonte;
	}

	/**
	 * @return the valorCofinsRetidoFonte
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public BigDecimal getValorCofinsRetidoFonte() {
		return valorCofinsRetidoFonte;
	}

	/**
	 * @param valorCofinsRetidoFonte
	 *            the valorCofinsRetidoFonte to set
	 */
	public void setValorCofinsRetidoFonte(BigDecimal valorCofinsRetidoFonte) {
		this.valorCofinsRetidoFonte = valorCofinsRetidoFonte;
	}

	/**
	 * @return the valorISS
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorISS() {
		return valorISS;
	}

	/**
	 * @param valorISS
	 *            the valorISS to set
	 */
	public void setValorISS(BigDecimal valorISS) {
		this.valorISS = valorISS;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	/**
	 * Required by RegistroMovimentacaoFilial. It returns the value from setCodigoFilial, or null
	 * if it was never set.
	 */
	@Override
	public String getCodigoFilial() {
		return this.codigoFilial;
	}

}
