/*
 * Extends the shared product/service record with four product-only values: controlaSerie,
 * usaGrade, codigoCest and a list of grade links. An object is either built empty and filled
 * through setters, or built from an existing shared record by the copy constructor. The copy
 * constructor takes over the shared fields and leaves the product-only ones null.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosProdutoJavaSincronizacaoECF extends DadosProdutoServicoJavaSincronizacaoECF {

    private String controlaSerie;
    /**
     * usaGrade is a Boolean object, so it can be null as well as true or false. if (getUsaGrade())
     * on an unset value throws NullPointerException.
     */
    private Boolean usaGrade;
    private String codigoCest;
    private ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade;

    public DadosProdutoJavaSincronizacaoECF() {
    }

    /**
     * Copies each of the 25 fields declared in the superclass, one getter/setter call per field; a
     * null dados throws NullPointerException at the first getter. If dados is itself a subclass,
     * its extra fields are dropped, and the four product-only fields here stay null. A field added
     * to the superclass must also be added here and in the service constructor, otherwise copies
     * silently leave it null.
     */
    public DadosProdutoJavaSincronizacaoECF(DadosProdutoServicoJavaSincronizacaoECF dados) {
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

    public String getControlaSerie() {
        return controlaSerie;
    }

    public void setControlaSerie(String controlaSerie) {
        this.controlaSerie = controlaSerie;
    }

    public Boolean getUsaGrade() {
        return usaGrade;
    }

    public void setUsaGrade(Boolean usaGrade) {
        this.usaGrade = usaGrade;
    }

    public String getCodigoCest() {
        return codigoCest;
    }

    public void setCodigoCest(String codigoCest) {
        this.codigoCest = codigoCest;
    }

    public ArrayDadosRelacionamentoGradeImportacaoECF getArrayDadosRelacionamentoGrade() {
        return arrayDadosRelacionamentoGrade;
    }

    public void setArrayDadosRelacionamentoGrade(ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade) {
        this.arrayDadosRelacionamentoGrade = arrayDadosRelacionamentoGrade;
    }

}
