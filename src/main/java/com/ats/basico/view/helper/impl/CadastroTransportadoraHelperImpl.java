/*
 * Extends the supplier registration helper for carriers by adding the carrier's routes. getRotas
 * guarantees the pojo holds a route collection, and setRotas stores an empty collection as null.
 * getRotaHelper returns an injected table helper for routes after binding it to the current bean.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.view.helper.CadastroTransportadoraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.TableFormHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class CadastroTransportadoraHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Transportadora>
        extends CadastroFornecedorHelperImpl<Bean, Pojo> implements CadastroTransportadoraHelper<Bean, Pojo> {

    private static final Logger logger = Logger.getLogger(CadastroTransportadoraHelperImpl.class);

    private TableFormHelper<Bean, Pojo, Rota> rotaHelper;

    @Override
    public Collection<Rota> getRotas() {
        logger.debug("EXECUTANDO getRotas();");

        // A null route collection is replaced by an empty list on read, so callers can add to it
        // directly.
        if (getPojo().getRotas() == null) {
            getPojo().setRotas(new ArrayList<Rota>());
        }
        return getPojo().getRotas();
    }

    @Override
    public void setRotas(Collection<Rota> rotas) {
        // An empty collection is stored as null, so a size-0 list becomes null. A later getRotas
        // then swaps in a new empty list.
        if (rotas != null && rotas.size() <= 0) {
            rotas = null;
        }
        getPojo().setRotas(rotas);
    }

    public TableFormHelper<Bean, Pojo, Rota> getRotaHelper() {
        if (rotaHelper == null) {
            // Fails with ConfigurationException when no route helper was injected.
            throw new ConfigurationException("Helper de rota não encontrado.");
        }
        // The current bean is set on every call, so the route table works on this helper's pojo.
        rotaHelper.setBean(getBean());
        return rotaHelper;
    }

    public void setRotaHelper(TableFormHelper<Bean, Pojo, Rota> rotaHelper) {
        this.rotaHelper = rotaHelper;
    }

}
