/*
 * Business contract for goods receipt that lists master rows matching a RecepcaoMercadoriaFilter.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface RecepcaoMercadoriaBO<Pojo extends RecepcaoMercadoria> extends BO<Pojo> {

    /**
     * Returns auxiliary master rows, not the Pojo entities.
     */
    List<RecepcaoMercadoriaMestre> listaDados(RecepcaoMercadoriaFilter filtroImpl);

}
