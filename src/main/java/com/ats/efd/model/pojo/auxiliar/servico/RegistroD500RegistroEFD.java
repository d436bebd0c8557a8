/*
 * Holds one D500 service-document record as a plain bean: each getter carries a
 * @CampoArquivoFiscal annotation giving the field's position in the record line and its width or
 * decimal places, and each setter only stores its argument. The fields take positions 2 to 24 in
 * order with no gaps, so a field added in between means renumbering every later one. The class
 * serves the participant, situation and assessment-date contracts of its interfaces from the same
 * fields. The assessment date is derived from the two stored dates and never stored itself.
 */
package com.ats.efd.model.pojo.auxiliar.servico;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.auxiliar.RegistroSituacao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoAssinanteEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Implements three record contracts; the participant code, the document situation and the derived
 * assessment date are what they read from this class.
 */
public class RegistroD500RegistroEFD extends AbstractRegistroEFD implements RegistroParticipante, RegistroApuracao, RegistroSituacao {

    private static final long serialVersionUID = -6679561367973851071L;

    /**
     * Fields are null until set, except the primitive document number.
     */
    private IndicadorOperacaoEFD indicadorOperacao;
    private IndicadorEmitenteEFD indicadorEmitente;
    private String codigoParticipante;
    private String modelo;
    private SituacaoDocumentoFiscalEFD situacao;
    private String serie;
    /**
     * Boxed, so a record with no sub-series can keep it null.
     */
    private Integer subSerie;
    /**
     * Primitive long, so an unset document number reads as 0 rather than null.
     */
    private long numeroDocumento;
    private Date dataEmissao;
    private Date dataEntradaSaida;
    private BigDecimal valorTotal;
    private BigDecimal totalDesconto;
    private BigDecimal valorServico;
    private BigDecimal valorServicoNT;
    private BigDecimal valorTerceiro;
    private BigDecimal valorDespesasAcessorias;
    private BigDecimal valorBaseIcms;
    private BigDecimal valorIcms;
    private String codigoInformacaoComplementar;
    private BigDecimal valorPis;
    private BigDecimal valorCofins;
    private String codigoContaContabil;
    private TipoAssinanteEFD tipoAssinante;

    /**
     * Fixed record identifier: every instance reports D500 whatever its field values are.
     */
    @Override
    public TipoRegistroEFD tipoRegistro() {
        return TipoRegistroEFD.REGISTRO_D500;
    }

    /**
     * Annotations that use tamanho declare a fixed width, while tamanhoMaximo declares only an
     * upper limit; this indicator is one character wide at position 2.
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
    public IndicadorOperacaoEFD getIndicadorOperacao() {
        return this.indicadorOperacao;
    }

    public void setIndicadorOperacao(IndicadorOperacaoEFD valor) {
        this.indicadorOperacao = valor;
    }

    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
    public IndicadorEmitenteEFD getIndicadorEmitente() {
        return this.indicadorEmitente;
    }

    public void setIndicadorEmitente(IndicadorEmitenteEFD valor) {
        this.indicadorEmitente = valor;
    }

    /**
     * Also satisfies RegistroParticipante, so the participant code is read through that contract
     * as well as written as field 4 of up to 60 characters.
     */
    @Override
    @CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
    public String getCodigoParticipante() {
        return this.codigoParticipante;
    }

    public void setCodigoParticipante(String valor) {
        this.codigoParticipante = valor;
    }

    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
    public String getModelo() {
        return this.modelo;
    }

    public void setModelo(String valor) {
        this.modelo = valor;
    }

    /**
     * Also satisfies RegistroSituacao; the situation enum takes exactly two characters at position
     * 6.
     */
    @Override
    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
    public SituacaoDocumentoFiscalEFD getSituacao() {
        return this.situacao;
    }

    public void setSituacao(SituacaoDocumentoFiscalEFD valor) {
        this.situacao = valor;
    }

