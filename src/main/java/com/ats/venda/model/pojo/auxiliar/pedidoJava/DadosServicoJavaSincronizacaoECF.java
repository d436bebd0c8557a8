/*
 * Extends the shared product/service record with two service-only values, aliqISS and codigoNbs.
 * The object is built either empty or from a shared record by the copy constructor. After a copy,
 * the service-only values must be set separately.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosServicoJavaSincronizacaoECF extends DadosProdutoServicoJavaSincronizacaoECF {

    /**
     * aliqISS is a Double object, so unboxing it while it is still null throws
     * NullPointerException.
     */
    private Double aliqISS;
    private String codigoNbs;

    public DadosServicoJavaSincronizacaoECF() {
    }

    /**
     * Copies the shared fields from dados, which must not be null. aliqISS and codigoNbs stay null.
     */
    public DadosServicoJavaSincronizacaoECF(DadosProdutoServicoJavaSincronizacaoECF dados) {
        // Makes the same 25 copies, in the same order, as the product subclass constructor. A
        // field added to the superclass has to be added to both, otherwise copies leave it null.
        // When dados is a product record, its product-only fields are dropped.
        this.setAliqICMS(dados.getAliqICMS());
        this.setAliqICMSECF(dados.getAliqICMSECF());
        this.setAtivo(dados.getAtivo());
        this.setBaseICMS(dados.getBaseICMS());
        this.setBloqueado(dados.getBloqueado());
        this.setCodigo(dados.getCodigo());
        this.setCst(dados.getCst());
        this.setDescricao(dados.getDescricao());
        this.setIdClassificacaoFiscal(dados.getIdClassificacaoFiscal());
        this.setIdItem(dados.getIdItem());
        this.setReferencia(dados.getReferencia());
        this.setReferenciaFabricante(dados.getReferenciaFabricante());
        this.setSituacaoTrib(dados.getSituacaoTrib());
        this.setUnCompra(dados.getUnCompra());
        this.setUnVenda(dados.getUnVenda());
        this.setFracionado(dados.getFracionado());
        this.setVersion(dados.getVersion());
        this.setVlrUnit(dados.getVlrUnit());
        this.setUsaSTPis(dados.getUsaSTPis());
        this.setCstPis(dados.getCstPis());
        this.setAliquotaPis(dados.getAliquotaPis());
        this.setUsaSTCofins(dados.getUsaSTCofins());
        this.setCstCofins(dados.getCstCofins());
        this.setAliquotaCofins(dados.getAliquotaCofins());
        this.setCSOSN(dados.getCSOSN());
    }

    public Double getAliqISS() {
        return aliqISS;
    }

    public void setAliqISS(Double aliqISS) {
        this.aliqISS = aliqISS;
    }

    public String getCodigoNbs() {
        return codigoNbs;
    }

    public void setCodigoNbs(String codigoNbs) {
        this.codigoNbs = codigoNbs;
    }
}
