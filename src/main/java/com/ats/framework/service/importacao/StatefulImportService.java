/*
 * Creates a serializable state for an object, which is then passed to its before- and after-import
 * hooks.
 */
package com.ats.framework.service.importacao;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

public interface StatefulImportService<State extends Serializable, Pojo extends Persistent>
{
    State criaState(Pojo pojo);

    void preparaParaImportacao(State state, Pojo pojo);

    void aposImportacao(State state, Pojo pojo);
}