    @CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 7)
    public String getSerie() {
        return this.serie;
    }

    public void setSerie(String valor) {
        this.serie = valor;
    }

    @CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 8)
    public Integer getSubSerie() {
        return this.subSerie;
    }

    public void setSubSerie(Integer valor) {
        this.subSerie = valor;
    }

    /**
     * With tamanhoMaximo = 9, the largest document number that fits is 999999999, even though the
     * long field can hold far more.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 9)
    public long getNumeroDocumento() {
        return this.numeroDocumento;
    }

    public void setNumeroDocumento(long valor) {
        this.numeroDocumento = valor;
    }

    /**
     * Both dates declare a fixed width of 8.
     */
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 10)
    public Date getDataEmissao() {
        return this.dataEmissao;
    }

    public void setDataEmissao(Date valor) {
        this.dataEmissao = valor;
    }

    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
    public Date getDataEntradaSaida() {
        return this.dataEntradaSaida;
    }

    public void setDataEntradaSaida(Date valor) {
        this.dataEntradaSaida = valor;
    }

    /**
     * Money fields declare two decimal places and no width limit, which holds for every value
     * field from position 12 to 19 and for 21 and 22.
     */
    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
    public BigDecimal getValorTotal() {
        return this.valorTotal;
    }

    public void setValorTotal(BigDecimal valor) {
        this.valorTotal = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
    public BigDecimal getTotalDesconto() {
        return this.totalDesconto;
    }

    public void setTotalDesconto(BigDecimal valor) {
        this.totalDesconto = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
    public BigDecimal getValorServico() {
        return this.valorServico;
    }

    public void setValorServico(BigDecimal valor) {
        this.valorServico = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
    public BigDecimal getValorServicoNT() {
        return this.valorServicoNT;
    }

    public void setValorServicoNT(BigDecimal valor) {
        this.valorServicoNT = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
    public BigDecimal getValorTerceiro() {
        return this.valorTerceiro;
    }

    public void setValorTerceiro(BigDecimal valor) {
        this.valorTerceiro = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
    public BigDecimal getValorDespesasAcessorias() {
        return this.valorDespesasAcessorias;
    }

    public void setValorDespesasAcessorias(BigDecimal valor) {
        this.valorDespesasAcessorias = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
    public BigDecimal getValorBaseIcms() {
        return this.valorBaseIcms;
    }

    public void setValorBaseIcms(BigDecimal valor) {
        this.valorBaseIcms = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
    public BigDecimal getValorIcms() {
        return this.valorIcms;
    }

    public void setValorIcms(BigDecimal valor) {
        this.valorIcms = valor;
    }

    @CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 20)
    public String getCodigoInformacaoComplementar() {
        return this.codigoInformacaoComplementar;
    }

    public void setCodigoInformacaoComplementar(String valor) {
        this.codigoInformacaoComplementar = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
    public BigDecimal getValorPis() {
        return this.valorPis;
    }

    public void setValorPis(BigDecimal valor) {
        this.valorPis = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
    public BigDecimal getValorCofins() {
        return this.valorCofins;
    }

    public void setValorCofins(BigDecimal valor) {
        this.valorCofins = valor;
    }

    /**
     * The only field here with no width, fixed or maximum, declared in its annotation.
     */
    @CampoArquivoFiscal(posicaoInicial = 23)
    public String getCodigoContaContabil() {
        return this.codigoContaContabil;
    }

    public void setCodigoContaContabil(String valor) {
        this.codigoContaContabil = valor;
    }

    /**
     * Last field of the record, at position 24.
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 24)
    public TipoAssinanteEFD getTipoAssinante() {
        return this.tipoAssinante;
    }

    public void setTipoAssinante(TipoAssinanteEFD valor) {
        this.tipoAssinante = valor;
    }

    /**
     * The assessment date comes from the stored dates: the entry/exit date is passed first and the
     * emission date second to NullUtil.coalesce, so the entry/exit date is the preferred source.
     * For example, with no entry/exit date set but an emission date present, the emission date is
     * the candidate left.
     */
    @Override
    public Date dataApuracao() {
        return NullUtil.coalesce(this.getDataEntradaSaida(), this.getDataEmissao());
    }

}
