/*
 * Bundles a branch id, coo and dav numbers, a printer id, a pre-sale number and an NFC-e access
 * link as plain fields with pass-through accessors; nothing is validated or derived.
 */
package com.ats.venda.model.pojo.auxiliar;

public class DadosImpressaoEcfAuxiliar {

    /**
     * The branch and the printer are kept as Long ids rather than objects, so resolving them is
     * left to callers.
     */
    private Long idFilial;
    private Integer numeroCoo;
    /**
     * numeroDav and numeroPreVenda are Strings while numeroCoo is an Integer, so only numeroCoo
     * loses leading zeros.
     */
    private String numeroDav;
    private Long impressora;
    private String numeroPreVenda;
    private String linkAcessoDanfeNFCe;

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public Integer getNumeroCoo() {
        return numeroCoo;
    }

    public void setNumeroCoo(Integer numeroCoo) {
        this.numeroCoo = numeroCoo;
    }

    public String getNumeroDav() {
        return numeroDav;
    }

    public void setNumeroDav(String numeroDav) {
        this.numeroDav = numeroDav;
    }

    public Long getImpressora() {
        return impressora;
    }

    public void setImpressora(Long impressora) {
        this.impressora = impressora;
    }

    public String getNumeroPreVenda() {
        return numeroPreVenda;
    }

    public void setNumeroPreVenda(String numeroPreVenda) {
        this.numeroPreVenda = numeroPreVenda;
    }

    public String getLinkAcessoDanfeNFCe() {
        return linkAcessoDanfeNFCe;
    }

    public void setLinkAcessoDanfeNFCe(String linkAcessoDanfeNFCe) {
        this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
    }
}
