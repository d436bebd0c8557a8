package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * POJO que armazena as Descricoes de planos do extrato da operadora,
 * com o tipo do plano de fachada (tipoPlanoExtrato) e o plano do sistema associado.
 * <p>
 * O codigo auxiliar nao e persistido.
 */

@Entity
public class PlanoExtratoOperadora extends PersistentImpl {

    // CAMPOS *************************************************************************************

    private String descricao;
    /**
     * Mapped to column planotelefonia_id and loaded lazily, so reading it outside an open session
     * needs it fetched first.
     */
    private PlanoTelefonia planoSistema;
    private Boolean ativo;

    /**
     * Tipo do plano de fachada, persistido pelo nome da enum.
     */
    private PlanosDeFachadaExtrato tipoPlanoExtrato;

    private String codigoPlanosAuxiliar;

    // GETTERS E SETTERS **************************************************************************

    @Enumerated(EnumType.STRING)
    @Column(length = 20)
    public PlanosDeFachadaExtrato getTipoPlanoExtrato() {
        return tipoPlanoExtrato;
    }

    /**
     * The column holds at most 20 characters of the constant name.
     */
    public void setTipoPlanoExtrato(PlanosDeFachadaExtrato tipoPlanoExtrato) {
        this.tipoPlanoExtrato = tipoPlanoExtrato;
    }

    /**
     * There is no column constraint, so ativo may be null as well as true or false.
     */
    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    @Column(length = 100)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @JoinColumn(name = "planotelefonia_id")
    @ManyToOne(fetch = FetchType.LAZY)
    public PlanoTelefonia getPlanoSistema() {
        return planoSistema;
    }

    public void setPlanoSistema(PlanoTelefonia planoSistema) {
        this.planoSistema = planoSistema;
    }

    /**
     * Working value only: it is not saved and is lost on reload.
     */
    @Transient
    public String getCodigoPlanosAuxiliar() {
        return codigoPlanosAuxiliar;
    }

    public void setCodigoPlanosAuxiliar(String codigoPlanosAuxiliar) {
        this.codigoPlanosAuxiliar = codigoPlanosAuxiliar;
    }

}
