package com.ats.framework.util.math;

import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementação de totalizador para coleções de objetos.
 * 
 * <p>A classe ajuda a efetuar os mais diversos cálculos referentes a uma coleção de objetos, bastando para isso informar as fórmulas desejadas através de implementações da interface
 * {@link SimpleAccessor} que são capazes de obter um número de qualquer elemento da coleção.</p>
 * 
 * <p>Abaixo segue exemplo de utilização, considerando que o método getValor retorna um BigDecimal e que deseja-se efetuar a soma, a contagem e o percentual de participação do mesmo:</p>
 *
 * <pre>
 * Collection&lt;Pessoa&gt; pessoas = ...;
 * <b>CollectionTotalizer</b>&lt;Pessoa&gt; tot = <b>new CollectionTotalizer</b>&lt;Pessoa&gt;()
 *     .<b>soma</b>(SOMA, new SimpleAccessor&lt;Pessoa&gt;() { @Override public BigDecimal <b>getOrigin</b>(Pessoa o) { return o.getValor(); } })
 *     .<b>contagem</b>(CONTAGEM, new SimpleAccessor&lt;Pessoa&gt;() { @Override public BigDecimal <b>getOrigin</b>(Pessoa o) { return o.getValor(); } })
 *     .<b>percentualParticipacao</b>(PERCENTUAL, new ReadWriteAccessor&lt;Pessoa&gt;() {
 *       @Override public BigDecimal <b>getOrigin</b>(Pessoa o) { return o.getValor(); }
 *       @Override public BigDecimal <b>getResult</b>(Pessoa o) { return o.getPercentual(); }
 *       @Override public void <b>setResult</b>(Pessoa o, BigDecimal result) { o.setPercentual(result); }
 *     });
 * Map&lt;String, BigDecimal&gt; res = tot.<b>processa</b>(pessoas);
 * 
 * BigDecimal total = res.get(SOMA);
 * BigDecimal contagem = res.get(CONTAGEM);
 * List&lt;Pessoa&gt; ranking = new ArrayList&lt;Pessoa&gt;(pessoas);
 * Collections.sort(ranking, new Comparator&lt;Pessoa&gt;() { @Override public int compare(Pessoa o1, Pessoa o2) { return o1.getPercentual().compareTo(o2.getPercentual()); } });
 * </pre>
 */
public class CollectionTotalizer<T>
{
    /*############################################################
     *############################################################
     **                                                         **
     **    ATRIBUTOS                                            **
     **                                                         **
     *############################################################
     *############################################################*/

    private Map<String, Totalizador<T>> totalizadores = new LinkedHashMap<String, Totalizador<T>>();

    /*############################################################
     *############################################################
     **                                                         **
     **    FUNCIONALIDADES                                      **
     **                                                         **
     *############################################################
     *############################################################*/

    /**
     * Totaliza cada valor fornecido pelo {@link SimpleAccessor} informado para a identificação especificada.
     * O valor obtido é somado a cada elemento processado, retornando o total obtido após a avaliação dos elementos.
     * 
     * @param identificacao nome desejado para o resultado.
     * @param accessor instância responsável por obter o valor a ser somado para cada elemento.
     * @return <code>this</code>
     */
    public CollectionTotalizer<T> soma(String identificacao, SimpleAccessor<T> accessor)
    {
        // Null values from the accessor are skipped. For values 5, null and 3 the total is 8.
        adicionaTotalizador(identificacao, new AbstractTotalizadorSimples<T>()
                            {
                                @Override
                                public BigDecimal getTotal()
                                {
                                    return total.getSoma();
                                }
                            }
                                .setAccessor(accessor)
        );
        return this;
    }

    /**
     * Totaliza a quantidade de valores não nulos obtido através do {@link SimpleAccessor} informado para a identificação especificada.
     * O valor obtido é marcado como processado a cada elemento tratado, retornando o total obtido após a avaliação dos elementos.
     * 
     * @param identificacao nome desejado para o resultado.
     * @param accessor instância responsável por obter o valor contado para cada elemento.
     * @return <code>this</code>
     */
    public CollectionTotalizer<T> contagem(String identificacao, SimpleAccessor<T> accessor)
    {
        // Counts only non-null values. For values 5, null and 3 the count is 2.
        adicionaTotalizador(identificacao, new AbstractTotalizadorSimples<T>()
                            {
                                @Override
                                public BigDecimal getTotal()
                                {
                                    return new BigDecimal(total.getContagem());
                                }
                            }
                                .setAccessor(accessor)
        );
        return this;
    }

