package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.framework.model.dao.DAO;

/**
 * Interface da DAO generica do bean MensagemTributaria.
 */
public interface MensagemTributariaDAO<Pojo extends MensagemTributaria> extends DAO<Pojo,Long> {

}
