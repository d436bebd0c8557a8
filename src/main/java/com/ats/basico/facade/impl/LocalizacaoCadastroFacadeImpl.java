/*
 * Registration facade for locations. busca looks a location up by its code when one is given,
 * otherwise through the inherited lookup, and prepares the result for display. Two other methods
 * read the mask configuration and the authorisation flag from the location BO. Each of these calls
 * casts the inherited getBo() to LocalizacaoBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.LocalizacaoCadastroFacade;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.apache.log4j.Logger;

public class LocalizacaoCadastroFacadeImpl<Pojo extends Localizacao> extends GenericCadastroFacade<Pojo> implements LocalizacaoCadastroFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(LocalizacaoCadastroFacadeImpl.class);

    @Override
    public Pojo busca(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em busca(").append(pojo).append(")"));

        try {
        	Pojo pj;
        	// A non-null code takes precedence: the BO's code lookup is used and the inherited
        	// busca is skipped.
        	if(pojo.getCodigo() != null) {
        		pj = (Pojo) ((LocalizacaoBO) this.getBo()).buscaPeloCodigo(pojo.getCodigo());
        	}else {
        		pj = super.busca(pojo);
        	}
    		// Both paths pass through preprocessaParaExibicao inside the try, so a failure there
    		// is translated as well.
    		return preprocessaParaExibicao(pj);
        }
        catch (Throwable e) {
            // The inherited translator turns any Throwable into a string array of messages; the
            // original stays as the cause.
            throw new FacadeException(this.getTranslator().toStringArray(e), e);
        }
    }
    
    @Override
    public String configMascara() {
    	logger.debug("EXECUTANDO configMascara():String");
    	LocalizacaoBO<Localizacao> bo = (LocalizacaoBO<Localizacao>) this.getBo();
    	return bo.configMascara();
    }
    
    @Override
	public Boolean getAutoriz() {
    	logger.debug("Executando LocalizacaoCadastroFacadeImpl::getAutorizado()");
    	LocalizacaoBO<Localizacao> bo = (LocalizacaoBO<Localizacao>) this.getBo();
    	return bo.getAutorizado();
    }
    
    @Override
	public void setAutoriz(Boolean autorizado) {
    	logger.debug("Rodando o localizacaoCadastroFacadeImpl::setAutorizado() que por sua vez, faz rigorosamente nada");
    }
}
