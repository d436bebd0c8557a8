package com.ats.relatorio.model.bo;

import com.ats.etiqueta.service.EtiquetaImagemService;
import com.ats.framework.model.bo.BO;
import com.ats.relatorio.model.pojo.ImagemEtiqueta;

import java.io.InputStream;
import java.util.Date;

/**
 * Also extends EtiquetaImagemService, so an implementation must provide that service's methods
 * along with the persistence ones.
 */
public interface ImagemEtiquetaBO<Pojo extends ImagemEtiqueta> extends BO<Pojo>, EtiquetaImagemService {
	
	/**
	 * Retorna a data e hora da última modificação da imagem com o id informado.
	 * 
	 * @param id
	 * 			Id de imagem de etiqueta.
	 * @return
	 * 			Data da última modificação da imagem.
	 */
	Date ultimaModificacao(Long id);
	
	/**
	 * Inclui uma imagem de etiqueta.
	 * 
	 * @param in
	 * 			Input com a imagem.
	 */
	void incluiImagem(InputStream in);
}