    /**
     * Calcula o percentual de participação de cada elemento dentro da coleção, com base na soma dos valores obtidos individualmente, apresentada com 2 casas decimais.
     * 
     * <p>Diversos valores podem ser dados como origem para o cálculo, bastando para isso alterar a implementação do {@link SimpleAccessor} informado.</p>
     * 
     * <p>Como forma se evitar percentuais parciais inconsistentes, o último elemento da coleção é utilizado para ajustar o percentual de forma
     * que o total seja exatamente 100%.</p>
     * 
     * @param accessor instância responsável por obter o valor origem para o cálculo de cada elemento, assim como gravar o percentual obtido.
     * @return <code>this</code>
     */
    public CollectionTotalizer<T> percentualParticipacao(ReadWriteAccessor<T> accessor)
    {
        return percentualParticipacao(null, accessor);
    }

    /**
     * Calcula o percentual de participação de cada elemento dentro da coleção, com base na soma dos valores obtidos individualmente, apresentada com 2 casas decimais.
     * 
     * <p>Diversos valores podem ser dados como origem para o cálculo, bastando para isso alterar a implementação do {@link SimpleAccessor} informado.</p>
     * 
     * <p>Como forma se evitar percentuais parciais inconsistentes, o último elemento da coleção é utilizado para ajustar o percentual de forma
     * que o total seja exatamente 100%.</p>
     * 
     * @param identificacao nome desejado para o resultado; o total apresentado é sempre 100.
     * @param accessor instância responsável por obter o valor origem para o cálculo de cada elemento, assim como gravar o percentual obtido.
     * @return <code>this</code>
     */
    public CollectionTotalizer<T> percentualParticipacao(String identificacao, ReadWriteAccessor<T> accessor)
    {
        // The first pass only sums the origins. Percentages need that sum, so they are written in
        // the second pass. For values 1, 1 and 1, each element gets 33.33, and the leftover 0.01
        // goes to the last element, which ends at 33.34.
        adicionaTotalizador(identificacao, new AbstractTotalizadorDoisPassos<T>()
                            {
                                private BigDecimal restante;

                                @Override
                                public void reseta()
                                {
                                    super.reseta();
                                    restante = null;
                                }

                                @Override
                                public void segundoPasso(T t)
                                {
                                    // a partir da soma fornecida pelo primeiro passo;
                                    BigDecimal soma = total.getSoma();

                                    // When the sum is zero, every element gets zero and restante
                                    // stays null, so ultimoItem changes nothing.
                                    if (BigDecimalUtil.isZero(soma))
                                    {
                                        // se a soma for zero, o percentual é zero;
                                        getReadWriteAccessor().setResult(t, BigDecimalUtil.ZERO);
                                    }
                                    else {
                                        if (restante == null)
                                        {
                                            // O primeiro elemento define o percentual restante disponível.
                                            restante = BigDecimalUtil.CEM;
                                        }

                                        // calcula o percentual efetivo e grava o resultado;
                                        BigDecimal percentual = this.accessor.getOrigin(t)
                                                .multiply(BigDecimalUtil.CEM)
                                                .divide(soma, 2, RoundingMode.HALF_UP);
                                        getReadWriteAccessor().setResult(t, percentual);

                                        // Rounding can overshoot, so restante can go negative. For
                                        // six values of 1, each gets 16.67, restante ends at
                                        // -0.02, and the last element becomes 16.65.
                                        restante = restante.subtract(percentual);
                                    }
                                }

                                @Override
                                public void ultimoItem(T t)
                                {
                                    // O restante é transferido para o último item processado de forma que a soma dos percentuais seja exatamente 100.
                                    if (restante != null)
                                    {
                                        // Reads back the value stored for the last element in the
                                        // second pass. getResult must return what setResult
                                        // stored.
                                        getReadWriteAccessor().setResult(t, getReadWriteAccessor().getResult(t).add(restante));
                                    }
                                }

                                @Override
                                public BigDecimal getTotal()
                                {
                                    // Reports 100 even when the sum is zero or the collection is
                                    // empty.
                                    return BigDecimalUtil.CEM;
                                }

                                private ReadWriteAccessor<T> getReadWriteAccessor()
                                {
                                    // The cast holds because percentualParticipacao accepts only a
                                    // ReadWriteAccessor.
                                    return (ReadWriteAccessor<T>)this.accessor;
                                }
                            }
                                .setAccessor(accessor)
        );
        return this;
    }

