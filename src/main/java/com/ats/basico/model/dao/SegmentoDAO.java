/*
 * Data access for segments keyed by Long, listing active ones.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface SegmentoDAO<Pojo extends Segmento> extends DAO<Pojo, Long> {

    /**
     * Returns Segmento rather than Pojo.
     */
    Collection<Segmento> listaSegmentosAtivos();

}
