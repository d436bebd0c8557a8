/*
 * Entity for a telephony operation: scalar columns for code, description, active flag, operation
 * type and an added device value, plus two child collections and a set of price table types. The
 * two one-to-many lists are owned by the child side and cascade every operation to it, while this
 * entity owns the many-to-many set. Every association loads lazily and is skipped by JAXB, so
 * reading them needs an open session and XML output does not follow them.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
public class OperacaoTelefonia extends PersistentImpl implements CodigoOficial {

    /**
     * Changing this value makes copies serialized before the change unreadable.
     */
    private static final long serialVersionUID = -4114765344215305594L;

    // CAMPOS *************************************************************************************

    private String codigoOficial;
    private String descricao;
    private Boolean ativo;

    /**
     * Tipo da operacao, persistido pelo nome da enum.
     */
    private TipoOperacao tipoOperacao;

    private BigDecimal valorAcrescimoAparelho;

    private Collection<GrupoTelefonia> listaGrupoTelefonia;
    private Collection<CampoTelefonia> listaCampoTelefonia;
    private Set<TipoTabelaPrecoTelefonia> listaTipoTabelaTelefonia;

    // GETTERS E SETTERS **************************************************************************

    @Column(length = 20)
    public String getCodigoOficial() {
        return codigoOficial;
    }

    public void setCodigoOficial(String codigoOficial) {
        this.codigoOficial = codigoOficial;
    }

    @Column(length = 50)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The column is not null, so ativo must be set before the first insert, even though the
     * wrapper type allows null in memory.
     */
    @Column(nullable = false)
    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * Stored as the constant name in a 20-character, not-null column, so renaming a constant stops
     * existing rows from loading.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 20, nullable = false)
    public TipoOperacao getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(TipoOperacao tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    /**
     * The child's operacaoTelefonia property holds the foreign key, so a child added here must
     * also point back to this entity. Removing a child from the loaded collection deletes its row,
     * so edit the collection in place instead of swapping it through the setter.
     */
    @OneToMany(mappedBy = "operacaoTelefonia", fetch = FetchType.LAZY)
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @XmlTransient
    public Collection<GrupoTelefonia> getListaGrupoTelefonia() {
        return listaGrupoTelefonia;
    }

    public void setListaGrupoTelefonia(Collection<GrupoTelefonia> listaGrupoTelefonia) {
        this.listaGrupoTelefonia = listaGrupoTelefonia;
    }

    @OneToMany(mappedBy = "operacaoTelefonia", fetch = FetchType.LAZY)
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @XmlTransient
    public Collection<CampoTelefonia> getListaCampoTelefonia() {
        return listaCampoTelefonia;
    }

    public void setListaCampoTelefonia(Collection<CampoTelefonia> listaCampoTelefonia) {
        this.listaCampoTelefonia = listaCampoTelefonia;
    }

    /**
     * Up to 18 digits with 6 after the point, so at most 12 before it.
     */
    @Column(precision = 18, scale = 6)
    public BigDecimal getValorAcrescimoAparelho() {
        return valorAcrescimoAparelho;
    }

    public void setValorAcrescimoAparelho(BigDecimal valorAcrescimoAparelho) {
        this.valorAcrescimoAparelho = valorAcrescimoAparelho;
    }

    /**
     * This entity is the owning side, and since no join table is named, the provider's default one
     * stores the pairs.
     */
    @XmlTransient
    @ManyToMany(fetch = FetchType.LAZY)
    public Set<TipoTabelaPrecoTelefonia> getListaTipoTabelaTelefonia() {
        return listaTipoTabelaTelefonia;
    }

    public void setListaTipoTabelaTelefonia(Set<TipoTabelaPrecoTelefonia> listaTipoTabelaTelefonia) {
        this.listaTipoTabelaTelefonia = listaTipoTabelaTelefonia;
    }

}
