package com.ats.framework.tabela.util;

public class TabelaUtil {

	private TabelaUtil() {}

	/**
	 * Escapa caracteres de controle, caracteres acima de 0x80 e aspas como sequências unicode,
	 * para uso em strings JavaScript.
	 */
	public static String montaSequenciasEscapeJS(String string) {
		StringBuilder sb = new StringBuilder();

		for (char ch : string.toCharArray()) {
			// Escapes control characters, characters above U+0080 and both quote kinds, so the
			// text can sit inside either quote style.
			if (ch < ' ' || ch > '\u0080' || ch == '\'' || ch == '"' || ch == '\\') {
				sb.append("\\u");
				String hex = Integer.toHexString(ch);
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else
				sb.append(ch);
		}

		return sb.toString();
	}

}
