/*
 * Searchable entity for a telephony promotion that extends a base record with an official code, a
 * validity period, owned promotion items, an official flag, a price table type and the
 * participating Filial records. Hibernate Search indexes it, taking the code as a string field and
 * embedding the period's own indexed fields. Items are saved and deleted with the promotion, while
 * the Filial records and the price table type are only referenced. The sincronizacao flag lives
 * only in memory.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Indexed
@Entity
public class PromocaoTelefonia extends CadastroBase implements CodigoOficial {

    private static final long serialVersionUID = 4831608832760372778L;

    // CAMPOS *************************************************************************************

    private String codigoOficial;
    private Periodo periodo;
    private Collection<ItensPromocaoTelefonia> itensPromocaoTelefonia;
    private Boolean oficial;
    private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
    private boolean sincronizacao;
    private List<Filial> filiaisParticipantes;

    // GETTERS E SETTERS **************************************************************************

    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 20)
    public String getCodigoOficial() {
        return codigoOficial;
    }

    public void setCodigoOficial(final String codigoOficial) {
        this.codigoOficial = codigoOficial;
    }

    /**
     * The getter creates an empty Periodo on first read, so it never returns null, and a null
     * passed to setPeriodo is replaced on the next get.
     */
    @IndexedEmbedded
    @Embedded
    public Periodo getPeriodo() {
        if (this.periodo == null) {
            this.periodo = new Periodo();
        }
        return this.periodo;
    }

    public void setPeriodo(final Periodo periodo) {
        this.periodo = periodo;
    }

    /**
     * This is a unidirectional mapping: the foreign key column itensPromocaoTelefonia_id sits in
     * the item table and is written from this side. Items removed from the loaded collection are
     * deleted.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinColumn(name = "itensPromocaoTelefonia_id")
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    public Collection<ItensPromocaoTelefonia> getItensPromocaoTelefonia() {
        return itensPromocaoTelefonia;
    }

    public void setItensPromocaoTelefonia(Collection<ItensPromocaoTelefonia> itensPromocaoTelefonia) {
        this.itensPromocaoTelefonia = itensPromocaoTelefonia;
    }

    /**
     * Wrapper type, so a stored null is a third state besides true and false.
     */
    public Boolean getOficial() {
        return oficial;
    }

    public void setOficial(Boolean oficial) {
        this.oficial = oficial;
    }

    /**
     * Transient and primitive: it is not stored, and it is false on every freshly loaded instance.
     */
    @Transient
    public boolean getSincronizacao() {
        return sincronizacao;
    }

    public void setSincronizacao(boolean sincronizacao) {
        this.sincronizacao = sincronizacao;
    }

    /**
     * The foreign key tipoTabelaPrecoTelefonia_id sits in this entity's table. There is no
     * cascade, so the price table type must already be saved.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "tipoTabelaPrecoTelefonia_id")
    public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
        return tipoTabelaPrecoTelefonia;
    }

    public void setTipoTabelaPrecoTelefonia(final TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
        this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
    }

    /**
     * Rows of the join table filiais_participantes link promotions to Filial records; JAXB skips
     * this list.
     */
    @XmlTransient
    @ManyToMany
    @JoinColumn(name = "promocaotelefonia_id")
    @JoinTable(name = "filiais_participantes")
    public List<Filial> getFiliaisParticipantes() {
        return filiaisParticipantes;
    }

    public void setFiliaisParticipantes(List<Filial> filiaisParticipantes) {
        this.filiaisParticipantes = filiaisParticipantes;
    }

}
