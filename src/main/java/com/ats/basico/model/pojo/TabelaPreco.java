/*
 * Maps a price table with ativo, padrao and promocao flags, two descriptions, a validity Periodo,
 * a discount percentage, linked Filial records and permitted users, an optional reference table
 * and its promotional items. JOINED inheritance gives each subclass its own table, joined to this
 * one by primary key. Envers audits every property except codigoOficial. Hibernate Search indexes
 * the flags, the descriptions, the period fields and the reference table.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;

import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Parameter;

@Indexed
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class TabelaPreco extends PersistentImpl implements CodigoOficial {

    private static final long serialVersionUID = 4675250271711978264L;
    private Boolean ativo;
    private Boolean padrao;
    private Boolean promocao;
    private String descricao;
    private String descricaoAbreviada;
    private Periodo periodo;
    private Double percentualDesconto;
    private Set<Filial> filiais;
    private TabelaPreco tabelaPrecoReferencia;
    private Set<ItemPromocaoTabelaPreco> itensPromocao;
    private Set<Usuario> usuariosPermitidos;
    private String codigoOficial;

    /**
     * Non-null column with an untokenized index term, so every table must be saved with an
     * explicit true or false. padrao follows the same rule, while promocao allows null.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * Up to 40 characters, indexed through StringFieldBridge. descricaoAbreviada uses the same
     * bridge with a 15-character column.
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 40)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 15)
    public String getDescricaoAbreviada() {
        return descricaoAbreviada;
    }

    public void setDescricaoAbreviada(String descricaoAbreviada) {
        this.descricaoAbreviada = descricaoAbreviada;
    }

    /**
     * Has no mapping annotations, so it takes a default column, is audited, and stays out of the
     * search index.
     */
    public Double getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(Double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    @IndexedEmbedded
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "dataInicio", column = @Column(name = "periodoDataIncio")),
        @AttributeOverride(name = "dataFinal", column = @Column(name = "periodoDataFinal"))})
    public Periodo getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Periodo periodo) {
        this.periodo = periodo;
    }

    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getPadrao() {
        return padrao;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
    }

    /**
     * Lazy link to Filial records, left out of JAXB XML output.
     */
    @XmlTransient
    @ManyToMany(fetch = FetchType.LAZY)
    public Set<Filial> getFiliais() {
        return filiais;
    }

    public void setFiliais(Set<Filial> filiais) {
        this.filiais = filiais;
    }

    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = true)
    public Boolean getPromocao() {
        return promocao;
    }

    public void setPromocao(Boolean promocao) {
        this.promocao = promocao;
    }

    @Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = {
        @Parameter(name = "fields", value = "descricao descricaoAbreviada")}))
    @OneToOne
    public TabelaPreco getTabelaPrecoReferencia() {
        return tabelaPrecoReferencia;
    }

    public void setTabelaPrecoReferencia(TabelaPreco tabelaPrecoReferencia) {
        this.tabelaPrecoReferencia = tabelaPrecoReferencia;
    }

    @ColecaoValida(classeItem = ItemPromocaoTabelaPreco.class)
    @OneToMany(mappedBy = "tabelaPreco", fetch = FetchType.LAZY, cascade = {CascadeType.ALL}, orphanRemoval = true)
    @OrderBy("id")
    public Set<ItemPromocaoTabelaPreco> getItensPromocao() {
        return itensPromocao;
    }

    public void setItensPromocao(Set<ItemPromocaoTabelaPreco> itensPromocao) {
        this.itensPromocao = itensPromocao;
    }

    @Override
    @Column
    @NotAudited
    public String getCodigoOficial() {
        return codigoOficial;
    }

    @Override
    public void setCodigoOficial(String codigoOficial) {
        this.codigoOficial = codigoOficial;
    }

    /**
     * Users are linked through the Usuario_TabelaPreco join table. No fetch type is given, so
     * JPA's lazy default for many-to-many applies.
     */
    @ManyToMany
    @JoinTable(name = "Usuario_TabelaPreco")
    public Set<Usuario> getUsuariosPermitidos() {
        return usuariosPermitidos;
    }

    public void setUsuariosPermitidos(Set<Usuario> usuariosPermitidos) {
        this.usuariosPermitidos = usuariosPermitidos;
    }
}
