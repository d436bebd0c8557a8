package com.ats.auditoria.model.pojo.enumeration;

import java.util.EnumMap;
import java.util.Map;

import org.hibernate.envers.RevisionType;

/**
 * Enumeração para os tipos de operação descritas no log de auditoria.
 */
public enum TipoOperacaoLog {
	/**
	 * Each constant must map to a different RevisionType. A repeated one would overwrite the
	 * earlier entry in mapaRT.
	 */
	INCLUSAO(RevisionType.ADD),ALTERACAO(RevisionType.MOD),EXCLUSAO(RevisionType.DEL);

	private final RevisionType revisionType;

	private TipoOperacaoLog(RevisionType revisionType) {
		this.revisionType = revisionType;
	}

	public RevisionType getRevisionType() {
		return this.revisionType;
	}

	/**
	 * This map is filled on the first valueOf call. It is only read or written inside the
	 * synchronized method.
	 */
	private static Map<RevisionType,TipoOperacaoLog>mapaRT;
	
	/**
	 * Retorna a um tipo de operação correspondente a um RevisionType informado.<br>
	 * Esse método cria em memória a tabela de mapas na primeira chamada.
	 * 
	 * @param rt Instância de RevisionType de referência
	 * @return O tipo de operação correspondente
	 */
	public static synchronized TipoOperacaoLog valueOf(RevisionType rt) {
		if (mapaRT == null) {
			mapaRT = new EnumMap<RevisionType,TipoOperacaoLog>(RevisionType.class);
			for (TipoOperacaoLog tipo : values()) {
				mapaRT.put(tipo.getRevisionType(), tipo);
			}
		}
		// Returns null when rt is null or has no matching constant.
		return mapaRT.get(rt);
	}
}
