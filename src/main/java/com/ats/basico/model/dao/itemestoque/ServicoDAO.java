/*
 * Extends ItemDAO for services, adding one lookup that takes two Boolean flags and returns raw
 * Servico rather than Pojo.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Servico;

import java.util.Collection;

public interface ServicoDAO<Pojo extends Servico> extends ItemDAO<Pojo> {

	Collection<Servico> buscaPacoteOperadora(Boolean validaAtivo, Boolean validaBloqueado);

}
