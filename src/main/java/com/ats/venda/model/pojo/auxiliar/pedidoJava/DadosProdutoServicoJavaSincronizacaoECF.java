/*
 * Holds the fields shared by products and services: identity and version, codes and descriptions,
 * units, price, status flags, and the ICMS, PIS and Cofins fields. It serves as the base class of
 * the product and service records, and it is what their copy constructors read from. Its field set
 * therefore defines what those constructors must copy. All fields start null, and each setter
 * stores its argument as given.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosProdutoServicoJavaSincronizacaoECF {

    /**
     * idItem and idClassificacaoFiscal are Long objects, so a record not yet filled returns null
     * from their getters rather than 0.
     */
    private Long idItem;
    private String version;
    private String codigo;
    private String descricao;
    private String referencia;
    private String unCompra;
    private String unVenda;
    /**
     * fracionado, ativo, bloqueado, usaSTPis and usaSTCofins are held as String, not Boolean.
     * Nothing here restricts which text they hold, so readers must compare against the exact
     * values the producer writes.
     */
    private String fracionado;
    /**
     * Numeric values use Double, so they can be null and carry binary floating-point rounding; for
     * example, 0.1 + 0.2 yields 0.30000000000000004, which shows up when such amounts are summed.
     */
    private Double vlrUnit;
    private String ativo;
    private String cst;
    private Double aliqICMSECF;
    private Double baseICMS;
    private Double aliqICMS;
    private String situacaoTrib;
    private String bloqueado;
    private Long idClassificacaoFiscal;

    private String usaSTPis;
    private String cstPis;
    private Double aliquotaPis;
      
    private String usaSTCofins;
    private String cstCofins;
    private Double aliquotaCofins;
    
    /**
     * The field name is all capitals, unlike its neighbours; see the setter for why that matters.
     */
    private String CSOSN;
    
    /**
     * referenciaFabricante is declared last, but both subclass copy constructors copy it, so it
     * travels with the rest of the shared data.
     */
    private String referenciaFabricante;
    
    

    public Long getIdItem() {
        return idItem;
    }

    public void setIdItem(Long idItem) {
        this.idItem = idItem;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getUnCompra() {
        return unCompra;
    }

    public void setUnCompra(String unCompra) {
        this.unCompra = unCompra;
    }

    public String getUnVenda() {
        return unVenda;
    }

    public void setUnVenda(String unVenda) {
        this.unVenda = unVenda;
    }

    public String getFracionado() {
        return fracionado;
    }

    public void setFracionado(String fracionado) {
        this.fracionado = fracionado;
    }

    public Double getVlrUnit() {
        return vlrUnit;
    }

    public void setVlrUnit(Double vlrUnit) {
        this.vlrUnit = vlrUnit;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

    public Double getAliqICMSECF() {
        return aliqICMSECF;
    }

    public void setAliqICMSECF(Double aliqICMSECF) {
        this.aliqICMSECF = aliqICMSECF;
    }

    public Double getBaseICMS() {
        return baseICMS;
    }

    public void setBaseICMS(Double baseICMS) {
        this.baseICMS = baseICMS;
    }

    public Double getAliqICMS() {
        return aliqICMS;
    }

    public void setAliqICMS(Double aliqICMS) {
        this.aliqICMS = aliqICMS;
    }

    public String getSituacaoTrib() {
        return situacaoTrib;
    }

    public void setSituacaoTrib(String situacaoTrib) {
        this.situacaoTrib = situacaoTrib;
    }

    public String getBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(String bloqueado) {
        this.bloqueado = bloqueado;
    }

    public Long getIdClassificacaoFiscal() {
        return idClassificacaoFiscal;
    }

    public void setIdClassificacaoFiscal(Long idClassificacaoFiscal) {
        this.idClassificacaoFiscal = idClassificacaoFiscal;
    }

    public String getUsaSTPis() {
        return usaSTPis;
    }

    public void setUsaSTPis(String usaSTPis) {
        this.usaSTPis = usaSTPis;
    }

    public String getCstPis() {
        return cstPis;
    }

    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    public void setAliquotaPis(Double aliquotaPis) {
        this.aliquotaPis = aliquotaPis;
    }

    public String getUsaSTCofins() {
        return usaSTCofins;
    }

    public void setUsaSTCofins(String usaSTCofins) {
        this.usaSTCofins = usaSTCofins;
    }

    public String getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
    }

    public Double getAliquotaCofins() {
        return aliquotaCofins;
    }

    public void setAliquotaCofins(Double aliquotaCofins) {
        this.aliquotaCofins = aliquotaCofins;
    }

    public String getCSOSN() {
        return CSOSN;
    }

    /**
     * The parameter cSOSN differs from the field CSOSN only in case, so the unqualified assignment
     * reaches the field. Renaming the parameter to CSOSN would shadow the field and turn this into
     * a self-assignment that never stores anything.
     */
    public void setCSOSN(String cSOSN) {
        CSOSN = cSOSN;
    }

    public String getReferenciaFabricante() {
        return referenciaFabricante;
    }

    public void setReferenciaFabricante(String referenciaFabricante) {
        this.referenciaFabricante = referenciaFabricante;
    }

}
