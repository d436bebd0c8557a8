/*
 * Fans a lookup of financial document origins out to every registered plugin service and
 * concatenates their answers, so callers deal with a single OrigemDocumentoFinanceiroService.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.service.OrigemDocumentoFinanceiroService;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Agrega as origens de documento financeiro retornadas pelos plugins registrados.
 */
public class PluggableOrigemDocumentoFinanceiroServiceImpl
    implements OrigemDocumentoFinanceiroService, PluggableBeanSupport <OrigemDocumentoFinanceiroService> {

    /**
     * Plugins are kept in registration order, which is also the order of their results in the
     * combined list.
     */
    private final List <OrigemDocumentoFinanceiroService> plugins = new ArrayList <> ();

    @Override
    public List <OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(
        final List <Long> idsOrigensDocumentoFinanceiro) {

        final List <OrigemDocumentoFinanceiro> resultadosGerais = new ArrayList <> ();
        List <OrigemDocumentoFinanceiro> resultadosParciais = null;

        // Each plugin receives the same id list, and null or empty answers are skipped. No
        // deduplication is done, and with no plugins the result is an empty list, never null.
        for (final OrigemDocumentoFinanceiroService plugin : plugins) {
            resultadosParciais = plugin.listaOrigensDocumentoFinanceiro(idsOrigensDocumentoFinanceiro);
            if (!NullUtil.isEmpty(resultadosParciais))
                resultadosGerais.addAll(resultadosParciais);
        }

        return resultadosGerais;
    }

    @Override
    public void registerBean(final OrigemDocumentoFinanceiroService bean) {
        // Appended without a duplicate check, so a bean registered twice is queried twice and its
        // results appear twice.
        plugins.add(bean);
    }
}
