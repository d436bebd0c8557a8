/*
 * Builds an item selection popup that can also show a product's stock per branch.
 * processaDadosEstoqueProduto reloads the product, groups its complements by Filial into master
 * rows with summed stock and grade detail rows, sorts them and stores the result in dados.
 * PopupEstoqueProdutoHelperImpl starts that processing and exposes the table and expand-all toggle
 * built on getDadosConsulta. Each getDadosConsulta call also reloads itensPromo for the user's
 * branch. itemEmPromocao and precoItemPromocional read that map, so it must be loaded first.
 * produtoBO must be injected, and it is also cast to ItemBO.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.PopupSelecaoBeanImpl;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPopupSelecaoBeanImpl<Pojo extends Item, Filter extends ItemSearchFilter> extends PopupSelecaoBeanImpl<Pojo, Filter> {
    private static final long serialVersionUID = 3237932594091953102L;
    /**
     * Per-branch stock rows from the latest processing. It is null until the first call and is
     * replaced, not merged, on each later call.
     */
    private Collection<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> dados;
    /**
     * Created on first access by getTabelaEstoque.
     */
    private TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> tabelaEstoque;
    /**
     * Created on first access by getPopupEstoqueFilialHelper.
     */
    private PopupHelper popupEstoqueFilialHelper;
    /**
     * Outer key is the item code, matched against Item.getCodigo. Each value is a map of
     * promotional Double prices. It stays null until getDadosConsulta or setItensPromo runs, and
     * until then itemEmPromocao throws NullPointerException.
     */
    private Map<String, Map<String, Double>> itensPromo;
    private ProdutoBO<Produto> produtoBO;

    /**
     * For an item that is not a Produto, the map stays empty and dados becomes an empty list. A
     * Produto is reloaded through the BO and its complements are initialized before grouping, so
     * the stock values come from the BO's reload.
     */
    private void processaDadosEstoqueProduto(Item item) {
        Map<Filial, MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> mapDados = new HashMap<Filial, MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>();

        if (item instanceof Produto) {
            Produto prod = getProdutoBO().busca((Produto) item);
            getProdutoBO().inicializaComplementos(prod);

            for (ComplementoProduto complemento : NullUtil.collectionNotNull(prod.getComplementos())) {
                // Grouping uses a HashMap keyed by Filial, so complements land in the same row
                // only when their Filial objects are equal under equals/hashCode.
                MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestreDet = mapDados.get(complemento.getFilial());

                // se não tem este grupo, criar com esta chave
                if (mestreDet == null) {
                    mestreDet = new MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>();
                    mestreDet.setMestre(new FilialAux());
                    mestreDet.getMestre().setFilial(complemento.getFilial());
                    // The total starts at zero so that the addition below always has a non-null
                    // base.
                    mestreDet.getMestre().setEstoque(BigDecimalUtil.ZERO);
                    mestreDet.setDetalhes(new ArrayList<RelacionamentoGradePojoAux>());
                    mapDados.put(complemento.getFilial(), mestreDet);
                }

                // Adds this complement's stock, with null counted as 0. Example: branch A
                // complements with 3.0 and null give a total of 3.
                mestreDet.getMestre().setEstoque(mestreDet.getMestre().getEstoque().add(BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getEstoque()))));

                // A detail row is added only when the grade relationship has grades. The stock of
                // complements without grades still counts toward the branch total above.
                if (!NullUtil.isEmpty(complemento.getRelacionamentoGrade().getGrades())) {
                    RelacionamentoGradePojoAux grade = new RelacionamentoGradePojoAux();
                    grade.setRelacionamentoGrade(complemento.getRelacionamentoGrade());
                    grade.setEstoque(NullUtil.doubleNotNull(complemento.getEstoque()));
                    mestreDet.getDetalhes().add(grade);
                }
            }
        }

        // The map values are copied into a new list, sorted, and the result replaces any earlier
        // data.
        dados = ordenaDados(new ArrayList<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>(mapDados.values()));
    }

    /**
     * Sorts in place: branches by codigoFilial, then each branch's details by grade description.
     * Null keys go last, and strings compare as text, so "01", null and "10" sort as "01", "10",
     * null, and "2" sorts after "10". It returns the same list it received.
     */
    private List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> ordenaDados(List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> dados) {
        // ordenaçao do grid principal
        Function<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>, String> funcaoOrdenacaoFiliais = new Function<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>, String>() {
            @Override
            public String apply(MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestre) {
                return mestre.getMestre().getFilial().getCodigoFilial();
            }
        };

        Collections.sort(dados, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoFiliais));

        // ordenação do grid aninhado
        Function<RelacionamentoGradePojoAux, String> funcaoOrdenacaoGrades = new Function<RelacionamentoGradePojoAux, String>() {
            @Override
            public String apply(RelacionamentoGradePojoAux grade) {
                return grade.getRelacionamentoGrade().getDescricao();
            }
        };

        for (MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestreDetalhe : NullUtil.collectionNotNull(dados)) {
            Collections.sort(mestreDetalhe.getDetalhes(), Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoGrades));
        }

        return dados;
    }

    /**
     * Checks only whether the item's code is a key. It needs itensPromo to be loaded.
     */
    public Boolean itemEmPromocao(Item item) {
        return getItensPromo().containsKey(item.getCodigo());
    }

    /**
     * Takes the first value that CollectionUtil.primeiro returns from the item's grade price map,
     * passed through NullUtil.doubleNotNull. An item with no entry yields 0.0.
     */
    public Double precoItemPromocional(Item item) {
        Map<String, Double> precosPromocionaisPorGrade = getItensPromo().get(item.getCodigo());

        if (precosPromocionaisPorGrade != null) {
            return NullUtil.doubleNotNull(CollectionUtil.primeiro(precosPromocionaisPorGrade.values()));
        } else {
            return 0.0;
        }
    }

    /**
     * Each call reloads itensPromo from ItemBO for the branch of the current access service, which
     * needs getProdutoBO to be an ItemBO at runtime. It returns a new list, but the rows in it are
     * the same objects as in dados, so changing a row's state carries over.
     */
    public List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getDadosConsulta() {
        setItensPromo(((ItemBO) getProdutoBO()).codigosPromocaoPrecoGrade(((AcessoService) getAcessoService()).getFilial()));
        return new ArrayList<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>(NullUtil.collectionNotNull(dados));
    }

    /**
     * Lazily builds the stock table for the view "selecaoItem-estoqueFilial" with at most 15 rows.
     * Its data is pulled from getDadosConsulta on each request, so every read also reloads the
     * promotions. The configuration facade is captured once, when the table is first built.
     */
    public TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getTabelaEstoque() {
        if (tabelaEstoque == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            final String nomeView = "selecaoItem-estoqueFilial";

            tabelaEstoque = new AbstractTabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>() {
                // Column sorting throws UnsupportedOperationException; the only ordering is the
                // one ordenaDados applies.
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
                }

                protected List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getListaDados() {
                    return ItemPopupSelecaoBeanImpl.this.getDadosConsulta();
                }

                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                protected String getNomeView() {
                    return nomeView;
                }

                public int getMaximoLinhas() {
                    return 15;
                }
            };
        }

        return tabelaEstoque;
    }

    /**
     * True when at least one branch row exists. Each call goes through getDadosConsulta and
     * reloads the promotions.
     */
    public boolean getPossuiDadosEstoqueFilial() {
        if (getDadosConsulta().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public synchronized PopupHelper getPopupEstoqueFilialHelper() {
        if (popupEstoqueFilialHelper == null) {
            popupEstoqueFilialHelper = new PopupEstoqueProdutoHelperImpl();
        }

        return popupEstoqueFilialHelper;
    }

    /**
     * Clears the stock-only and promotion-only restrictions each time the popup opens, then shows
     * it through the parent.
     */
    @Override
    public String exibir() {
        ((ItemSearchFilter) getFiltro()).setSomenteItensComEstoque(false);
        ((ItemSearchFilter) getFiltro()).setSomenteItensEmPromocao(false);

        return super.exibir();
    }

    public Map<String, Map<String, Double>> getItensPromo() {
        return itensPromo;
    }

    public void setItensPromo(Map<String, Map<String, Double>> itensPromo) {
        this.itensPromo = itensPromo;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    /**
     * Fails with ConfigurationException when no BO was injected. Every stock and promotion path
     * goes through this getter.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não configurado");
        }

        return produtoBO;
    }

    /**
     * Master row of the stock table: a branch and its summed stock as a BigDecimal.
     */
    public class FilialAux {
        private Filial filial;
        private BigDecimal estoque;

        public Filial getFilial() {
            return filial;
        }

        public void setFilial(Filial filial) {
            this.filial = filial;
        }

        public BigDecimal getEstoque() {
            return estoque;
        }

        public void setEstoque(BigDecimal estoque) {
            this.estoque = estoque;
        }
    }

    /**
     * An inner, non-static class, so it reads and rebuilds the enclosing bean's dados and table.
     */
    public class PopupEstoqueProdutoHelperImpl extends AbstractPopupHelper {
        private boolean expandeTodos;

        /**
         * Rebuilds the data for the given item, resets expand-all to false, and then opens the
         * popup through the parent helper.
         */
        public String exibirPopUpEstoque(Item item) {
            processaDadosEstoqueProduto(item);
            setExpandeTodos(false);
            return super.exibir();
        }

        public TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getTabelaDetalhavel() {
            return getTabelaEstoque();
        }

        public boolean getPossuiDados() {
            return ItemPopupSelecaoBeanImpl.this.getPossuiDadosEstoqueFilial();
        }

        public boolean getExpandeTodos() {
            return expandeTodos;
        }

        public void setExpandeTodos(boolean expandeTodos) {
            this.expandeTodos = expandeTodos;
        }

        /**
         * Toggles all rows together. When expandeTodos is false, every row is set to expanded and
         * the flag turns true, and the next call collapses them. With no rows it returns early and
         * the flag does not change. The changes stick because the rows are shared with dados.
         */
        public void comutaTodosDetalhes() {
            if ((getDadosConsulta() == null) || (getDadosConsulta().size() <= 0)) {
                return;
            }

            for (MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> md : getDadosConsulta()) {
                md.setExpandido(!getExpandeTodos());
            }

            setExpandeTodos(!getExpandeTodos());
        }
    }
}
