/*
 * Declares data access for goods receptions keyed by Long, plus a filtered listing that returns
 * RecepcaoMercadoriaMestre rows instead of Pojo entities.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface RecepcaoMercadoriaDAO<Pojo extends RecepcaoMercadoria> extends DAO<Pojo, Long> {
    public List<RecepcaoMercadoriaMestre> listaDados(RecepcaoMercadoriaFilter filtro);
}
