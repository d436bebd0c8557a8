/*
 * Business logic for price types. It lists only the active ones and defaults the active flag to
 * true for display. It looks types up by official code through the DAO cast to CodigoOficialDAO,
 * and inserts a list while flushing periodically.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BooleanUtil;
import com.ats.telefonia.model.bo.TipoPrecoBO;
import com.ats.telefonia.model.dao.CodigoOficialDAO;
import com.ats.telefoniapojo.model.pojo.TipoPreco;

import java.util.Collection;
import java.util.List;

public class TipoPrecoBOImpl<Pojo extends TipoPreco> extends GenericBO<Pojo, Long> implements
        TipoPrecoBO<Pojo> {

    private static final long serialVersionUID = -7355972157216912325L;

    @Override
    public Collection<Pojo> listaTipoPreco() {
        return super.buscaPorCampo("ativo", true);
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        pojo.setAtivo(BooleanUtil.defaultTrue(pojo.getAtivo()));
    }

    @Override
    public Pojo buscaPeloCodigoOficial(String codigo) {
        return (Pojo) ((CodigoOficialDAO) getDao()).buscaPeloCodigoOficial(codigo);
    }

    @Override
    public void salvaListaTipoPreco(List<TipoPreco> listaPreco) {
        // Pending changes are flushed before the batch starts.
        this.flush();

        // Descarrega a sessão a cada 100 inclusões
        int contador = 0;
        for (TipoPreco tipo : listaPreco) {
            this.inclui((Pojo) tipo);
            contador++;
            if (contador >= 100) {
                this.flush();
                contador = 0;
            }
        }
    }

}
