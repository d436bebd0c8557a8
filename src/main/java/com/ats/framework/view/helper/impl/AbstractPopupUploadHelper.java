package com.ats.framework.view.helper.impl;

import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.PopupUploadHelper;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Classe abstrata que serve de base para {@link PopupUploadHelper}.
 * <p>
 * <b>OBSERVAÇÃO:</b> esta classe serve apenas para ser estendida. Veja a
 * classe abstrata na qual este helper se baseia, {@link AbstractPopupHelper}.
 * </p>
 */
public abstract class AbstractPopupUploadHelper extends AbstractPopupHelper
		implements PopupUploadHelper {

	private UploadedFile upload;

	@Override
	public UploadedFile getUpload() {
		return upload;
	}

	@Override
	public void setUpload(UploadedFile upload) {
		this.upload = upload;
	}

	/**
	 * Executa o comando de "confirmar".
	 *
	 * @return Sempre retorna <code>null</code>.
	 */
	@Override
	public String confirmar() {
		try {
			// The file check and efetuaConfirmacao both run before ocultar. If either throws, the
			// popup stays open and the error is reported instead.
			new ValidationDSL()
					.falso("Favor informar qual arquivo será enviado.",
							getUpload() == null).valida();
			efetuaConfirmacao();
			ocultar();
		} catch (Exception e) {
			// Exceptions are only reported, never rethrown. The action still returns null, so the
			// current view is kept.
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Executa o comando de "cancelar".
	 *
	 * @return Sempre retorna <code>null</code>.
	 */
	@Override
	public String cancelar() {
		// The chosen file is dropped before hiding, so a reopened popup starts with no upload.
		limpa();
		ocultar();
		return null;
	}

	@Override
	public void limpa() {
		upload = null;
	}

	/**
	 * Método abstrato a ser implementado conforme as necessidades do usuário.
	 * Este método será executado quando a confirmação for pressionada.
	 */
	protected abstract void efetuaConfirmacao();

	protected abstract MessageService getMsgService();

}
