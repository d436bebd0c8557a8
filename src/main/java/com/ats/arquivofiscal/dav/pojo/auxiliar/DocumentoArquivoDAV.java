package com.ats.arquivofiscal.dav.pojo.auxiliar;

import com.ats.arquivofiscal.dav.pojo.enumeration.TipoRegistroArquivoDAV;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

import java.util.Date;

/**
 * Registro de DAV emitido no arquivo de DAV
 * 
 */
public class DocumentoArquivoDAV extends AbstractRegistroArquivoDAV {

    /** Serial Version UID */
    private static final long serialVersionUID = -6252759710462449419L;

    // Atributos
    private long cnpj; // Numero do CNPJ da Parceira Emissora
    private String numeroFabricacao; // Número de Fabricação
    private String mfAdicional; // MF Adicional
    private String tipoECF; // Tipo de ECF ou PAF-ECF
    private String marcaECF; // Marca de ECF ou PAF-ECF
    private String modeloECF; // Modelo de ECF ou PAF-ECF
    private int cooDAV; // COO do DAV ou CCF
    private String numeroDAV; // Número do DAV
    private Date dataDAV; // Data do DAV
    private String tituloDAV; // Título do DAV
    private double valorTotalDAV; // Valor Total do DAV
    private int cooCupom; // COO do Cupom
    private int numeroSequencial; // Número Sequencial
    private String nomeCliente; // Nome do Cliente
    private long cpfCnpjAdquirente; // CPF/CNPJ Adquirente
    private int ccf; // CCF - Contador de Cupom Fiscal.
    private boolean cancelado; // Indica se o Documento está Cancelado

    /**
     * Construtor padrão
     */
    public DocumentoArquivoDAV() {
        super();
    }

    /** Métodos Abstratos */

    /**
     * Retorna o Tipo do Registro
     * 
     * @return tipo de Registro
     */
    @Override
    public TipoRegistroArquivoDAV tipoRegistro() {
        // Fixed for this class, so every emitted DAV is written as a DAV_EMITIDO record.
        return TipoRegistroArquivoDAV.DAV_EMITIDO;
    }

    /**
     * Retorna o CNPJ da Parceira Emissora
     * 
     * @return número do cnpj
     */
    @CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
    public long getCnpj() {
        // Held as a number, so a leading zero is not kept in the value. The annotation reserves 14
        // positions, 3 to 16.
        return cnpj;
    }

