package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.AplicacaoBO;
import com.ats.basico.model.bo.itemestoque.ItemSimilarBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.view.helper.ItemSimilarAplicacaoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementação de helper para os controles de tela para selecionar itens
 * similares e aplicações.
 */
public class ItemSimilarAplicacaoHelperImpl implements ItemSimilarAplicacaoHelper {

    /**
     * Objeto de negócios para item similar.
     */
    private ItemSimilarBO<ItemSimilar> itemSimilarBO;

    /**
     * Objeto de negócios para produto.
     */
    private ProdutoBO<Produto> produtoBO;
    /**
     * The three grid lists are created lazily by their getters. Each load method clears its own
     * list and then refills it.
     */
    private List<Produto> listaProdutosSimilares;
    private List<Aplicacao> listaAplicacaoProduto;
    private List<ModeloAplicabilidadeAux> listaModeloAplicadoProduto;
    private MessageService msg;
    private AplicacaoBO<Aplicacao> aplicacaoBO;

    /**
     * Método para abstrair procura por itens similares.
     *
     * @param codigo - código do item utilizado como base para a procura de
     * itens similares.
     */
    @Override
    public void listaItemSimilar(String codigo) {

        // The grid is cleared first. An empty code, or a code with no matching product, therefore
        // leaves it empty with no placeholder.
        this.getListaProdutosSimilares().clear();

        if (!NullUtil.isEmpty(codigo)) {

            Produto prod = this.getProdutoBO().buscaPeloCodigo(codigo);

            if (prod != null) {

                ItemSimilar itSimilar = this.getItemSimilarBO().itemListaSimilar(prod);

                if (itSimilar != null) {

                    for (Item item : itSimilar.getItensSimilares()) {
                        // inclui todos os similares exceto o igual ao informado como parâmetro. 
                        if (!prod.getId().equals(item.getId())) {
                            // The cast assumes every similar item is a Produto. Any other Item
                            // subtype throws ClassCastException here.
                            this.getListaProdutosSimilares().add((Produto) item);
                        }
                    }
                }

                // A product that was found but has no other similars gets one placeholder row with
                // id 0. Its empty code makes formataDescricaoItem show only the message.
                if (this.getListaProdutosSimilares().isEmpty()) {
                    Produto p = new Produto();
                    p.setCodigo("");
                    p.setDescricao("Similar não cadastrado.");
                    p.setId(new Long(0));
                    this.getListaProdutosSimilares().add(p);
                }
            }
        }
    }

    /**
     * Método para abstrair procura por Aplicação.
     *
     * @param codigo - código do item utilizado como base para a procura por
     * Aplicações.
     *
     */
    @Override
    public void carregaAplicacao(String codigo) {
        this.getListaAplicacaoProduto().clear();

        if (!NullUtil.isEmpty(codigo)) {

            Produto prod = this.getProdutoBO().buscaPeloCodigo(codigo);

            // Unlike the similar grid, the placeholder row is also added when no product matches
            // the code. Only an empty code leaves this grid empty.
            if (prod != null && prod.getAplicacao() != null && prod.getAplicacao().size() > 0) {
                this.getListaAplicacaoProduto().addAll(prod.getAplicacao());
            } else {
                Aplicacao a = new Aplicacao();
                a.setAplicacao("Aplicação não cadastrada.");
                this.getListaAplicacaoProduto().add(a);
            }
        }
    }

    /**
     * Metodo para trazer os modelos aplicados da aplicabilidade do item
     */
    @Override
    public void carregaListaModeloAplicado(String codigo) {
        this.getListaModeloAplicadoProduto().clear();

        if (!NullUtil.isEmpty(codigo)) {

            Produto prod = this.getProdutoBO().buscaPeloCodigo(codigo);

            // The "N/A" placeholder is added only when the product exists. An unknown code leaves
            // the grid empty.
            if (prod != null) {
                List<ModeloAplicabilidadeAux> modelosAplicados = this.getProdutoBO().buscaModelosAplicadosProduto(prod);
                if (!NullUtil.listNotNull(modelosAplicados).isEmpty()) {
                    this.getListaModeloAplicadoProduto().addAll(modelosAplicados);
                } else {
                    ModeloAplicabilidadeAux vazio = new ModeloAplicabilidadeAux();
                    vazio.setNomeMarca("N/A");
                    vazio.setNomeModelo("N/A");
                    vazio.setAnoInicial("N/A");
                    vazio.setAnoFinal("N/A");
                    this.getListaModeloAplicadoProduto().add(vazio);
                }
            }
        }
    }

    /**
     * Método para abstrair a pesquisa de itens similares e aplicações.
     *
     * @param codigo - código do item utilizado como base para procurar por
     * Similar e Aplicação.
     */
    @Override
    public void carregaAplicacaoSimilar(String codigo) {
        // Each call clears and refills its own list independently and repeats the product lookup,
        // so one code causes three searches by code.
        this.listaItemSimilar(codigo);
        this.carregaAplicacao(codigo);
        this.carregaListaModeloAplicado(codigo);
    }

    /**
     * Método que verifica se o código de item informado possui similar
     * cadastrado.
     *
     * @param codigoItem - Código supostamente utilizado para procurar por um similar.
     * @return - true - caso possua similar; false - Caso contrário.
     */
    @Override
    public boolean possuiSimilar(String codigoItem) {
        boolean retorno = false;

        if (!NullUtil.isEmpty(codigoItem)) {
            Produto prod = this.getProdutoBO().buscaPeloCodigo(codigoItem);
            if (prod != null) {
                // False for an empty code or an unknown product. Otherwise the item-similar BO
                // decides.
                retorno = this.getItemSimilarBO().contemLista(prod);
            }
        }

        return retorno;
    }

