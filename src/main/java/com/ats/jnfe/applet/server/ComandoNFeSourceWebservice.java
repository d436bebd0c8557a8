/*
 * Publishes the command source as a SOAP web service. Its one operation takes and returns an
 * abstract message type, so the concrete message classes are registered for XML binding on the
 * interface itself.
 */
package com.ats.jnfe.applet.server;

import com.ats.jnfe.applet.protocol.ComandoNFeSource;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.AguardeNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ArrayByteNFeRetorno;
import com.ats.jnfe.applet.protocol.command.ConfigCertificadoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ConfirmadoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ErroNFeMensagem;
import com.ats.jnfe.applet.protocol.command.FinalNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.protocol.command.MensagemNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureRPSNFSeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveNFeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveUrlNFeMensagem;
import com.ats.jnfe.applet.protocol.command.XmlNFeRetorno;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso({
	ArrayByteNFeRetorno.class, AguardeNFeMensagem.class, ErroNFeMensagem.class,
	NewSignatureNFeMensagem.class, NewSignatureRPSNFSeMensagem.class,
	InicioNFeMensagem.class, FinalNFeMensagem.class, MensagemNFeMensagem.class,
	ConfirmadoNFeMensagem.class, XmlNFeRetorno.class,
	ConfigCertificadoNFeMensagem.class, SendReceiveNFeMensagem.class,
	SendReceiveUrlNFeMensagem.class
})
public interface ComandoNFeSourceWebservice extends ComandoNFeSource {
	// Redeclares the inherited method only so that it is exposed as a web operation.
	@Override
	@WebMethod
	public AbstractNFeMensagem aceitaComando(AbstractNFeMensagem comando);
}