    /**
     * Seta o CNPJ da Parceira Emissora
     * 
     * @param cnpj
     *            número do cnpj
     */
    public void setCnpj(long cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * Retorna o Número de Fabricacao
     * 
     * @return número de fabricação
     */
    @CampoArquivoFiscal(tamanho = 20, posicaoInicial = 17, posicaoFinal = 36)
    public String getNumeroFabricacao() {
        return numeroFabricacao;
    }

    /**
     * Seta o Número de Fabricação
     * 
     * @param numeroFabricacao
     *            número de fabricação
     */
    public void setNumeroFabricacao(String numeroFabricacao) {
        this.numeroFabricacao = numeroFabricacao;
    }

    /**
     * Retorna o MF Adicional
     * 
     * @return MF Adicional
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 37, posicaoFinal = 37)
    public String getMfAdicional() {
        // A single position, 37.
        return mfAdicional;
    }

    /**
     * Seta o MF Adicional
     * 
     * @param mfAdicional
     *            MF Adicional
     */
    public void setMfAdicional(String mfAdicional) {
        this.mfAdicional = mfAdicional;
    }

    /**
     * Retorna o Tipo de ECF
     * 
     * @return tipo de ECF
     */
    @CampoArquivoFiscal(tamanho = 7, posicaoInicial = 38, posicaoFinal = 44)
    public String getTipoECF() {
        return tipoECF;
    }

    /**
     * Seta o Tipo de ECF
     * 
     * @param tipoECF
     *            tipo de ECF
     */
    public void setTipoECF(String tipoECF) {
        this.tipoECF = tipoECF;
    }

    /**
     * Retorna a Marca da ECF
     * 
     * @return marca da ECF
     */
    @CampoArquivoFiscal(tamanho = 20, posicaoInicial = 45, posicaoFinal = 64)
    public String getMarcaECF() {
        return marcaECF;
    }

    /**
     * Seta a Marca da ECF
     * 
     * @param marcaECF
     *            marca da ECF
     */
    public void setMarcaECF(String marcaECF) {
        this.marcaECF = marcaECF;
    }

    /**
     * Retorna o Modelo da ECF
     * 
     * @return modelo da ECF
     */
    @CampoArquivoFiscal(tamanho = 20, posicaoInicial = 65, posicaoFinal = 84)
    public String getModeloECF() {
        return modeloECF;
    }

    /**
     * Seta o Modelo da ECF
     * 
     * @param modeloECF
     *            modelo da ECF
     */
    public void setModeloECF(String modeloECF) {
        this.modeloECF = modeloECF;
    }

    /**
     * Retorna o COO ou CCF
     * 
     * @return coo
     */
    @CampoArquivoFiscal(tamanho = 6, posicaoInicial = 85, posicaoFinal = 90)
    public int getCooDAV() {
        // Six positions, so values up to 999999 fit. The same limit applies to cooCupom.
        return cooDAV;
    }

    /**
     * Seta o COO ou CCF
     * 
     * @param coo
     *            coo
     */
    public void setCooDAV(int coo) {
        this.cooDAV = coo;
    }

    /**
     * Retorna o número do DAV
     * 
     * @return número do DAV
     */
    @CampoArquivoFiscal(tamanho = 13, posicaoInicial = 91, posicaoFinal = 103)
    public String getNumeroDAV() {
        // Thirteen positions, the same width as numeroDAV in DetalheDocumentoArquivoDAV.
        return numeroDAV;
    }

    /**
     * Seta o número do DAV
     * 
     * @param numeroDAV
     *            número do DAV
     */
    public void setNumeroDAV(String numeroDAV) {
        this.numeroDAV = numeroDAV;
    }

    /**
     * Retorna a Data do DAV
     * 
     * @return data do DAV
     */
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 104, posicaoFinal = 111)
    public Date getDataDAV() {
        // The file field holds eight positions, but ordering and equality compare the full Date,
        // including time of day.
        return dataDAV;
    }

    /**
     * Seta a Data do DAV
     * 
     * @param dataDAV
     *            Data do DAV
     */
    public void setDataDAV(Date dataDAV) {
        this.dataDAV = dataDAV;
    }

    /**
     * Retorna o Título do DAV
     * 
     * @return título do DAV
     */
    @CampoArquivoFiscal(tamanho = 30, posicaoInicial = 112, posicaoFinal = 141)
    public String getTituloDAV() {
        return tituloDAV;
    }

    /**
     * Seta o Título do DAV
     * 
     * @param tituloDAV
     *            título do DAV
     */
    public void setTituloDAV(String tituloDAV) {
        this.tituloDAV = tituloDAV;
    }

