package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * <b>Projeto ATS</b> <br>
 */
public class BancoPesquisaBeanImpl<Pojo extends Banco> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
        implements PesquisaFiltravelBean{
    
    private static final long serialVersionUID = -3705876692822089354L;
    /**
     * Set to true only after filtrar returns without throwing. reiniciaConsulta sets it back to
     * false.
     */
    private boolean consultou;

    /**
     * @return boolean
     */
    public Boolean getConsultou() {
	return this.consultou;
    }

    /**
     * Metodo responsavel por realizar a execuçao efetiva da consulta
     * 
     */
    public String executaConsulta() {
	try {
	    // If filtrar throws, consultou keeps its previous value and the error goes to the message
	    // service.
	    filtrar();
	    this.consultou = true;
	} catch (Exception e) {
	    getMsgService().exception(e);
	}
	// A null outcome keeps JSF on the current view.
	return null;
    }

    /**
     * Metodo responsavel por remover todas as mensagens e informaçoes exibidas
     * 
     * @return String <br>
     *         null
     */

    public String reiniciaConsulta() {
	try {
	    this.consultou = false;
	} catch (Exception e) {
	    getMsgService().exception(e);
	}
	return null;
    }

    @Override
    public String filtrar() {
        // The filter text is saved for this view and user before the search runs.
        getCadastroFacade().preservarFiltro(getNomeView(),
                getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }
}