    /**
     * Processa a coleção informada, realizando todos os totalizadores registrados.
     * 
     * @param collection coleção a ser avaliada.
     * @return mapa com o resultado de todos os cálculos realizados, utilizando como chave o identificador informado em cada comando.
     */
    public Map<String, BigDecimal> processa(Collection<T> collection)
    {
        // Lista com os totalizadores de dois passos;
        Collection<TotalizadorDoisPassos<T>> totalizadoresDoisPassos = new ArrayList<TotalizadorDoisPassos<T>>();

        // Every run starts from a fresh state, so one instance can process several collections in
        // turn. Results keep the order in which the totalizers were registered.
        for (Totalizador<T> tot : totalizadores.values())
        {
            // Reseta o estado dos totalizadores para receber a nova coleção;
            tot.reseta();

            if (tot instanceof TotalizadorDoisPassos)
            {
                totalizadoresDoisPassos.add((TotalizadorDoisPassos<T>)tot);
            }
        }

        // Para cada elemento...
        for (T o : collection)
        {
            // para cada totalizador...
            for (Totalizador<T> tot : totalizadores.values())
            {
                // realiza o processamento padrão;
                tot.processa(o);
            }
        }

        // With two-pass totalizers the collection is iterated twice. It must yield the same
        // elements in the same order both times.
        if (!NullUtil.isEmpty(totalizadoresDoisPassos))
        {
            // Caso uma implementação de 2 passos seja utilizada, o estado é recuperado para executar um segundo passo
            T ultimo = null;

            for (T o : collection)
            {
                // para cada totalizador de 2 passos...
                for (TotalizadorDoisPassos<T> tot : totalizadoresDoisPassos)
                {
                    // realiza o segundo processamento;
                    tot.segundoPasso(o);
                }
                ultimo = o;
            }

            // An empty collection leaves ultimo null, so ultimoItem is never called.
            if (ultimo != null)
            {
                // caso tenha sido encontrado um último elemento, informa a todos os totalizadores de dois passos.
                for (TotalizadorDoisPassos<T> tot : totalizadoresDoisPassos)
                {
                    // o objeto é utilizado para remanejar os percentuais parciais;
                    tot.ultimoItem(ultimo);
                }
            }
        }

        // cria o mapa de resposta, preservando a ordem
        Map<String, BigDecimal> retorno = new LinkedHashMap<String, BigDecimal>();

        // Totals are read only after both passes, so two-pass results are complete.
        for (Map.Entry<String, Totalizador<T>> en : totalizadores.entrySet())
        {
            // obtém o resultado de cada totalizador;
            retorno.put(en.getKey(), en.getValue().getTotal());
        }

        // retorna o resultado;
        return retorno;
    }

    /**
     * A missing identifier gets a generated key of "____" plus the identity hash code, incremented
     * until it is unused. If hash 12345 is taken, "____12346" is used. An explicit identifier that
     * repeats throws InvalidParameterException.
     */
    protected void adicionaTotalizador(String identificador, Totalizador<T> totalizador)
    {
        if (NullUtil.isEmpty(identificador))
        {
            // Caso não haja identificação, fornecemos uma.
            // A identificação criada iniciará com um padrão específico formado por "_"s, juntamente com o "identityHashCode" do totalizador.
            // Caso já tenha sido utilizado, um incremento no valor inicial será efetuado até que uma opção válida realmente exista.
            int n = System.identityHashCode(totalizador);
            do
            {
                identificador = new StringBuilder()
                        .append("____")
                        .append(n++)
                        .toString();
            }
            while (totalizadores.containsKey(identificador));
        }

        if (totalizadores.containsKey(identificador))
        {
            throw new InvalidParameterException(MessageFormat.format("Identificador repetido: \"{0}\"", identificador));
        }

        totalizadores.put(identificador, totalizador);
    }

