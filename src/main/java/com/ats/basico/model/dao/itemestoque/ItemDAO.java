package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface generica da DAO da classe Item.
 *
 * @param <Pojo> a classe do pojo.
 */
public interface ItemDAO<Pojo extends Item> extends DAO<Pojo,Long>{

    /**
     * Verifica se o Codigo informado ja existe no banco de dados.
     * Esta verificacao e feita em todos os registros existentes no banco,
     * inclusive nas filiais que podem ser diferente da filial ATUAL
     *
     * @param novoCodigo - codigo a ser considerado
     * @return boolean (true) ? existe : naoExiste
     */
    public boolean codigoExiste(String novoCodigo);

    /**
     * Método que ira buscar um registro pelo codigo
     *
     * @param codigo Códido do registro a ser considerado
     * @return Pojo correspondente ao codigo pesquisado
     */
    public Pojo buscaPeloCodigo(String codigo);

    /**
     * Lista de Items a partir do fabricante. Utilize este metodo para realizar algum tipo de relatorio nao apenas um busca de um
     * item por fornecedor
     *
     * @param fornecedor do item
     * @param fabricante do item
     * @param grupo do item
     * @param subGrupo do item
     * @param familia do item
     * @param marca do item
     * @param colecao do item
     * @return collection - de itens
     */
    public Collection<Pojo> lista(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao);

    /**
     * Lista os itens com os codigos informados.
     *
     * @param codigos os codigos
     * @return collection de itens
     */
    public Collection<Pojo> listaPelosCodigos(Collection<String> codigos);

    /**
     * Mapeia os itens encontrados pelos codigos ou referencias informados.
     *
     * @param codigos os codigos ou referencias
     * @return mapa de itens
     */
    public Map<String, Pojo> listaPelosCodigosOuReferencias(Collection<String> codigos);

    /**
     * Lista todos os itens de acordo com a chave
     *
     * @param chave a chave
     * @return a lista
     */
    public List<RetornoLookupReferencia> listaCodigoReferencia(String chave, boolean somenteAtivos, int top, boolean valorExato, Filial filial);

    /**
     * Lista todos os Itens que sofreram saida no periodo passado por parametro (dataInicial at&eacute; dataFinal)
     *
     * @param filtro cotendo os dados a serem utilizados para filtrar os itens
     * @return a collection de itens
     */
    public Collection<Pojo> listaItensSintegra(SintegraFilter filtro);

    /**
     * Conta a consulta de item a partir dos dados informados
     *
     * @param filtro - o filtro a partir do qual serao pesquisados itens
     * @return quantidade de itens encontrados a partir dos dados informados
     */
    public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro);

    /**
     * Lista Item a partir de dados informados em tela
     *
     * @param filtro - filtro com as informacoes a serem utilizadas
     * @param primeiro - o primeiro elemento
     * @param tamanho - a quantidade de itens
     * @return collection de Items
     */
    public Collection<Pojo> listaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro, int primeiro, int tamanho);

    /**
     * Busca item através do campo codigo oficial
     *
     * @param codigoOficial Códido do registro a ser considerado
     * @return Item correspondente ao codigo pesquisado
     */
    public Pojo buscaPeloCodigoOficial(String codigoOficial);

    /**
     * Busca item através do campo EAN
     *
     * @param ean ean a ser considerado
     * @return Item correspondente ao ean pesquisado
     */
    public Pojo buscaEAN(String ean);

    /**
     * Efetua a consulta pra encontrar se existe algum item igual ao item informado
     *
     * Efetua a consulta pra encontrar se existe algum item igual ao item informado, ou seja, se tiver algum produto com os mesmos dados
     * informados no POJO essa funcao retorna verdadeiro se existir, ou falso caso nao exista
     *
     * @param item a ser considerado
     * @return true se existir, false caso contrario
     */
    public Boolean verificaItemJaUtilizado(Pojo item);

    /**
     * Busca todas as precos informadas no item antes de fazer a alteracao
     *
     * @param item item para ser considerado
     * @return o preco especifica da tabela
     */
    public HashMap<Long, Double> listaTabelasPrecoItemAntesAlteracao(Pojo item);

    /**
     * Realiza a pesquisa em todos os campos descricao.
     *
     * @param descricao descricao for pesquisada
     * @return map com todos os objetos.
     */
    public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String descricao, boolean ativo, int limite);

    /**
     *
     * Metodos que valida se tem algum item da lista de servico
     * ira retornar um item da list de servico CASO NAO EXISTA NA CIDADE CASO EXISTA
     * IRA RETORNAR NULL SENDO QUE A LOGICA O TERMINAL IRA DECIDIR OS FATOS
     *
     * @param servico
     * @param cidade
     * @return um item de list cidade
     */
    public ImpostoServicoLocal retornaItemListaServico(Servico servico, Cidade cidade);

    /**
     * Retorna a ultima data em que um item foi alterado.
     *
     * @param id
     */
    public Date versionItem(Long id);

    /**
     * Retorna o primeiro item de acordo com o seu tipo de classe.
     *
     * @param classe - define o tipo de item que vai ser retornado. Entre eles estar&atilde;o Produto e Servico
     *
     * @return - um item de acordo com o tipo informado
     */
    public Item primeiroItem(Class classe);

    /**
     * Retorna lista de itens a serem sincronizados no ECF
     *
     * @param dataHora a data
     * @param idFilial o id da filial
     * @param classe - define o tipo de item que vai ser retornado. Entre eles estar&atilde;o Produto e Servico
     *
     * @return lista de itens para sincronizar no ECF
     */
    public List<Item> getItensParaSincronizacaoECF(Date dataHora, Long idFilial, Class classe);

    /**
     * Metodo que retorna um item selecionado com a referencia oficial
     *
     * @param referenciaAntiga - referencia antiga para ser considerada para busca
     * @return item - item selecionado
     */
    public Item buscaItemPelaReferenciaAntiga(String referenciaAntiga);

    /**
     * Lista Item a partir de dados informados em tela
     *
     * @param filtro - filtro com as informacoes a serem utilizadas
     * @return collection de Items
     */
    public Collection<Pojo> listaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro);

    /**
     * Recupera numeros de serie de determinada filial.
     *
     * @param item
     * @param filial
     */
    public Collection<String> buscaSeriesItem(Item item, Filial filial);

    /**
     * Recupera produto atraves do codigo oficial
     *
     * @param codigos
     */
    public Map<String, Pojo> buscaCodProd(List<String> codigos);

    /**
     * Retorna codigos de produtos em promocao.
     *
     * @param filial
     * @return lista de codigos de produtos em promocao
     */
    public List<String> codigosProdutosEmPromocao(Filial filial);

    /**
     * Retornar uma descricao especifica a partir do seu codOficial
     *
     * @param codigoItem
     */
    public String descricaoLookUpPorChave(String codigoItem);

    /**
     * Metodo de busca dos itens que estao em promocao e possuem preco por grade.
     *
     * @param filial a filial a partir da qual sera carregados os itens em promocao
     * @return um mapa contendo o codigo do item e a grade cadastrada para ele.
     */
    public Map<String, Map<String, Double>> codItensPromocaoPrecoGrade(Filial filial);
    
    /**
     * Lista paginada dos itens para a selecao de itens a partir do filtro.
     *
     * @param filtro filtro da pesquisa
     * @return paginador de itens
     */
    public Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter filtro);

}
