/*
 * Records on stored fiscal documents what happened at each step of sending an NF-e to the tax
 * authority: the first save, the signed XML, the send and receipt responses, cancellation results,
 * communication failures and cancelling of billing. Almost every write method follows the same
 * pattern. It loads the document again through documentoFiscalBO, changes its NotaFiscalEletronica
 * and the XmlNFe holder inside it, then calls salvaNFe, which saves and flushes at once.
 * gravacaoInicial is the only method that creates a missing NotaFiscalEletronica; the later
 * response methods dereference it without a check, so it must run first. Numeric status codes
 * become internal statuses through the ranges in traduzStatus. Each BO is injected through a
 * setter.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.StatusDisponibilizacaoNota;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.ManifestoDestinatarioBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoManifesto;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlRetCancNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.NFeGravacaoService;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetCancNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetEvento;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementação do serviço de gravação do resultado da comunicação da NF-e com
 * o SEFAZ/RFB, utilizando o serviço de regras de negócio de NF-e.
 */
public class NFeGravacaoServiceImpl implements NFeGravacaoService {
	private static final Logger logger = LoggerFactory.getLogger(NFeGravacaoServiceImpl.class);
	/**
	 * Each BO getter below throws ConfigurationException when its field was never set, so a wiring
	 * error shows up at the first call that needs that BO, not at startup.
	 */
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO;
	private ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;

	@Override
	public void gravacaoInicial(EnvNFe envNFe, Collection<NFe> notas) {
		logger.debug("Entrando em gravacaoInicial({}, {})", envNFe, notas);

		for (NFe nfe : notas) {
			JNFe jnfe = (JNFe) nfe;
			// The stored document found through the note's target is the instance that gets
			// changed and saved, not an object carried by the NFe.
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(jnfe.getTarget());
			// An existing NotaFiscalEletronica is kept, so on a resend its flags (e-mail, DANFE,
			// correction letter) and internal status survive. Only the key, environment and
			// failure flag are overwritten below.
			if (doc.getNotaFiscalEletronica() == null) {
				NotaFiscalEletronica notaFiscalEletronica = new NotaFiscalEletronica();
				notaFiscalEletronica.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
				notaFiscalEletronica.setStatusInterno(StatusInternoNFe.CRIADA);
				notaFiscalEletronica.setEnviouCartaCorrecao(false);
				notaFiscalEletronica.setEnviouEmail(false);
				notaFiscalEletronica.setImprimiuDanfe(false);
				doc.setNotaFiscalEletronica(notaFiscalEletronica);
			}

			NotaFiscalEletronica dadoNFe = doc.getNotaFiscalEletronica();

			dadoNFe.setChaveAcesso(jnfe.getChNFe());
			dadoNFe.setAmbiente(AmbienteNFe.valueOf(TpAmb.valueOf(envNFe.getTpAmb()).name()));
			dadoNFe.setFalhaComunicacao(false);

			salvaNFe(doc);
		}
	}

	@Override
	public void gravacaoXmlEnvio(Collection<NFe> notas, Document xmlAssinado) {
		logger.debug("Entrando em gravacaoXmlEnvio({}, {})", notas, xmlAssinado);

		// Maps the Id attribute of every infNFe element in the signed batch to that element.
		// Lookups then cost one map access per note instead of a new search of the document.
		Map<String, Element> mapa = XMLUtil.mapeiaPeloAtributo(xmlAssinado.getDocumentElement(), "infNFe", "Id");

		for (NFe nfe : notas) {
			JNFe jnfe = (JNFe) nfe;
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(jnfe.getTarget());

			// The Id is "NFe" followed by the access key, so a note with key K is looked up as
			// "NFe"+K.
			Element el = mapa.get(new StringBuilder("NFe").append(jnfe.getChNFe()).toString());
			// Each earlier note has already been saved and flushed, so this exception leaves the
			// batch partly recorded.
			if (el == null) {
				throw new InvalidParameterException(
						MessageFormat.format("A chave de nota {0} não foi encontrada no XML assinado.", jnfe.getChNFe()));
			}

			XmlNFe xmlNFe = xmlNFe(doc);
			if (xmlNFe.getNfeAssinada() == null) {
				xmlNFe.setNfeAssinada(new XmlNFeAssinada());
			}

			// The parent of infNFe is serialized, so the stored text is the whole NFe element,
			// including its siblings such as the signature, not infNFe alone.
			xmlNFe.getNfeAssinada().setDocXml(XMLUtil.toString(el.getParentNode()));

			salvaNFe(doc);
		}
	}

