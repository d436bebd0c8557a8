package com.ats.verba.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractFileUploadFormHelper;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

/**
 * Upload do arquivo da regra de negócio de telefonia: o conteúdo enviado vai para os dados da regra
 * em edição no diálogo, que a fachada de cadastro exige na inclusão.
 */
public class DescricaoRegraNegocioTelefoniaUploadFormHelperImpl<Bean extends DialogoBean, Pojo extends DescricaoRegraNegocioTelefoniaCadastravel>
		extends AbstractFileUploadFormHelper<Bean, Pojo> {

	private String nomeArquivo;

	@Override
	protected String getNomeArquivo() {
		return nomeArquivo;
	}

	@Override
	protected void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	@Override
	protected byte[] getDados() {
		return getPojo().getDados();
	}

	@Override
	protected void setDados(byte[] dados) {
		getPojo().setDados(dados);
	}
}
