/*
 * Maps a record identified by a unidade code that is unique, non-null and at most six characters.
 * It also holds a descricao, a fatorConversao with a DivideMultiplica choice, ativo and
 * permiteQtdeFracionada flags, a DecimaisUnidade setting, a codigoOficial and a hashCampos value.
 * Envers audits it. Hibernate Search indexes unidade, descricao and fatorConversao twice, once for
 * matching and once under a -sort name for ordering, along with the two flags and the
 * DivideMultiplica value.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.framework.model.dao.search.impl.NumericSortBridge;
import com.ats.framework.model.dao.search.impl.StringSortBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Unidade extends PersistentImpl implements CodigoOficial {

    private static final long serialVersionUID = 4583445545863511457L;

    private String codigoOficial;

    private String unidade;

    private String descricao;

    private Double fatorConversao;

    private DivideMultiplica divideMultiplica;

    private Boolean ativo;

    private Boolean permiteQtdeFracionada;

    private DecimaisUnidade decimaisUnidade;

    private String hashCampos;

    public Unidade() {
        super();
    }

    /**
     * Non-null flag indexed as one untokenized term. permiteQtdeFracionada follows the same rule.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getPermiteQtdeFracionada() {
        return permiteQtdeFracionada;
    }

    public void setPermiteQtdeFracionada(Boolean permiteQtdeFracionada) {
        this.permiteQtdeFracionada = permiteQtdeFracionada;
    }

    /**
     * Up to 20 characters. Unlike TabelaPreco's code, this one is audited.
     */
    @Override
    @Column(length = 20)
    public String getCodigoOficial() {
        return codigoOficial;
    }

    @Override
    public void setCodigoOficial(String codigoOficial) {
        this.codigoOficial = codigoOficial;
    }

    @Fields(
            {
                @Field,
                @Field(name = "descricao-sort", index = Index.UN_TOKENIZED, bridge = @FieldBridge(impl = StringSortBridge.class))
            })
    @Column(length = 20)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Hibernate derives the property name from this getter, so the column, audit entry and index
     * field are all named divideMutiplica, and queries must use that spelling.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Enumerated(EnumType.STRING)
    @Column(length = 20)
    public DivideMultiplica getDivideMutiplica() {
        return divideMultiplica;
    }

    public void setDivideMutiplica(DivideMultiplica divideMutiplica) {
        this.divideMultiplica = divideMutiplica;
    }

    /**
     * Follows the same two-field pattern as descricao: fatorConversao for matching, and
     * fatorConversao-sort, written by NumericSortBridge, for ordering results.
     */
    @Fields(
            {
                @Field,
                @Field(name = "fatorConversao-sort", index = Index.UN_TOKENIZED, bridge = @FieldBridge(impl = NumericSortBridge.class))
            })
    @Column(length = 3, precision = 6)
    public Double getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(Double fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

    /**
     * Stored by enum constant name, with no declared length and no search field.
     */
    @Enumerated(EnumType.STRING)
    public DecimaisUnidade getDecimaisUnidade() {
        return decimaisUnidade;
    }

    public void setDecimaisUnidade(DecimaisUnidade decimaisUnidade) {
        this.decimaisUnidade = decimaisUnidade;
    }

    /**
     * Unique and non-null, so inserting a second row with the same unidade code fails the database
     * constraint. It is indexed for matching and again as unidade-sort for ordering.
     */
    @Fields(
            {
                @Field,
                @Field(name = "unidade-sort", index = Index.UN_TOKENIZED, bridge = @FieldBridge(impl = StringSortBridge.class))
            })
    @Column(length = 6, unique = true, nullable = false)
    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    @Column(length = 40)
    public String getHashCampos() {
        return hashCampos;
    }

    public void setHashCampos(String hashCampos) {
        this.hashCampos = hashCampos;
    }
}
