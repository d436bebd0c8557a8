/*
 * Backs the maintenance dialog for a Filial record and its logo image. An upload bound through
 * setImageFile is copied at once into the pojo's LogomarcaFilial. processaParaGravacao then
 * rejects it by format, size and readability before the base class saves. visualizarImage and
 * getImageFromTimeSeriesChart both reload the logo through the facade into the image field. They
 * send it out either raw with its stored MIME type or re-encoded as PNG.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.LogomarcaFilial;
import com.ats.basico.view.bean.FilialCadastroBean;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.util.ImageUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * @see com.ats.basico.view.bean.FilialCadastroBean
 */
public class FilialCadastroBeanImpl<Pojo extends Filial> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> implements FilialCadastroBean<Pojo> {

	private static final long 		serialVersionUID = 1L;
	private static final Logger 	logger = Logger.getLogger(FilialCadastroBeanImpl.class);
	/**
	 * While non-null, saving runs the logo checks in processaParaGravacao.
	 */
	private UploadedFile 			imageFile;
	private Imagem 					image;
	
	/**
	 * Confirma cadastro
	 */
	public String confirmar(){
		return super.confirmar();
	}

	/** @see com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean#processaParaGravacao() */
	protected void processaParaGravacao() {
	
		// Each rejection below clears the pojo's logo before throwing, so the bytes copied in by
		// setImageFile are not left on it.
		if (getImageFile() != null) 
		{	
			
			logger.debug("Arquivo enviado: " + getImageFile().getName() + " tipo: " + getImageFile().getContentType());
			
			//Verifica o formato da imagem
			if(ImageUtil.validaFormato((getImageFile()))){
				getPojo().setLogomarca(null);
				throw new ValidationException("Imagem com formato inválido, os formatos suportado são: jpeg, jpg, png e gif.");
			}
			
			//Verifica o tamanho da imagem.
			if(ImageUtil.validaTamanhoImagem(getImageFile(), 1054152)){
				getPojo().setLogomarca(null);
				throw new ValidationException("Imagem com tamanho inválido, O tamanho máximo é de 1MB para a imagem.");
			}
			
			//Verifica se a imagem pode ser lida.
			try
			{
				// ImageIO.read returns null when no installed reader recognises the bytes;
				// throwing IOException sends that case to the same catch as real read errors.
				if(getPojo().getLogomarca() != null && ImageIO.read(new ByteArrayInputStream(getPojo().getLogomarca().getBytes())) == null)
					throw new IOException();
					
			}
			catch (IOException e)
			{
				getPojo().setLogomarca(null);
				throw new ValidationException("A imagem não é suportada. Favor salvá-la em outro formato e tentar novamente.");
			}
		}
		
		super.processaParaGravacao();
	}

	/**
	 * @return imagem
	 */
	public UploadedFile getImageFile() 
	{
		return imageFile;
	}

	/** 
	 * @param imageFile
	 * Imagem a ser setada
	 */
	public void setImageFile(UploadedFile imageFile) 
	{
		try 
		{ 
			this.imageFile = imageFile;		
			
			// A null file only clears the field and leaves the pojo's logo as it was.
			if (imageFile != null) 
			{

				if(getPojo().getLogomarca() == null)
					getPojo().setLogomarca(new LogomarcaFilial());
				getPojo().getLogomarca().setBytes(getImageFile().getBytes());
				// The MIME type is guessed from the leading bytes, not from the upload's declared
				// type, and is null when they are not recognised.
				getPojo().getLogomarca().setMime(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(getImageFile().getBytes())));
			}
		} 
		catch (Exception e) 
		{
			// Failures are reported through the message service, not thrown.
			this.getMsgService().exception(e);
		}
	}

	/**
	 * @see com.ats.basico.view.bean.FilialCadastroBean#visualizarImage()
	 */
	public void visualizarImage()
	{
	
		try
		{
			Filial filial = getPojo();
			setImage(getFilialFacade().getLogomarca(filial));
			
    		FacesContext context = FacesContext.getCurrentInstance();
    		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
    		
    		response.setHeader("Content-Disposition", "inline;filename=\"test\"");
    		response.setContentType(image.getMime());
    		OutputStream out = response.getOutputStream();
    		out.write(image.getBytes());
    		out.flush();
    		out.close();
    		// Tells JSF to skip rendering, since the logo bytes were already written to the
    		// response by hand.
    		context.responseComplete(); 
		}
		catch (Exception e) 
		{
			this.getMsgService().exception(e);
		}		
	}
	
	/**
	 * @see com.ats.basico.view.bean.FilialCadastroBean#getImageFromTimeSeriesChart(OutputStream, Object)
	 */
	public void getImageFromTimeSeriesChart(OutputStream out, Object data) throws IOException
	{
		Filial filial = getPojo();
		setImage(getFilialFacade().getLogomarca(filial));
	   
		byte[] b = image.getBytes();
		// Decoding and then writing as png makes the output PNG whatever format was stored.
		BufferedImage result = javax.imageio.ImageIO.read(new ByteArrayInputStream(b));
		   
		ImageIO.write(result, "png", out);
	}
	
	/**
	 * @return filialFacade
	 */
	@SuppressWarnings("unchecked")
	public FilialFacade<Filial> getFilialFacade()
	{
		// Unchecked cast: a facade that is not a FilialFacade fails here with ClassCastException.
		return (FilialFacade<Filial>)getFacade();
	}

	/**
	 * @return image
	 */
	public Imagem getImage() {
		return image;
	}

	/** 
	 * @param image
	 * imagem a ser inserida
	 */
	public void setImage(Imagem image) {
		this.image = image;
	}
	
}
