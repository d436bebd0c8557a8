package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;

import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * This class-level read-only transaction applies to every method, including both
 * montaLiquidacoesCredito builders.
 */
@Transactional(readOnly = true)
public interface CreditoFacade {

    /**
     * Returns a boxed Double, so unboxing a null result throws NullPointerException.
     */
    Double totalDisponivelPessoa(Filial filial, String codigoTipoPessoa);

    Collection<ChaveValor<Credito, Double>> creditosDisponiveisPessoa(String codigoTipoPessoa);

    /**
     * Retorna todas as origens de um crédito de um código de pessoa.
     */
    Map<Credito, DescricaoObjeto<?>> origensCreditosPessoa(String codigoPessoa);

    /**
     * Monta as liquidacões de crédito para uma cliente (requerido por seu código)
     * e um valor total. As liquidacões geradas não estão persistidas.
     */
    Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, double valorTotal);

    /**
     * Monta as liquidacões de crédito para uma cliente (requerido por seu código)
     * e os créditos informados. As liquidacões geradas não estão persistidas.
     *
     * @param creditos Pares com os créditos como chave e os valores como valor.
     */
    Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, Collection<ChaveValor<Credito, Double>> creditos);

    /**
     * Takes the same Credito/Double pairs that creditosDisponiveisPessoa returns, plus a filial.
     */
    void valida(Filial filial, Collection<ChaveValor<Credito, Double>> creditos);

    Credito buscaCredito(String codigo, Filial filialCredito, Pessoa pessoa);

    /**
     * Runs read-only like the rest of this interface, so it only checks and does not write.
     */
    boolean creditoRepetido(Credito tituloCredito);
}