	@Override
	public void gravacaoRetorno(Collection<NFe> notas, RetEnviNFe retEnvi) {
		for (NFe nfe : notas) {
			JNFe jnfe = (JNFe) nfe;
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(jnfe.getTarget());
			doc.getNotaFiscalEletronica().setCodigoStatus(retEnvi.getCStat());
			doc.getNotaFiscalEletronica().setStatus(retEnvi.getXMotivo());
			StatusInternoNFe statusInterno = traduzStatus(retEnvi.getCStat());
			if (statusInterno != null) {
				doc.getNotaFiscalEletronica().setStatusInterno(statusInterno);
			}

			XmlNFe xmlNFe = xmlNFe(doc);
			if (xmlNFe.getRetEnviNFe() == null) {
				xmlNFe.setRetEnviNFe(new XmlRetEnviNFe());
			}

			xmlNFe.getRetEnviNFe().setDocXml(retEnvi.getXmlRecebido());

			salvaNFe(doc);
		}
	}

	@Override
	public void gravacaoRetorno(Collection<NFe> notas, RetConsReciNFe retRec) {
		Map<String, ProtNFe> retornos = new HashMap<String, ProtNFe>();
		if (!NullUtil.isEmpty(retRec.getProtNFe())) {
			for (ProtNFe prot : retRec.getProtNFe()) {
				// Keyed by access key; if two protocols share a key, the later one wins.
				retornos.put(prot.getChNFe(), prot);
			}
		}
		for (NFe nfe : notas) {
			JNFe jnfe = (JNFe) nfe;
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(jnfe.getTarget());

			doc.getNotaFiscalEletronica().setCodigoStatus(retRec.getCStat());
			doc.getNotaFiscalEletronica().setStatus(retRec.getXMotivo());

			StatusInternoNFe statusInterno = traduzStatus(retRec.getCStat());
			if (statusInterno != null) {
				doc.getNotaFiscalEletronica().setStatusInterno(statusInterno);
			}
			// The stored receipt time is replaced only when the response carries one.
			if (retRec.getDhRecbto() != null) {
				doc.getNotaFiscalEletronica().setDataHoraRecibo(retRec.getDhRecbto());
			}

            XmlNFe xmlNFe = xmlNFe(doc);
            if (xmlNFe.getRetEnviNFe() == null) {
                xmlNFe.setRetEnviNFe(new XmlRetEnviNFe());
            }

            // The receipt query XML goes into the same RetEnviNFe slot as the send response and
            // replaces it.
            xmlNFe.getRetEnviNFe().setDocXml(retRec.getXmlRecebido());

            ProtNFe prot = retornos.get(jnfe.getChNFe());
            if (prot != null) {
                doc.getNotaFiscalEletronica().setCodigoStatus(prot.getCStat());
                doc.getNotaFiscalEletronica().setStatus(prot.getXMotivo());
                doc.getNotaFiscalEletronica().setRecibo(prot.getNProt());

                statusInterno = traduzStatus(prot.getCStat());
                if (statusInterno != null) {
                    doc.getNotaFiscalEletronica().setStatusInterno(statusInterno);
                }
            }
			salvaNFe(doc);
		}
	}
        
    @Override
	public void registraEnvioEmail(DocumentoFiscal doc) {
            // Reloads before setting the flag, so the change is made on the copy returned by busca
            // and not on the caller's instance.
            doc = recarrega(doc);
            doc.getNotaFiscalEletronica().setEnviouEmail(true);
            salvaNFe(doc);

	}

	@Override
	public void gravacaoRetorno(DocumentoFiscal doc, RetCancNFe retCanc, String justificativa) {
		doc = getDocumentoFiscalBO().busca(doc);

		doc.getNotaFiscalEletronica().setCodigoStatus(retCanc.getCStat());
		doc.getNotaFiscalEletronica().setStatus(retCanc.getXMotivo());
		doc.getNotaFiscalEletronica().setMotivoCancelamento(justificativa);

		XmlNFe xmlNFe = xmlNFe(doc);
		if (xmlNFe.getRetCancNFe() == null) {
			xmlNFe.setRetCancNFe(new XmlRetCancNFe());
		}

		xmlNFe.getRetCancNFe().setDocXml(retCanc.getXmlRecebido());

		salvaNFe(doc);
	}

