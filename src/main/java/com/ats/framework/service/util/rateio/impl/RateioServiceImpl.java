/*
 * Splits each header value among the elements in proportion to each element's total against the
 * header total, with a strategy that reads and writes the fields. rateia rounds every share to two
 * decimals and caps it by what is still left. The last element is written last, so it can also
 * take the leftover from rounding. A strategy must be set, by constructor or setter, before rateia
 * runs, or getStrategy throws.
 */
package com.ats.framework.service.util.rateio.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.rateio.RateioService;
import com.ats.framework.service.util.rateio.RateioServiceCampoStrategy;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collection;

public class RateioServiceImpl<Cabecalho, Elemento> implements RateioService<Cabecalho, Elemento> {

    private RateioServiceCampoStrategy<Cabecalho, Elemento> strategy;

    public RateioServiceImpl() {
        super();
    }

    public RateioServiceImpl(RateioServiceCampoStrategy<Cabecalho, Elemento> strategy) {
        super();
        this.strategy = strategy;
    }

    @Override
    public void rateia(Cabecalho cabecalho, Collection<Elemento> itens) {
        BigDecimal totalCabec = getStrategy().getTotalCabecalho(cabecalho);
        BigDecimal[] totais = getValoresCabecalho(cabecalho);
        // Working copy of the header values; each element's share is subtracted here, and what
        // remains at the end goes to the last element.
        BigDecimal[] restantes = Arrays.copyOf(totais, totais.length);
        Elemento ultimo = CollectionUtil.ultimo(itens);
        BigDecimal[] ultimoValor = null;
        for (Elemento item : NullUtil.collectionNotNull(itens)) {
            BigDecimal totalItem = getStrategy().getTotalItem(item);
            BigDecimal[] valores = new BigDecimal[totais.length];
            int l = totais.length;
            for (int i = 0; i < l; i++) {
                if (BigDecimalUtil.isPositive(restantes[i])) {
                    BigDecimal valorRateio = calculaRateio(totais[i], totalItem, totalCabec);
                    valores[i] = restantes[i].compareTo(valorRateio) >= 0 ? valorRateio : restantes[i];
                    restantes[i] = restantes[i].subtract(valores[i]);
                } else {
                    valores[i] = BigDecimalUtil.ZERO;
                }
            }
            // The last element is held back and written only after the leftover is added below.
            if (!item.equals(ultimo)) {
                setValoresItem(item, valores);
            }
            ultimoValor = valores;
        }
        // Example: value 10, header total 3, three items of 1: shares of 3.33 and 3.33 leave 3.34;
        // the last gets 3.33 plus the 0.01 left, so 3.34.
        if (ultimo != null) {
            int l = restantes.length;
            for (int i = 0; i < l; i++) {
                ultimoValor[i] = ultimoValor[i].add(restantes[i]);
            }
            setValoresItem(ultimo, ultimoValor);
        }
    }

    protected BigDecimal calculaRateio(BigDecimal totalValor, BigDecimal totalItem, BigDecimal totalCabec) {
        // A zero header total gives every share zero, so the whole value stays in restantes and
        // goes to the last element.
        if (BigDecimalUtil.isZero(totalCabec)) {
            return BigDecimalUtil.ZERO;
        }
        return totalValor.multiply(totalItem).divide(totalCabec, 2, RoundingMode.HALF_UP);
    }

    protected BigDecimal[] getValoresCabecalho(Cabecalho cabecalho) {
        return getStrategy().getValoresCabecalho(cabecalho);
    }

    protected void setValoresItem(Elemento item, BigDecimal[] valores) {
        getStrategy().setValoresItem(item, valores);
    }

    public RateioServiceCampoStrategy<Cabecalho, Elemento> getStrategy() {
        if (strategy == null) {
            throw new ConfigurationException("Estratégia não informada.");
        }
        return strategy;
    }

    public void setStrategy(RateioServiceCampoStrategy<Cabecalho, Elemento> strategy) {
        this.strategy = strategy;
    }

}
