/*
 * Entity whose getters carry the mapping: two lazy many-to-one links through planotelefonia_id and
 * servico_id with no cascade, so the referenced plan and service must already be persistent. It
 * also holds an active flag, a 100-character description and the plan type, stored by constant
 * name.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Servico;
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
 * POJO que armazena as Descricoes de servicos do extrato da operadora,
 * com o tipo do plano de fachada (tipoPlanoExtrato), o servico e o plano associados.
 * <p>
 * O codigo auxiliar nao e persistido.
 */

@Entity
public class ServicoExtratoOperadora extends PersistentImpl {

    // CAMPOS *************************************************************************************

    private Boolean ativo;
    private String descricao;
    private Servico servico;
    private PlanoTelefonia planoTelefonia;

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
     * The constant name must fit the 20-character column, and renaming a constant stops stored
     * rows from loading.
     */
    public void setTipoPlanoExtrato(PlanosDeFachadaExtrato tipoPlanoExtrato) {
        this.tipoPlanoExtrato = tipoPlanoExtrato;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "planotelefonia_id")
    public PlanoTelefonia getPlanoTelefonia() {
        return planoTelefonia;
    }

    public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
        this.planoTelefonia = planoTelefonia;
    }


    /**
     * Nullable column, so a stored row may hold null as well as true or false.
     */
    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * Values longer than 100 characters do not fit the column.
     */
    @Column(length = 100)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @JoinColumn(name = "servico_id")
    @ManyToOne(fetch = FetchType.LAZY)
    public Servico getServico() {
        return servico;
    }

    public void setServico(Servico servico) {
        this.servico = servico;
    }

    /**
     * Because the value is transient, it is lost when the entity is reloaded and must be set again
     * on each instance that needs it.
     */
    @Transient
    public String getCodigoPlanosAuxiliar() {
        return codigoPlanosAuxiliar;
    }

    public void setCodigoPlanosAuxiliar(String codigoPlanosAuxiliar) {
        this.codigoPlanosAuxiliar = codigoPlanosAuxiliar;
    }

}
