package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Classe que contém informações do POJO que foi integrado, e contém três booleanos que informa se foi criada uma
 * conta no caixa, uma conta a receber ou a conta bancária de acordo com o POJO integrado.
 */
public class InformacaoIntegracaoRetaguarda<Pojo> implements Serializable {
	private Pojo pojo;
	/**
	 * The flags are Boolean wrappers, so they stay null until set. Only the four-argument and
	 * copying constructors set all three.
	 */
	private Boolean gerouCaixa;
	private Boolean gerouReceber;
	private Boolean gerouBanco;
	
	public InformacaoIntegracaoRetaguarda() {}
	
	public InformacaoIntegracaoRetaguarda(Pojo pojo) {
		this();
		setPojo(pojo);
	}
	
	public InformacaoIntegracaoRetaguarda(Pojo pojo, boolean gerouCaixa, boolean gerouReceber, boolean gerouBanco) {
		this(pojo);
		setGerouCaixa(gerouCaixa);
		setGerouReceber(gerouReceber);
		setGerouBanco(gerouBanco);
	}
	
	/**
	 * Instancia uma nova informação de integração contida no POJO passado por parâmetro e copiando as informações
	 * booleanas através da instância passada por parâmetro.
	 * @param pojo O novo POJO que substituirá o POJO de "copiarDe".
	 * @param copiarDe A instância da informação original para ser copiada as informações de integração.
	 */
	public InformacaoIntegracaoRetaguarda(Pojo pojo, InformacaoIntegracaoRetaguarda<?> copiarDe) {
		// Each flag of copiarDe is unboxed into a boolean parameter. copiarDe and all three of its
		// flags must therefore be non-null, or this throws NullPointerException.
		this(pojo, copiarDe.getGerouCaixa(), copiarDe.getGerouReceber(), copiarDe.getGerouBanco());
	}

	public Pojo getPojo() {
		return pojo;
	}

	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	public Boolean getGerouCaixa() {
		return gerouCaixa;
	}

	public void setGerouCaixa(Boolean gerouCaixa) {
		this.gerouCaixa = gerouCaixa;
	}

	public Boolean getGerouReceber() {
		return gerouReceber;
	}

	public void setGerouReceber(Boolean gerouReceber) {
		this.gerouReceber = gerouReceber;
	}

	public Boolean getGerouBanco() {
		return gerouBanco;
	}

	public void setGerouBanco(Boolean gerouBanco) {
		this.gerouBanco = gerouBanco;
	}
}
