/*
 * Business rules for delivery routes and the cities on them. buscarRotas does a case-insensitive
 * prefix search in memory over all routes, and it also serves value lookups. Lookup by key returns
 * a blank route instead of failing. Before saving, the city collection is refreshed through the
 * injected CidadeBO. Deleting a route first empties and saves its city list. Validation rejects a
 * name already in use, as judged by the DAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.dao.RotaDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Rota;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class RotaBOImpl<Pojo extends Rota> extends GenericBO<Pojo, Long> implements RotaBO<Pojo>, ExibicaoBO<Pojo> {

    private static final long serialVersionUID = 2614982461311705664L;

    private static final Logger logger = Logger.getLogger(RotaBOImpl.class);

    private CidadeBO<Cidade> cidadeBO;

    @Override
    public Collection<Pojo> buscarRotas(String nomeRota) {
        // The result list is created up front, so the caller gets an empty or partial list, never
        // null, even when loading fails.
        Collection<Pojo> listaRotas = new ArrayList<Pojo>();
        Collection<Pojo> rotas = null;
        try {
            rotas = buscaTodos();
            for (Pojo rota : rotas) {
                // Case-insensitive prefix match. For example, "no" matches "Norte" but not "Sul
                // Norte". A null search term matches nothing.
                if (rota.getNome() != null && nomeRota != null
                        && rota.getNome().toLowerCase().startsWith(nomeRota.toLowerCase())) {
                    listaRotas.add(rota);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed; the caller gets whatever matched before the
            // failure.
            logger.error(e.getMessage());
        }
        return listaRotas;
    }

    @Override
    public Pojo lookupPorChave(String chave) {
        // Starts from a blank Rota, so an empty, non-numeric or not-found key still yields an
        // object.
        Pojo pojo = (Pojo) new Rota();
        try {
            if (chave.length() > 0) {
                // Only a positive key hits the base lookup. Zero or a negative key, for example
                // "-1", just sets that id on the blank route. A non-numeric key throws
                // NumberFormatException, which is logged below.
                if (Long.parseLong(chave) > 0) {
                    pojo = super.lookupPorChave(chave);
                } else {
                    pojo.setId(Long.parseLong(chave));
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return pojo;
    }

    @Override
    public Collection<Pojo> lookupPorValor(String valor) {
        return buscarRotas(valor);
    }

    @Override
    public Pojo limpa(Pojo pojo) {
        // Blanks composition and name and drops the city list before the base class finishes
        // clearing.
        pojo.setComposicao("");
        pojo.setNome("");
        pojo.setCidades(null);

        return super.limpa(pojo);
    }

    @Override
    public boolean exclui(Pojo pojo) {
    	// Reloads the stored route so the city list being emptied is the persisted one.
    	pojo = busca(pojo);
    	pojo.setCidades(new ArrayList<Cidade>());
    	// The emptied city list is saved before super.exclui, so the route's links to cities are
    	// written out before the route is deleted.
    	altera(pojo);
        return super.exclui(pojo);
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {
    	// Cities are refreshed before the base preparation runs, so the route is saved with the
    	// copies that refreshColecao returns.
    	getCidadeBO().refreshColecao(pojo.getCidades());
        super.preparaGravacao(pojo);
    }

    public CidadeBO<Cidade> getCidadeBO() {
        // Fails with a ConfigurationException when the BO was not injected.
        if (cidadeBO == null) {
            throw new ConfigurationException("BO de cidades não informado.");
        }
        return cidadeBO;
    }

    public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
        this.cidadeBO = cidadeBO;
    }

    @Override
    public Collection<Pojo> buscarRotasAtivas() {
        Collection<Pojo> listaRotas = new ArrayList<Pojo>();
        try {
            // Raw cast to RotaDAO; any failure is logged and an empty list is returned instead.
            listaRotas = ((RotaDAO) getDao()).listaRotasAtivas();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return listaRotas;
    }

    @Override
    public void inicializaParaExibicao(Pojo p) {
        if (p == null) {
            return;
        }

        // A new route with no active flag starts as active; saved routes and an explicit false are
        // left as they are.
        if (p.getId() == null && p.getAtivo() == null) {
            p.setAtivo(true);
        }
    }

    @Override
    public boolean valida(Pojo pojo) {
        // The duplicate-name check runs before the base validation, so a repeated name is reported
        // first.
        new ValidationDSL()
                .falso("Já existe uma rota cadastrada com este nome.", existeRotaIgual(pojo))
                .valida();
        return super.valida(pojo);
    }

    private boolean existeRotaIgual(Rota rota) {
        return ((RotaDAO) getDao()).existeRotaIgual(rota);
    }
}