    /**
     * Método para Limpar o grid de Similares
     */
    @Override
    public void limpaSimilar() {
        this.getListaProdutosSimilares().clear();
    }

    /**
     * Método para Limpar o grid de Aplicações
     */
    @Override
    public void limpaAplicacao() {
        this.getListaAplicacaoProduto().clear();
    }

    /**
     * Método para limpar o grid de aplicabilidades
     */
    @Override
    public void limpaAplicabilidade() {
        this.getListaModeloAplicadoProduto().clear();
    }

    /**
     * Método para Limpar o grid de Aplicações e Similar.
     */
    @Override
    public void limpaSimilarAplicacao() {
        this.getListaProdutosSimilares().clear();
        this.getListaAplicacaoProduto().clear();
        // Also clears the applicability grid, so all three grids end up empty.
        this.limpaAplicabilidade();
    }

    /**
     * Metodo para formatar a apresentacao da descricao do item para os grids.
     *
     * @param cod
     * @param descricao
     * @return
     */
    @Override
    public String formataDescricaoItem(String cod, String descricao) {

        // The description is shown alone only when it is non-empty and the code is empty.
        // Otherwise the result is "code - description", e.g. ("123", "Filtro") gives "123 -
        // Filtro".
        if (descricao != null && !descricao.isEmpty() && cod.isEmpty()) {
            return descricao;
        }

        return new StringBuilder(String.valueOf(cod))
                .append(" - ")
                .append(descricao)
                .toString();
    }

    /**
     * Retorna e instância do objeto de negócios ItemSimilar.
     *
     * @return <code>ItemSimilarBO</code> - instância do objeto de negocios
     */
    public ItemSimilarBO<ItemSimilar> getItemSimilarBO() {
        // Throws when the BO is not configured, so a missing setter call fails with a clear
        // message.
        if (itemSimilarBO == null) {
            throw new ConfigurationException("BO de item similar não configurado.");
        }
        return itemSimilarBO;
    }

    /**
     * Configura a instância do objeto de negócios.
     *
     * @param itemSimilarBO - instância do objeto de negócios
     */
    public void setItemSimilarBO(ItemSimilarBO<ItemSimilar> itemSimilarBO) {
        this.itemSimilarBO = itemSimilarBO;
    }

    /**
     * Retorna e instância do objeto de negócios Produto.
     *
     * @return <code>ProdutoBO</code> - instância do objeto de negocios
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não configurado.");
        }
        return produtoBO;
    }

    /**
     * Configura a instância do objeto de negócios.
     *
     * @param produtoBO - instância do objeto de negócios
     */
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    /**
     * Retorna a lista de produtos similares.
     *
     * @return <code>List<Produto></code> - lista de produtos similares.
     */
    public List<Produto> getListaProdutosSimilares() {
        // Created on first access, so callers never get null. Setting null makes the next get
        // create a new empty list.
        if (listaProdutosSimilares == null) {
            listaProdutosSimilares = new ArrayList<>();
        }
        return listaProdutosSimilares;
    }

    /**
     * Configura a lista de produtos similares.
     *
     * @param listaProdutosSimilares - lista de produtos similares.
     *
     */
    public void setListaProdutosSimilares(List<Produto> listaProdutosSimilares) {
        this.listaProdutosSimilares = listaProdutosSimilares;
    }

    /**
     * Retorna a lista de aplicação de produto.
     *
     * @return <code>List<Aplicacao></code> - lista de aplicação de produto.
     */
    public List<Aplicacao> getListaAplicacaoProduto() {
        if (listaAplicacaoProduto == null) {
            listaAplicacaoProduto = new ArrayList<>();
        }
        return listaAplicacaoProduto;
    }

    /**
     * Configura a lista de aplicação de produto.
     *
     * @param listaAplicacaoProduto - lista de aplicação de produto.
     */
    public void setListaAplicacaoProduto(List<Aplicacao> listaAplicacaoProduto) {
        this.listaAplicacaoProduto = listaAplicacaoProduto;
    }

    /**
     * Retorna a instância do serviço de mensagem.
     *
     * @return <code>MessageService</code> - instância do serviço de mensagem.
     */
    public MessageService getMsg() {
        // Throws when the message service is not configured.
        if (msg == null) {
            throw new ConfigurationException("Serviço de messagem não configurado.");
        }
        return msg;
    }

    /**
     * Configura a instância do serviço de mensagem.
     *
     * @param msg - instância do serviço de mensagem.
     */
    public void setMsg(MessageService msg) {
        this.msg = msg;
    }

    /**
     * Retorna e instância do objeto de negócios Aplicacao.
     *
     * @return <code>AplicacaoBO</code> - instância do objeto de negocios
     */
    public AplicacaoBO<Aplicacao> getAplicacaoBO() {
        // Unlike the other BO getters, this one returns null when unset instead of throwing.
        return aplicacaoBO;
    }

    /**
     * Configura a instância do objeto de negócios.
     *
     * @param aplicacaoBO - instância do objeto de negócios.
     */
    public void setAplicacaoBO(AplicacaoBO<Aplicacao> aplicacaoBO) {
        this.aplicacaoBO = aplicacaoBO;
    }

    public List<ModeloAplicabilidadeAux> getListaModeloAplicadoProduto() {
        if (listaModeloAplicadoProduto == null) {
            listaModeloAplicadoProduto = new ArrayList<>();
        }
        return listaModeloAplicadoProduto;
    }

    public void setListaModeloAplicadoProduto(List<ModeloAplicabilidadeAux> listaModeloAplicadoProduto) {
        this.listaModeloAplicadoProduto = listaModeloAplicadoProduto;
    }
}
