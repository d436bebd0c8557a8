package com.ats.basico.facade.impl;

import com.ats.basico.facade.SegmentoFacade;
import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação da fachada do segmento.
 */
public class SegmentoFacadeImpl<Pojo extends Segmento> extends GenericCadastroFacade<Pojo> implements SegmentoFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(SegmentoFacadeImpl.class);

    @Override
    public Collection<Segmento> buscaSegmentos(String segmento) {
        // Exceptions from the BO are logged with their stack trace and rethrown to the caller.
        Collection<Segmento> listaSegmentos = new ArrayList<Segmento>();
             
            try {
                listaSegmentos = getSegmentoBO().buscarSegmentos(segmento);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new RuntimeException(e);
            }
            
            return listaSegmentos;
    }

    /**
     * Método que obtém o business object do contexto
     * 
     * @return business Object de segmento.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SegmentoBO<Segmento> getSegmentoBO() {
         // This is a raw cast. The facade must be wired with a SegmentoBO, or ClassCastException
         // is thrown at the call.
         return (SegmentoBO) this.getBo();
    }

}
