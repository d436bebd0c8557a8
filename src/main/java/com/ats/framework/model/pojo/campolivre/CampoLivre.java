/*
 * Declares one extra field of a TabelaCampoLivre: its column name, label, type, active and
 * required flags, size and decimal precision. Each row is persisted through JPA, audited by Envers
 * and indexed by Hibernate Search. ValorCampoLivre rows reference it to hold the actual values.
 * ValorCampoLivreWrapper reads tipo, tamanho and precisao from here to decide how a value is
 * parsed, stored and masked.
 */
package com.ats.framework.model.pojo.campolivre;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * POJO que representa um campo livre cadastrado para uma entidade.
 *
 *
 */
@Entity
@Indexed
@Table(
    uniqueConstraints = @UniqueConstraint(columnNames = {"tabelaCampoLivre_id", "campo"})
)
@Audited
public class CampoLivre extends PersistentImpl {

    private static final long serialVersionUID = 5960313161867468711L;
    private TabelaCampoLivre tabelaCampoLivre; // TabelaCampoLivre a que este campo pertence.
    private String           campo;            // O nome do campo em si.
    private String           rotulo;           // O rótulo que o campo deve exibir ao ser editado.
    // Decides how ValorCampoLivreWrapper converts values. TEXTO_ESTENDIDO goes to the blob column,
    // while TEXTO, INTEIRO, DECIMAL, DATA and LOGICO are kept as text and parsed back on read.
    private TipoCampoLivre   tipo;
    private Boolean          ativo;
    private Boolean          obrigatorio;
    // Zero means no size was set. ValorCampoLivreWrapper then falls back to 8 for INTEIRO and
    // DECIMAL and to 60 for every other type.
    private Integer          tamanho;
    // Only read by ValorCampoLivreWrapper when tipo is DECIMAL. For example, tamanho 5 and
    // precisao 2 give the mask #####,##.
    private Integer          precisao;

    // Required. Together with campo it forms the table's unique constraint, so a campo name cannot
    // repeat within one TabelaCampoLivre. The constraint names the column tabelaCampoLivre_id,
    // which must match the join column generated for this property.
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = false)
    @DescricaoPropriedade("Tabela")
    @IndexedEmbedded
    public TabelaCampoLivre getTabelaCampoLivre() {
        return tabelaCampoLivre;
    }

    public void setTabelaCampoLivre(TabelaCampoLivre tabelaCampoLivre) {
        this.tabelaCampoLivre = tabelaCampoLivre;
    }

    @Column(length = 32, nullable = false)
    @NotNull
    @NotEmpty
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getCampo() {
        return campo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    @Column(length = 60, nullable = false)
    @DescricaoPropriedade("Rótulo")
    @NotNull
    @NotEmpty
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getRotulo() {
        return rotulo;
    }

    public void setRotulo(String rotulo) {
        this.rotulo = rotulo;
    }

    @Column(nullable = false)
    @NotNull
    @Enumerated(EnumType.STRING)
    @Field
    public TipoCampoLivre getTipo() {
        return tipo;
    }

    public void setTipo(TipoCampoLivre tipo) {
        this.tipo = tipo;
    }

    // UN_TOKENIZED indexes the flag as a single untokenized term, so searches match it exactly.
    @Column(nullable = false)
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    @Column(nullable = false)
    @DescricaoPropriedade("Obrigatório")
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    public Boolean getObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(Boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    @Column(nullable = false, length = 3)
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    public Integer getTamanho() {
        return tamanho;
    }

    public void setTamanho(Integer tamanho) {
        this.tamanho = tamanho;
    }

    @Column(nullable = false, length = 3)
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    public Integer getPrecisao() {
        return precisao;
    }

    public void setPrecisao(Integer precisao) {
        this.precisao = precisao;
    }
}
