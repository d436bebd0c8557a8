package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Confirmações necessárias para Faturamento compostas por chamada de diálogos
 * e tomada de decisão do usuário. <br>
 * Durante o faturamento, uma vez com o cliente definido, as diversas validações
 * quanto a emissão de boleto e envio de email são realizadas e, na necessidade
 * durante o processo, o usuário é consultado para definir se a nota irá emitir
 * o boleto ao ser faturada e se irá enviar email de notificação para o
 * cliente...
 */
public class ConfirmacoesBoletoNFe implements Serializable {
	private static final long serialVersionUID = -8226322050127523406L;

	/**
	 * Both flags are Boolean wrappers and start null until a decision is set. Unboxing either one
	 * to boolean before then throws NullPointerException.
	 */
	private Boolean emiteAoFaturar;
	private Boolean enviaEmail;

	public Boolean getEmiteAoFaturar() {
		return emiteAoFaturar;
	}

	public void setEmiteAoFaturar(Boolean emiteAoFaturar) {
		this.emiteAoFaturar = emiteAoFaturar;
	}

	public Boolean getEnviaEmail() {
		return enviaEmail;
	}

	public void setEnviaEmail(Boolean enviaEmail) {
		this.enviaEmail = enviaEmail;
	}

}
