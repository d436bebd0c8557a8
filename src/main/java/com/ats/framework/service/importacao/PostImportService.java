package com.ats.framework.service.importacao;

import com.ats.framework.model.pojo.Persistent;

/**
 * Runs after import; importada tells whether this instance was actually imported.
 */
public interface PostImportService<Pojo extends Persistent>
{
    void aposImportacao(Pojo instancia, boolean importada);
}
