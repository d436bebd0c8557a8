/*
 * Holds one C100 nota fiscal record as a mutable bean: tipoRegistro returns REGISTRO_C100, 28
 * annotated getters supply fields at consecutive positions, and each setter stores its argument
 * with no checks. Through RegistroParticipante and RegistroSituacao, code typed on those
 * interfaces reads the participant code and the situation. Through RegistroApuracao it reads
 * dataApuracao, which is derived from the two date fields. Amounts here are primitive doubles,
 * unlike the BigDecimal amounts in the contribuição records.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.auxiliar.RegistroSituacao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.framework.util.NullUtil;

import java.util.Date;

/**
 * Nota fiscal (códigos 01, 1B, 04, 55 e 65). Field 1 is the register code, so the getters hold
 * positions 2 to 29 with no gaps. The import UF is kept for the apuração and is not written.
 */
public class RegistroC100RegistroEFD extends AbstractRegistroEFD implements RegistroParticipante, RegistroApuracao, RegistroSituacao {

	private static final long serialVersionUID = 638463467770617648L;

	/**
	 * The operation and emitter indicators are enums of size 1 at positions 2 and 3.
	 */
	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	/**
	 * Read both as field 4 and through RegistroParticipante; its annotation caps it at 60
	 * characters.
	 */
	private String codigoParticipante;
	private String modelo;
	/**
	 * Overrides the RegistroSituacao getter and is also a numbered field of size 2.
	 */
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	/**
	 * A primitive long, so an unset number reads as 0 rather than null.
	 */
	private long numeroDocumento;
	/**
	 * Fixed at 44 characters, the same size as the CF-e key in C800.
	 */
	private String chaveNFe;
	private Date dataEmissao;
	/**
	 * Passed first to coalesce in dataApuracao. Setters keep the Date reference they are given, so
	 * changing that Date afterwards also changes this record.
	 */
	private Date dataEntradaSaida;
	/**
	 * Amounts are primitive doubles that read 0.0 until set, so an unset amount looks the same as
	 * a real zero; the C500 to C870 records use BigDecimal, which stays null instead.
	 */
	private double valorTotal;
	/**
	 * Its enum type comes from the contribuição package, while this record sits in the EFD
	 * package.
	 */
	private IndicadorPagamentoEFDContribuicao indicadorPagamento;
	private double totalDesconto;
	private double abatimentoNaoTributado;
	private double totalMercadorias;
	private IndicadorFreteEFD tipoFrete;
	private double valorFrete;
	private double valorSeguro;
	private double valorDespesasAcessorias;
	/**
	 * The ICMS and ICMS-ST pairs, each a base followed by its amount, fill positions 21 to 24,
	 * with IPI alone at 25.
	 */
	private double valorBaseIcms;
	private double valorIcms;
	private double valorBaseST;
	private double valorST;
	private double valorIpi;
	private double valorPis;
	private double valorCofins;
	private double valorPisST;
	private double valorCofinsST;
	private String ufDesembaraco;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C100;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorOperacaoEFD getIndicadorOperacao() {
		return indicadorOperacao;
	}

	public void setIndicadorOperacao(final IndicadorOperacaoEFD valor) {
		this.indicadorOperacao = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return indicadorEmitente;
	}

	public void setIndicadorEmitente(final IndicadorEmitenteEFD valor) {
		this.indicadorEmitente = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(final String valor) {
		this.codigoParticipante = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String valor) {
		this.modelo = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	public void setSituacao(final SituacaoDocumentoFiscalEFD valor) {
		this.situacao = valor;
	}

	/**
	 * Serie allows up to 3 characters here, against 4 in C500.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 7)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String valor) {
		this.serie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 8)
	public long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final long valor) {
		this.numeroDocumento = valor;
	}

	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 9)
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(final String valor) {
		this.chaveNFe = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 10)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(final Date valor) {
		this.dataEntradaSaida = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final double valor) {
		this.valorTotal = valor;
	}

	/**
	 * Position 13 places the payment indicator between the total at 12 and the discount at 14, so
	 * the monetary fields are not contiguous.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 13)
	public IndicadorPagamentoEFDContribuicao getIndicadorPagamento() {
		return indicadorPagamento;
	}

	public void setIndicadorPagamento(final IndicadorPagamentoEFDContribuicao valor) {
		this.indicadorPagamento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public double getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(final double valor) {
		this.totalDesconto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public double getAbatimentoNaoTributado() {
		return abatimentoNaoTributado;
	}

	public void setAbatimentoNaoTributado(final double valor) {
		this.abatimentoNaoTributado = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public double getTotalMercadorias() {
		return totalMercadorias;
	}

	public void setTotalMercadorias(final double valor) {
		this.totalMercadorias = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 17)
	public IndicadorFreteEFD getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(final IndicadorFreteEFD valor) {
		this.tipoFrete = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(final double valor) {
		this.valorFrete = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(final double valor) {
		this.valorSeguro = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public double getValorDespesasAcessorias() {
		return valorDespesasAcessorias;
	}

	public void setValorDespesasAcessorias(final double valor) {
		this.valorDespesasAcessorias = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public double getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final double valor) {
		this.valorBaseIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final double valor) {
		this.valorIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 23)
	public double getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(final double valor) {
		this.valorBaseST = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 24)
	public double getValorST() {
		return valorST;
	}

	public void setValorST(final double valor) {
		this.valorST = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 25)
	public double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(final double valor) {
		this.valorIpi = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 26)
	public double getValorPis() {
		return valorPis;
	}

	public void setValorPis(final double valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 27)
	public double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final double valor) {
		this.valorCofins = valor;
	}

	/**
	 * The PIS-ST and COFINS-ST amounts end the layout at positions 28 and 29; a new numbered field
	 * after them would take 30.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 28)
	public double getValorPisST() {
		return valorPisST;
	}

	public void setValorPisST(final double valor) {
		this.valorPisST = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 29)
	public double getValorCofinsST() {
		return valorCofinsST;
	}

	public void setValorCofinsST(final double valor) {
		this.valorCofinsST = valor;
	}

	public String getUfDesembaraco() {
		return ufDesembaraco;
	}

	public void setUfDesembaraco(final String valor) {
		this.ufDesembaraco = valor;
	}

	/**
	 * The entry/exit date is tried before the emission date, as in D100.
	 */
	@Override
	public Date dataApuracao() {
		// The order of the arguments sets the preference, with the entry/exit date passed first
		// and the emission date second. Both are read through their getters, so a subclass that
		// overrides either getter also changes the apuração date.
		return NullUtil.coalesce(getDataEntradaSaida(), getDataEmissao());
	}
}
