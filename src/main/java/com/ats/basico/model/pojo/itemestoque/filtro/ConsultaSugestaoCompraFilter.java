/*
 * Collects purchase-suggestion criteria: one branch; arrays of suppliers, groups, subgroups,
 * families, manufacturers, brands and ABC rankings; options for item type, ordering, stock,
 * averaging months, purchase days and grouping; and a list of sales months. It also carries an
 * untyped list of print data and offers two helpers that turn criteria into text. descreveLista
 * joins the nome property of each element of one of the arrays into a phrase, and
 * descreveClassificacoes concatenates the rankings' text. Only getPeriodoVendas fills in a value
 * when null; the other getters return null until set.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraOrdenacao;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraTipoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.ClassUtil;

import java.util.LinkedList;
import java.util.List;

public class ConsultaSugestaoCompraFilter extends SearchFilterImpl {

    private static final long serialVersionUID = 2516269809136441421L;

    private Filial filial;

    private Fornecedor[] fornecedores;

    private Grupo[] grupos;
    private SubGrupo[] subGrupos;
    private Familia[] familias;
    private Fabricante[] fabricantes;
    private Marca[] marcas;

    private SugestaoCompraTipoItem considerar;
    private SugestaoCompraOrdenacao ordenacao;
    private TipoRankingProduto[] classificacoesABC;
    private SugestaoCompraEstoque estoque;
    /**
     * mediaXMeses and compraXDias are Integer wrappers with no default and no range check here, so
     * null, zero or negative values pass through as given.
     */
    private Integer mediaXMeses;
    private Integer compraXDias;
    private Boolean somenteEstoqueMinimo;
    private SugestaoCompraAgrupamento agrupamento;

    /**
     * Created on first read as an empty LinkedList, so callers can add months to
     * getPeriodoVendas() directly without setting a list first.
     */
    private List<AnoMes> periodoVendas;

    private Boolean considerarTodasSaidas;

    /**
     * Typed as List<?> so any element type can be stored; the class itself never reads it.
     */
    private List<?> dadosImpressao;

    public Filial getFilial() {
        return filial;
    }

    public void setFilial(final Filial filial) {
        this.filial = filial;
    }

    public Fornecedor[] getFornecedores() {
        return fornecedores;
    }

    public void setFornecedores(final Fornecedor[] fornecedores) {
        this.fornecedores = fornecedores;
    }

    public Grupo[] getGrupos() {
        return grupos;
    }

    public void setGrupos(final Grupo[] grupos) {
        this.grupos = grupos;
    }

    public SubGrupo[] getSubGrupos() {
        return subGrupos;
    }

    public void setSubGrupos(final SubGrupo[] subGrupos) {
        this.subGrupos = subGrupos;
    }

    public Familia[] getFamilias() {
        return familias;
    }

    public void setFamilias(final Familia[] familias) {
        this.familias = familias;
    }

    public Fabricante[] getFabricantes() {
        return fabricantes;
    }

    public void setFabricantes(final Fabricante[] fabricantes) {
        this.fabricantes = fabricantes;
    }

    public Marca[] getMarcas() {
        return marcas;
    }

    public void setMarcas(final Marca[] marcas) {
        this.marcas = marcas;
    }

    public SugestaoCompraTipoItem getConsiderar() {
        return considerar;
    }

    public void setConsiderar(final SugestaoCompraTipoItem considerar) {
        this.considerar = considerar;
    }

    public SugestaoCompraOrdenacao getOrdenacao() {
        return ordenacao;
    }

    public void setOrdenacao(final SugestaoCompraOrdenacao ordenacao) {
        this.ordenacao = ordenacao;
    }

    public TipoRankingProduto[] getClassificacoesABC() {
        return classificacoesABC;
    }

    public void setClassificacoesABC(final TipoRankingProduto[] classificacoesABC) {
        this.classificacoesABC = classificacoesABC;
    }

    public SugestaoCompraEstoque getEstoque() {
        return estoque;
    }

    public void setEstoque(final SugestaoCompraEstoque estoque) {
        this.estoque = estoque;
    }

    public Integer getMediaXMeses() {
        return mediaXMeses;
    }

    public void setMediaXMeses(final Integer mediaXMeses) {
        this.mediaXMeses = mediaXMeses;
    }

    public Integer getCompraXDias() {
        return compraXDias;
    }

    public void setCompraXDias(final Integer compraXDias) {
        this.compraXDias = compraXDias;
    }

    public Boolean getSomenteEstoqueMinimo() {
        return somenteEstoqueMinimo;
    }

    public void setSomenteEstoqueMinimo(final Boolean somenteEstoqueMinimo) {
        this.somenteEstoqueMinimo = somenteEstoqueMinimo;
    }

    public SugestaoCompraAgrupamento getAgrupamento() {
        return agrupamento;
    }

    public void setAgrupamento(final SugestaoCompraAgrupamento agrupamento) {
        this.agrupamento = agrupamento;
    }

    public List<AnoMes> getPeriodoVendas() {
        if (periodoVendas == null) {
            this.periodoVendas = new LinkedList<>();
        }
        return this.periodoVendas;
    }

    public void setPeriodoVendas(final List<AnoMes> periodoVendas) {
        this.periodoVendas = periodoVendas;
    }

    public List<?> getDadosImpressao() {
        return this.dadosImpressao;
    }

    public void setDadosImpressao(final List<?> dadosImpressao) {
        this.dadosImpressao = dadosImpressao;
    }

    public Boolean getConsiderarTodasSaidas() {
        return considerarTodasSaidas;
    }

    public void setConsiderarTodasSaidas(final Boolean considerarTodasSaidas) {
        this.considerarTodasSaidas = considerarTodasSaidas;
    }

    /**
     * Takes Object, but the argument must be null or an object array: anything else throws
     * ClassCastException before the loop. For each element it reads the nome property through
     * ClassUtil and appends its text. It then appends a separator chosen by how many elements
     * remain, counting the current one: ", " while more than two remain, " e " when two remain,
     * and nothing for the last. Example: names A, B, C give "A, B e C"; a null list gives "".
     */
    public String descreveLista(final Object list) {
        final StringBuilder descricao = new StringBuilder();

        if (list != null) {
            final Object[] array = (Object[]) list;

            int remaining = array.length;

            for (final Object object : array) {
                // Any exception for one element is caught, including a null nome value reaching
                // toString. That element and its separator are left out, but remaining still
                // counts down below, so later separators stay tied to position.
                try {
                    final Object obj = ClassUtil.getPropriedade(object, "nome").get();
                    descricao.append(obj.toString());
                    descricao.append(remaining > 2 ? ", " : remaining == 2 ? " e " : "");
                }
                catch (final Exception ingorar) {
                    /*** ignorar ***/
                }
                remaining--;
            }
        }

        return descricao.toString();
    }

    /**
     * Appends the toString of each ranking with no separator between them, so two rankings give
     * their texts run together; a null array gives an empty string.
     */
    public String descreveClassificacoes() {
        final StringBuilder descricao = new StringBuilder();

        if (this.classificacoesABC != null) {
            for (final TipoRankingProduto tipo : this.classificacoesABC) {
                descricao.append(tipo.toString());
            }
        }
        return descricao.toString();
    }
}
