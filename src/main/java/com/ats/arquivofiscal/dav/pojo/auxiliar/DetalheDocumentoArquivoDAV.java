package com.ats.arquivofiscal.dav.pojo.auxiliar;

import com.ats.arquivofiscal.dav.pojo.enumeration.TipoRegistroArquivoDAV;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.encoder.SimNaoCampoEncoder;

import java.util.Date;
import java.util.Objects;

/**
 * Registro de detalhe (item) do DAV no arquivo de DAV
 * 
 */
public class DetalheDocumentoArquivoDAV extends AbstractRegistroArquivoDAV {

    /** Serial Version UID */
    private static final long serialVersionUID = 5157309047624779432L;

    // Atributos
    private String numeroDAV;
    private Date dataInclusao;
    private int numeroItem;
    private String codigoProduto;
    private String descricao;
    private double quantidade;
    private String unidade;
    private double valorUnitario;
    private double descontoItem;
    private double acrescimoItem;
    private double totalLiquido;
    private String codigoTotalizadorParcial;
    private boolean cancelado;
    private int decimaisQuantidade;
    private int decimaisUnitario;

    /**
     * Construtor padrão
     */
    public DetalheDocumentoArquivoDAV() {
        super();
    }

    /**
     * Retorna o tipo de registro
     * 
     * @return tipo de registro
     */
    @Override
    public TipoRegistroArquivoDAV tipoRegistro() {
        // Fixed for this class, so every item is written as a separate DAV_DETALHE record.
        return TipoRegistroArquivoDAV.DAV_DETALHE;
    }

    /**
     * Retorna o Número do DAV
     * 
     * @return número
     */
    @CampoArquivoFiscal(tamanho = 13, posicaoInicial = 3, posicaoFinal = 15)
    public String getNumeroDAV() {
        // Together with numeroItem, this number identifies the record in equals and compareTo.
        return numeroDAV;
    }

    /**
     * Seta o Número do DAV
     * 
     * @param numero
     *            número
     */
    public void setNumeroDAV(String numero) {
        this.numeroDAV = numero;
    }

