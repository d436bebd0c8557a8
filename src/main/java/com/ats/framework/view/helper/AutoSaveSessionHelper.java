/*
 * Declares a record of confirmed saves for views. confirmarSalvamento takes a view identifier, and
 * getConfirmados and getUltimaConfirmacao read the confirmed entries and a single confirmation
 * time back.
 */
package com.ats.framework.view.helper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface AutoSaveSessionHelper
{
    
    List<SalvamentoConfirmado> getConfirmados();
    
    Date getUltimaConfirmacao();
    
    void confirmarSalvamento( final String idView );
    
    /**
     * Serializable value pairing a view identifier with a time. Both fields are null until their
     * setters are called.
     */
    public class SalvamentoConfirmado
            implements Serializable
    {
        
        private static final long serialVersionUID = -1258641856667501917L;
        
        private String view;
        
        private Date hora;
        
        public String getView()
        {
            return view;
        }
        
        public void setView( final String view )
        {
            this.view = view;
        }
        
        public Date getHora()
        {
            return hora;
        }
        
        public void setHora( final Date hora )
        {
            this.hora = hora;
        }
    }
    
}
