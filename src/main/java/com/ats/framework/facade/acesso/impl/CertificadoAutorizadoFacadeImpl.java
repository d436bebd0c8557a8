/*
 * Implements the certificate facade by handing both certificate operations to the configured
 * business object, which it casts to the certificate type.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.facade.acesso.CertificadoAutorizadoFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.acesso.CertificadoAutorizadoBO;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;

import java.io.OutputStream;

public class CertificadoAutorizadoFacadeImpl<Pojo extends CertificadoAutorizado> extends GenericCadastroFacade<Pojo> implements CertificadoAutorizadoFacade<Pojo> {


    private static final long serialVersionUID = 255521318449896427L;

    @Override
    public void obtemCertificado(OutputStream out, Pojo certificado) {
        getCertificadoAutorizadoBO().obtemCertificado(out, certificado);
    }

    @Override
    public String getSenha(Pojo certificado) {
        return getCertificadoAutorizadoBO().getSenha(certificado);
    }

    /**
     * The cast is unchecked, so it relies on the injected business object being a
     * CertificadoAutorizadoBO. Any other type fails with ClassCastException when a method uses it.
     */
    @SuppressWarnings("unchecked")
    private CertificadoAutorizadoBO<Pojo> getCertificadoAutorizadoBO() {
        return (CertificadoAutorizadoBO<Pojo>) getBo();
    }
}
