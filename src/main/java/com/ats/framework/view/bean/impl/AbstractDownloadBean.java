/*
 * Download dialog. download checks the inherited confirm permission, gets the file description
 * from obtemDownload and streams it straight into the servlet response of the current JSF request.
 * Any exception goes to the message service, and the page is kept by returning null.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.util.IOUtil;
import com.ats.framework.view.bean.DownloadBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractDownloadBean 
	extends AbstractDialogoBean 
	implements DownloadBean 
{

	private static final long serialVersionUID = 1865979350095912454L;
	
	public String download()
	{
		try {
			if (!this.getConfirmarEnabled()) {
				this.alertaComandoDesabilitado("download");
				return null;
			}

			InformacaoDownload download = this.obtemDownload();
			
			return this.despachaDownload(download);

		} catch (Exception e) {
			this.getMsgService().exception(e);
			return null;
		}
	}
	
	protected String despachaDownload(InformacaoDownload download) throws IOException {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse(); 
		OutputStream out = response.getOutputStream();
		InputStream in = download.getConteudo().getInputStream();
		response.setContentType(download.getMime());
		// The content type and the attachment disposition with the given file name are set before
		// any content is copied.
		response.setHeader("Content-disposition", new StringBuilder("attachment; filename=")
				.append(download.getNomeArquivo()).toString());
		try {
			IOUtil.copiaStreams(in, out);
		} finally {
			// The input is closed even when copying fails, while the output is closed only after a
			// successful copy.
			in.close();
		}
        out.close();
        // Marks the JSF response complete, so the view is not rendered over the file already
        // written.
        context.responseComplete();
        return "downloaded";
	}
	
	public Boolean getDownloadEnabled() {
		// Needs both authorization through the confirm check and the subclass reporting data to
		// download.
		if (this.getConfirmarEnabled() && this.possuiDadosABaixar()) {
			return true;
		}
		return false;
	}
	
    protected abstract InformacaoDownload obtemDownload();
    
    protected abstract boolean possuiDadosABaixar();

	protected abstract String executaCancelamento();

	protected abstract String executaConfirmacao();

}
