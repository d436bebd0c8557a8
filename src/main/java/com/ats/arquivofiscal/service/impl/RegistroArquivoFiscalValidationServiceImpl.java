/*
 * Validates a record field by field by running each accessor's text conversion on it, which can
 * raise ValidationException for a bad field. It collects the messages of all failing fields
 * instead of stopping at the first. It adds them to the caller's list under the given description
 * only when at least one field failed. The two-argument overload builds its own list and hands the
 * result to ValidationUtil.trataMensagens.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalValidationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

public class RegistroArquivoFiscalValidationServiceImpl<T extends RegistroArquivoFiscal<?>> implements RegistroArquivoFiscalValidationService<T> {

    private static final long serialVersionUID = -6295911961743175302L;

    private CampoAccessorFactory<T> accessorFactory;
    
    @Override
    public void valida(T pojo, String descricao) {
        ListaMensagens msg = new ListaMensagens();
        valida(pojo, descricao, msg);
        ValidationUtil.trataMensagens(msg);
    }
    

    @Override
    public boolean valida(T pojo, String descricao, ListaMensagens msg) {
        ListaMensagens msg2 = new ListaMensagens();
        boolean ok = true;
        // Only ValidationException is caught; any other exception leaves the method at once.
        for (CampoAccessor<T, ?> accessor : getAccessorFactory().buildAcessors((Class<T>) pojo.getClass())) {
            try {
                accessor.toString(pojo);
            } catch (ValidationException e) {
                msg2.adicionarLista(e.getMensagens());
                ok = false;
            }
        }
        // The messages are grouped under descricao in one call, so a valid record adds nothing to
        // msg.
        if (!ok) {
            msg.adicionarLista(descricao, msg2);
        }
        return ok;
    }

    public CampoAccessorFactory<T> getAccessorFactory() {
        if (accessorFactory == null) {
            throw new ConfigurationException("AccessorFactory não informado.");
        }
        return accessorFactory;
    }

    public void setAccessorFactory(CampoAccessorFactory<T> accessorFactory) {
        this.accessorFactory = accessorFactory;
    }
    
}
