package com.ats.framework.service.sincronizacao;

import com.ats.framework.model.pojo.Persistent;

import java.util.Date;

/**
 * Interface para serviços de sincronização genéricos.
 */
public interface SincronizacaoPersistentService<Pojo extends Persistent> {

    /**
     * Sincroniza com o servidor remoto.
     *
     * @param ultimaVersao
     *            Data da ultima versão sincronizada
     * @return Data da última versão sincronizada
     */
    Date sincroniza(Date ultimaVersao);
}
