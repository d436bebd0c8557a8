package com.ats.framework.service.util.rateio;

import java.math.BigDecimal;

/**
 * Estratégia para obtenção/definição dos valores a serem rateados.
 *
 *
 * @param <Cabecalho> Pojo que implementa o cabeçalho do rateio.
 * @param <Elemento> Pojo que implementa os elementos do rateio.
 */
public interface RateioServiceCampoStrategy<Cabecalho, Elemento> {

    /**
     * Retorna o valor total do cabeçalho.
     *
     * @param cabecalho o cabeçalho.
     * @return o valor total do cabeçalho.
     */
    public BigDecimal getTotalCabecalho(Cabecalho cabecalho);

    /**
     * Retorna o valor total do item.
     *
     * @param elemento o elemento.
     * @return o valor total do item.
     */
    public BigDecimal getTotalItem(Elemento elemento);

    /**
     * Retorna os valores a serem rateados.
     *
     * @param cabecalho o cabeçalho.
     * @return os valores a serem rateados.
     */
    public BigDecimal[] getValoresCabecalho(Cabecalho cabecalho);

    /**
     * Atribui os valores rateados ao elemento.
     *
     * @param elemento o elemento.
     * @param valores os valores a serem rateados.
     */
    public void setValoresItem(Elemento elemento, BigDecimal[] valores);

}
