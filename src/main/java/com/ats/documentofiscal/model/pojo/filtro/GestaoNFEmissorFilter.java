package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class GestaoNFEmissorFilter extends SearchFilterImpl {

    /**
     * A negative value is valid for serialVersionUID; only equality with the reading side matters.
     */
    private static final long serialVersionUID = -2577646269059250178L;

    /**
     * No default period here: getEmissao returns null until setEmissao is called.
     */
    private Periodo emissao;
    private String numero;
    /**
     * Typed as StatusInternoNFe, so only declared enum values can be set.
     */
    private StatusInternoNFe status;
    private String chaveAcesso;
    private Filial filial;
    /**
     * Boolean rather than boolean, so null stays distinct from false.
     */
    private Boolean somenteGravadas;
    private Pessoa cliente;
    /**
     * Boolean rather than boolean, so null stays distinct from false.
     */
    private Boolean apenasNotasDeSaida;

    /**
     * @return the status
     */
    public StatusInternoNFe getStatus() {

        return status;
    }

    /**
     * @return the somenteGravadas
     */
    public Boolean getSomenteGravadas() {
        return somenteGravadas;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(StatusInternoNFe status) {

        this.status = status;
    }

    /**
     * @param somenteGravadas
     *            the somenteGravadas to set
     */
    public void setSomenteGravadas(Boolean somenteGravadas) {
        this.somenteGravadas = somenteGravadas;
    }

    /**
     * @return the emissao
     */
    public Periodo getEmissao() {

        return emissao;
    }

    /**
     * @return the numero
     */
    public String getNumero() {

        return numero;
    }

    /**
     * @return the chaveAcesso
     */
    public String getChaveAcesso() {

        return chaveAcesso;
    }

    /**
     * @return the filial
     */
    public Filial getFilial() {

        return filial;
    }

    /**
     * @param emissao
     *            the emissao to set
     */
    public void setEmissao(Periodo emissao) {

        this.emissao = emissao;
    }

    /**
     * @param numero
     *            the numero to set
     */
    public void setNumero(String numero) {

        this.numero = numero;
    }

    /**
     * @param chaveAcesso
     *            the chaveAcesso to set
     */
    public void setChaveAcesso(String chaveAcesso) {

        this.chaveAcesso = chaveAcesso;
    }

    /**
     * @param filial
     *            the filial to set
     */
    public void setFilial(Filial filial) {

        this.filial = filial;
    }

    /**
     * @return the cliente
     */
    public Pessoa getCliente() {
        return cliente;
    }

    /**
     * @param cliente the cliente to set
     */
    public void setCliente(Pessoa cliente) {
        this.cliente = cliente;
    }

    /**
     * @return the apenasNotasDeSaida
     */
    public Boolean getApenasNotasDeSaida() {
        return apenasNotasDeSaida;
    }

    /**
     * @param apenasNotasDeSaida the apenasNotasDeSaida to set
     */
    public void setApenasNotasDeSaida(Boolean apenasNotasDeSaida) {
        this.apenasNotasDeSaida = apenasNotasDeSaida;
    }

}
