package br.com.jnfe.base.adapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Stand-in for br.com.jnfe.base.adapter.AbstractNFeAdaptadorBean of the outside NF-e library (jnfe),
 * which no registry serves. Helpers to write NF-e tags with StAX and to format values as the layout
 * asks (point as decimal separator, fixed decimals).
 */
public abstract class AbstractNFeAdaptadorBean {

	/** Escreve &lt;tag&gt;valor&lt;/tag&gt;. */
	protected void montaTag(XMLStreamWriter writer, String tag, String valor) throws XMLStreamException {
		writer.writeStartElement(tag);
		if (valor != null) {
			writer.writeCharacters(valor);
		}
		writer.writeEndElement();
	}

	/** Escreve a tag só quando o valor não é nulo nem vazio. */
	protected void montaTagOpcional(XMLStreamWriter writer, String tag, String valor) throws XMLStreamException {
		if (valor != null && valor.trim().length() > 0) {
			montaTag(writer, tag, valor);
		}
	}

	protected String f2d(Number valor) {
		return formata(valor, 2);
	}

	protected String f3d(Number valor) {
		return formata(valor, 3);
	}

	protected String f4d(Number valor) {
		return formata(valor, 4);
	}

	private String formata(Number valor, int casas) {
		if (valor == null) {
			return null;
		}
		BigDecimal bd = valor instanceof BigDecimal ? (BigDecimal) valor : new BigDecimal(valor.toString());
		return bd.setScale(casas, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Dígito verificador da chave de acesso: módulo 11 com pesos 2 a 9 da direita para a esquerda;
	 * restos 0 e 1 dão dígito 0.
	 */
	protected int calculaDV(String chave) {
		int soma = 0;
		int peso = 2;
		for (int i = chave.length() - 1; i >= 0; i--) {
			soma += Character.digit(chave.charAt(i), 10) * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
