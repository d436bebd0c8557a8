package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ProdutoAlteracaoImagemFacade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.image.ImageSelectionBean;

import java.io.IOException;
import java.io.InputStream;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação concreta da rotina de atualização de imagens de produtos.
 */
public class ProdutoImageSelectionBeanImpl extends AbstractDialogoBean implements ImageSelectionBean {

	private static final Logger logger = LoggerFactory.getLogger(ProdutoImageSelectionBeanImpl.class);

	private static final long serialVersionUID = -6948101605583669212L;
	private ProdutoAlteracaoImagemFacade produtoAlteracaoImagemFacade;
	private String codigoProduto;
	private UploadedFile imageFile;

	/**
	 * @see com.ats.framework.view.image.ImageSelectionBean#getCodigoProduto()
	 */
	public String getCodigoProduto() {
		return codigoProduto;
	}

	/**
	 * @see com.ats.framework.view.image.ImageSelectionBean#setCodigoProduto(java.lang.String)
	 */
	public void setCodigoProduto(String codigo) {
		this.codigoProduto =  codigo;
	}

	/**
	 * @see com.ats.framework.view.image.ImageSelectionBean#getImageFile()
	 */
	public UploadedFile getImageFile() {
		return imageFile;
	}

	/**
	 * @see com.ats.framework.view.image.ImageSelectionBean#setImageFile(org.apache.myfaces.custom.fileupload.UploadedFile)
	 */
	public void setImageFile(UploadedFile file) {
		this.imageFile = file;
	}

	/**
	 * Valida o arquivo enviado e repassa a imagem à fachada para atualização do produto.
	 */
	protected String executaConfirmacao() {
		// realiza a validação dos campos.
		this.validaUpload();
		
		// validaUpload has already run, so a missing or unnamed file fails with
		// ValidationException before any stream is opened. An IOException from reading is rethrown
		// as ValidationException so it reaches the user as a validation message.
		try {
			//converte o file para is
			InputStream in = getImageFile().getInputStream();
			
			// The stream is passed open to the facade and is not closed in this method.
			getProdutoAlteracaoImagemFacade().atualizaImagem(codigoProduto, in);
		} catch (IOException e) {
			throw new ValidationException("Erro ao carregar a imagem.",e);
		}
		
		// A null outcome keeps the dialog view after a successful update.
		return null;
	}

	/**
	 * Cancelamento do diálogo.
	 */
	protected String executaCancelamento() {
		// Não necessita executar nenhum tipo de rotina.
		return null;
	}
	
	
	/**
	 * Realiza a validação do arquivo selecionado.
	 * @throws ValidationException Caso não exista um arquivo a ser carregado.
	 */
	private void validaUpload(){
		// Logged before the check below, so uploads with an empty name still appear in the debug
		// log.
		if(getImageFile()!=null){
			logger.debug("Arquivo enviado: {} tipo: {} tamanho: {} bytes", getImageFile().getName(), getImageFile().getContentType(), getImageFile().getSize());
		}
		// Rejects a null file, a null name or an empty name. A name made only of spaces passes.
		if (getImageFile() == null || getImageFile().getName()==null || "".equals(getImageFile().getName())) {
			throw new ValidationException("Nenhuma imagem foi especificada. Informe uma imagem válida e tente novamente.");
		}	
	}

	/**
	 * @return recupera o valor da propriedade
	 */
	public ProdutoAlteracaoImagemFacade getProdutoAlteracaoImagemFacade() {
		// Fails fast when the facade was not injected.
		if (produtoAlteracaoImagemFacade == null) {
			throw new ConfigurationException("Fachada de alteração de imagens de produto não informada.");
		}
		return produtoAlteracaoImagemFacade;
	}

	/**
	 *
	 * @param produtoAlteracaoImagemFacade Seta o valor à propriedade
	 */
	public void setProdutoAlteracaoImagemFacade(ProdutoAlteracaoImagemFacade produtoAlteracaoImagemFacade) {
		this.produtoAlteracaoImagemFacade = produtoAlteracaoImagemFacade;
	}

}
