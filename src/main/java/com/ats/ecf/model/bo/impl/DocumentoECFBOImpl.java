/*
 * Stores and queries ECF fiscal documents. grava inserts only the documents not already stored,
 * and registraEnvio stamps the send date-time on each document the caller reports as sent.
 * listaNaoEnviados supplies the documents still waiting for that stamp, and the queries and the
 * existence check go to the DAO cast from the one held by GenericBO.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.ecf.model.bo.DocumentoECFBO;
import com.ats.ecf.model.dao.DocumentoECFDAO;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class DocumentoECFBOImpl<Pojo extends DocumentoECF> extends GenericBO<Pojo, Long> implements DocumentoECFBO<Pojo> {

	private static final Logger logger = Logger.getLogger(DocumentoECFBOImpl.class);
	private static final long serialVersionUID = -154811875841608735L;

	@Override
	public Collection<Pojo> listaSuprimentos(Date dataInicio, Date dataFinal) {
		// A null serial goes to the same DAO query the serial overload uses, matching the
		// interface's contract of listing supplies for the whole period.
		return getDocumentoECFDAO().listaSuprimentos(null, dataInicio, dataFinal);
	}

	@Override
	public Collection<Pojo> listaSuprimentos(String numeroFabricacao, Date dataInicio, Date dataFinal) {
		return getDocumentoECFDAO().listaSuprimentos(numeroFabricacao, dataInicio, dataFinal);
	}

	@Override
	public Collection<Pojo> listaDocumentos(ArquivoECFFilter filtro) {
		return getDocumentoECFDAO().listaDocumentos(filtro);
	}

	@Override
	public void grava(Collection<Pojo> documentos) {
		
		if(NullUtil.isEmpty(documentos)){
			return;
		}

		for (Pojo documento : documentos) {
			// A duplicate is logged with its COO, the decrypted printer serial and the user order
			// number, then skipped, so a batch with repeats still inserts the rest.
			if(getDocumentoECFDAO().existeDocumento(documento)){
				logger.warn(MessageFormat.format(
					"O documento de COO = {0} da impressora {1} nº usuário {2} já consta do banco.",
					documento.getRegistro().getCoo(),
					EncryptionUtil.decriptaReversivel(documento.getImpressora().getSerialImpressoraEncriptado()),
					documento.getImpressora().getNumeroOrdem()));
				continue;
			}
			
			// Limpa a identidade para incluir como novo registro
			documento.setId(null);
			documento.setVersion(null);
			inclui(documento);
		}
	}

	@Override
	public Collection<Pojo> listaNaoEnviados() {
		return getDocumentoECFDAO().listaNaoEnviados();
	}

	@Override
	public void registraEnvio(Collection<Pojo> pojos) {
		if(NullUtil.isEmpty(pojos)){
			return;
		}

		for (Pojo pojo : pojos) {

			// Detaching before the reload means the send time is set on a freshly loaded copy
			// rather than on the caller's instance.
			desanexa(pojo);

			// Recarrega no contexto de persistencia atual
			pojo = busca(pojo);

			pojo.setDataHoraEnvio(new Date());

			this.altera(pojo);
			// Flushing inside the loop writes each stamp before the next document is processed.
			this.flush();
		}
	}

	@SuppressWarnings("unchecked")
	protected DocumentoECFDAO<Pojo> getDocumentoECFDAO() {
		return (DocumentoECFDAO<Pojo>) getDao();
	}

}
