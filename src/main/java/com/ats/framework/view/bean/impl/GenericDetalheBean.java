package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DetalheBean;

import java.util.ArrayList;
import java.util.Collection;

/**
 *
 * Fornece uma implementação genérica de DetalheBean.
 *
 * @param <Pojo>
 *            Objeto exibido no detalhe.
 */
public class GenericDetalheBean<Pojo extends Persistent> implements DetalheBean<Pojo> {

    private static final long serialVersionUID = -1331228710459295907L;

    /**
     * Pojo.
     */
    private Pojo pojo;

    /**
     * Lista de erros.
     */
    private Collection<String> listaErros;

    /**
     * Acessa o pojo.
     * {@inheritDoc}
     */
    @Override
    public Pojo getPojo() {

        return pojo;

    } // GET

    /**
     * Define o Pojo.
     * {@inheritDoc}
     */
    @Override
    public void setPojo(final Pojo pojoNovo) {
        this.pojo = pojoNovo;
    }

    /**
     * Captura a lista de erros.
     * {@inheritDoc}
     */
    @Override
    public Collection<String> getListaErros() {

        if (listaErros == null) {
            listaErros = new ArrayList<String>();
        }

        return listaErros;

    } // GET

    /**
     * Valida a informação.
     * {@inheritDoc}
     */
    @Override
    public boolean valida() {

        getListaErros().clear();

        verificaErros();

        return getListaErros().isEmpty();

    } // valida()

    /**
     * Verifica se existe algum erro. Na implementação padrão, não faz nada.
     */
    public void verificaErros() {

    } // verificaErros()

} // classe GenericDetalheBean
