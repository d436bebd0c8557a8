package com.ats.basico.facade.impl;

import com.ats.basico.facade.RotaFacade;
import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.pojo.Rota;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class RotaFacadeImpl<Pojo extends Rota> extends GenericCadastroFacade<Pojo> implements RotaFacade<Pojo>{
    
    private static final Logger logger = Logger.getLogger(RotaFacadeImpl.class); 
    /**
     * This BO is injected through setRotaBO, separately from getBo() of the base facade.
     */
    private RotaBO<Rota> rotaBO;

    @Override
    public Collection<Rota> buscaRotas(String nomeRota) {
        {
            // Any exception, including one from an unset rotaBO, is logged with its stack trace
            // and passed on to the caller. An empty result therefore means no matches.
            Collection<Rota>listaRotas = new ArrayList<Rota>();
             
            try {  
                listaRotas = getRotaBO().buscarRotas(nomeRota);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new RuntimeException(e);
            }
            
            return listaRotas;
    }
    }
    
    public RotaBO<Rota> getRotaBO(){
        return rotaBO;
    }
    
    public void setRotaBO(RotaBO<Rota> rotaBO){
        this.rotaBO = rotaBO;
    }

}
