/*
 * Declares a serializable cache for one spreadsheet, identified by an id string. The spreadsheet
 * is given either as an InputStream to processaPlanilha or directly through setPlanilha. Its
 * contents are then read per tab name (guia) as cell or string matrices, and temPlanilha and
 * descartaPlanilha check for it and drop it.
 */
package com.ats.framework.view.helper;

import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.planilha.Planilha;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;

public interface CachePlanilhaHelper
        extends Serializable
{
    
    String getIdCache();
    
    void setIdCache( final String idCache );
    
    Collection<String> getGuiasDisponiveis();
    
    CelulaPlanilha[][] getCelulas( final String guia );
    
    String[][] getMatrizStrings( final String guia );
    
    void processaPlanilha( final InputStream arquivo );
    
    void descartaPlanilha();
    
    boolean temPlanilha();
    
    Planilha getPlanilha();
    
    void setPlanilha( final Planilha planilha );
    
}
