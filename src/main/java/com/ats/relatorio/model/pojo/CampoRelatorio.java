/*
 * Persistent definition of one report field: its source (table, field and an optional relation to
 * a key table), its display (title, size, alignment, mask, type) and its grouping and totalling.
 * The mapping annotations sit on the getters. HqlRelatorio reads ordem, nomeTabela, nomeCampo and
 * the three key properties to build the query's select, from and where clauses.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.pojo.impl.SubConsulta;
import com.ats.framework.util.enumeration.AlinhamentoHorizontal;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * Representa um campo de um relatório.
 */
@Entity
public class CampoRelatorio extends PersistentImpl implements ModeloCampo {

    private Boolean selecionado;
    /**
     * Also places the field's table in the from clause, since the table mapping takes the ordem of
     * its group's first field. It must not be null, because that mapping unboxes it.
     */
    private Integer ordem;
    private Integer nivelAgrupamento;
    private String titulo;
    /**
     * Example: nomeTabela Cliente, with nomeTabelaChave Pedido, nomeCampoChave id and
     * nomeCampoRelacao pedido, yields the join "__2.pedido = __1.id" when Cliente and Pedido get
     * labels __2 and __1.
     */
    private String nomeTabela;
    private String nomeCampo;
    private String nomeTabelaChave; // tabela referenciada pela relação
    private String nomeCampoChave;  // o campo de nomeTabelaChave
    private String nomeCampoRelacao; // o campo que referencia a tabela-chave
    private TipoCampo tipoCampo;
    private AlinhamentoHorizontal alinhamento;
    private Integer tamanhoCampo;
    private String mascara;
    private Boolean totalizar;
    private Boolean detalhamentoColunar;
    private Relatorio relatorio;

    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    @Column(nullable = false)
    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    /**
     * The title and the table and field names are required and limited to 64 characters.
     */
    @Column(length = 64, nullable = false)
    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    @Column(length = 64, nullable = false)
    public String getNomeCampo() {
        return nomeCampo;
    }

    public void setNomeCampo(String nomeCampo) {
        this.nomeCampo = nomeCampo;
    }

    @Column(length = 64)
    public String getNomeCampoChave() {
        return nomeCampoChave;
    }

    public void setNomeCampoChave(String nomeCampoChave) {
        this.nomeCampoChave = nomeCampoChave;
    }

    @Column(length = 64)
    public String getNomeCampoRelacao() {
        return nomeCampoRelacao;
    }

    public void setNomeCampoRelacao(String nomeCampoRelacao) {
        this.nomeCampoRelacao = nomeCampoRelacao;
    }

    @Column(length = 64, nullable = false)
    public String getNomeTabela() {
        return nomeTabela;
    }

    public void setNomeTabela(String nomeTabela) {
        this.nomeTabela = nomeTabela;
    }

    /**
     * Optional. A blank value counts as no key table when the query is built, and then
     * nomeCampoChave and nomeCampoRelacao are ignored.
     */
    @Column(length = 64)
    public String getNomeTabelaChave() {
        return nomeTabelaChave;
    }

    public void setNomeTabelaChave(String nomeTabelaChave) {
        this.nomeTabelaChave = nomeTabelaChave;
    }

    /**
     * Required column, like ordem and nivelAgrupamento.
     */
    @Column(nullable = false)
    public Integer getTamanhoCampo() {
        return tamanhoCampo;
    }

    public void setTamanhoCampo(Integer tamanhoCampo) {
        this.tamanhoCampo = tamanhoCampo;
    }

    @Column
    public Boolean getTotalizar() {
        return totalizar;
    }

    public void setTotalizar(Boolean totalizar) {
        this.totalizar = totalizar;
    }

    /**
     * Loads the owning report eagerly. Because relatorio_id is neither insertable nor updatable,
     * setRelatorio never changes that column when this entity is saved.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "relatorio_id", insertable = false, updatable = false)
    public Relatorio getRelatorio() {
        return relatorio;
    }

    public void setRelatorio(Relatorio relatorio) {
        this.relatorio = relatorio;
    }

    /**
     * Stored as the enum position, so reordering the TipoCampo constants changes what stored rows
     * mean.
     */
    @Enumerated(EnumType.ORDINAL)
    @Basic
    public TipoCampo getTipoCampo() {
        return tipoCampo;
    }

    public void setTipoCampo(TipoCampo tipoCampo) {
        this.tipoCampo = tipoCampo;
    }

    /**
     * Stored by ordinal, like tipoCampo.
     */
    @Enumerated(EnumType.ORDINAL)
    @Basic
    public AlinhamentoHorizontal getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(AlinhamentoHorizontal alinhamento) {
        this.alinhamento = alinhamento;
    }

    @Column(length = 32)
    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    @Column(nullable = false)
    public Integer getNivelAgrupamento() {
        return nivelAgrupamento;
    }

    public void setNivelAgrupamento(Integer nivelAgrupamento) {
        this.nivelAgrupamento = nivelAgrupamento;
    }

    /**
     * Always null and not persisted.
     */
    @Transient
    public SubConsulta getSubConsulta() {
        return null;
    }

    public Boolean getDetalhamentoColunar() {
        return detalhamentoColunar;
    }

    public void setDetalhamentoColunar(Boolean repetir) {
        this.detalhamentoColunar = repetir;
    }
}
