package com.ats.framework.util.scope;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.context.Flash;

import org.springframework.beans.factory.ObjectFactory;

/**
 * Implementação de um escopo que traz os objetos do escopo view equivalente do flash
 * 
 * 
 */
public class AtsFlashViewScope
    extends AtsViewScope
{

    /*############################################################
     *############################################################
     **                                                         **
     **    AUXILIARES                                           **
     **                                                         **
     *############################################################
     *############################################################*/

    @Override
    public Object criaObjeto(String name, ObjectFactory<?> objectFactory, Map<String, Object> escopo)
    {
        // TODO verificar se todas as requisições do bean sempre ocorrem durante a criação
        Flash escopoFlash = FacesContext.getCurrentInstance().getExternalContext().getFlash();
        // A bean already in the flash is reused instead of created. It is put back so it stays
        // available for the next request too.
        if (escopoFlash.containsKey(name))
        {
            Object o = escopoFlash.get(name);
            escopo.put(name, o);
            escopoFlash.put(name, o);
            return o;
        }
        else
        {
            // A newly created bean is also published to the flash, so the following request can
            // reuse the same instance.
            Object o = super.criaObjeto(name, objectFactory, escopo);
            escopoFlash.put(name, o);
            return o;
        }
    }

}
