/*
 * Holds the options for a stock position query: branches, supplier, rankings, product hierarchy,
 * location, brand, manufacturer, period and date, price basis, ordering, grouping, export format,
 * product type and an optional cache object. It implements Serializable directly and extends no
 * filter base class. Six getters fill in a default the first time they find their field null and
 * store it, so those six never return null. Every other getter returns null until its value is
 * set. Setting one of the six to null makes the next read restore its default.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.CachePosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PosicaoEstoqueTipoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.Date;

public class ConsultaPosicaoEstoqueFilter implements Serializable {

    private static final long serialVersionUID = 5580341588432144251L;

    /**
     * The arrays and the Date are stored by reference, not copied, so a caller that later changes
     * them also changes this filter.
     */
    private Filial[] filiais;

    private Pessoa fornecedor;
    private TipoRankingProduto[] rankings;

    private Grupo grupo;
    private SubGrupo subGrupo;
    private Familia familia;
    private Localizacao localizacao;
    private SimNaoDefault listarBloqueados;

    private PeriodoPosicaoEstoque periodoEstoque;
    private Date dataEstoque;
    private TipoPrecoEstoque tipoPreco;
    private OrdemPosicaoEstoque ordem;

    /**
     * The Boolean wrappers listarDesativados and exibeEstoqueTransito have no default and may be
     * null, so code that unboxes them must check for null first.
     */
    private Boolean listarDesativados;

    private TipoPosicaoEstoque estoqueConsiderado;

    private Marca marca;
    private Fabricante fabricante;

    private AgrupamentoPosicaoEstoque agrupamentoEstoque;
    private FormatoExportacao formato;

    private PosicaoEstoqueTipoProduto tipoProduto;

    private Produto produto;

    /**
     * Passed through as given; this class neither builds nor clears the cache.
     */
    private CachePosicaoEstoque cache;

    private Boolean exibeEstoqueTransito;

    public Filial[] getFiliais() {
        return filiais;
    }

    public void setFiliais(final Filial[] filiais) {
        this.filiais = filiais;
    }

    public TipoRankingProduto[] getRankings() {
        return rankings;
    }

    public void setRankings(final TipoRankingProduto[] tiposRankings) {
        this.rankings = tiposRankings;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public void setGrupo(final Grupo grupo) {
        this.grupo = grupo;
    }

    public SubGrupo getSubGrupo() {
        return this.subGrupo;
    }

    public void setSubGrupo(final SubGrupo subGrupo) {
        this.subGrupo = subGrupo;
    }

    public Familia getFamilia() {
        return familia;
    }

    public void setFamilia(final Familia familia) {
        this.familia = familia;
    }

    public Localizacao getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(final Localizacao localizacao) {
        this.localizacao = localizacao;
    }

    /**
     * A null field is replaced by SimNaoDefault.DEFAULT and kept, so a later
     * setListarBloqueados(null) lasts only until the next read.
     */
    public SimNaoDefault getListarBloqueados() {
        if (this.listarBloqueados == null) {
            this.listarBloqueados = SimNaoDefault.DEFAULT;
        }
        return this.listarBloqueados;
    }

    public void setListarBloqueados(final SimNaoDefault listarBloqueados) {
        this.listarBloqueados = listarBloqueados;
    }

    /**
     * Falls back to PeriodoPosicaoEstoque.ATUAL when unset; dataEstoque is not touched here and
     * stays null unless it is set, whatever period is chosen.
     */
    public PeriodoPosicaoEstoque getPeriodoEstoque() {
        if (this.periodoEstoque == null) {
            this.periodoEstoque = PeriodoPosicaoEstoque.ATUAL;
        }
        return periodoEstoque;
    }

    public void setPeriodoEstoque(final PeriodoPosicaoEstoque periodoEstoque) {
        this.periodoEstoque = periodoEstoque;
    }

    public Date getDataEstoque() {
        return dataEstoque;
    }

    public void setDataEstoque(final Date dataEstoque) {
        this.dataEstoque = dataEstoque;
    }

    /**
     * Defaults to TipoPrecoEstoque.CUSTO_ATUAL and stores it, so the first read fixes the price
     * basis in the field.
     */
    public TipoPrecoEstoque getTipoPreco() {
        if (this.tipoPreco == null) {
            this.tipoPreco = TipoPrecoEstoque.CUSTO_ATUAL;
        }
        return tipoPreco;
    }

    public void setTipoPreco(final TipoPrecoEstoque tipoPreco) {
        this.tipoPreco = tipoPreco;
    }

    /**
     * Unlike the other enum options, ordem has no default, so it stays null until set.
     */
    public OrdemPosicaoEstoque getOrdem() {
        return ordem;
    }

    public void setOrdem(final OrdemPosicaoEstoque ordem) {
        this.ordem = ordem;
    }

    public Boolean getListarDesativados() {
        return listarDesativados;
    }

    public void setListarDesativados(final Boolean listarDesativados) {
        this.listarDesativados = listarDesativados;
    }

    /**
     * Defaults to TipoPosicaoEstoque.GERAL when no stock type was chosen.
     */
    public TipoPosicaoEstoque getEstoqueConsiderado() {
        if (this.estoqueConsiderado == null) {
            this.estoqueConsiderado = TipoPosicaoEstoque.GERAL;
        }
        return estoqueConsiderado;
    }

    public void setEstoqueConsiderado(final TipoPosicaoEstoque estoqueConsiderado) {
        this.estoqueConsiderado = estoqueConsiderado;
    }

    public Marca getMarca() {
        return marca;
    }

    public void setMarca(final Marca marca) {
        this.marca = marca;
    }

    public Fabricante getFabricante() {
        return fabricante;
    }

    public void setFabricante(final Fabricante fabricante) {
        this.fabricante = fabricante;
    }

    /**
     * An unset grouping is stored and returned as AgrupamentoPosicaoEstoque.NAO_AGRUPAR.
     */
    public AgrupamentoPosicaoEstoque getAgrupamentoEstoque() {
        if (this.agrupamentoEstoque == null) {
            this.agrupamentoEstoque = AgrupamentoPosicaoEstoque.NAO_AGRUPAR;
        }
        return agrupamentoEstoque;
    }

    public void setAgrupamentoEstoque(final AgrupamentoPosicaoEstoque agrupamentoEstoque) {
        this.agrupamentoEstoque = agrupamentoEstoque;
    }

    public Pessoa getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(final Pessoa fornecedor) {
        this.fornecedor = fornecedor;
    }

    public FormatoExportacao getFormato() {
        return formato;
    }

    public void setFormato(final FormatoExportacao formato) {
        this.formato = formato;
    }

    public Produto getProduto() {
        return this.produto;
    }

    public void setProduto(final Produto produto) {
        this.produto = produto;
    }

    public PosicaoEstoqueTipoProduto getTipoProduto() {
        if (this.tipoProduto == null) {
            this.tipoProduto = PosicaoEstoqueTipoProduto.TODOS;
        }
        return this.tipoProduto;
    }

    public void setTipoProduto(final PosicaoEstoqueTipoProduto tipoProduto) {
        this.tipoProduto = tipoProduto;
    }

    public Boolean getExibeEstoqueTransito() {
        return this.exibeEstoqueTransito;
    }

    public void setExibeEstoqueTransito(final Boolean exibeEstoqueTransito) {
        this.exibeEstoqueTransito = exibeEstoqueTransito;
    }

    public CachePosicaoEstoque getCache() {
        return cache;
    }

    public void setCache(final CachePosicaoEstoque cache) {
        this.cache = cache;
    }
}
