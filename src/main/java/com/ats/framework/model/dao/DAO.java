package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Padrão da interface de acesso a dados.
 *
 * @param <Pojo> tipo do objeto.
 * @param <Chave> tipo da chave primária.
 */
public interface DAO<Pojo extends Persistent, Chave extends Serializable>
        extends FieldInitializationDAO<Pojo>, Serializable
{
    /**
     * Retorna a classe persistente.
     */
    public Class<Pojo> getPersistentClass();

    /**
     * Inclui o objeto no banco de dados criando uma nova entidade persistente.
     *
     * @param pojo o objeto a ser incluído.
     * @return a chave gerada na inclusão.
     */
    public Chave inclui(Pojo pojo);

    /**
     * Grava o objeto no banco de dados. Se necessário executa a inclusão do objeto.
     *
     * @param pojo o objeto a ser alterado.
     */
    void altera(Pojo pojo);
    
    /**
     * Exclui o <code>pojo</code>.
     * @param pojo POJO a ser excluído.
     */
    void exclui(Pojo pojo);

    /**
     * Verifica se um dado POJO já existe.
     *
     * @param pojo Objeto equivalente ao objeto desejado.
     * @return <b>true</b> se o POJO realmente existe no banco de dados, <b>false</b> caso contrário
     */
    boolean existe(Pojo pojo);

    /**
     * Busca um registro através da chave.
     *
     */
    Pojo buscaPelaChave(Chave chave);

    /**
     * Busca o registro equivalente ao POJO informado.
     *
     */
    Pojo buscaPeloPojo(Pojo pojo);

    /**
     * Retorna a lista de todos os objetos não excluídos.
     *
     * @return uma lista de em uma Lista.
     */
    List<Pojo> listaTodos();

    /**
     * Retorna a lista dos objetos não excluídos em uma página.
     *
     * @param start o índice inicial da busca.
     * @param limit o número de itens a serem retornados.
     * @return uma lista de em uma Lista.
     */
    List<Pojo> listaTodos(int start, int limit);

    /**
     * Retorna a lista dos objetos modificados em uma página.
     *
     * @param start o índice inicial da busca.
     * @param limit o número de itens a serem retornados.
     * @param ultimaSincronizacao a data da última sincronização.
     * @return a lista dos objetos modificados desde a última sincronização.
     */
    List<Pojo> listaModificados(int start, int limit, Date ultimaSincronizacao);

    /**
     * Retorna a lista dos objetos modificados desde a última sincronização.
     *
     * @param ultimaSincronizacao a data da última sincronização.
     * @return a lista dos objetos modificados desde a última sincronização.
     */
    List<Pojo> listaModificados(Date ultimaSincronizacao);

    /**
     * Retorna a lista de chaves dos objetos excluídos após a última sincronização.
     *
     * @param ultimaSincronizacao a data da última sincronização.
     * @return a lista de chaves dos objetos excluídos após a última sincronização.
     */
    List<Chave> listaExcluidos(Date ultimaSincronizacao);

    /**
     * Busca objetos não excluídos usando um exemplo.
     *
     * @param pojo o objeto de exemplo.
     * @return a lista de objetos não excluídos que sejam similares ao exemplo.
     */
    List<Pojo> listaPorExemplo(Pojo pojo);

    /**
     * @param field Campo a ser checado.
     * @param value Valor que deve assumir o campo (!= null).
     * @return A lista de POJOs que contém o campo <code>field</code> com o valor <code>value</code>.
     */
    Collection<Pojo> listaPorCampo(String field, Object value);

    /**
     * @param keys Chaves dos objetos.
     * @return A lista de POJOs com as chaves informadas.
     */
    List<Pojo> listaPorChaves(Collection<Chave> keys);

    /**
     * Devolve a lista de POJOs em que o valor de um dado campo é parecido com o parâmetro recebido.
     *
     * @param field Campo consultado.
     * @param value Valor comparado.
     * @return A lista de objetos em que o campo <code>field</code> tem valor similar a
     * <code>value</code>.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS, isolation = Isolation.READ_COMMITTED)
    Collection<Pojo> listaPorSemelhanca(String field, String value);

    /**
     * Retorna a lista de chaves e valores da classe informando os nomes das colunas chave e valor.
     *
     * @param column nome do campo da chave.
     * @param label nome do campo de valor.
     * @return a lista do valores chave/valor.
     */
    Collection<ChaveValor> listaChaveValor(String column, String label);

    /**
     * Retorna a lista ordenada conforme os parâmetros informados.
     *
     * @param filter filtro de seleção dos objetos. Obrigatório quando há parâmetros informados no
     * filtro.
     * @param sort array de strings com os campos de ordenação. (+) separa os sufixos de ASC e DESC,
     * por exemplo: new String[] {"nome+ascending", "campo+descending"}. Ordenação por default é
     * crescente. Obrigatório mesmo sem a necessidade de ordenação.
     * @param start o índice inicial da busca. Obrigatório mesmo sem a necessidade de paginar.
     * @param limit o número de itens a serem retornados. Obrigatório mesmo sem a necessidade de
     * paginar.
     * @return Uma lista com os objetos pesquisados.
     */
    Collection<Pojo> listaOrdenada(Filter filter, String[] sort, int start, int limit);

    /**
     * Devolve a data da última modificação do objeto em uma única query.
     *
     * @param chave Chave do objeto cuja data de atualização deve ser encontrada.
     * @return Devolve a data da última modificação ou, caso o objeto não exista, nulo.
     */
    public Date dataUltimaModificacao(Chave chave);

    /**
     * Recebe um objeto de última modificação e devolve informações adicionais derivadas desta
     * data.
     *
     * @param ultimaModificacao Objeto que vai receber atualização com informações típicas de
     * "última modificação".
     * @return Devolve a referência de <code>ultimaModificacao</code> com as informações de
     * retorno.
     */
    public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultimaModificacao);

    /**
     * Inicializa classe persistente
     *
     * @param pojo Classe persistente
     */
    @Override
    public void inicializaPropriedade(Pojo pojo, String property);

    /**
     * Valida os dados do Pojo.
     *
     * @param pojo Classe persistente
     * @return Uma lista com todas as mensagens de erro que invalidam a inclusão do pojo.
     */
    public ListaMensagens valida(Pojo pojo);

    /**
     * Atualiza novos elementos a uma coleção filha, revalidando os já existentes e aplicando as
     * alterações necessárias
     *
     * @param pojo Classe persistente
     * @param colecao Coleção de POJOs para ser atualizada
     */
    public <T extends Persistent> void atualizaExistentesColecaoFilha(Pojo pojo,
            Collection<T> colecao);

    /**
     * Executa um flush da sessão.
     */
    public void flush();

    /**
     * Obtém a implementação real de um objeto possivelmente encapsulado em proxy.
     *
     * @param pojo POJO a ser deproxificado
     * @param classe Classe de destino da deproxificação.
     */
    public <T> T deproxy(final Object pojo, Class<T> classe);

    /**
     * @return Número total de registros existentes.
     */
    public int quantidadeRegistros();
}
