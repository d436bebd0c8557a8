package com.ats.framework.service.util.rateio;

import java.util.Collection;

/**
 * Service para rateio de itens.
 * <p>
 * Não precisa estar no contexto do Spring; verifique a implementação padrão {@link com.ats.framework.service.util.rateio.impl.RateioServiceImpl}.
 *
 *
 * @param <Cabecalho> Pojo que implementa o cabeçalho do rateio.
 * @param <Elemento> Pojo que implementa os elementos do rateio.
 */
public interface RateioService<Cabecalho, Elemento> {

    /**
     * Realiza o rateio dos valores do cabeçalho nos elementos.
     *
     * @param cabecalho o cabeçalho a ser rateado.
     * @param elementos os elementos que estão recebendo o rateio.
     */
    public void rateia(Cabecalho cabecalho, Collection<Elemento> elementos);

}
