package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inherits every item operation from ItemCadastroFacade, typed to Produto.
 */
public interface ProdutoCadastroFacade<Pojo extends Produto> extends ItemCadastroFacade<Pojo> {

    /**
     * Read-write with the default REQUIRED propagation. Returns a List built from the current and
     * the added localizacoes.
     */
    @Transactional(readOnly = false)
    public List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> localizacoesAtuais,
        Collection<Localizacao> localizacoesAdicionadas);

    /**
     * Read-only lookup limited to the current filial.
     */
    @Transactional(readOnly = true)
    public ComplementoProduto getComplementoFilialAtual(Pojo produto);

    /**
     * Writes the limits for the current filial only. Both limits are boxed Doubles.
     */
    @Transactional(readOnly = false)
    void setEstoqueMaximoMinimoFilialAtual(Pojo p, Double estoqueMaximo, Double estoqueMinimo);

    /**
     * Preenche as colecoes lazy do Produto e de seus filhos.
     *
     * @param p Produto para completar as colecoes
     */
    @Transactional(readOnly = true)
    public void completaComplementos(Pojo p);
    
    /**
     * Informa se existem movimentos de estoque para o produto.
     * 
     * @param p Produto para procurar movimentos de estoque
     * @return indicando se possui movimentos de estoque.
     */
    public Boolean existeMovimentoEstoque(Pojo p);
    
    /**
     * Preserva a configuracao utilizada no filtro 
     * e o id do objeto selecionado.
     *
     * @param key Chave para o armazenamento
     * @param filtro contendo a configuracao
     * @param id do objeto para ser reposicionado
     */
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public void preservarFiltro(String key, EtiquetaProdutoFilter filtro, Long id);
    
    /**
     * Desanexa o produto informado.
     */
    void desanexa(Pojo produto);
}