	@Override
	public void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetEnvEvento retCanc, String justificativa) {
		doc = recarrega(doc);
		doc.getNotaFiscalEletronica().setCodigoStatus(retCanc.getCStat());
		doc.getNotaFiscalEletronica().setStatus(retCanc.getXMotivo());
		for (RetEvento retEnv : retCanc.getRetEventos()) {
			doc.getNotaFiscalEletronica().setCodigoStatus(retEnv.getInfEvento().getCStat());
			doc.getNotaFiscalEletronica().setStatus(retEnv.getInfEvento().getXMotivo());
                }
		doc.getNotaFiscalEletronica().setMotivoCancelamento(justificativa);
                // Availability is reset so the cancelled note counts as not sent again.
                doc.getNotaFiscalEletronica().setStatusDisponibilizacao(StatusDisponibilizacaoNota.NAO_ENVIADO);
                // Only codes 101, 135 and 217 mark the note CANCELADA; any other result keeps its
                // current internal status. 217 counts here even though traduzStatus would classify
                // it as a rejection.
                if (doc.getNotaFiscalEletronica().getCodigoStatus().equals("101") || 
                    doc.getNotaFiscalEletronica().getCodigoStatus().equals("135") ||
                    doc.getNotaFiscalEletronica().getCodigoStatus().equals("217"))  {
                    doc.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.CANCELADA);
                }

		XmlNFe xmlNFe = xmlNFe(doc);
		if (xmlNFe.getRetCancNFe() == null) {
			xmlNFe.setRetCancNFe(new XmlRetCancNFe());
		}

		xmlNFe.getRetCancNFe().setDocXml(retCanc.getXmlRecebido());

		salvaNFe(doc);
                
		// Detached after saving, so later changes to this instance are not picked up by the BO.
		desanexa(doc);
	}
        
	@Override
	public void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetConsSitNFe retConsulta, String justificativa) {
		doc = recarrega(doc);
		doc.getNotaFiscalEletronica().setCodigoStatus(retConsulta.getCStatPrincipal());
		doc.getNotaFiscalEletronica().setStatus(retConsulta.getXMotivoPrincipal());

		doc.getNotaFiscalEletronica().setMotivoCancelamento(justificativa);

		XmlNFe xmlNFe = xmlNFe(doc);
		if (xmlNFe.getRetCancNFe() == null) {
			xmlNFe.setRetCancNFe(new XmlRetCancNFe());
		}

		xmlNFe.getRetCancNFe().setDocXml(retConsulta.getXmlRecebido());

		salvaNFe(doc);
                
		desanexa(doc);
	}

	@Override
	public void cancelaFaturamentoEnvio(Collection<DocumentoFiscal> docs) {
		Set<DocumentoSaida> documentosSaida = new HashSet<DocumentoSaida>();
		for (DocumentoFiscal doc : docs) {
			doc = getDocumentoFiscalBO().busca(doc);

			if (doc instanceof DocumentoSaida) {
				documentosSaida.add((DocumentoSaida) doc);
			} else if (doc instanceof DocumentoEntrada) {
				if (doc instanceof DocumentoProprioEntrada) {
					getDocumentoProprioEntradaBO().cancelaFaturamentoEnvio((DocumentoProprioEntrada) doc);
				} else {
					throw new UnsupportedOperationException("O cancelamento deste tipo de nota não foi implementado.");
				}
			}
		}

		if (!documentosSaida.isEmpty()) {
			getDocumentoSaidaBO().cancelaFaturamentoEnvio(documentosSaida);
		}
	}

	@Override
	public void registraFalhaComunicacao(Collection<DocumentoFiscal> docs) {
		for (DocumentoFiscal doc : docs) {
			doc = getDocumentoFiscalBO().busca(doc);

			// Documents that no longer exist or never got a NotaFiscalEletronica are skipped
			// without error.
			if (doc != null && doc.getNotaFiscalEletronica() != null) {
				doc.getNotaFiscalEletronica().setFalhaComunicacao(true);
				salvaNFe(doc);
			}
		}
		// Flushes once more after the loop, which also runs when no document was saved.
		flush();
	}

	/**
	 * Chama o serviço de salvar alterações na nota, e força a atualização
	 * imediata na base.
	 */
	private void salvaNFe(DocumentoFiscal doc) {
		// Flushing after each save writes every note before the next one is processed, so an
		// exception later in a batch does not undo notes already recorded.
		getDocumentoFiscalBO().salvaNFe(doc);
		flush();
	}

	/**
	 * Recupera o objeto para armazenar o XML da NF-e de dentro do
	 * {@link DocumentoFiscal}, e, caso não exista, instancia.
	 */
	private XmlNFe xmlNFe(DocumentoFiscal doc) {
		XmlNFe xmlNFe = doc.getNotaFiscalEletronica().getXmlNFe();
		if (xmlNFe == null) {
			xmlNFe = new XmlNFe();
			doc.getNotaFiscalEletronica().setXmlNFe(xmlNFe);
		}
		return xmlNFe;
	}

	/**
	 * Traduz o status obtido através da comunicação com a SEFAZ para o enum
	 * {@link StatusInternoNFe}, baseado no número do status. O tratamento usado
	 * nesta função é de classificar o status por faixas de valores, com
	 * exceções tratadas individualmente, como os status de duplicidade e de
	 * denegação.
	 */
	protected StatusInternoNFe traduzStatus(String status) {
		// Blank codes return null, which callers treat as "keep the current status".
		if (NullUtil.isEmpty(status)) {
			logger.warn("Status em branco.");
			return null;
		}

		// A non-numeric code throws NumberFormatException.
		int numero = Integer.parseInt(status);

		// Order matters. 100 and 103 are tested before the 101 to 136 range would catch 103, and
		// 110 is excluded from that range so it reaches DENEGADA. For example, 105 gives
		// PROCESSADA, 110 gives DENEGADA, 250 gives REJEITADA, 539 gives DUPLICADA, 218 gives null
		// with a warning.
		if (numero == 100) {
			return StatusInternoNFe.AUTORIZADA;
		} else if (numero == 103) {
			return StatusInternoNFe.EM_PROCESSAMENTO;
		} else if (numero > 100 && numero <= 136 && numero != 110) {
			return StatusInternoNFe.PROCESSADA;
		} else if (isCodigoRejeicao(numero)) {
			return StatusInternoNFe.REJEITADA;
		} else if ((numero == 204) || (numero == 539)) {
			return StatusInternoNFe.DUPLICADA;
		} else if ((numero == 110) || (numero == 301) || (numero == 302)) {
			return StatusInternoNFe.DENEGADA;
		} else if (numero == 999)  {
                    return StatusInternoNFe.NAO_CATALOGADO;
                } else {
			logger.warn("Não foi possível traduzir o status nº {}.", status);
			return null;
		}
	}

	/**
	 * Verifica se o código de retorno está nas faixas de rejeição.
	 */
	private boolean isCodigoRejeicao(int numero) {
		// Covers 201-203, 206-217, 219-538 except 301 and 302, 540-635, 663 and 693-807. The gaps
		// at 204, 301, 302 and 539 let traduzStatus classify those codes as duplicates or denials.
		// Codes such as 205, 218 or 640 are not rejections.
		if ((numero >= 201 && numero <= 203) || (numero >= 206 && numero <= 217) || (numero >= 219 && numero <= 538 && numero != 301 && numero != 302)
				|| (numero >= 540 && numero <= 635) || (numero == 663) || (numero >= 693 && numero <= 699) || (numero >= 700 && numero <= 807)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Chama o método do BO para forçar a gravação dos dados imediatamente.
	 */
	private void flush() {
            ((FlushingBO) getDocumentoFiscalBO()).flush();
        }

    @Override
    public void gravaDocumentoFiscal(DocumentoFiscal doc) {
       documentoFiscalBO.altera(doc);
    }

    @Override
    public void gravaRetornoInutilizacao(RelacaoNumeroInutilizado relacao) {
       relacaoNumeroInutilizadoBO.altera(relacao);
    }
    
    @Override
    public void gravaDocumentoSaidaStatus(DocumentoSaida doc) {
      // Derives the internal status again from the code already stored on the note before the
      // correction letter is saved; an unrecognized code keeps the old status.
      StatusInternoNFe statusInterno = traduzStatus(doc.getNotaFiscalEletronica().getCodigoStatus());
      if (statusInterno != null) {
          doc.getNotaFiscalEletronica().setStatusInterno(statusInterno);
      }
      documentoSaidaBO.gravaCartaCorrecao(doc);
    }

	@Override
	public void cancelaFaturamento(DocumentoFiscal doc, boolean cancelaPedido) {
		// Same as the full version, with no service-order cancellation status and no refusal
		// reason.
		cancelaFaturamentoMesmaTransacao(doc, cancelaPedido, null, null);
	}

	@Override
	public void cancelaFaturamentoMesmaTransacao(DocumentoFiscal doc, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa) {
		// With cancelaPedido set, output documents go through the complete cancellation, which
		// receives the service-order status and reason. Otherwise only the billing is cancelled.
		// Unsupported types throw before the flush, so nothing is flushed for them.
		doc = recarrega(doc);
		if (doc instanceof DocumentoSaida) {
			if (cancelaPedido) {
				getDocumentoSaidaBO().cancelaCompleto((DocumentoSaida) doc, statusCancelamentoOS, idMotivoRecusa);
			} else {
				getDocumentoSaidaBO().cancela((DocumentoSaida) doc);
			}
		} else if (doc instanceof DocumentoEntrada) {
			if (doc instanceof DocumentoProprioEntrada) {
				getDocumentoProprioEntradaBO().cancelaFaturamento((DocumentoProprioEntrada) doc);
			} else {
				throw new UnsupportedOperationException("O cancelamento deste tipo de nota não foi implementado.");
			}
		} else {
			throw new UnsupportedOperationException("O cancelamento deste tipo de nota não foi implementado.");
		}

        flush();
        desanexa(doc);
	}

	@Override
	public void executaComTransacao(Runnable runnable) {
		// Runs the task directly on the calling thread; this method itself opens no transaction.
		runnable.run();
	}

	/**
	 * Recarrega o documento a partir do BO.
	 */
	private DocumentoFiscal recarrega(DocumentoFiscal doc) {
		// Detaches the given instance before looking it up again, so the returned copy is the one
		// busca loads rather than the caller's object.
		desanexa(doc);
		return getDocumentoFiscalBO().busca(doc);
	}

	private void desanexa(DocumentoFiscal doc) {
		getDocumentoFiscalBO().desanexa(doc);
	}

	@Override
	public void gravaManifestoDestinatario(ManifestoDestinatario manifesto) {
		// The result is set even when it is null, so an unrecognized code clears any previous
		// internal status of the manifest.
		manifesto.setStatusInterno(traduzStatusManifesto(manifesto.getCodigoStatus()));
		getManifestoDestinatarioBO().altera(manifesto);
	}

	@Override
	public ManifestoDestinatario recarregaManifestoDestinatario(ManifestoDestinatario manifesto) {
		return getManifestoDestinatarioBO().busca(manifesto);
	}

	/**
	 * Traduz o status obtido através da comunicação com a SEFAZ para o enum
	 * {@link StatusInternoManifesto}, baseado na faixa de valores do status.
	 * Retorna null quando o status não é reconhecido.
	 */
	private StatusInternoManifesto traduzStatusManifesto(String status) {
		// For example, 135 gives REGISTRADA and 573 gives REJEITADA. 100 returns null, and so does
		// a blank code, without a warning. A non-numeric code throws NumberFormatException.
		if (!NullUtil.isEmpty(status)) {
			int numero = Integer.parseInt(status);

			if (numero >= 128 && numero <= 140) {
				return StatusInternoManifesto.REGISTRADA;
			} else if ((numero >= 489 && numero <= 658) || isCodigoRejeicao(numero)) {
				return StatusInternoManifesto.REJEITADA;
			}
		}
		return null;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documentos de entrada não informado.");
		}
		return documentoEntradaBO;
	}

	public BO<RelacaoNumeroInutilizado> getRelacaoNumeroInutilizadoBO() {
		if (relacaoNumeroInutilizadoBO == null) {
			throw new ConfigurationException("BO de relacionamento de numeração a ser inutilizada nfe não informado.");
		}
		return relacaoNumeroInutilizadoBO;
	}

	public void setRelacaoNumeroInutilizadoBO(BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO) {
		this.relacaoNumeroInutilizadoBO = relacaoNumeroInutilizadoBO;
	}

	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		if (documentoProprioEntradaBO == null) {
			throw new ConfigurationException("BO de documento próprio de entrada não informado.");
		}
		return documentoProprioEntradaBO;
	}

	public ManifestoDestinatarioBO<ManifestoDestinatario> getManifestoDestinatarioBO() {
		if (manifestoDestinatarioBO == null) {
			throw new ConfigurationException("ManifestoDestinatarioBO não foi configurado.");
		}
		return manifestoDestinatarioBO;
	}

	public void setManifestoDestinatarioBO(ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO) {
		this.manifestoDestinatarioBO = manifestoDestinatarioBO;
	}
}
