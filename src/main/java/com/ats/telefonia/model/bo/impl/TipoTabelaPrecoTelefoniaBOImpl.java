/*
 * Business logic for telephony price table types. It lists active types with validity data from
 * the DAO and moves the default or consumption table to the front. It also looks types up by
 * official code, saves and flushes through the DAO, and fills a map of active types keyed by
 * official code.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BooleanUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefonia.model.dao.CodigoOficialDAO;
import com.ats.telefonia.model.dao.TipoTabelaPrecoTelefoniaDAO;
import com.ats.telefonia.model.pojo.auxiliar.TipoTabelaPrecoEPrecoVigenciaAux;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TipoTabelaPrecoTelefoniaBOImpl<Pojo extends TipoTabelaPrecoTelefonia> extends GenericBO<Pojo, Long>
        implements TipoTabelaPrecoTelefoniaBO<Pojo> {

    private static final long serialVersionUID = 6908346953113462073L;

    @Override
    public Collection<Pojo> listaTabelaPrecoTelefonia() {
        // The collection returned by listaVigencia is discarded here, unlike in
        // listaTabelaPrecoTelefoniaEVigencia.
        List<Pojo> retorno = (List<Pojo>) super.buscaPorCampo("ativo", true);

        ((TipoTabelaPrecoTelefoniaDAO) getDao()).listaVigencia(retorno);

        // A tabela padrão (ou de consumo) vai para o início da lista
        Pojo pojoPadrao = null;
        // Names are compared with accents removed and in lower case, so "Padrão" or "CONSUMO" both
        // match; only the first match in list order is moved.
        for (Pojo p : retorno) {
            if (StringUtil.removeAcentos(p.getNome()).toLowerCase().contains("padrao")
                    || StringUtil.removeAcentos(p.getNome()).toLowerCase().contains("consumo")) {
                pojoPadrao = p;
                break;
            }
        }

        if (pojoPadrao != null) {
            // Removing before re-inserting at index 0 keeps the entry from appearing twice; if it
            // was already first, the order does not change.
            retorno.remove(pojoPadrao);
            retorno.add(0, pojoPadrao);
        }

        return retorno;
    }

    @Override
    public Collection<TipoTabelaPrecoEPrecoVigenciaAux> listaTabelaPrecoTelefoniaEVigencia() {
        // Only active types are passed to the DAO, so validity data is returned for those alone.
        List<Pojo> retorno = (List<Pojo>) super.buscaPorCampo("ativo", true);

        Collection<TipoTabelaPrecoEPrecoVigenciaAux> retornoDados = ((TipoTabelaPrecoTelefoniaDAO)
                getDao()).listaVigencia(retorno);
        
        return NullUtil.collectionNotNull(retornoDados);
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
    public void executaFlush() {
        this.getDao().flush();
    }

    @Override
    public void salva(Collection<Pojo> lista) {
        ((TipoTabelaPrecoTelefoniaDAO) getDao()).salva(lista);
    }

    @Override
    public void montaFiltrosDadosOrdenadosParaPaginacao() {

    }

    @Override
    public void retornaTipoTabelaPreco(HashMap<String, TipoTabelaPrecoTelefonia> hashMapTipo) {
        // HashMap.put replaces earlier values, so when two active types share an official code,
        // the one later in buscaTodos order is kept.
        for (TipoTabelaPrecoTelefonia tipo : this.buscaTodos()) {
            try {
                if (tipo.getAtivo()) {
                    hashMapTipo.put(tipo.getCodigoOficial(), tipo);
                }
            } catch (NullPointerException e) {
                // Registros sem o campo "ativo" preenchido são ignorados.
            }
        }
    }
}
