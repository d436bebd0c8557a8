/*
 * Holds four yes/no choices about how an imported note is processed, each a nullable Boolean with
 * a plain getter and setter. NotaImportada keeps one instance of this class as its confirmations.
 * It keeps a second, of the subclass PendenciasNotaImportada, as its pending items, so the same
 * four flags appear twice per note.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

public class ConfirmacoesNotaImportada {
    /**
     * A Boolean wrapper, so it starts as null rather than false; code that unboxes any of these
     * four flags must handle null first or it throws NullPointerException.
     */
    private Boolean vincularProdutosFornecedor;
    private Boolean amarrarUnidadesEntrada;
    private Boolean cadastrarFornecedorAutomaticamente;
    private Boolean permitirQuantidadeSuperior;

    public Boolean getVincularProdutosFornecedor() {
        return vincularProdutosFornecedor;
    }

    public void setVincularProdutosFornecedor(Boolean vincularProdutosFornecedor) {
        this.vincularProdutosFornecedor = vincularProdutosFornecedor;
    }

    public Boolean getAmarrarUnidadesEntrada() {
        return amarrarUnidadesEntrada;
    }

    public void setAmarrarUnidadesEntrada(Boolean amarrarUnidadesEntrada) {
        this.amarrarUnidadesEntrada = amarrarUnidadesEntrada;
    }

    public Boolean getCadastrarFornecedorAutomaticamente() {
        return cadastrarFornecedorAutomaticamente;
    }

    public void setCadastrarFornecedorAutomaticamente(Boolean cadastrarFornecedorAutomaticamente) {
        this.cadastrarFornecedorAutomaticamente = cadastrarFornecedorAutomaticamente;
    }

    public Boolean getPermitirQuantidadeSuperior() {
        return permitirQuantidadeSuperior;
    }

    public void setPermitirQuantidadeSuperior(Boolean permitirQuantidadeSuperior) {
        this.permitirQuantidadeSuperior = permitirQuantidadeSuperior;
    }
}
