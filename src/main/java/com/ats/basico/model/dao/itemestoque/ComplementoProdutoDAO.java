package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface da DAO da classe ComplementoProduto.
 */
public interface ComplementoProdutoDAO<Pojo extends ComplementoProduto> extends DAO<Pojo,Long> {

    /**
     * Verifica se existe complemento associado a alguma grade da filial.
     *
     * @param filial
     * @return se exite complemento associado a alguma grade
     */
    public Boolean existeRelacionamentoGradeParaFilial(Filial filial);

    /**
     * Busca o complemento para o produto e filial desejada.
     *
     * @param produto produto.
     * @param filial filial.
     * @return complemento produto proxy.
     */
    public Pojo busca(Produto produto, Filial filial, RelacionamentoGrade grade);

    /**
     * Busca o complemento com o produto e a filial informado.
     *
     * @param produto produto.
     * @param filial filial.
     * @return ComplementoProduto.
     */
    public Pojo buscaParaGravacao(Produto produto, Filial filial, RelacionamentoGrade grade);

    /**
     * Lista as ids dos complementos que serao alterados.
     *
     * @param produto produto.
     * @return lista dos complementos.
     */
    public Collection<Long> listaComplementosAtuais(Produto produto);

    /**
     * Lista os dados dos complementos que serao alterados.
     *
     * @param produto
     */
    public Collection<Pojo> listaDadosComplementosAtuais(Produto produto);

    /**
     * Lista os dados dos complementos de determinada filial.
     *
     * @param filial
     */
    public Collection<Pojo> listaDadosComplementosAtuais(Filial filial);

    /**
     * Lista os dados dos complementos de determinada filial.
     *
     * @param filial a filial
     * @param itens coleção de itens
     * @return coleção de pojos de complemento
     */
    public Collection<Pojo> listaDadosComplementosAtuais(Filial filial, Collection<Item>itens);

    /**
     * Retorna o estoque total do produto
     *
     * @param produto produto
     * @param filial a filial
     * @param relacionamentoGrade relacionamento da grade
     * @return estoque total do produto
     */
    public double estoqueTotal(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

    /**
     * Retorna o estoque reservado do produto em pedidos em aberto.
     *
     * @param produto produto
     * @param filial a filial
     * @param relacionamentoGrade relacionamento da grade
     * @return estoque reservado do produto
     */
    public double estoqueReservado(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

    /**
     * Retorna o estoque total do produto em todas as filiais
     *
     * @param produto produto
     * @param filiais as filiais
     * @return estoque total do produto
     */
    public double estoqueTotalFiliais(Produto produto, Collection<Filial> filiais);

    /**
     * Retorna as informacoes de estoque de todos os produtos que foram alterados desde dataUltimaAlteracao.
     *
     * @param filial a filial
     * @param dataUltimaAlteracao data a partir da qual sera realizada busca pelos valores alterados
     * @param posicao posicao da pagina para a paginacao
     * @param tamanho quantidade de resultados por pagina
     * @return lista de dados de estoque dos produtos que foram alterados desde a data informada
     */
    public Collection<TotalEstoqueProduto> estoquesModificadosDesde(Filial filial, Date dataUltimaAlteracao, int posicao, int tamanho);

    /**
     * Retorna as informacoes de estoque do produto passado
     *
     * @param produto o produto
     * @param filial a filial
     * @param relacionamentoGrade relacionamento para grade
     * @return as informacoes de estoque
     */
    public EstoqueProduto informacoesEstoque(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

    /**
     * Retorna as informacoes de estoque do produto/filial/datavenda passados
     *
     * @return as informacoes de estoque
     */
    public Map <ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> produtosFiliais);

    /**
     * Retorna todos os complementos de determinado produto.
     *
     * @param produto produto
     * @return collection
     */
    public Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade grade);

    /**
     * Verifica se existe um estoque de determinado produto na tabela complemento em outras filiais.
     *
     * @param produto
     * @param filial
     * @param gradeProduto
     * @return boolean
     */
    public Boolean contemEstoqueEmOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade gradeProduto);

    /**
     * Retorna o estoque do produto nas filiais diferentes da informada.
     *
     * @param produto
     * @param filial
     * @param gradeProduto
     * @return estoque do produto em outras filiais
     */
    public Double estoqueOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade gradeProduto);

    /**
     * Retorna o estoque de um produto possivelmente por grade em outras filiais exceto a informada,
     * filtrando por uma coleção de filiais possivelmente vazia.
     * @param produto Produto que está sendo analisado
     * @param gradeVazia Grade recebida como vazia que será substituida por uma grade existente pelo método
     * @param filialAtual Filial a partir da qual a validação ocorre e que deve ser excluida da validação
     * @param filiais Coleção de filiais base da validação
     * @return Valor total do estoque do produto em outras filias
     */
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade gradeVazia, Filial filialAtual, List<Filial> filiais);

}
