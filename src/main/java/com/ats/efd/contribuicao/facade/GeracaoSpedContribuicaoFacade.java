/*
 * Facade contract for the contribution SPED, typed on its filter through the inherited generic
 * fiscal-file facade.
 */
package com.ats.efd.contribuicao.facade;

import com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.util.ListaMensagens;

import java.io.Writer;

public interface GeracaoSpedContribuicaoFacade
        extends GeraArquivoFiscalFacade<ArquivoEFDContribuicaoFilter>
{
    
    /**
     * Writes the file straight into the caller's Writer instead of a temporary download.
     */
    public void geraSPED(ArquivoEFDContribuicaoFilter filtro, ListaMensagens mensagens, Writer saida);

}