    /*############################################################
     *############################################################
     **                                                         **
     **    CLASSES                                              **
     **                                                         **
     *############################################################
     *############################################################*/

    /**
     * Interface que descreve um objeto capaz de obter dos elementos uma representação numérica.
     */
    public interface SimpleAccessor<T>
    {
        /**
         * Obtém o valor numérico da instância informada.
         * 
         * @param t
         * @return <code>BigDecimal</code> com o valor numérico de <code>t</code>; não deve ser nulo.
         */
        BigDecimal getOrigin(T t);
    }

    /**
     * Interface que descreve um objeto capaz de obter dos elementos uma representação numérica, assim como salvar o valor numérico num campo específico do objeto.
     */
    public interface ReadWriteAccessor<T> extends SimpleAccessor<T>
    {
        /**
         * Obtém o último valor numérico, calculado anteriormente, da instância informada.
         * 
         * @param t
         * @return <code>BigDecimal</code> com o valor calculado para <code>t</code>; não deve ser nulo.
         */
        BigDecimal getResult(T t);

        /**
         * Salva o valor calculado para o objeto informado.
         * 
         * <p>O valor informado é resultado da avaliação da operação estabelecida, podendo ser utilizado para instância futuras.</p>
         * 
         * @param t objeto a ser updatado;
         * @param result cálculo obtido para <code>t</code>.
         */
        void setResult(T t, BigDecimal result);
    }

    /**
     * Acumula a contagem e a soma dos valores não nulos processados.
     */
    protected static class Total
    {
        private long contagem = 0;
        private BigDecimal soma = BigDecimal.ZERO;

        public long getContagem()
        {
            return contagem;
        }

        public BigDecimal getSoma()
        {
            return soma;
        }

        /**
         * A null value is neither counted nor summed.
         */
        public void add(BigDecimal valor)
        {
            if (valor != null)
            {
                contagem++;
                soma = soma.add(valor);
            }
        }
    }

    /**
     * Totalizador que acumula, a cada elemento, o valor obtido pelo {@link SimpleAccessor}.
     */
    protected abstract static class AbstractTotalizadorSimples<T>
        implements Totalizador<T>
    {
        protected SimpleAccessor<T> accessor;
        protected Total total;

        public AbstractTotalizadorSimples<T> setAccessor(SimpleAccessor<T> accessor)
        {
            this.accessor = accessor;
            return this;
        }

        @Override
        public void reseta()
        {
            // reseta must run before processa, because total exists only after it.
            total = new Total();
        }

        @Override
        public void processa(T t)
        {
            total.add(accessor.getOrigin(t));
        }

        @Override
        public abstract BigDecimal getTotal();
    }

    /**
     * Combines the first-pass accumulation of the simple totalizer with the two-pass callbacks.
     */
    protected abstract static class AbstractTotalizadorDoisPassos<T>
        extends AbstractTotalizadorSimples<T>
        implements TotalizadorDoisPassos<T>
    {
    }

    /**
     * Call order per run: reseta once, processa for each element, and then getTotal.
     */
    protected interface Totalizador<T>
    {
        void reseta();

        void processa(T t);

        BigDecimal getTotal();
    }

    /**
     * Totalizador que, após o processamento de todos os elementos, percorre a coleção uma segunda vez.
     */
    protected interface TotalizadorDoisPassos<T> extends Totalizador<T>
    {
        /**
         * Called for each element in collection order, after processa has run for all of them.
         */
        void segundoPasso(T t);

        /**
         * Called once with the last element, after segundoPasso, and only when the collection is
         * not empty.
         */
        void ultimoItem(T t);
    }

}
