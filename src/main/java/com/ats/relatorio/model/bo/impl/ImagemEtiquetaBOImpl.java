/*
 * Manages label images. A new image is filled from an input stream by the injected ImagemService
 * and then inserted, and a stored one is loaded back by key as a java.awt.Image. The list of
 * available images and an image's last-modified date are read from the DAO. The ImagemService must
 * be set before loading or inserting, or its getter throws ConfigurationException.
 */
package com.ats.relatorio.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.relatorio.model.bo.ImagemEtiquetaBO;
import com.ats.relatorio.model.dao.ImagemEtiquetaDAO;
import com.ats.relatorio.model.pojo.ImagemEtiqueta;

import java.awt.Image;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class ImagemEtiquetaBOImpl<Pojo extends ImagemEtiqueta> extends GenericBO<Pojo, Long> implements ImagemEtiquetaBO<Pojo> {
	private static final long serialVersionUID = 2110362529002482346L;
	
	private ImagemService<Pojo> imagemService;
	
	@Override
	public List<String> disponiveis() {
		return getImagemEtiquetaDAO().listaDisponiveis();
	}
	
	public Image imagem(String codigo) {
		// The inherited lookupPorChave resolves the code to the stored record before the service
		// turns it into an image.
		return getImagemService().carrega(lookupPorChave(codigo));
	}
	
	@Override
	public void incluiImagem(InputStream in) {
		Pojo imagem = (Pojo) new ImagemEtiqueta();
		getImagemService().preenche(imagem, in);
		inclui(imagem);
	}
	
	@Override
	public Date ultimaModificacao(Long id) {
		return getDao().dataUltimaModificacao(id);
	}
	
	private ImagemEtiquetaDAO<Pojo> getImagemEtiquetaDAO() {
		return (ImagemEtiquetaDAO<Pojo>) getDao();
	}
	
	public ImagemService<Pojo> getImagemService() {
		if (imagemService == null) {
			throw new ConfigurationException("Serviço de imagens não informado.");
		}
		return imagemService;
	}
	
	public void setImagemService(ImagemService<Pojo> imagemService) {
		this.imagemService = imagemService;
	}
}
