/*
 * Declares the registration contract for payable documents, with two extra operations: authorizing
 * a document's settlement and listing its attachments.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Anexo;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GestaoVencimentosPagarFacade<Pojo extends DocumentoPagar> extends CadastroFacade<Pojo>{
        
    /**
     * REQUIRED joins a caller's transaction or starts one, and readOnly false lets the
     * authorization write.
     */
    @Transactional(
            readOnly = false,
            propagation = Propagation.REQUIRED
    )
    public void autorizaLiquidacaoDocumento( Pojo documentoPagar );

    /**
     * Propagation is left at Spring's default REQUIRED, so this read still runs inside a
     * transaction.
     */
    @Transactional(
            readOnly = true
    )
    public List<Anexo> getListaAnexosDocumento( Pojo documento );
    
}
