/*
 * Declares the business-object contract for ParametroIntegracaoECF, whose lookups are keyed by a
 * Filial plus a PDV number string.
 */
package com.ats.venda.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;

import java.util.Date;

public interface ParametroIntegracaoECFBO<Pojo extends ParametroIntegracaoECF> extends BO<Pojo> {

    /**
     * Uses the same Filial and numeroPdv key as buscaParametro, but returns a Date instead of the
     * record.
     */
    Date retornaDataVersionParametroIntegracaoECF(Filial filial, String numeroPdv);

    Pojo buscaParametro(Filial filial, String numeroPdv);

    boolean existeConfiguracaoDiferente(Filial filialEnvioReplicacao);

    void executaFlush();
}