    /**
     * Retorna o Valor Total do DAV
     * 
     * @return valor total do DAV
     */
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 142, posicaoFinal = 149)
    public double getValorTotalDAV() {
        // No decimais attribute is declared, unlike the unit price in the detail record.
        return valorTotalDAV;
    }

    /**
     * Seta o Valor Total do DAV
     * 
     * @param valorTotalDAV
     *            valor total do DAV
     */
    public void setValorTotalDAV(double valorTotalDAV) {
        this.valorTotalDAV = valorTotalDAV;
    }

    /**
     * Retorna o Número do COO do Cupom
     * 
     * @return número do COO do Cupom
     */
    @CampoArquivoFiscal(tamanho = 6, posicaoInicial = 150, posicaoFinal = 155)
    public int getCooCupom() {
        return cooCupom;
    }

    /**
     * Seta o Número do COO do Cupom
     * 
     * @param cooCupom
     *            número do COO do Cupom
     */
    public void setCooCupom(int cooCupom) {
        this.cooCupom = cooCupom;
    }

    /**
     * Retorna o Número Sequencial
     * 
     * @return número sequencial
     */
    @CampoArquivoFiscal(tamanho = 3, posicaoInicial = 156, posicaoFinal = 158)
    public int getNumeroSequencial() {
        // Three positions, so values up to 999 fit.
        return numeroSequencial;
    }

    /**
     * Seta o Número Sequencial
     * 
     * @param numeroSequencial
     *            número sequencial
     */
    public void setNumeroSequencial(int numeroSequencial) {
        this.numeroSequencial = numeroSequencial;
    }

    /**
     * Retorna o Nome do Cliente
     * 
     * @return nome do cliente
     */
    @CampoArquivoFiscal(tamanho = 40, posicaoInicial = 159, posicaoFinal = 198)
    public String getNomeCliente() {
        return nomeCliente;
    }

    /**
     * Seta o Nome do Cliente
     * 
     * @param nomeCliente
     *            nome do Cliente
     */
    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    /**
     * Retorna o CPF/CNPJ do Adquirente
     * 
     * @return cpf/cnpj
     */
    @CampoArquivoFiscal(tamanho = 14, posicaoInicial = 199, posicaoFinal = 212)
    public long getCpfCnpjAdquirente() {
        // Held as a number, so leading zeros of a CPF or CNPJ are not kept in the value. The 14
        // positions are enough for a CNPJ.
        return cpfCnpjAdquirente;
    }

    /**
     * Seta o CPF/CNPJ do Adquirente
     * 
     * @param cpfCnpjAdquirente
     *            cpf/cnpj
     */
    public void setCpfCnpjAdquirente(long cpfCnpjAdquirente) {
        this.cpfCnpjAdquirente = cpfCnpjAdquirente;
    }

    public int getCcf() {
        // No CampoArquivoFiscal position is declared for ccf, so it sits outside the positioned
        // layout.
        return ccf;
    }

    public void setCcf(int ccf) {
        this.ccf = ccf;
    }

    /**
     * Retorna o Indicador se está Cancelado
     * 
     * @return indicador se está cancelado
     */
    public boolean isCancelado() {
        // No CampoArquivoFiscal position is declared here. The detail record, by contrast, writes
        // its own cancelado flag at position 196.
        return cancelado;
    }

    /**
     * Seta o Indicador se está Cancelado
     * 
     * @param cancelado
     *            indicador se está cancelado
     */
    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }

    /**
     * Método de Ordenação do Objeto - Padrão Comparable
     * 
     * @param o
     *            outro objeto
     * @return valor de ordenação
     */
    @Override
    public int compareTo(AbstractRegistroArquivoDAV o) {
        // The base comparison orders by record type first. Only emitted DAVs tied on type are
        // ordered further below.
        int comp = super.compareTo(o);
        if (comp == 0 && o instanceof DocumentoArquivoDAV) {
            DocumentoArquivoDAV doc = (DocumentoArquivoDAV) o;
            // dataDAV must be non-null on both records. Date comparison includes time of day, so
            // DAVs from one day order by timestamp before number.
            if (!getDataDAV().equals(doc.getDataDAV()))
                return getDataDAV().compareTo(doc.getDataDAV());
            // numeroDAV must be non-null on both records. Character order applies, so "9" sorts
            // after "10" unless the numbers are padded.
            if (!getNumeroDAV().equals(doc.getNumeroDAV()))
                return getNumeroDAV().compareTo(doc.getNumeroDAV());
            // Same date and number give 0, consistent with equals.
            return 0;
        }
        return comp;
    }

    /**
     * Compara dois Documentos de Arquivos
     * 
     * @param obj
     *            Outro Documento Qualquer
     * @return Verdadeiro ou falso
     */
    @Override
    public boolean equals(Object obj) {
        // The inner if belongs to this one. Records are equal only when type, dataDAV and
        // numeroDAV match.
        if (super.equals(obj))
            if (obj instanceof DocumentoArquivoDAV) {
                DocumentoArquivoDAV doc = (DocumentoArquivoDAV) obj;
                // Calls equals on this record's values, so a null dataDAV or numeroDAV here throws
                // NullPointerException. The detail record's check tolerates nulls.
                if (getDataDAV().equals(doc.getDataDAV()) && getNumeroDAV().equals(doc.getNumeroDAV()))
                    return true;
                return false;
            }
        return false;
    }

}
