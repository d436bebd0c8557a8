package com.ats.framework.service.importacao;

import com.ats.framework.model.pojo.Persistent;

/**
 * Runs after import; novo tells whether this instance was inserted rather than merged onto a stored one.
 */
public interface PostImportService<Pojo extends Persistent>
{
    void aposImportacao(Pojo instancia, boolean novo);
}