    /**
     * Retorna a Data de Inclusão
     * 
     * @return data
     */
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 16, posicaoFinal = 23)
    public Date getDataInclusao() {
        return dataInclusao;
    }

    /**
     * Seta a Data de Inclusão
     * 
     * @param dataInclusao
     *            data de Inclusão
     */
    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    /**
     * Retorna o Número do Item
     * 
     * @return número do item
     */
    @CampoArquivoFiscal(tamanho = 3, posicaoInicial = 24, posicaoFinal = 26)
    public int getNumeroItem() {
        // Three positions, so item numbers up to 999 fit the field.
        return numeroItem;
    }

    /**
     * Seta o Número do Item
     * 
     * @param numeroItem
     *            número do item
     */
    public void setNumeroItem(int numeroItem) {
        this.numeroItem = numeroItem;
    }

    /**
     * Retorna o Código do Produto
     * 
     * @return código do Produto
     */
    @CampoArquivoFiscal(tamanho = 14, posicaoInicial = 27, posicaoFinal = 40)
    public String getCodigoProduto() {
        return codigoProduto;
    }

    /**
     * Seta o Código do Produto
     * 
     * @param codigoProduto
     *            código do Produto
     */
    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    /**
     * Retorna a Descrição
     * 
     * @return descrição
     */
    @CampoArquivoFiscal(tamanho = 100, posicaoInicial = 41, posicaoFinal = 140)
    public String getDescricao() {
        return descricao;
    }

    /**
     * Seta a Descrição
     * 
     * @param descricao
     *            descrição
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Retorna a Quantidade
     * 
     * @return quantidade
     */
    @CampoArquivoFiscal(tamanho = 7, decimais = 3, posicaoInicial = 141, posicaoFinal = 147)
    public double getQuantidade() {
        // Declared with three decimals in a seven-position field. The count of decimals actually
        // used is written separately at position 197.
        return quantidade;
    }

    /**
     * Seta a Quantidade
     * 
     * @param quantidade
     *            quantidade
     */
    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Retorna a Unidade
     * 
     * @return unidade
     */
    @CampoArquivoFiscal(tamanho = 3, posicaoInicial = 148, posicaoFinal = 150)
    public String getUnidade() {
        return unidade;
    }

    /**
     * Seta a Unidade
     * 
     * @param unidade
     *            unidade
     */
    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    /**
     * Retorna o Valor Unitário
     * 
     * @return valor unitário
     */
    @CampoArquivoFiscal(tamanho = 8, decimais = 2, posicaoInicial = 151, posicaoFinal = 158)
    public double getValorUnitario() {
        // Declared with two decimals in an eight-position field. The count of decimals actually
        // used is written separately at position 198.
        return valorUnitario;
    }

    /**
     * Seta o Valor Unitário
     * 
     * @param valorUnitario
     *            valor unitário
     */
    public void setValorUnitario(double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    /**
     * Retorna o Desconto do Item
     * 
     * @return desconto do Item
     */
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 159, posicaoFinal = 166)
    public double getDescontoItem() {
        // Unlike quantity and unit price, no decimais attribute is declared here, nor for the
        // surcharge and the net total.
        return descontoItem;
    }

    /**
     * Seta o Desconto do Item
     * 
     * @param descontoItem
     *            desconto do Item
     */
    public void setDescontoItem(double descontoItem) {
        this.descontoItem = descontoItem;
    }

    /**
     * Retorna o Acréscimo do Item
     * 
     * @return acréscimo do Item
     */
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 167, posicaoFinal = 174)
    public double getAcrescimoItem() {
        return acrescimoItem;
    }

    /**
     * Seta o Acréscimo do Item
     * 
     * @param acrescimoItem
     *            acréscimo do Item
     */
    public void setAcrescimoItem(double acrescimoItem) {
        this.acrescimoItem = acrescimoItem;
    }

    /**
     * Retorna o Total Líquido
     * 
     * @return total Líquido
     */
    @CampoArquivoFiscal(tamanho = 14, posicaoInicial = 175, posicaoFinal = 188)
    public double getTotalLiquido() {
        return totalLiquido;
    }

    /**
     * Seta o Total Líquido
     * 
     * @param totalLiquido
     *            total Líquido
     */
    public void setTotalLiquido(double totalLiquido) {
        this.totalLiquido = totalLiquido;
    }

    /**
     * Retorna o Código do Totalizador Parcial
     * 
     * @return código do Totalizador Parcial
     */
    @CampoArquivoFiscal(tamanho = 7, posicaoInicial = 189, posicaoFinal = 195)
    public String getCodigoTotalizadorParcial() {
        return codigoTotalizadorParcial;
    }

    /**
     * Seta o Código do Totalizador Parcial
     * 
     * @param codigoTotalizadorParcial
     *            código do Totalizador Parcial
     */
    public void setCodigoTotalizadorParcial(String codigoTotalizadorParcial) {
        this.codigoTotalizadorParcial = codigoTotalizadorParcial;
    }

    /**
     * Retorna o Indicador de Cancelado
     * 
     * @return indicador de Cancelado
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 196, posicaoFinal = 196, encoder = SimNaoCampoEncoder.class)
    public boolean isCancelado() {
        // Written through SimNaoCampoEncoder into a single position instead of as a plain boolean.
        return cancelado;
    }

    /**
     * Seta o Indicador de Cancelado
     * 
     * @param cancelado
     *            indicador de Cancelado
     */
    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }

    /**
     * @return the decimaisQuantidade
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 197, posicaoFinal = 197)
    public int getDecimaisQuantidade() {
        // One position, so only 0 to 9 fit.
        return decimaisQuantidade;
    }

    /**
     * @param decimaisQuantidade
     *            the decimaisQuantidade to set
     */
    public void setDecimaisQuantidade(int decimaisQuantidade) {
        this.decimaisQuantidade = decimaisQuantidade;
    }

    /**
     * @return the decimaisUnitario
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 198, posicaoFinal = 198)
    public int getDecimaisUnitario() {
        // One position, so only 0 to 9 fit.
        return decimaisUnitario;
    }

    /**
     * @param decimaisUnitario
     *            the decimaisUnitario to set
     */
    public void setDecimaisUnitario(int decimaisUnitario) {
        this.decimaisUnitario = decimaisUnitario;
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
        // The base comparison orders by record type first. Only details tied on type are ordered
        // further below.
        int comp = super.compareTo(o);
        if (comp == 0 && o instanceof DetalheDocumentoArquivoDAV) {
            DetalheDocumentoArquivoDAV det = (DetalheDocumentoArquivoDAV) o;
            // numeroDAV must be non-null on both records here. Strings compare character by
            // character, so "9" sorts after "10" unless the numbers are padded to equal length.
            if (!getNumeroDAV().equals(det.getNumeroDAV()))
                return getNumeroDAV().compareTo(det.getNumeroDAV());
            if (getNumeroItem() != det.getNumeroItem())
                return getNumeroItem() - det.getNumeroItem();
            // Same DAV number and item number give 0, consistent with equals.
            return 0;
        }
        return comp;
    }

    /**
     * Compara dois Detalhes de Arquivos
     * 
     * @param obj
     *            Outro Detalhe Qualquer
     * @return Verdadeiro ou falso
     */
    @Override
    public boolean equals(Object obj) {
        // Equal only when record type, numeroDAV and numeroItem all match. Objects.equals lets two
        // null DAV numbers match.
        if (super.equals(obj)) {
            if (obj instanceof DetalheDocumentoArquivoDAV) {
                DetalheDocumentoArquivoDAV det = (DetalheDocumentoArquivoDAV) obj;
                if (Objects.equals(getNumeroDAV(), det.getNumeroDAV()) && getNumeroItem() == det.getNumeroItem())
                    return true;
                return false;
            }
        }
        return false;
    }

}
