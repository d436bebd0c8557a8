/*
 * Declares operations on authorized certificates: generating one, reading its password, writing it
 * to a stream, and finding the record that matches a user, a machine and an X.509 certificate.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.OutputStream;
import java.security.cert.X509Certificate;

public interface CertificadoAutorizadoBO<Pojo extends CertificadoAutorizado> extends BO<Pojo> {
	public void geraCertificado(Pojo certificado);
	public String getSenha(Pojo certificado);
	public void obtemCertificado(OutputStream out, Pojo certificado);
	public Pojo busca(Usuario usuario, InformacoesMaquinaUsuario maquina, X509Certificate certificado);
}
