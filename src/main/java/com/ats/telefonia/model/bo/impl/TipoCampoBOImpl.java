package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.TipoCampoBO;
import com.ats.telefoniapojo.model.pojo.TipoCampo;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * <p>
 * <b>Description:</b> BO para a entidade TipoCampo.
 * </p>
 */
public class TipoCampoBOImpl<Pojo extends TipoCampo> extends GenericBO<Pojo, Long> implements
        TipoCampoBO<Pojo> {

    private static final long serialVersionUID = -2472449454338890685L;

    private static final Logger logger = Logger.getLogger(OperacaoTelefoniaBOImpl.class);

    /**
     * <p>
     * listaCampos.
     * </p>
     * 
     * @return {@link Collection}
     * @see com.ats.telefonia.model.bo.TipoCampoBO#listaCampos()
     */
    @Override
    public Collection<Pojo> listaCampos() {
        return this.buscaTodos();
    }

    /**
     * Looks up by primary key and returns the base type, not Pojo.
     */
    @Override
    public TipoCampo buscaTipoCampo(long codigo) {
        return (TipoCampo) getDao().buscaPelaChave(codigo);
    }

    /**
     * <p>
     * atualizaTipoCampo.
     * </p>
     * 
     * @param pojo - {@link TipoCampo}
     */
    @Override
    public void atualizaPojo(Pojo pojo) {
        // Updates an existing record; new records go through salvarTipoCampo.
        this.altera(pojo);
    }

    /**
     * <p>
     * salvarTipoCampo.
     * </p>
     * 
     * @param pojo - {@link TipoCampo}
     */
    @Override
    public void salvarTipoCampo(Pojo pojo) {
        this.inclui(pojo);
    }

}
