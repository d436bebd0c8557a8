/*
 * Distributes a note header's values across its items by delegating to one of two injected
 * RateioService strategies: one includes freight in the split and one leaves it out. Each strategy
 * is set through a setter and is checked only when its branch is reached.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.RateioValorNFService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.rateio.RateioService;

import java.util.Collection;

public class RateioValorNFServiceImpl<Cabecalho extends ValorNF, Elemento extends ItemNota> implements RateioValorNFService<Cabecalho, Elemento> {

    private RateioService<Cabecalho, Elemento> rateioSemFrete;
    private RateioService<Cabecalho, Elemento> rateioComFrete;

    /**
     * The flag picks the strategy. Only the chosen getter runs, so the other strategy may stay
     * unset as long as that branch is never taken.
     */
    @Override
    public void rateia(final Cabecalho cabecalho, final Collection<Elemento> itens, final boolean rateiaFrete) {
        if(rateiaFrete) {
            getRateioComFrete().rateia(cabecalho, itens);
        } else {
            getRateioSemFrete().rateia(cabecalho, itens);
        }
    }

    /**
     * Freight is split by default: this overload always delegates with rateiaFrete set to true.
     */
    @Override
    public void rateia(final Cabecalho cabecalho, final Collection<Elemento> itens) {
        rateia(cabecalho, itens, true);
    }

    /**
     * Throws ConfigurationException instead of returning null, so an unwired strategy is reported
     * by name at the moment it is first needed.
     */
    public RateioService<Cabecalho, Elemento> getRateioSemFrete() {
        if(rateioSemFrete == null) throw new ConfigurationException("Serviço de rateio sem frete não informado.");
        return rateioSemFrete;
    }

    public void setRateioSemFrete(RateioService<Cabecalho, Elemento> rateioSemFrete) {
        this.rateioSemFrete = rateioSemFrete;
    }

    public RateioService<Cabecalho, Elemento> getRateioComFrete() {
        if(rateioComFrete == null) throw new ConfigurationException("Serviço de rateio com frete não informado.");
        return rateioComFrete;
    }

    public void setRateioComFrete(RateioService<Cabecalho, Elemento> rateioComFrete) {
        this.rateioComFrete = rateioComFrete;
    }

}
