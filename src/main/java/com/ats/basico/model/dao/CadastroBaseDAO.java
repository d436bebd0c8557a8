/*
 * Shared data-access contract for CadastroBase entities, keyed by Long; CidadeDAO extends it, so
 * cities inherit this key-value listing and name check.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

public interface CadastroBaseDAO<Pojo extends CadastroBase> extends DAO<Pojo, Long> {

    /**
     * Takes the key and value as strings and returns untyped ChaveValor pairs.
     */
    Collection<ChaveValor> listaChaveValorAtivos(String chave, String valor);

    boolean isNomeRepetido(Pojo cadastro);

}
