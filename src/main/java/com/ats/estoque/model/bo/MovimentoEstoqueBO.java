package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.model.bo.BO;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Movements are addressed by filial, item, grade and date, and the per-day lookups here return
 * balance movements. Changing a movement in the past affects every later balance. That is why
 * reprocessaEstoque with a date rewrites movements on or after it from the earlier ones.
 * incluirHoje decides whether the movement on dataInicioMovimentos itself is rewritten.
 * buscaEstoqueAntesAcerto leaves out an adjustment made on the same day, so it gives the stock the
 * adjustment started from. buscaEstoqueTotalProdutosSintegra omits products with no stock, so a
 * code missing from its map means no stock, not an error.
 */
public interface MovimentoEstoqueBO<Pojo extends MovimentoEstoque> extends BO<Pojo> {

    /**
     * Garante que a entidade será associada a um movimento mesmo que o movimento apenas atualze as informações que já estavam.
     *
     * @param movimento Movimento de estoque a ser atualizado.
     */
    public void reprocessaEstoque(Pojo movimento);

    /**
     * Atualiza todos os movimentos posteriores ou igual ao solicitado com as informações dos movimentos anteriores.
     *
     * @param filial               Filial a ser reprocessada;
     * @param item                 Item a ser reprocessado;
     * @param grade                Grade;
     * @param dataInicioMovimentos Data a partir da qual os movimentos serão alterados;
     * @param incluirHoje          True se o movimento inicial será editado também;
     */
    public void reprocessaEstoque(Filial filial, Item item, RelacionamentoGrade grade, Date dataInicioMovimentos, boolean incluirHoje);

    /**
     * Busca o último movimento de um produto a partir do seu id.
     *
     * @param produtoId Id do produto a ter o seu último movimento recuperado.
     *
     * @return Último movimento relacionado ao produto identificado por produtoId.
     */
    public Pojo buscaUltimoMovimentoPeloProdutoId(Long produtoId);

    /**
     * Busca todos os movimentos de estoque de um produto a partir da filial de acordo com a data inicio e data fim.
     *
     * @param filial     Filial para busca.
     * @param item       Item para busca.
     * @param grade      Grade para busca.
     * @param dataInicio Data inicio para busca.
     * @param dataFim    Data fim para busca.
     * @return Lista de movimentos conforme busca.
     */
    public List<Pojo> buscaMovimentos(Filial filial, Item item, RelacionamentoGrade grade, Date dataInicio, Date dataFim);

    /**
     * Busca o movimento de uma filial apenas de um produto no dia especidicado. É garantido que o movimento é de saldo.
     *
     * @param filial Filial para buca.
     * @param item   Produto para busca.
     * @param grade  Grade para busca.
     * @param data   Dia para busca.
     * @return Moviemnto conforme busca.
     */
    public Pojo buscaMovimentoDia(Filial filial, Item item, RelacionamentoGrade grade, Date data);

    /**
     * Busca o movimento de uma filial apenas de um prouto no dia anterior a data especificada. É garantido que o movimento é de saldo.
     *
     * @param filial Filial para buca.
     * @param item   Produto para busca.
     * @param grade  Grade para busca.
     * @param data   Dia para busca.
     * @return Moviemnto conforme busca.
     */
    public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade grade, Date data);

    /**
     * Busca o estoque do inetm antes do dia da data informada, considerando o dia atual, mas não considerando o acerto de estoque no próprio dia também.
     *
     * @param filial Filial para buca.
     * @param item   Produto para busca.
     * @param grade  Grade para busca.
     * @param data   Dia para busca.
     * @return Estoque conforme busca.
     */
    public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade grade, Date data);

    /**
     * Verifica se existe algum movimento relacionado a um item.
     *
     * @param item O item a ter a existencia de um movimento verificada.
     * @return True se há um movimento.
     */
    public Boolean existeMovimentoItem(Item item);

    /**
     * Calcula o total para um filtro específico.
     *
     * @param filtro Filtro para calcular o total.
     * @return Um total para os parâmetros indicados.
     */
    public TotalMovimentacaoEstoque calculaTotal(MovimentoEstoqueFilter filtro);

    /**
     * Calcula o total do dia para um filtro específico.
     *
     * @param produto Produto para cálculo.
     * @param filial  Filial para cálculo.
     * @param grade   Grade para cálculo.
     * @param data    Dia para busca.
     * @return Um total para os parâmetros indicados.
     */
    public TotalEstoque calculaTotalDia(Produto produto, Filial filial, RelacionamentoGrade grade, Date data);

    /**
     * Calcula o total do estoque para movimentos anteriores a data solicitada.
     *
     * @param produto Produto para cálculo.
     * @param filial  Filial para cálculo.
     * @param grade   Grade pra cálculo.
     * @param data    Dia para busca.
     * @return Um total para os parâmetros indicados.
     */
    public TotalEstoque calculaTotalAnterior(Produto produto, Filial filial, RelacionamentoGrade grade, Date data);

    /**
     * Verifica se existe algum movimento de inicio de estoque relacionado a um item.
     *
     * @param item O item a ter a existencia de um movimento verificada.
     * @return True se há um movimento.
     */
    public Boolean existeMovimentoItemInicioEstoque(Item item);

    /**
     * Verifica se existe algum movimento relacionado a um item de um inicio de estoque exceto o informado.
     *
     * @param item      O item a ter a existencia de um movimento verificada.
     * @param descartar Movimento a desconsiderar.
     * @return True se há um movimento.
     */
    public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento descartar);

    /**
     * Despite the "existe" name, this returns the later movements themselves rather than a Boolean
     * like the other existe methods. Callers must inspect the collection instead of testing a
     * flag.
     */
    public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade grade, Date dataInventario, Long inventarioEstId);

    /**
     * Busca o valor de estoque para produtos contidos no filtro, este método é levemente implementado pensando no SINTEGRA e pode não funcionar para outras funcionalidades
     *
     * @param filtro Filtro de relatório com informações a serem filtradas;
     * @return Map onde a chave é o código do produto e o valor é um TotalEstoque contendo os valores acumulados.
     */
    public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro);

    /**
     * Batch form that takes many keys in one call. The result is keyed by the same key type, so
     * lookups rely on ChaveProdutoGradeFilialData's equals and hashCode matching the keys passed
     * in.
     */
    public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves);

    /**
     * Busca o estoque total de uma lista de produtos na data solicitada. O método não retornará resultados para produtos sem estoque.
     *
     * @param filial   Filial a ser consultada.
     * @param data     Data de consulta.
     * @param produtos Lista de produtos a buscar o estoque.
     * @return Um map contendo o código dos produtos e seus respectivos estoques.
     */
    public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date data, Collection<String> produtos);

}
