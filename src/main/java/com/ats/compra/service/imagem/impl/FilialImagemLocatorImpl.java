/*
 * Serves a branch's logo as an image looked up by branch code. ultimaModificacao gives the
 * branch's version as the modification date. carregaImagem copies the logo bytes into a new Imagem
 * stamped with that same version, so both methods report one value for a given branch.
 */
package com.ats.compra.service.imagem.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemLocator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.security.InvalidParameterException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilialImagemLocatorImpl implements ImagemLocator
{
	private static final Logger logger = LoggerFactory.getLogger(FilialImagemLocatorImpl.class);
	private FilialBO<Filial> filialBO;
	@Override
	public Date ultimaModificacao(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais) {
		// Unlike carregaImagem, this method does not check the filter type; a branch that is not
		// found yields null.
		Filial filial = this.getFilialBO().buscaPeloCodigo(valorFiltro);
		return filial == null ? null : filial.getVersion();
	}

	@Override
	public Imagem carregaImagem(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais) {
		logger.debug("Entrando em carregaImagem({}, {}, {}, {})", origem, tipoFiltro, valorFiltro, parametrosAdicionais);
		// Only the filter type "codigo" is accepted; null is rejected too, because equals is
		// called on the literal.
		if(!"codigo".equals(tipoFiltro))
			throw new InvalidParameterException("Tipo de filtro não suportado: "+tipoFiltro);

		Filial filial = getFilialBO().buscaPeloCodigo(valorFiltro);

		if(filial==null) {
			logger.debug("Filial não encontrada.");
			return null;
		}

		Imagem logomarca = getFilialBO().getLogomarca(filial);
			
		if(logomarca != null && logomarca.getBytes() != null) {
			logger.debug("Foto retornada.");
			Imagem imagem = new Imagem();
			imagem.setBytes(logomarca.getBytes());
			imagem.setVersion(filial.getVersion());
			try {
				// ByteArrayInputStream supports mark/reset, which guessContentTypeFromStream needs
				// in order to peek at the header; it yields null for unrecognised bytes.
				imagem.setMime(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(logomarca.getBytes())));
			} catch (IOException e) {
				logger.debug("falha ao recuperar mime");
			}
			return imagem;
		} else
			logger.debug("Filial sem fotos.");

		return null;
	}

	public FilialBO<Filial> getFilialBO() {
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
}
