package com.ats.basico.facade.impl;

import com.ats.basico.facade.UnidadeFacade;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.FlushingBO;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe implementadora de fachada padrão de cadastro da Unidade.
 */
public class UnidadeFacadeImpl<Pojo extends Unidade> extends GenericCadastroFacade<Pojo> implements UnidadeFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(UnidadeFacadeImpl.class);

    /**
     * Obtém o business object do contexto.
     *
     * @return o business object do POJO Unidade.
     */
    @SuppressWarnings({ "unchecked" })
    public UnidadeBO<Unidade> getUnidadeBO() {
        return (UnidadeBO<Unidade>) getBo();
    }

    /**
     * Implementação da busca de uma pojo pelo seus dados.
     * 
     * @param pojo pojo a ser consultado
     * @return o pojo consultado
     */
    @Override
    public Pojo busca(Pojo pojo) {
        logger.debug("Entrando em busca(" + pojo + ")");
        try {
            // Without an id, the lookup goes by the unidade code; with an id, it goes by id.
            // Either result passes through preprocessaParaExibicao.
            if (pojo.getId() == null) {
                return preprocessaParaExibicao(buscaUnidade(pojo.getUnidade()));
            }
            return preprocessaParaExibicao(buscaPeloID(pojo));
        } catch (Throwable e) {
            // Any Throwable, Errors included, is rethrown as FacadeException carrying the
            // translator's messages and the original cause. A null pojo also ends here.
            throw new FacadeException(getTranslator().toStringArray(e), e);
        }
    }

    public Pojo buscaPeloID(Pojo pojo) {
        logger.debug("Entrando em buscaPeloID(" + pojo + ")");
        try {
            return ((UnidadeBO<Pojo>) getBo()).busca(pojo);
        } catch (Throwable e) {
            throw new FacadeException(getTranslator().toStringArray(e), e);
        }
    }

    @Override
    public Pojo buscaUnidade(String codUnidade) {
        // Exceptions from buscarUnidade propagate as thrown, without the FacadeException
        // translation done in busca and buscaPeloID.
        return ((UnidadeBO<Pojo>) getBo()).buscarUnidade(codUnidade);
    }

    @Override
    public List<Pojo> buscaTodos() {
        return (List<Pojo>) ((UnidadeBO<Pojo>) getBo()).buscaTodos();
    }

    @Override
    public void salvarListaUnidades(List<Unidade> listaUnidade) {
        // Each unit is included and flushed on its own. A failure is logged with its unit and posts a
        // fatal message, and the loop goes on with the next unit. A null list throws
        // NullPointerException before any work.
        for (Unidade unidade : listaUnidade) {
            try {
                getBo().inclui((Pojo) unidade);
                ((FlushingBO<Unidade>) getBo()).flush();
            } catch (Exception e) {
                logger.error("Erro ao sincronizar a unidade " + unidade.getUnidade(), e);
                getMsgService().fatal("Erro ao sincronizar a unidade.");
            }
        }
    }

    @Override
    public boolean verificaUtilizacaoDaUnidade(Pojo pojo) {
        return getUnidadeBO().verificaUtilizacaoDaUnidade(pojo);
    }

}
