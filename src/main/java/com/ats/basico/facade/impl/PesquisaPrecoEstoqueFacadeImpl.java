/*
 * Builds the rows of a price-and-stock lookup. listaDados fetches items matching the filter
 * through the item BO and fetches promotional prices for the current branch. It turns each item
 * not excluded by its group into a decorated ItemPrecoEstoque row with price, stock, grid and
 * promotion fields, then wraps the whole list in one paginator. Decoration goes through the
 * injected DecoratorFactory, and the branch comes from the AcessoService. Each dependency is set
 * through a setter, and its getter throws ConfigurationException when unset.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.facade.PesquisaPrecoEstoqueFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.transaction.annotation.Transactional;

/**
 * Implementação da facade para a tela de Pesquisa de Preços de Estoque
 * 
 *
 * @param <Pojo>
 *            Tipo do {@link ItemPrecoEstoque}
 * @param <Filter>
 *            Tipo do {@link PesquisaPrecoEstoqueFilter}
 */
@SuppressWarnings("rawtypes")
public class PesquisaPrecoEstoqueFacadeImpl<Pojo extends ItemPrecoEstoque, Filter extends PesquisaPrecoEstoqueFilter> extends PesquisaLuceneFacadeImpl<Pojo, Filter> implements PesquisaPrecoEstoqueFacade<Pojo, Filter> {

    private static final long serialVersionUID = -2356421125695287842L;

    private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
    private FilialBO<Filial> filialBO;
    private ItemBO<Item> itemBO;

    /**
     * Produces the wrapper for each item; listaDados treats the result as an ItemDecorator.
     */
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    /**
     * Supplies the current branch that selects which promotions apply.
     */
    private AcessoService<Permissao> acessoService;

    /**
     * In a read-only transaction: the items' photos are large objects, which PostgreSQL reads only
     * inside one.
     */
    @SuppressWarnings("unchecked")
    @Override
    @Transactional(readOnly = true)
    public Paginator<Pojo> listaDados(final Filter filtro) {

        // The filter reaches only this BO query. Every later step works on its whole result, cast
        // unchecked to a list of Item.
        List<Item> itens = (List<Item>) this.getItemBO().buscaPesquisaConsultaPrecoEstoque(filtro);

        // Fetched once for the whole list. The outer key is an item code, and the inner map holds
        // the per-grid promotional prices stored on the row.
        Map<String, Map<String, Double>> itensPromo = this.getItemBO().codigosPromocaoPrecoGrade(this.getAcessoService().getFilial());

        List<ItemPrecoEstoque> retorno = new ArrayList<ItemPrecoEstoque>();
        for (Item item : itens) {

            // Every item must have a group, since a null group throws here. A group flag of null
            // counts as include, and only true skips the item.
            if (item.getGrupo().getNaoIncluirPrcEstq() != null && item.getGrupo().getNaoIncluirPrcEstq()) {
                continue;
            }

            ItemPrecoEstoque linha = new ItemPrecoEstoque();
            // decora's cast is unchecked, so a factory returning another wrapper type fails with
            // ClassCastException at this assignment.
            final ItemDecorator<Item> decorado = this.decora(item);
            linha.setItem(decorado);
            // Flags and quantities come from the decorator rather than the raw item;
            // estoqueReservado takes the decorator's blocked stock.
            linha.setUtilizaFoto(decorado.isPossuiFoto());
            linha.setUtilizaGrade(decorado.isControlaGrade());
            linha.setUtilizaSerie(decorado.isControlaSerial());
            linha.setPrecoVenda(decorado.getPrecoVenda());
            linha.setEstoqueExistente(decorado.getEstoqueTotal());
            linha.setEstoqueDisponivel(decorado.getEstoqueDisponivel());
            linha.setEstoqueReservado(decorado.getEstoqueBloqueado());

            // Without a subgroup, the row's subgroup name stays unset.
            if (decorado.getTarget().getSubGrupo() != null) {
                linha.setNomeSubgrupo(decorado.getTarget().getSubGrupo().getNome());
            }

            // Matching is by item code. primeiroPrecoPromocional takes the first value in the
            // inner map's iteration order; for a map such as {"P"=9.9, "M"=10.5}, which one that
            // is depends on the map type the BO returns.
            if (itensPromo.containsKey(decorado.getTarget().getCodigo())) {
                linha.setProdutoEmPromocao(true);
                linha.setPrecosPromocionaisPorGrade(itensPromo.get(decorado.getTarget().getCodigo()));
                linha.setPrimeiroPrecoPromocional(CollectionUtil.primeiro(linha.getPrecosPromocionaisPorGrade().values()));
            }

            // Grid prices are filled only for Produto targets whose grid flag is true; other rows
            // keep precosGrade unset. Keys are relationship descriptions, so two relationships
            // with the same description leave only the later price.
            if (NullUtil.booleanNotNull(linha.getUtilizaGrade()) && decorado.getTarget() instanceof Produto) {
                Produto produto = (Produto) decorado.getTarget();
                linha.setPrecosGrade(new HashMap<String, Double>());
                for (RelacionamentoGrade rel : produto.getRelacionamentosGrade()) {
                    linha.getPrecosGrade().put(rel.getDescricao(), rel.getPreco());
                }
            }

            retorno.add(linha);
        }

        // Pagination happens in memory after the group filter, so skipped items never take up page
        // slots. The raw cast relabels the paginator of ItemPrecoEstoque as a paginator of Pojo.
        return (Paginator) PaginatorUtil.paginate(retorno);
    }

    /**
     * The wrapper type W is inferred from the assignment target, so the cast here checks nothing
     * at runtime.
     */
    private <T, W extends Wrapper<?>> W decora(final T t) {
        return (W) this.getDecoratorFactory().decora(t);
    }

    /**
     * @return the {@link DecoratorFactory} representada por {@link #decoratorFactory}.
     */
    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (this.decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return this.decoratorFactory;
    }

    /**
     * @param decoratorFactory
     *            a decoratorFactory a setar
     */
    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    /**
     * @return The {@link #itemBO}.
     */
    public ItemBO<Item> getItemBO() {
        if (this.itemBO == null) {
            throw new ConfigurationException("O BO de item não foi configurado.");
        }
        return this.itemBO;
    }

    /**
     * @param itemBO
     *            the itemBO to set
     */
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    /**
     * @return the {@link #complementoProdutoBO} representada por {@link #complementoProdutoBO}.
     */
    public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
        if (this.complementoProdutoBO == null) {
            throw new ConfigurationException("BO de complementos de produto não informado.");
        }
        return this.complementoProdutoBO;
    }

    /**
     * @param complementoProdutoBO
     *            a complementoProdutoBO a setar
     */
    @Resource(name = "complementoProdutoBO")
    public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
        this.complementoProdutoBO = complementoProdutoBO;
    }

    /**
     * @return the {@link #filialBO} representada por {@link #filialBO}.
     */
    public FilialBO<Filial> getFilialBO() {
        if (this.filialBO == null) {
            throw new ConfigurationException("BO de filial não informado.");
        }
        return this.filialBO;
    }

    /**
     * @param filialBO
     *            a filialBO a setar
     */
    @Resource(name = "filialBO")
    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    /**
     * @return the {@link #acessoService} representada por {@link #acessoService}.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
        }
        return acessoService;
    }

    /**
     * @param acessoService
     *            the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
