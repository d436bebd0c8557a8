/*
 * Extends CadastroFacade for any Item type with queries for available companies, default price
 * tables and prices, a price lookup, and stock by grade relationship and by branch. Every method
 * except setPrecosPadrao is marked read-only, and setPrecosPadrao is the one declared writer. The
 * stock methods come in overloads: with or without a Filial, and, for other branches, with or
 * without an explicit list of branches.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Interface para a facade generica de itens
 */
public interface ItemCadastroFacade<Pojo extends Item> extends CadastroFacade<Pojo> {

    /**
     * No propagation is given, so Spring's default REQUIRED applies, and the read-only flag covers
     * the whole call.
     */
    @Transactional(readOnly = true)
    public Collection<Empresa> getEmpresasDisponiveis();

    @Transactional(readOnly = true)
    public List<TabelaPrecoItem> getPrecosPadrao(Pojo item);

    @Transactional(readOnly = true)
    public TabelaPreco getTabelaPrecoPadrao();

    @Transactional(readOnly = true)
    public Pojo buscaPeloCodigo(String codigo);

    /**
     * Define os precos padrao para um item.
     *
     * @param item O item a ser modificado.
     * @param precos Os novos precos padrao.
     */
    @Transactional(readOnly = false)
    public void setPrecosPadrao(Pojo item, List<TabelaPrecoItem> precos);

    /**
     * All six arguments feed a single lookup, and the result is a boxed Double, so callers must
     * allow for null.
     */
    @Transactional(readOnly = true)
    public Double getPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidadeVenda, Vendedor vendedor,
        Pessoa comprador, EntradaSaida entradaSaida);

    /**
     * This overload takes no Filial; the three-argument form names the branch explicitly.
     */
    @Transactional(readOnly = true)
    public Double getEstoque(Pojo item, RelacionamentoGrade relacionamento);

    @Transactional(readOnly = true)
    public Double getEstoque(Filial filial, Pojo item, RelacionamentoGrade relacionamento);

    @Transactional(readOnly = true)
    public Double getEstoqueReservado(Pojo item, RelacionamentoGrade relacionamento);

    /**
     * Takes Produto, not Pojo, so it applies to products whatever item type the facade is bound
     * to.
     */
    @Transactional(readOnly = true)
    public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade relacionamento);

    @Transactional(readOnly = true)
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamento);
    
    /**
     * This overload adds an explicit list of the branches to consider.
     */
    @Transactional(readOnly = true)
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamento, List<Filial> filiais);
}
