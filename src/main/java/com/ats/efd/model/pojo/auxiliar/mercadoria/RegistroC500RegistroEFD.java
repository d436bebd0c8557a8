/*
 * Holds one C500 utility-bill record, the widest here, with twenty-six values at posicaoInicial 2
 * to 27. It implements three interfaces: getCodigoParticipante feeds RegistroParticipante,
 * getSituacao feeds RegistroSituacao, and dataApuracao feeds RegistroApuracao by choosing between
 * the two dates. Enums type the operation and issuer indicators, the situation, the connection
 * type and the voltage group, and the document number is a long. All other values are strings,
 * dates or BigDecimals that stay null until set. Setters only assign, so this class enforces none
 * of the annotated sizes or decimals.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.auxiliar.RegistroSituacao;
import com.ats.efd.model.pojo.enumeration.GrupoTensaoEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoLigacaoEletricaEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Nota fiscal de energia elétrica, água canalizada e gás (códigos 06, 29 e 28).
 */
public class RegistroC500RegistroEFD extends AbstractRegistroEFD implements RegistroParticipante, RegistroApuracao, RegistroSituacao {

	private static final long serialVersionUID = 640411838812823673L;

	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private String modelo;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	private String subSerie;
	private String classeConsumo;
	/**
	 * numeroDocumento is a primitive long, so an unset value reads 0, not null. setNumeroDocumento
	 * accepts values far beyond tamanhoMaximo = 9, such as 1234567890.
	 */
	private long numeroDocumento;
	/**
	 * Two dates are kept, emission and entry/exit. Both setters store the caller's Date reference,
	 * so mutating it later changes what dataApuracao returns.
	 */
	private Date dataEmissao;
	private Date dataEntradaSaida;
	/**
	 * The ten BigDecimal values from valorTotal to valorST, plus valorPis and valorCofins, all
	 * carry decimais = 2. None is derived from another, so nothing here checks valorTotal against
	 * the other amounts.
	 */
	private BigDecimal valorTotal;
	private BigDecimal totalDesconto;
	private BigDecimal valorFornecido;
	private BigDecimal totalServicoNT;
	private BigDecimal valorTerceiro;
	private BigDecimal valorDespesasAcessorias;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorBaseST;
	private BigDecimal valorST;
	private String codigoInformacaoComplementar;
	private BigDecimal valorPis;
	private BigDecimal valorCofins;
	private TipoLigacaoEletricaEFD tipoLigacao;
	private GrupoTensaoEFD grupoTensao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C500;
	}

	/**
	 * Enum-typed getters carry a tamanho: 1 here, and 2 for situacao and grupoTensao. The enum
	 * value itself is returned, or null when never set.
	 */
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

	/**
	 * modelo is a free String at tamanho = 2, not an enum, so setModelo accepts any code,
	 * including ones outside 06, 28 and 29.
	 */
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

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 7)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String valor) {
		this.serie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 8)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(final String valor) {
		this.subSerie = valor;
	}

	/**
	 * classeConsumo is a String with tamanho = 2, so a code like 01 keeps its leading zero, which
	 * an int field would lose.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 9)
	public String getClasseConsumo() {
		return classeConsumo;
	}

	public void setClasseConsumo(final String valor) {
		this.classeConsumo = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 10)
	public long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final long valor) {
		this.numeroDocumento = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	/**
	 * The entry/exit date has its own position (12), right after the emission date (11), and both
	 * use tamanho = 8. Only dataApuracao relates the two.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 12)
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(final Date valor) {
		this.dataEntradaSaida = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valor) {
		this.valorTotal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(final BigDecimal valor) {
		this.totalDesconto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorFornecido() {
		return valorFornecido;
	}

	public void setValorFornecido(final BigDecimal valor) {
		this.valorFornecido = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getTotalServicoNT() {
		return totalServicoNT;
	}

	public void setTotalServicoNT(final BigDecimal valor) {
		this.totalServicoNT = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getValorTerceiro() {
		return valorTerceiro;
	}

	public void setValorTerceiro(final BigDecimal valor) {
		this.valorTerceiro = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorDespesasAcessorias() {
		return valorDespesasAcessorias;
	}

	public void setValorDespesasAcessorias(final BigDecimal valor) {
		this.valorDespesasAcessorias = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final BigDecimal valor) {
		this.valorBaseIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valor) {
		this.valorIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(final BigDecimal valor) {
		this.valorBaseST = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public BigDecimal getValorST() {
		return valorST;
	}

	public void setValorST(final BigDecimal valor) {
		this.valorST = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 23)
	public String getCodigoInformacaoComplementar() {
		return codigoInformacaoComplementar;
	}

	public void setCodigoInformacaoComplementar(final String valor) {
		this.codigoInformacaoComplementar = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 24)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 25)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	/**
	 * tipoLigacao and grupoTensao take the last two positions, 26 and 27, and both enums are null
	 * until set.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 26)
	public TipoLigacaoEletricaEFD getTipoLigacao() {
		return tipoLigacao;
	}

	public void setTipoLigacao(final TipoLigacaoEletricaEFD valor) {
		this.tipoLigacao = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 27)
	public GrupoTensaoEFD getGrupoTensao() {
		return grupoTensao;
	}

	public void setGrupoTensao(final GrupoTensaoEFD valor) {
		this.grupoTensao = valor;
	}

	/**
	 * The entry date is tried before the emission date, as in C100.
	 */
	@Override
	public Date dataApuracao() {
		// Both dates are read through their getters on every call and nothing is cached, so
		// changing either one later changes the period this record reports.
		return NullUtil.coalesce(getDataEntradaSaida(), getDataEmissao());
	}
}
