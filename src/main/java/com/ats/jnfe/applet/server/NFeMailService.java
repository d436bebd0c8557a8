/*
 * Sends a fiscal document by e-mail for issue, cancellation or correction letter, and sends a list
 * of note contacts for a branch.
 */
package com.ats.jnfe.applet.server;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.auxiliar.NotaContato;

import java.util.List;

public interface NFeMailService {
	public void enviaEmail(DocumentoFiscal documentoFiscal);

	public void enviaEmailCancelamento(DocumentoFiscal documentoFiscal);

	public void enviaEmailCartaCorrecao(DocumentoFiscal documentoFiscal);

	public void enviarNotasContatosFiliais(Filial filial, List<NotaContato> listaContatoNfe);
}
