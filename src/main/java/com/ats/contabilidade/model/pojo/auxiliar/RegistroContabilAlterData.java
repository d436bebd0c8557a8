/*
 * Represents one accounting entry line: the debit and credit account codes, date, amount, cost
 * centre, standard history code and text, and document number. Each getter annotated with
 * CampoArquivoFiscal gives its field's position in the line, from 1 to 9, and the encoder that
 * renders it. The date uses the date encoder, and every other field uses the basic encoder. The
 * test sample shows the result as nine double-quoted values separated by commas, with null fields
 * written as empty quotes.
 */
package com.ats.contabilidade.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.contabilidade.service.encoder.ArquivoAlterDataBasicEncoder;
import com.ats.contabilidade.service.encoder.ArquivoAlterDataDateEncoder;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lançamento contábil que será enviado ao Alterdata.
 * 
 */
public class RegistroContabilAlterData extends AbstractRegistroArquivoContabilAlterData {

    private static final long serialVersionUID = -7733519300769376110L;

    private String codigoLancamentoAutomatico;
    private String codigoContaDebito;
    private String codigoContaCredito;
    private Date dataLancamento;
    private BigDecimal valorLancamento;
    private String codigoCentroCusto;
    private String codigoHistoricoPadrao;
    private String descricaoHistorico;
    private String numeroDocumento;

    /**
     * The record type reported to the generic file machinery is the tipo set through the base
     * class, so it stays null until setTipo is called.
     */
    @Override
    public TipoRegistroArquivoContabilAlterData tipoRegistro() {
        return getTipo();
    }

    /**
     * Position 1. In the test sample it is left null and comes out as an empty quoted field.
     */
    @CampoArquivoFiscal(posicaoInicial = 1, encoder = ArquivoAlterDataBasicEncoder.class)
    public String getCodigoLancamentoAutomatico() {
        return codigoLancamentoAutomatico;
    }

    public void setCodigoLancamentoAutomatico(String codigoLancamentoAutomatico) {
        this.codigoLancamentoAutomatico = codigoLancamentoAutomatico;
    }

    @CampoArquivoFiscal(posicaoInicial = 2, encoder = ArquivoAlterDataBasicEncoder.class)
    public String getCodigoContaDebito() {
        return codigoContaDebito;
    }

    public void setCodigoContaDebito(String codigoContaDebito) {
        this.codigoContaDebito = codigoContaDebito;
    }

    @CampoArquivoFiscal(posicaoInicial = 3, encoder = ArquivoAlterDataBasicEncoder.class)
    public String getCodigoContaCredito() {
        return codigoContaCredito;
    }

    public void setCodigoContaCredito(String codigoContaCredito) {
        this.codigoContaCredito = codigoContaCredito;
    }

    /**
     * Rendered by the date encoder: the test's 23/01/2014 is written back as "23/01/2014".
     */
    @CampoArquivoFiscal(posicaoInicial = 4, encoder = ArquivoAlterDataDateEncoder.class)
    public Date getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(Date dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    /**
     * The amount goes through the basic encoder. The test's BigDecimal of 150 appears as "150",
     * with no decimal places.
     */
    @CampoArquivoFiscal(posicaoInicial = 5, encoder = ArquivoAlterDataBasicEncoder.class)
    public BigDecimal getValorLancamento() {
        return valorLancamento;
    }

    public void setValorLancamento(BigDecimal valorLancamento) {
        this.valorLancamento = valorLancamento;
    }

    @CampoArquivoFiscal(posicaoInicial = 6, encoder = ArquivoAlterDataBasicEncoder.class)
    public String getCodigoCentroCusto() {
        return codigoCentroCusto;
    }

    public void setCodigoCentroCusto(String codigoCentroCusto) {
        this.codigoCentroCusto = codigoCentroCusto;
    }

    /**
     * Position 7. Null in the test sample, so the seventh value is empty quotes.
     */
    @CampoArquivoFiscal(posicaoInicial = 7, encoder = ArquivoAlterDataBasicEncoder.class)
    public String getCodigoHistoricoPadrao() {
        return codigoHistoricoPadrao;
    }

    public void setCodigoHistoricoPadrao(String codigoHistoricoPadrao) {
        this.codigoHistoricoPadrao = codigoHistoricoPadrao;
    }

    /**
     * Free-text history. In the test it holds the non-ASCII "Nº", which the facade's download path
     * encodes as ISO-8859-1.
     */
    @CampoArquivoFiscal(posicaoInicial = 8, encoder = ArquivoAlterDataBasicEncoder.class)
    public String getDescricaoHistorico() {
        return descricaoHistorico;
    }

    public void setDescricaoHistorico(String descricaoHistorico) {
        this.descricaoHistorico = descricaoHistorico;
    }

    /**
     * Last position. The value is written as given, e.g. "123456".
     */
    @CampoArquivoFiscal(posicaoInicial = 9, encoder = ArquivoAlterDataBasicEncoder.class)
    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

}
