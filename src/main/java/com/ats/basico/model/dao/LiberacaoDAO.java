/*
 * Data access for releases keyed by Long, found by a link id string.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.model.dao.DAO;

public interface LiberacaoDAO<Pojo extends Liberacao>  extends DAO<Pojo, Long> {

    Pojo buscaPorLink(String linkId);

}
