/*
 * Starts NFe jobs and tracks them. Each starter returns a long, the same type that the existence,
 * trigger, abort and status methods take as the task id.
 */
package com.ats.jnfe.applet.server;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.jnfe.applet.server.impl.NFeTaskStatus;
import com.google.common.base.Function;

import java.util.Collection;
import java.util.Set;

import org.w3c.dom.Document;

public interface NFeTaskManager {
	public boolean existeTarefa(long idTarefa);

	public void disparaTarefa(long idTarefa);

	public void abortaTarefa(long idTarefa);

	public NFeTaskStatus getStatusTarefa(long idTarefa);

	/**
	 * Sets both the status and an integer return code on the task.
	 */
	public void setStatusTarefa(long idTarefa, NFeTaskStatus.Status newStatus, int retorno);

	public long enviaNFe(Collection<DocumentoFiscal> listaDF);

	public long cancelaNFe(Collection<DocumentoFiscal> listaDF, String xJust, boolean cancelarPedido, String statusCancelamentoOS, String idMotivoRecusa);

	public long configuraCertificado();

	public long atualizaStatusNFe(Long idNFe);

	public long enviarCartaCorrecao(Collection<DocumentoFiscal> listaDF);

	/**
	 * Downloading is asynchronous by callback. The first function receives the XML document, and
	 * the second receives a set of error strings.
	 */
	public long baixaXML(Filial filial, String chaveNFe, Function<Document, ?> funcaoOnSuccess, Function<Set<String>, ?> callbackError);

	public long enviarNumerosNfeInutilizar(RelacaoNumeroInutilizado numeros, Filial filial);
	
	/**
	 * Its success callback has unbound wildcard types, so it accepts any function.
	 */
	public long enviarManifesto(Filial filial, ManifestoDestinatario manifestoDestinatario, Function<?, ?> functionOnSuccess);
}
