/*
 * Declares the operations for maintaining authorized certificates, plus writing a certificate's
 * content to an output stream and reading its password.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;

import java.io.OutputStream;

public interface CertificadoAutorizadoFacade<Pojo extends CertificadoAutorizado> extends CadastroFacade<Pojo> {

	public void obtemCertificado(OutputStream out, Pojo certificado);

	public String getSenha(Pojo certificado);

}
